package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.tresosdb.api.model.IEntity;

import eb.tresos.swcas.mementos.AbstractSwcAsMemento;

/**
 * Mapping of a sub-element: to a signal for a value, or through its child type mapping for a record or array.
 */
public abstract class SubElementMappingMemento extends AbstractSwcAsMemento {
	private SubElementDataMemento subElementDataMemento;
	private SystemSignalMemento systemSignalMemento;

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public SubElementMappingMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * @return the mapped sub-element
	 */
	public SubElementDataMemento getSubElementDataMemento() {
		return subElementDataMemento;
	}

	/**
	 * @param subElementDataMemento the mapped sub-element
	 */
	public void setSubElementDataMemento(final SubElementDataMemento subElementDataMemento) {
		this.subElementDataMemento = subElementDataMemento;
	}

	/**
	 * @return the signal mapped to the sub-element, or null
	 */
	public SystemSignalMemento getSystemSignal() {
		return systemSignalMemento;
	}

	/**
	 * @param systemSignalMemento the signal mapped to the sub-element
	 */
	public void setSystemSignalMemento(final SystemSignalMemento systemSignalMemento) {
		this.systemSignalMemento = systemSignalMemento;
	}

	/**
	 * @return the type mapping of a record or array sub-element, or null
	 */
	public TypeMappingMemento getComplexTypeMapping() {
		return TypeMappingMemento.find(this);
	}

	/**
	 * Adds the type mapping of a record or array sub-element.
	 *
	 * @param moh operation handler, may be null
	 * @param entity db type mapping, or null for a new one
	 * @param name name of the type mapping
	 * @param elementType STRUCTURE for a record type mapping, ARRAY for an array type mapping
	 * @return the type mapping memento
	 */
	public TypeMappingMemento addTypeMappingMementoMOH(final MementoOperationHandler moh, final IEntity entity, final String name,
			final ElementType elementType) {
		return TypeMappingMemento.add(this, moh, entity, name, elementType);
	}
}
