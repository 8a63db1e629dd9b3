/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.tresosdb.api.model.v2.systemtemplate;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;

import java.util.List;
import java.util.Map;

/** AUTOSAR element System. */
public interface ISystem extends IIdentifiableClassEntity {
	/** Returns the root software composition. */
	IRootSwCompositionPrototype getRootSoftwareComposition();

	/** Sets the root software composition. */
	void setRootSoftwareComposition(IRootSwCompositionPrototype value);

	/** Returns the mappings, keyed by short name. */
	Map<String, ISystemMapping> getMappings();

	/** Adds a mapping; this entity becomes its container. */
	void addMapping(ISystemMapping value);

	/** Removes a mapping. */
	void removeMapping(ISystemMapping value);

	/** Returns the fibex elements. */
	List<IIdentifiableClassEntity> getFibexElements();

	/** Adds a fibex element; this entity becomes its container. */
	void addFibexElement(IIdentifiableClassEntity value);
}
