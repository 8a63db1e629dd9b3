/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;

import java.util.Map;

/** AUTOSAR element SenderReceiverInterface. */
public interface ISenderReceiverInterface extends IPortInterface {
	/** Returns the data elements, keyed by short name. */
	Map<String, IVariableDataPrototype> getDataElements();

	/** Adds a data element; this entity becomes its container. */
	void addDataElement(IVariableDataPrototype value);
}
