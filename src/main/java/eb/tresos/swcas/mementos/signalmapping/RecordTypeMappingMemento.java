package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.tresosdb.api.model.IEntity;

import eb.tresos.swcas.mementos.SwcAsMementoFactory;

import java.util.List;

/**
 * Mapping of a record type; its children are record element mappings.
 */
public class RecordTypeMappingMemento extends TypeMappingMemento {

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public RecordTypeMappingMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * Adds a record element mapping.
	 *
	 * @param moh operation handler, may be null
	 * @param entity db element mapping, or null for a new one
	 * @param name name of the element mapping
	 * @return the record element mapping memento
	 */
	public RecordElementMappingMemento addRecordElementMappingtoMOH(final MementoOperationHandler moh, final IEntity entity, final String name) {
		final RecordElementMappingMemento mapping = SwcAsMementoFactory.INSTANCE.getRecordElementMappingMemento(this, null);
		setMementoMOH(moh, mapping);
		mapping.setDbEntityMOH(moh, entity);
		mapping.setNameMOH(moh, name);
		return mapping;
	}

	/**
	 * @return the record element mappings
	 */
	public List<RecordElementMappingMemento> getRecordElementMappingMementos() {
		return getElementMappings(RecordElementMappingMemento.class);
	}
}
