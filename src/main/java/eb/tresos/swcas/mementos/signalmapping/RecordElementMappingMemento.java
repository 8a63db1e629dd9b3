package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;

/**
 * Mapping of a record element.
 */
public class RecordElementMappingMemento extends SubElementMappingMemento {

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public RecordElementMappingMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}
}
