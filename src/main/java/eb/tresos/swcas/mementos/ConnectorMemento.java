/*
 * Models one software connector as a node in a memento tree, holding its kind, validity flag, port
 * role and a link to the connector at the other end. The kind is read lazily from the underlying
 * ISwConnector and then cached. Setters ending in MOH send the change through a
 * MementoOperationHandler as a generic attribute-set operation when one is given, and otherwise
 * assign the field directly. The twin connector supplies the text of the target column, and the
 * validity flag picks the icon variant.
 */
package eb.tresos.swcas.mementos;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IAssemblySwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IPassThroughSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;

import eb.tresos.swcas.mementos.operations.GenericAttributeSetOperation;
import eb.tresos.swcas.pages.widgets.TreeLabelMemento;

public class ConnectorMemento extends AbstractSwcAsMemento implements TreeLabelMemento {

	public enum ConnectorType {
		Assembly, Delegation, PassThrough
	}

	/**
	 * Connector at the opposite end; the target column label is built from its parent port.
	 */
	private ConnectorMemento twinConnectorMemento;
	private ConnectorType type;
	private PortMemento.PortType prType;
	/**
	 * Starts true, so a connector shows the normal icon until something marks it invalid.
	 */
	private boolean isValid = true;
	
	public ConnectorMemento(String id, AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * Caches the kind only once it is known: a missing connector returns null without caching, so
	 * a later call tries again, and an explicit setType value is never overwritten.
	 */
	public ConnectorType getType() {
		if (type == null) {
			final ISwConnector connector = getConnector();
			if (connector == null) {
				return null;
			}
			type = computeKind(connector);
		}
		return type;
	}

	/**
	 * Any connector that is none of the three checked interfaces gives null, so its kind stays
	 * uncached.
	 */
	private ConnectorType computeKind(ISwConnector connector) {
		if (connector instanceof IAssemblySwConnector) {
			return ConnectorType.Assembly;
		}
		if (connector instanceof IDelegationSwConnector) {
			return ConnectorType.Delegation;
		}
		if (connector instanceof IPassThroughSwConnector) {
			return ConnectorType.PassThrough;
		}
		return null;
	}

	public void setType(ConnectorType type) {
		this.type = type;
	}

	public void setTypeMOH(MementoOperationHandler moh, ConnectorType type) {
		if (moh == null) {
			setType(type);
		} else {
			// The attribute name "Type" and the ConnectorType class tell the generic operation
			// which property to change.
			final GenericAttributeSetOperation operation = new GenericAttributeSetOperation(this.getRoot(), "Set Connector Type", this, "Type", type, ConnectorType.class);
			moh.executeOperation(operation);
		}
	}

	/**
	 * set boolean for validation
	 * 
	 * @param isValid
	 */
	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}

	/**
	 * @return the isvalid
	 */
	public boolean isValid() {
		return isValid;
	}

	@Override
	public String getString(String path) {
		// The target column only gets a custom label when a twin with a parent port exists; every
		// other column, and that column without a twin port, falls back to the inherited lookup.
		if ("ConnectionEditor_TreeTableColumn_Target".equals(path) && (getTwinConnectorMemento() != null) && (getTwinConnectorMemento().getParentPort() != null)) {
			final StringBuilder sb = new StringBuilder();
			// The component prefix is added only when the twin port's parent prototype has a name,
			// e.g. prototype "Ctrl" and port "Speed" give "Ctrl/Speed", and without a name just
			// "Speed".
			if ((getTwinConnectorMemento().getParentPort().getParentComponentPrototypeMemento() != null)
					&& (getTwinConnectorMemento().getParentPort().getParentComponentPrototypeMemento().getName() != null)) {
				sb.append(getTwinConnectorMemento().getParentPort().getParentComponentPrototypeMemento().getName());
				sb.append("/");
			}
			sb.append(getTwinConnectorMemento().getParentPort().getName());
			return sb.toString();
		}
		return super.getString(path);
	}

	@Override
	public String getIconUrl() {
		final ConnectorType connectorType = getType();
		// An invalid delegation connector, for example, resolves to
		// "icons/Invalid_Connector_Delegation.gif".
		final String prefix = isValid ? "" : "Invalid_";
		if (connectorType.equals(ConnectorType.Assembly)) {
			return "icons/" + prefix + "Connector.gif";
		}
		if (connectorType.equals(ConnectorType.Delegation)) {
			return "icons/" + prefix + "Connector_Delegation.gif";
		}
		// PassThrough
		return null;
	}

	@Override
	public boolean isServicePort() {
		return false;
	}

	/**
	 * @return returns parent port memento
	 */
	public PortMemento getParentPort() {
		// Returns null when this connector hangs under anything other than a port.
		if (getParent() instanceof PortMemento) {
			return (PortMemento) getParent();
		}
		return null;
	}

	public ConnectorMemento getTwinConnectorMemento() {
		return twinConnectorMemento;
	}

	public void setTwinConnectorMemento(ConnectorMemento twinConnectorMemento) {
		this.twinConnectorMemento = twinConnectorMemento;
	}

	public void setTwinConnectorMementoMOH(MementoOperationHandler moh, ConnectorMemento twinConnectorMemento) {
		if (moh == null) {
			setTwinConnectorMemento(twinConnectorMemento);
		} else {
			final GenericAttributeSetOperation operation = new GenericAttributeSetOperation(this.getRoot(), "Set Twin Connector", this, "TwinConnectorMemento", twinConnectorMemento, ConnectorMemento.class);
			moh.executeOperation(operation);
		}
	}

	public void setPRType(PortMemento.PortType prType) {
		this.prType = prType;
	}

	public PortMemento.PortType getPRType() {
		return prType;
	}

	@Override
	public int getOrientation() {
		return 4;
	}

}
