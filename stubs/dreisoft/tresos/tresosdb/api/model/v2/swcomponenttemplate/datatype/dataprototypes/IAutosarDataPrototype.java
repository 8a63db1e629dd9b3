/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;

/** AUTOSAR element AutosarDataPrototype. */
public interface IAutosarDataPrototype extends IIdentifiableClassEntity {
	/** Returns the type. */
	IAutosarDataType getType();

	/** Sets the type. */
	void setType(IAutosarDataType value);
}
