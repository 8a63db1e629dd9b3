/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;

import java.util.Map;

/** AUTOSAR element CompositionSwComponentType. */
public interface ICompositionSwComponentType extends ISwComponentType {
	/** Returns the components, keyed by short name. */
	Map<String, ISwComponentPrototype> getComponents();

	/** Adds a component; this entity becomes its container. */
	void addComponent(ISwComponentPrototype value);

	/** Returns the connectors, keyed by short name. */
	Map<String, ISwConnector> getConnectors();

	/** Adds a connector; this entity becomes its container. */
	void addConnector(ISwConnector value);
}
