/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;

/** AUTOSAR element RPortInCompositionInstanceRef. */
public interface IRPortInCompositionInstanceRef extends IPortInCompositionTypeInstanceRef {
	/** Returns the target rport. */
	IPortPrototype getTargetRPort();

	/** Sets the target rport. */
	void setTargetRPort(IPortPrototype value);
}
