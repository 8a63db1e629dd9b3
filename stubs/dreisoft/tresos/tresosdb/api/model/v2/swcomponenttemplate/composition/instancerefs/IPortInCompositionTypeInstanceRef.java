/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs;

import dreisoft.tresos.datamodel2.data.node.classmodel.IClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;

/** AUTOSAR element PortInCompositionTypeInstanceRef. */
public interface IPortInCompositionTypeInstanceRef extends IClassEntity {
	/** Returns the context component. */
	ISwComponentPrototype getContextComponent();

	/** Sets the context component. */
	void setContextComponent(ISwComponentPrototype value);
}
