/*
 * Supplies the text of each column in the main tree table of mementos. Column 0 shows any
 * element's name. Column 1 depends on the kind of element: a connector shows the port at its other
 * end, a cross-ECU connector its target path, a data prototype its type name, and a signal its
 * AUTOSAR path. Column 2 shows a mapping target or a port's interface name. Any other combination
 * yields null.
 */
package eb.tresos.swcas.pages.widgets;

import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IPortInterface;

import eb.tresos.swcas.mementos.AbstractSwcAsMemento;
import eb.tresos.swcas.mementos.ComponentPrototypeMemento;
import eb.tresos.swcas.mementos.ConnectorMemento;
import eb.tresos.swcas.mementos.CrossEcuConnectorMemento;
import eb.tresos.swcas.mementos.PortMemento;
import eb.tresos.swcas.mementos.signalmapping.AbstractDataMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.AbstractSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;

public class SwcAsMainTreeTableLabelProvider extends ImageRegistryLabelProvider {

	@Override
	public String getColumnText(Object element, int columnIndex) {
		if (columnIndex == 0) {
			return ((AbstractSwcAsMemento) element).getName();
		} else if (columnIndex == 1) {
			// The instanceof checks run in order, so an element matching more than one kind takes
			// the first matching branch.
			if (element instanceof ConnectorMemento) {
				return getConnectorTargetString((ConnectorMemento) element);
			} else if (element instanceof CrossEcuConnectorMemento) {
				return ((CrossEcuConnectorMemento) element).getCrossECUTargetPath();
			} else if (element instanceof VariableDataPrototypeMemento) {
				return getDataElementTypeString((VariableDataPrototypeMemento) element);
			} else if (element instanceof AbstractSignalMemento) {
				return getSignalPathString((AbstractSignalMemento) element);
			}

		} else if (columnIndex == 2) {
			if (element instanceof AbstractDataMappingMemento) {
				return ((AbstractDataMappingMemento) element).getMappedToString();
			} else if (element instanceof PortMemento) {
				IPortInterface portInterface = ((PortMemento) element).getPortInterface();
				// The port must have an interface at this point, because its short name is read
				// without a null check.
				return portInterface.getShortName();
			}

		}
		return null;
	}

    /**
     * Protected so that a subclass can change how a signal's location is shown.
     */
    protected String getSignalPathString(AbstractSignalMemento element) {
        return DataModelAccess.getASPath(element.getDbEntity());
    }

	private String getDataElementTypeString(VariableDataPrototypeMemento varDataPrototype) {
		// Assumes that the memento's database entity is an IVariableDataPrototype and that it has
		// a type.
		return ((IVariableDataPrototype) varDataPrototype.getDbEntity()).getType().getShortName();
	}

	/**
	 * converts connector for port into a string describing the component and
	 * port, to which the connector is connected
	 * 
	 * @param element
	 * 
	 * @return non-null
	 */
	private String getConnectorTargetString(ConnectorMemento element) {
		// Stays empty, and "" is returned, when there is no twin connector or the twin has no
		// parent port.
		StringBuilder sb = new StringBuilder();
		ConnectorMemento twinConnectorMemento = element.getTwinConnectorMemento();
		if (twinConnectorMemento != null && twinConnectorMemento.getParentPort() != null) {
			ComponentPrototypeMemento parentComponentPrototypeMemento = twinConnectorMemento.getParentPort()
					.getParentComponentPrototypeMemento();
			// The component prefix is optional: for component "Ctrl" and port "Out" the result is
			// "Ctrl/Out", and without a named component it is just "Out".
			if (parentComponentPrototypeMemento != null && parentComponentPrototypeMemento.getName() != null) {
				sb.append(parentComponentPrototypeMemento.getName());
				sb.append("/"); //$NON-NLS-1$
			}
			sb.append(twinConnectorMemento.getParentPort().getName());
		}
		return sb.toString();
	}

}
