/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IPortInterface;

/** AUTOSAR element PortPrototype. */
public interface IPortPrototype extends IIdentifiableClassEntity {
	/** Returns the port interface. */
	IPortInterface getPortInterface();

	/** Sets the port interface. */
	void setPortInterface(IPortInterface value);
}
