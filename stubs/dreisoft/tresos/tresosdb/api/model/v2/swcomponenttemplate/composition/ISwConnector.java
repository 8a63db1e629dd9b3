/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;

/** AUTOSAR element SwConnector. */
public interface ISwConnector extends IIdentifiableClassEntity {
	/** Returns the composition sw component type. */
	ICompositionSwComponentType getCompositionSwComponentType();
}
