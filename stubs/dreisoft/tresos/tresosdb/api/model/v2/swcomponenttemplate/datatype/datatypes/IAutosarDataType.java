/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;

/** AUTOSAR element AutosarDataType. */
public interface IAutosarDataType extends IIdentifiableClassEntity {
}
