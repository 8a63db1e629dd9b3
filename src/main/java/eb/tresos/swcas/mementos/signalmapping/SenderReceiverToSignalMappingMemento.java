package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;

/**
 * Mapping of a sender/receiver data element to a system signal.
 */
public class SenderReceiverToSignalMappingMemento extends AbstractDataMappingMemento {

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public SenderReceiverToSignalMappingMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}
}
