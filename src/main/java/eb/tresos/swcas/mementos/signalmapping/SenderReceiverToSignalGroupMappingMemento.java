package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.tresosdb.api.model.IEntity;


import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mapping of a sender/receiver data element to a system signal group. Its signal memento stays null; the group
 * is held apart, the type mapping is its child, and the signals mapped to the sub-elements are cached.
 */
public class SenderReceiverToSignalGroupMappingMemento extends AbstractDataMappingMemento {
	private SystemSignalGroupMemento systemSignalGroupMemento;
	private final Map<SubElementDataMemento, SystemSignalMemento> subElementSignalCache = new LinkedHashMap<>();

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public SenderReceiverToSignalGroupMappingMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * @return the mapped signal group
	 */
	public SystemSignalGroupMemento getSystemSignalGroupMemento() {
		return systemSignalGroupMemento;
	}

	/**
	 * @param systemSignalGroupMemento the mapped signal group
	 */
	public void setSystemSignalGroupMemento(final SystemSignalGroupMemento systemSignalGroupMemento) {
		this.systemSignalGroupMemento = systemSignalGroupMemento;
	}

	/**
	 * @return the type mapping of this mapping, or null
	 */
	public TypeMappingMemento getTypeMapping() {
		return TypeMappingMemento.find(this);
	}

	/**
	 * Adds the type mapping of this mapping.
	 *
	 * @param moh operation handler, may be null
	 * @param entity db type mapping, or null for a new one
	 * @param name name of the type mapping
	 * @param elementType STRUCTURE for a record type mapping, ARRAY for an array type mapping
	 * @return the type mapping memento
	 */
	public TypeMappingMemento setTypeMappingMementoToMOH(final MementoOperationHandler moh, final IEntity entity, final String name,
			final ElementType elementType) {
		return TypeMappingMemento.add(this, moh, entity, name, elementType);
	}

	/**
	 * Remembers the signal mapped to a sub-element.
	 *
	 * @param subElement sub-element
	 * @param signal signal mapped to it
	 */
	public void storeSubElementAndItsSignalInCache(final SubElementDataMemento subElement, final SystemSignalMemento signal) {
		subElementSignalCache.put(subElement, signal);
	}

	/**
	 * @return the signals mapped to the sub-elements, by sub-element
	 */
	public Map<SubElementDataMemento, SystemSignalMemento> getSubElementSignalCache() {
		return subElementSignalCache;
	}

	/**
	 * @return the AUTOSAR path (or the name) of the mapped signal group, "" when there is none
	 */
	@Override
	public String getMappedToString() {
		return AbstractSignalMemento.getPathString(systemSignalGroupMemento);
	}
}
