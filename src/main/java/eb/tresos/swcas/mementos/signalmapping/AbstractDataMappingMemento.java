package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;

import eb.tresos.swcas.mementos.AbstractSwcAsMemento;
import eb.tresos.swcas.mementos.operations.GenericAttributeSetOperation;
import eb.tresos.swcas.pages.widgets.TreeLabelMemento;

/**
 * Mapping of a data element to a signal; a child of its data element memento.
 */
public abstract class AbstractDataMappingMemento extends AbstractSwcAsMemento implements TreeLabelMemento {

	/** Type of a data mapping. */
	public enum MappingType {
		SENDER_RECEIVER_TO_SIGNAL, SENDER_RECEIVER_TO_SIGNAL_GROUP, CLIENT_SERVER_TO_SIGNAL
	}

	private AbstractSignalMemento signalMemento;

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public AbstractDataMappingMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * @return the mapped signal, or null
	 */
	public AbstractSignalMemento getSignalMemento() {
		return signalMemento;
	}

	/**
	 * @param signalMemento the mapped signal
	 */
	public void setSignalMemento(final AbstractSignalMemento signalMemento) {
		this.signalMemento = signalMemento;
	}

	/**
	 * @param moh operation handler, may be null
	 * @param signalMemento the mapped signal
	 */
	public void setSignalMementoMOH(final MementoOperationHandler moh, final AbstractSignalMemento signalMemento) {
		if (moh == null) {
			setSignalMemento(signalMemento);
		} else {
			moh.executeOperation(new GenericAttributeSetOperation(getRoot(), "Set Signal", this, "SignalMemento", signalMemento,
					AbstractSignalMemento.class));
		}
	}

	/**
	 * @return the AUTOSAR path (or the name) of the mapped signal, "" when there is none
	 */
	public String getMappedToString() {
		return AbstractSignalMemento.getPathString(getSignalMemento());
	}

	@Override
	public String getIconUrl() {
		return ICONS + "SRSignalMapping.gif";
	}

	@Override
	public int getOrientation() {
		return 4;
	}

	@Override
	public boolean isServicePort() {
		return false;
	}
}
