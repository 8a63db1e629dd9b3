/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;

import java.util.Map;

/** AUTOSAR element SwComponentType. */
public interface ISwComponentType extends IIdentifiableClassEntity {
	/** Returns the ports, keyed by short name. */
	Map<String, IPortPrototype> getPorts();

	/** Adds a port; this entity becomes its container. */
	void addPort(IPortPrototype value);
}
