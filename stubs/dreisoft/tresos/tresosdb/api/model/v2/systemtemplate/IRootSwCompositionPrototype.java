/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;

/** AUTOSAR element RootSwCompositionPrototype. */
public interface IRootSwCompositionPrototype extends IIdentifiableClassEntity {
	/** Returns the software composition. */
	ICompositionSwComponentType getSoftwareComposition();

	/** Sets the software composition. */
	void setSoftwareComposition(ICompositionSwComponentType value);
}
