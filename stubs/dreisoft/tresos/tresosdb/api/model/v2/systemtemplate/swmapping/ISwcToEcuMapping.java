/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.swmapping;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;

import java.util.List;

/** AUTOSAR element SwcToEcuMapping. */
public interface ISwcToEcuMapping extends IIdentifiableClassEntity {
	/** Returns the components. */
	List<ISwComponentPrototype> getComponents();
}
