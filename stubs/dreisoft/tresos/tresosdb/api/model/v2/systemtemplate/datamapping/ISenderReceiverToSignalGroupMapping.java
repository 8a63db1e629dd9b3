/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;

/** AUTOSAR element SenderReceiverToSignalGroupMapping. */
public interface ISenderReceiverToSignalGroupMapping extends IDataMapping {
	/** Returns the data element. */
	IVariableDataPrototypeInSystemInstanceRef getDataElement();

	/** Sets the data element. */
	void setDataElement(IVariableDataPrototypeInSystemInstanceRef value);

	/** Returns the signal group. */
	ISystemSignalGroup getSignalGroup();

	/** Sets the signal group. */
	void setSignalGroup(ISystemSignalGroup value);

	/** Returns the type mapping. */
	ISenderRecCompositeTypeMapping getTypeMapping();

	/** Sets the type mapping. */
	void setTypeMapping(ISenderRecCompositeTypeMapping value);
}
