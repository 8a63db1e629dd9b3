package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.tresosdb.api.model.IEntity;

import eb.tresos.swcas.mementos.SwcAsMementoFactory;

import java.util.List;

/**
 * Mapping of an array type; its children are array element mappings.
 */
public class ArrayTypeMappingMemento extends TypeMappingMemento {

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public ArrayTypeMappingMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * Adds an array element mapping.
	 *
	 * @param moh operation handler, may be null
	 * @param entity db element mapping, or null for a new one
	 * @param name name of the element mapping
	 * @return the array element mapping memento
	 */
	public ArrayElementMappingMemento addArrayElementMappingtoMOH(final MementoOperationHandler moh, final IEntity entity, final String name) {
		final ArrayElementMappingMemento mapping = SwcAsMementoFactory.INSTANCE.getArrayElementMappingMemento(this, null);
		setMementoMOH(moh, mapping);
		mapping.setDbEntityMOH(moh, entity);
		mapping.setNameMOH(moh, name);
		return mapping;
	}

	/**
	 * @return the array element mappings
	 */
	public List<ArrayElementMappingMemento> getArrayElementMappingMementos() {
		return getElementMappings(ArrayElementMappingMemento.class);
	}
}
