/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;

/** AUTOSAR element EcuInstance. */
public interface IEcuInstance extends IIdentifiableClassEntity {
}
