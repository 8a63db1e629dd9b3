/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;

/** AUTOSAR element SwComponentPrototype. */
public interface ISwComponentPrototype extends IIdentifiableClassEntity {
	/** Returns the type. */
	ISwComponentType getType();

	/** Sets the type. */
	void setType(ISwComponentType value);

	/** Returns the composition sw component type. */
	ICompositionSwComponentType getCompositionSwComponentType();
}
