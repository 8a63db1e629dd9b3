/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationArrayElement;

/** AUTOSAR element ApplicationArrayDataType. */
public interface IApplicationArrayDataType extends IAutosarDataType {
	/** Returns the element. */
	IApplicationArrayElement getElement();

	/** Sets the element. */
	void setElement(IApplicationArrayElement value);
}
