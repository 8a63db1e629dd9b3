/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping;

import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IOperationInSystemInstanceRef;

/** AUTOSAR element ClientServerToSignalMapping. */
public interface IClientServerToSignalMapping extends IDataMapping {
	/** Sets the client server operation. */
	void setClientServerOperation(IOperationInSystemInstanceRef value);

	/** Sets the call signal. */
	void setCallSignal(ISystemSignal value);

	/** Sets the return signal. */
	void setReturnSignal(ISystemSignal value);
}
