/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;

/** AUTOSAR element PassThroughSwConnector. */
public interface IPassThroughSwConnector extends ISwConnector {
	/** Returns the provided outer port. */
	IPortPrototype getProvidedOuterPort();

	/** Returns the required outer port. */
	IPortPrototype getRequiredOuterPort();
}
