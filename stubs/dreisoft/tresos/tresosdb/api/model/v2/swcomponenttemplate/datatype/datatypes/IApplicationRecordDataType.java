/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;

import java.util.Map;

/** AUTOSAR element ApplicationRecordDataType. */
public interface IApplicationRecordDataType extends IAutosarDataType {
	/** Returns the elements, keyed by short name. */
	Map<String, IApplicationRecordElement> getElements();

	/** Adds a element; this entity becomes its container. */
	void addElement(IApplicationRecordElement value);
}
