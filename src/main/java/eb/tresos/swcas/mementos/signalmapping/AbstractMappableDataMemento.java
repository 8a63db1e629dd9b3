package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.tresosdb.api.model.IEntity;

import eb.tresos.swcas.mementos.AbstractSwcAsMemento;
import eb.tresos.swcas.mementos.SwcAsMementoFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Memento of data that can be mapped to signals; its mappings are its children.
 */
public abstract class AbstractMappableDataMemento extends AbstractSwcAsMemento {

	/** Kind of mappable data. */
	public enum MappableDataKind {
		/** Data element of a primitive type. */
		DATA_ELEMENT_SIMPLE,
		/** Data element of a record or array type. */
		DATA_ELEMENT_COMPLEX
	}

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public AbstractMappableDataMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * @return kind of this data
	 */
	public abstract MappableDataKind getKind();

	/**
	 * Adds a data mapping memento.
	 *
	 * @param moh operation handler, may be null
	 * @param entity db mapping, or null for a new mapping
	 * @param name name of the mapping
	 * @param type type of the mapping
	 * @return the mapping memento
	 */
	public AbstractDataMappingMemento addDataMappingMementoMOH(final MementoOperationHandler moh, final IEntity entity, final String name,
			final AbstractDataMappingMemento.MappingType type) {
		final AbstractDataMappingMemento mapping = SwcAsMementoFactory.INSTANCE.getDataMappingMemento(this, null, type);
		setMementoMOH(moh, mapping);
		mapping.setDbEntityMOH(moh, entity);
		mapping.setNameMOH(moh, name);
		return mapping;
	}

	/**
	 * @return the data mapping mementos of this data
	 */
	public List<AbstractDataMappingMemento> getChildDataMappings() {
		final List<AbstractDataMappingMemento> mappings = new ArrayList<>();
		for (final Memento child : getChildren()) {
			if (child instanceof AbstractDataMappingMemento) {
				mappings.add((AbstractDataMappingMemento) child);
			}
		}
		return Collections.unmodifiableList(mappings);
	}
}
