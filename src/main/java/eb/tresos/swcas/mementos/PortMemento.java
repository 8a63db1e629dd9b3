package eb.tresos.swcas.mementos;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPRPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IRPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IClientServerInterface;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IPortInterface;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.ISenderReceiverInterface;

import eb.tresos.swcas.mementos.operations.GenericAttributeSetOperation;
import eb.tresos.swcas.pages.widgets.TreeLabelMemento;
import eb.tresos.swcas.util.SwcAsConnectorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Port of a component prototype. A port made by delegation has no db entity until it is pushed: its port
 * prototype, interface, type and communication pattern are set; the getters derive them from the db
 * entity otherwise.
 */
public class PortMemento extends AbstractSwcAsMemento implements TreeLabelMemento {

	/** Direction of a port. */
	public enum PortType {
		Provide, Require, ProvideRequire
	}

	/** Communication pattern of a port's interface. */
	public enum CommunicationPattern {
		SenderReceiver, ClientServer, Unknown
	}

	private IPortPrototype portPrototype;
	private IPortInterface portInterface;
	private PortType type;
	private CommunicationPattern communicationPattern;

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public PortMemento(String id, AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * @return the component prototype memento holding this port
	 */
	public ComponentPrototypeMemento getParentComponentPrototypeMemento() {
		if (getParent() instanceof ComponentPrototypeMemento) {
			return (ComponentPrototypeMemento) getParent();
		}
		return null;
	}

	/**
	 * @return the component holding this port, its parent, ..., up to the root composition memento
	 */
	public List<ComponentPrototypeMemento> getComponentHierarchy() {
		final List<ComponentPrototypeMemento> hierarchy = new ArrayList<>();
		for (ComponentPrototypeMemento component = getParentComponentPrototypeMemento(); component != null; component = component
				.getParentComponentPrototypeMemento()) {
			hierarchy.add(component);
		}
		return hierarchy;
	}

	/**
	 * @return the port prototype set, else the db entity
	 */
	public IPortPrototype getPortPrototype() {
		if (portPrototype == null && getDbEntity() instanceof IPortPrototype) {
			return (IPortPrototype) getDbEntity();
		}
		return portPrototype;
	}

	/**
	 * @param portPrototype port prototype of this port
	 */
	public void setPortPrototype(IPortPrototype portPrototype) {
		this.portPrototype = portPrototype;
	}

	/**
	 * @param moh operation handler, may be null
	 * @param portPrototype port prototype of this port
	 */
	public void setPortPrototypeMOH(MementoOperationHandler moh, IPortPrototype portPrototype) {
		if (moh == null) {
			setPortPrototype(portPrototype);
		} else {
			moh.executeOperation(new GenericAttributeSetOperation(getRoot(), "Set Port Prototype", this, "PortPrototype", portPrototype,
					IPortPrototype.class));
		}
	}

	/**
	 * @return the port interface set, else the one of the port prototype
	 */
	public IPortInterface getPortInterface() {
		if (portInterface == null && getPortPrototype() != null) {
			return getPortPrototype().getPortInterface();
		}
		return portInterface;
	}

	/**
	 * @param portInterface interface of this port
	 */
	public void setPortInterface(IPortInterface portInterface) {
		this.portInterface = portInterface;
	}

	/**
	 * @param moh operation handler, may be null
	 * @param portInterface interface of this port
	 */
	public void setPortInterfaceMOH(MementoOperationHandler moh, IPortInterface portInterface) {
		if (moh == null) {
			setPortInterface(portInterface);
		} else {
			moh.executeOperation(new GenericAttributeSetOperation(getRoot(), "Set Port Interface", this, "PortInterface", portInterface,
					IPortInterface.class));
		}
	}

	/**
	 * @return the direction set, else the one of the port prototype
	 */
	public PortType getType() {
		if (type != null) {
			return type;
		}
		final IPortPrototype prototype = getPortPrototype();
		if (prototype instanceof IPPortPrototype) {
			return PortType.Provide;
		}
		if (prototype instanceof IRPortPrototype) {
			return PortType.Require;
		}
		if (prototype instanceof IPRPortPrototype) {
			return PortType.ProvideRequire;
		}
		return null;
	}

	/**
	 * @param type direction of this port
	 */
	public void setType(PortType type) {
		this.type = type;
	}

	/**
	 * @param moh operation handler, may be null
	 * @param type direction of this port
	 */
	public void setTypeMOH(MementoOperationHandler moh, PortType type) {
		if (moh == null) {
			setType(type);
		} else {
			moh.executeOperation(new GenericAttributeSetOperation(getRoot(), "Set Port Type", this, "Type", type, PortType.class));
		}
	}

	/**
	 * @return the direction of a port delegating this port to the enclosing composition
	 */
	public PortType getTypeForDelegationPort() {
		return getType();
	}

	/**
	 * @return the communication pattern set, else the one of the port interface
	 */
	public CommunicationPattern getCommunicationPattern() {
		if (communicationPattern != null) {
			return communicationPattern;
		}
		final IPortInterface iPortInterface = getPortInterface();
		if (iPortInterface instanceof ISenderReceiverInterface) {
			return CommunicationPattern.SenderReceiver;
		}
		if (iPortInterface instanceof IClientServerInterface) {
			return CommunicationPattern.ClientServer;
		}
		return CommunicationPattern.Unknown;
	}

	/**
	 * @param communicationPattern communication pattern of this port
	 */
	public void setCommunicationPattern(CommunicationPattern communicationPattern) {
		this.communicationPattern = communicationPattern;
	}

	/**
	 * @param moh operation handler, may be null
	 * @param communicationPattern communication pattern of this port
	 */
	public void setCommunicationPatternMOH(MementoOperationHandler moh, CommunicationPattern communicationPattern) {
		if (moh == null) {
			setCommunicationPattern(communicationPattern);
		} else {
			moh.executeOperation(new GenericAttributeSetOperation(getRoot(), "Set Communication Pattern", this, "CommunicationPattern",
					communicationPattern, CommunicationPattern.class));
		}
	}

	/**
	 * A delegation is possible to a port of the composition directly enclosing this port's component, with the
	 * same direction and the same interface.
	 *
	 * @param outer port of the enclosing composition
	 * @param status operation status
	 * @return true if this port can be delegated to the given port
	 */
	public boolean isDelegationPossibleTo(PortMemento outer, APIOperationStatus status) {
		return isDelegationShapedTo(outer) && getPortInterface() == outer.getPortInterface();
	}

	/**
	 * Compatible are a delegation in either direction, or an assembly between ports of different components of
	 * which neither encloses the other, with fitting directions and the same interface.
	 *
	 * @param other other port
	 * @param status operation status
	 * @return true if the ports can be connected
	 */
	public boolean isCompatibleTo(PortMemento other, APIOperationStatus status) {
		return isIncompatibleConnectionAllowed(other, status) && getPortInterface() == other.getPortInterface();
	}

	/**
	 * As {@link #isCompatibleTo(PortMemento, APIOperationStatus)}, but the interfaces may differ.
	 *
	 * @param other other port
	 * @param status operation status
	 * @return true if the ports can be connected when incompatible connections are allowed
	 */
	public boolean isIncompatibleConnectionAllowed(PortMemento other, APIOperationStatus status) {
		return isDelegationShapedTo(other) || other.isDelegationShapedTo(this) || isAssemblyShapedTo(other);
	}

	private boolean isDelegationShapedTo(PortMemento outer) {
		final ComponentPrototypeMemento composition = getParentComponentPrototypeMemento().getParentComponentPrototypeMemento();
		return composition != null && outer.getParentComponentPrototypeMemento() == composition && getType() == outer.getType();
	}

	private boolean isAssemblyShapedTo(PortMemento other) {
		final ComponentPrototypeMemento component = getParentComponentPrototypeMemento();
		final ComponentPrototypeMemento otherComponent = other.getParentComponentPrototypeMemento();
		if (getComponentHierarchy().contains(otherComponent) || other.getComponentHierarchy().contains(component)) {
			return false;
		}
		final PortType otherType = other.getType();
		return getType() == PortType.ProvideRequire || otherType == PortType.ProvideRequire
				|| (getType() == PortType.Provide && otherType == PortType.Require)
				|| (getType() == PortType.Require && otherType == PortType.Provide);
	}

	/**
	 * @return true if the port's component is a composition, so inner ports can be connected to it
	 */
	public boolean canBeConnectedToInner() {
		return getParentComponentPrototypeMemento().getType() instanceof ICompositionSwComponentType;
	}

	/**
	 * @return true if the port's component is enclosed by a composition
	 */
	public boolean canBeConnectedToOuter() {
		return getParentComponentPrototypeMemento().getParentComponentPrototypeMemento() != null;
	}

	/**
	 * Adds a connector memento to this port.
	 *
	 * @param moh operation handler, may be null
	 * @param connector db connector, or null for a new one
	 * @param name name of the connector
	 * @return the connector memento
	 */
	public ConnectorMemento addConnectorMementoMOH(MementoOperationHandler moh, ISwConnector connector, String name) {
		final ConnectorMemento connectorMemento = SwcAsMementoFactory.INSTANCE.getConnectorMemento(this, null);
		setMementoMOH(moh, connectorMemento);
		connectorMemento.setDbEntityMOH(moh, connector);
		connectorMemento.setIsValid(SwcAsConnectorUtils.isConnectorValid(connectorMemento));
		connectorMemento.setNameMOH(moh, name);
		return connectorMemento;
	}

	/**
	 * @return the connector mementos of this port
	 */
	public List<ConnectorMemento> getChildConnectors() {
		final List<ConnectorMemento> connectors = new ArrayList<>();
		for (final Memento child : getChildren()) {
			if (child instanceof ConnectorMemento) {
				connectors.add((ConnectorMemento) child);
			}
		}
		return Collections.unmodifiableList(connectors);
	}

	@Override
	public String getIconUrl() {
		if (getType() == PortType.Provide) {
			return ICONS + "PPort.gif";
		}
		if (getType() == PortType.Require) {
			return ICONS + "RPort.gif";
		}
		return ICONS + "PRPort.gif";
	}

	@Override
	public boolean isServicePort() {
		return getParentComponentPrototypeMemento().isServicePort();
	}

	@Override
	public int getOrientation() {
		return 4;
	}
}
