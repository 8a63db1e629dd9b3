/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IRPortInCompositionInstanceRef;

/** AUTOSAR element AssemblySwConnector. */
public interface IAssemblySwConnector extends ISwConnector {
	/** Returns the provider. */
	IPPortInCompositionInstanceRef getProvider();

	/** Sets the provider. */
	void setProvider(IPPortInCompositionInstanceRef value);

	/** Returns the requester. */
	IRPortInCompositionInstanceRef getRequester();

	/** Sets the requester. */
	void setRequester(IRPortInCompositionInstanceRef value);
}
