/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;

/** AUTOSAR element PPortInCompositionInstanceRef. */
public interface IPPortInCompositionInstanceRef extends IPortInCompositionTypeInstanceRef {
	/** Returns the target pport. */
	IPortPrototype getTargetPPort();

	/** Sets the target pport. */
	void setTargetPPort(IPortPrototype value);
}
