/*
 * Decides whether a connector memento's db connector joins ports of one interface.
 * isConnectorValid picks the port pair by connector kind, getTargetPort resolves an instance ref
 * to the port it points at, and haveSameInterface compares the pair, failing when either side is
 * unresolved. The class holds no state.
 */
package eb.tresos.swcas.util;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IAssemblySwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IPassThroughSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPortInCompositionTypeInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IRPortInCompositionInstanceRef;

import eb.tresos.swcas.mementos.ConnectorMemento;

/**
 * Checks of connectors.
 */
public final class SwcAsConnectorUtils {

	/**
	 * Private so the static helpers are not instantiated.
	 */
	private SwcAsConnectorUtils() {
	}

	/**
	 * A connector is valid when both ports it references exist and have the same interface.
	 *
	 * @param connectorMemento memento of a db connector
	 * @return true if the connector is valid
	 */
	public static boolean isConnectorValid(ConnectorMemento connectorMemento) {
		final ISwConnector connector = connectorMemento.getConnector();
		if (connector instanceof IAssemblySwConnector) {
			final IAssemblySwConnector assembly = (IAssemblySwConnector) connector;
			// Assembly connectors reach both ports through instance refs, so each side is resolved
			// before comparing.
			return haveSameInterface(getTargetPort(assembly.getProvider()), getTargetPort(assembly.getRequester()));
		}
		if (connector instanceof IDelegationSwConnector) {
			final IDelegationSwConnector delegation = (IDelegationSwConnector) connector;
			// Only the inner side is an instance ref; the outer port is compared as it is.
			return haveSameInterface(getTargetPort(delegation.getInnerPort()), delegation.getOuterPort());
		}
		if (connector instanceof IPassThroughSwConnector) {
			final IPassThroughSwConnector passThrough = (IPassThroughSwConnector) connector;
			// Both outer ports are plain port prototypes, so no resolution is needed.
			return haveSameInterface(passThrough.getProvidedOuterPort(), passThrough.getRequiredOuterPort());
		}
		// Connector kinds outside these three are accepted without a check.
		return true;
	}

	private static IPortPrototype getTargetPort(IPortInCompositionTypeInstanceRef instanceRef) {
		if (instanceRef instanceof IPPortInCompositionInstanceRef) {
			return ((IPPortInCompositionInstanceRef) instanceRef).getTargetPPort();
		}
		if (instanceRef instanceof IRPortInCompositionInstanceRef) {
			return ((IRPortInCompositionInstanceRef) instanceRef).getTargetRPort();
		}
		// Also reached for a null ref, since instanceof is false for null; haveSameInterface then
		// reports the connector invalid.
		return null;
	}

	private static boolean haveSameInterface(IPortPrototype port1, IPortPrototype port2) {
		// Interfaces are compared by reference, so two distinct interface objects do not match
		// even if they are alike in content.
		return port1 != null && port2 != null && port1.getPortInterface() == port2.getPortInterface();
	}
}
