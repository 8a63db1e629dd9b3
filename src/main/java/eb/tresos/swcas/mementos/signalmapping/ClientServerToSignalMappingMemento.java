package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;

/**
 * Mapping of a client/server operation to a call signal (the mapping's signal) and a return signal.
 */
public class ClientServerToSignalMappingMemento extends AbstractDataMappingMemento {
	private SystemSignalMemento returnSystemSignalMemento;

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public ClientServerToSignalMappingMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * @return the call signal, i.e. the mapping's signal, or null
	 */
	public AbstractSignalMemento getCallSystemSignalMemento() {
		return getSignalMemento();
	}

	/**
	 * @return the return signal
	 */
	public SystemSignalMemento getReturnSystemSignalMemento() {
		return returnSystemSignalMemento;
	}

	/**
	 * @param returnSystemSignalMemento the return signal
	 */
	public void setReturnSystemSignalMemento(final SystemSignalMemento returnSystemSignalMemento) {
		this.returnSystemSignalMemento = returnSystemSignalMemento;
	}
}
