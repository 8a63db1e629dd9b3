/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR database. */
package dreisoft.tresos.tresosdb.api.model;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;

/** Paths of entities in the model. */
public final class DataModelAccess {
	private DataModelAccess() {
	}

	/** Returns "/" + the short names from the top container down to the entity; null for null. */
	public static String getASPath(IEntity entity) {
		if (entity == null) {
			return null;
		}
		StringBuilder path = new StringBuilder();
		for (IEntity e = entity; e != null; e = EntityFactory.getContainer(e)) {
			if (e instanceof IIdentifiableClassEntity && ((IIdentifiableClassEntity) e).getShortName() != null) {
				path.insert(0, "/" + ((IIdentifiableClassEntity) e).getShortName());
			}
		}
		return path.length() == 0 ? "/" : path.toString();
	}
}
