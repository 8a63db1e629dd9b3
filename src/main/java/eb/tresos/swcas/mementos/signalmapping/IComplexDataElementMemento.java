package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.tresosdb.api.model.IEntity;

/**
 * Memento of a data element or sub-element holding sub-elements.
 */
public interface IComplexDataElementMemento {

	/**
	 * Adds a sub-element memento.
	 *
	 * @param moh operation handler, may be null
	 * @param entity db entity of the sub-element
	 * @param entityName name of the sub-element
	 * @param subElementkind type of the sub-element
	 * @param baseType name of the base type, or null
	 * @return the sub-element memento
	 */
	SubElementDataMemento addMappableSubElementMementoMOH(final MementoOperationHandler moh, final IEntity entity, final String entityName,
			final ElementType subElementkind, final String baseType);

	/**
	 * Adds a sub-element memento of an array element.
	 *
	 * @param moh operation handler, may be null
	 * @param entity db entity of the sub-element
	 * @param entityName name of the sub-element
	 * @param subElementkind type of the sub-element
	 * @param index index in the array
	 * @param baseType name of the base type, or null
	 * @return the sub-element memento
	 */
	SubElementDataMemento addMappableSubElementMementoMOH(final MementoOperationHandler moh, final IEntity entity, final String entityName,
			final ElementType subElementkind, final long index, final String baseType);
}
