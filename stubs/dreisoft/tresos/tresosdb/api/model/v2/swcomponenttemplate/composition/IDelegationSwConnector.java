/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPortInCompositionTypeInstanceRef;

/** AUTOSAR element DelegationSwConnector. */
public interface IDelegationSwConnector extends ISwConnector {
	/** Returns the inner port. */
	IPortInCompositionTypeInstanceRef getInnerPort();

	/** Sets the inner port. */
	void setInnerPort(IPortInCompositionTypeInstanceRef value);

	/** Returns the outer port. */
	IPortPrototype getOuterPort();
}
