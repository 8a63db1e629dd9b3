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
 * Mapping of a record or array type to the signals of a signal group; its element mappings are its children.
 */
public abstract class TypeMappingMemento extends AbstractSwcAsMemento {

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public TypeMappingMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * @param parent group mapping or element mapping
	 * @return the type mapping among the children of the parent, or null
	 */
	static TypeMappingMemento find(final Memento parent) {
		for (final Memento child : parent.getChildren()) {
			if (child instanceof TypeMappingMemento) {
				return (TypeMappingMemento) child;
			}
		}
		return null;
	}

	/**
	 * Adds a type mapping to a group mapping or an element mapping.
	 *
	 * @param parent group mapping or element mapping
	 * @param moh operation handler, may be null
	 * @param entity db type mapping, or null for a new one
	 * @param name name of the type mapping
	 * @param elementType STRUCTURE for a record type mapping, ARRAY for an array type mapping
	 * @return the type mapping memento
	 */
	static TypeMappingMemento add(final AbstractSwcAsMemento parent, final MementoOperationHandler moh, final IEntity entity,
			final String name, final ElementType elementType) {
		final TypeMappingMemento typeMapping = SwcAsMementoFactory.INSTANCE.getTypeMappingMemento(parent, null, elementType);
		parent.setMementoMOH(moh, typeMapping);
		typeMapping.setDbEntityMOH(moh, entity);
		typeMapping.setNameMOH(moh, name);
		return typeMapping;
	}

	/**
	 * @param type class of the element mappings
	 * @return the children of that class
	 */
	protected <T extends SubElementMappingMemento> List<T> getElementMappings(final Class<T> type) {
		final List<T> mappings = new ArrayList<>();
		for (final Memento child : getChildren()) {
			if (type.isInstance(child)) {
				mappings.add(type.cast(child));
			}
		}
		return Collections.unmodifiableList(mappings);
	}
}
