/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes;

import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.basetypes.ISwBaseType;

/** AUTOSAR element ApplicationPrimitiveDataType. */
public interface IApplicationPrimitiveDataType extends IAutosarDataType {
	/** Returns the base type. */
	ISwBaseType getBaseType();

	/** Sets the base type. */
	void setBaseType(ISwBaseType value);
}
