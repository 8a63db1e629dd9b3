/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR model. */
package dreisoft.tresos.datamodel2.data.node.classmodel;

import dreisoft.tresos.tresosdb.api.model.IEntity;

import java.util.List;

/** An entity of the class model. */
public interface IClassEntity extends IEntity {
	/** Returns the entities this entity contains in its lists and maps. */
	List<IClassEntity> modelGetChilds();
}
