/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;

/** Root of an AUTOSAR model. */
public interface IAUTOSAR extends IIdentifiableClassEntity {
}
