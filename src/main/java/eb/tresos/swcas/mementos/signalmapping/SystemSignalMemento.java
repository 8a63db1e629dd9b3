package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;

/**
 * Memento of a system signal; a child of its signal group memento when it is in a group.
 */
public class SystemSignalMemento extends AbstractSignalMemento {
	private final String baseDataType;

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 * @param baseDataType name of the signal's base type, or null
	 */
	public SystemSignalMemento(final String id, final AbstractMementoFactory factory, final String baseDataType) {
		super(id, factory);
		this.baseDataType = baseDataType;
	}

	/**
	 * @return the name of the signal's base type, or null
	 */
	public String getBaseDataType() {
		return baseDataType;
	}

	@Override
	public String getIconUrl() {
		return ICONS + "SystemSignal.gif";
	}
}
