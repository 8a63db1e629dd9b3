package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;

/**
 * Memento of a system signal group; its children are the mementos of its signals.
 */
public class SystemSignalGroupMemento extends AbstractSignalMemento {

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public SystemSignalGroupMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}

	@Override
	public String getIconUrl() {
		return ICONS + "SystemSignalGroup.gif";
	}
}
