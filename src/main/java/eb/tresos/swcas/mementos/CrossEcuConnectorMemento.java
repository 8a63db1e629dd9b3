package eb.tresos.swcas.mementos;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;

/**
 * Connector to a port on another ECU.
 */
public class CrossEcuConnectorMemento extends AbstractSwcAsMemento {

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public CrossEcuConnectorMemento(String id, AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * @return the AUTOSAR path of the connected element on the other ECU
	 */
	public String getCrossECUTargetPath() {
		return DataModelAccess.getASPath(getDbEntity());
	}
}
