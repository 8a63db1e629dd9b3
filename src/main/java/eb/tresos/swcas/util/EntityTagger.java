package eb.tresos.swcas.util;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import dreisoft.tresos.tresosdb.api.model.EntityFactory;
import dreisoft.tresos.tresosdb.api.model.IEntity;

/**
 * Creates db entities tagged as added by the SwcAs editors.
 */
public final class EntityTagger {
	/** Custom attribute marking an entity added by the SwcAs editors. */
	private static final String ADDED_ATTRIBUTE = "AdminDataSd.EB:ConnectionEditor0.Added0";

	private EntityTagger() {
	}

	/**
	 * Creates a db entity and tags it as added by the SwcAs editors.
	 *
	 * @param type interface of the entity
	 * @param shortName short name of an identifiable entity, or null
	 * @return the new entity
	 */
	public static <T extends IEntity> T createAndTag(Class<T> type, String shortName) {
		final T entity = EntityFactory.create(type);
		if (shortName != null && entity instanceof IIdentifiableClassEntity) {
			((IIdentifiableClassEntity) entity).setShortName(shortName);
		}
		entity.setCustomAttribute(ADDED_ATTRIBUTE, "true");
		return entity;
	}
}
