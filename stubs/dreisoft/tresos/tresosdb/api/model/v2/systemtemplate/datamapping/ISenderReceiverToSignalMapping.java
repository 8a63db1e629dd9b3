/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;

/** AUTOSAR element SenderReceiverToSignalMapping. */
public interface ISenderReceiverToSignalMapping extends IDataMapping {
	/** Returns the data element. */
	IVariableDataPrototypeInSystemInstanceRef getDataElement();

	/** Sets the data element. */
	void setDataElement(IVariableDataPrototypeInSystemInstanceRef value);

	/** Returns the system signal. */
	ISystemSignal getSystemSignal();

	/** Sets the system signal. */
	void setSystemSignal(ISystemSignal value);
}
