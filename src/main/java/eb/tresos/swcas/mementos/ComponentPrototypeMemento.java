/*
 * Memento for a software component prototype or a root composition prototype, whose children are
 * port mementos and nested prototype mementos. Its component type is either set explicitly or
 * lazily derived from the entity. computeKind maps that type to an enum, which picks the tree icon
 * and the service flag. The add*MOH methods create a child through the factory, attach it, then
 * set its entity, type and name, each through the handler when one is given. collectChildrenNames
 * gathers names already in use at this level, and getCompositionHierarchy walks up the parent
 * chain to list enclosing prototypes.
 */
package eb.tresos.swcas.mementos;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import dreisoft.tresos.datamodel2.data.node.classmodel.IClassEntity;
import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IApplicationSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IComplexDeviceDriverSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IEcuAbstractionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.INvBlockSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IParameterSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISensorActuatorSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IServiceProxySwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IServiceSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.IRootSwCompositionPrototype;

import eb.tresos.swcas.mementos.operations.GenericAttributeSetOperation;
import eb.tresos.swcas.pages.widgets.TreeLabelMemento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ComponentPrototypeMemento extends AbstractSwcAsMemento implements TreeLabelMemento {

	public enum ComponentTypeKind {
		/**
		 * Unknown covers a null type or one matching none of the checked interfaces.
		 */
		Composition, Application, SensorActuator, Service, EcuAbstraction, ComplexDeviceDriver, Parameter, NvBlock, ServiceProxy, Unknown
	}

	/**
	 * Null until setType runs or getType derives it from the entity.
	 */
	private ISwComponentType componentType;

	public ComponentPrototypeMemento(String id, AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * Cast of getDbEntity Method
	 */
	public ISwComponentPrototype getComponentPrototype() {
		if (getDbEntity() instanceof ISwComponentPrototype) {
			return (ISwComponentPrototype) getDbEntity();
		}
		return null;
	}

	/**
	 * @return the composition type of the root composition prototype or of the component prototype
	 */
	public ICompositionSwComponentType getCompositionSwComponentType() {
		// A root prototype yields its software composition and a plain prototype yields its
		// composition type; any other entity, including null, gives null.
		final IEntity entity = getDbEntity();
		if (entity instanceof IRootSwCompositionPrototype) {
			return ((IRootSwCompositionPrototype) entity).getSoftwareComposition();
		}
		if (entity instanceof ISwComponentPrototype) {
			return ((ISwComponentPrototype) entity).getCompositionSwComponentType();
		}
		return null;
	}

	public ComponentPrototypeMemento getParentComponentPrototypeMemento() {
		if (getParent() instanceof ComponentPrototypeMemento) {
			return (ComponentPrototypeMemento) getParent();
		}
		return null;
	}

	public void setType(ISwComponentType componentType) {
		this.componentType = componentType;
	}

	public void setTypeMOH(MementoOperationHandler moh, ISwComponentType componentType) {
		if (moh == null) {
			setType(componentType);
		} else {
			final GenericAttributeSetOperation operation = new GenericAttributeSetOperation(this.getRoot(), "Set Component Type", this, "Type", componentType, ISwComponentType.class);
			moh.executeOperation(operation);
		}
	}

	public ISwComponentType getType() {
		// Once a type is cached it is kept even if the entity changes later. If neither case
		// applies, the field stays null and resolution is retried on the next call.
		if (componentType == null) {
			if (getComponentPrototype() != null) {
				componentType = getComponentPrototype().getType();
			} else if (this.getDbEntity() instanceof IRootSwCompositionPrototype) {
				componentType = ((IRootSwCompositionPrototype) this.getDbEntity()).getSoftwareComposition();
			}
		}
		return componentType;
	}

	@Override
	public String getIconUrl() {
		// Null or Unknown types get the atomic icon; only the Composition kind gets the
		// composition icon.
		if (ComponentTypeKind.Composition.equals(computeKind(getType()))) {
			return "icons/Component_Composition.gif";
		}
		return "icons/Component_Atomic.gif";
	}

	@Override
	public boolean isServicePort() {
		// True only when the type implements the service component type interface.
		return ComponentTypeKind.Service.equals(computeKind(getType()));
	}

	public ComponentPrototypeMemento addComponentPrototypeMOH(MementoOperationHandler moh, ISwComponentPrototype iSwComponentPrototype, final String prototypeName, final ISwComponentType iSwComponentType) {
		// The child is attached before its entity, type and name are set, and each of the three
		// setters goes through the handler when one is given.
		final ComponentPrototypeMemento componentPrototypeMem = SwcAsMementoFactory.INSTANCE.getComponentProtoypeMemento(this, null);
		setMementoMOH(moh, componentPrototypeMem);
		componentPrototypeMem.setDbEntityMOH(moh, iSwComponentPrototype);
		componentPrototypeMem.setTypeMOH(moh, iSwComponentType);
		componentPrototypeMem.setNameMOH(moh, prototypeName);
		return componentPrototypeMem;
	}

	public PortMemento addPortPrototypeMOH(MementoOperationHandler moh, IPortPrototype iPortPrototype, final String portName) {
		final PortMemento portMemento = SwcAsMementoFactory.INSTANCE.getPortMemento(this, null);
		setMementoMOH(moh, portMemento);
		portMemento.setDbEntityMOH(moh, iPortPrototype);
		portMemento.setNameMOH(moh, portName);
		return portMemento;
	}

	/**
	 * Returns a read-only snapshot; children added afterwards do not appear in it.
	 */
	public List<PortMemento> getChildPorts() {
		final ArrayList<PortMemento> ports = new ArrayList<PortMemento>();
		for (final Memento child : this.getChildren()) {
			if (child instanceof PortMemento) {
				ports.add((PortMemento) child);
			}
		}
		return Collections.unmodifiableList(ports);
	}

	/**
	 * function returns the child component prototype mementos
	 */
	public List<ComponentPrototypeMemento> getChildComponents() {
		final ArrayList<ComponentPrototypeMemento> components = new ArrayList<ComponentPrototypeMemento>();
		for (final Memento child : this.getChildren()) {
			if (child instanceof ComponentPrototypeMemento) {
				components.add((ComponentPrototypeMemento) child);
			}
		}
		return Collections.unmodifiableList(components);
	}

	/**
	 * getter for the kind of component type.
	 */

	public static ComponentTypeKind computeKind(final ISwComponentType componentType) {
		// The first matching interface wins, so a type implementing both the composition and
		// application interfaces reports Composition.
		if (componentType instanceof ICompositionSwComponentType) {
			return ComponentTypeKind.Composition;
		}
		if (componentType instanceof IApplicationSwComponentType) {
			return ComponentTypeKind.Application;
		}
		if (componentType instanceof ISensorActuatorSwComponentType) {
			return ComponentTypeKind.SensorActuator;
		}
		if (componentType instanceof IServiceSwComponentType) {
			return ComponentTypeKind.Service;
		}
		if (componentType instanceof IEcuAbstractionSwComponentType) {
			return ComponentTypeKind.EcuAbstraction;
		}
		if (componentType instanceof IComplexDeviceDriverSwComponentType) {
			return ComponentTypeKind.ComplexDeviceDriver;
		}
		if (componentType instanceof IParameterSwComponentType) {
			return ComponentTypeKind.Parameter;
		}
		if (componentType instanceof INvBlockSwComponentType) {
			return ComponentTypeKind.NvBlock;
		}
		if (componentType instanceof IServiceProxySwComponentType) {
			return ComponentTypeKind.ServiceProxy;
		}
		return ComponentTypeKind.Unknown;
	}

	/**
	 * method to collect names of all children, connectors and Prototypes
	 */
	@Override
	public Set<String> collectChildrenNames() {

		final Set<String> names = new HashSet<String>();
		// Starts from the base set: short names of the entity's model children plus the names of
		// child mementos.
		names.addAll(super.collectChildrenNames());
		// Adds the short names of the component type's own model children.
		if (this.getType() instanceof IClassEntity) {
			final IClassEntity iClassEntity = (IClassEntity) getType();
			final List<IClassEntity> children = iClassEntity.modelGetChilds();
			for (final IClassEntity child : children) {
				if (child instanceof IIdentifiableClassEntity) {
					final IIdentifiableClassEntity identifiableChild = (IIdentifiableClassEntity) child;
					names.add(identifiableChild.getShortName());
				}
			}
		}

		// Assembly connectors on ports of child components always contribute their names. A
		// delegation connector counts only when its twin's parent is one of this memento's own
		// ports, so it belongs to this level. Connectors of any other type are ignored.
		final List<PortMemento> compositionPorts = this.getChildPorts();
		for (final ComponentPrototypeMemento childComponent : this.getChildComponents()) {
			for (final PortMemento portMemento : childComponent.getChildPorts()) {
				for (final ConnectorMemento connector : portMemento.getChildConnectors()) {
					if (connector.getType().equals(ConnectorMemento.ConnectorType.Assembly)) {
						names.add(connector.getName());
					} else if (connector.getType().equals(ConnectorMemento.ConnectorType.Delegation)) {
						// Relies on every delegation connector here having its twin memento set.
						final Memento otherConnectedPort = connector.getTwinConnectorMemento().getParent();
						if (compositionPorts.contains(otherConnectedPort)) {
							names.add(connector.getName());
						}
					}
				}
			}
		}
		return names;
	}

	/**
	 * Matches by name rather than identity, so a port memento from another tree can locate its
	 * counterpart here. The first match wins, and a null argument returns null.
	 */
	public PortMemento findPortPrototypeByName(PortMemento portMemento) {
		if (portMemento == null) {
			return null;
		}
		for (final PortMemento portMementoInstance : this.getChildPorts()) {
			if (portMementoInstance.getName().equals(portMemento.getName())) {
				return portMementoInstance;
			}
		}
		return null;
	}

	/**
	 * Same name-based lookup as for ports, over child component mementos; null in gives null out.
	 */
	public ComponentPrototypeMemento findComponentPrototypeByName(ComponentPrototypeMemento component) {
		if (component == null) {
			return null;
		}
		for (final ComponentPrototypeMemento componentPrototypeMemento : this.getChildComponents()) {
			if (componentPrototypeMemento.getName().equals(component.getName())) {
				return componentPrototypeMemento;
			}
		}
		return null;
	}

	public boolean hasChild(ComponentPrototypeMemento componentPrototypeMemento) {
		// Uses the list's contains, so the comparison follows the mementos' equals.
		return getChildComponents().contains(componentPrototypeMemento);
	}

	public List<ISwComponentPrototype> getCompositionHierarchy() {
		final List<ISwComponentPrototype> hierarchy = new ArrayList<ISwComponentPrototype>();
		ComponentPrototypeMemento currentComponentPrototypeMemento = this;
		// Suppose C's parent memento holds B, B's parent holds A, and A's parent is a prototype
		// memento without a prototype entity. The loop then collects C, B, A, and the reverse
		// yields [A, B, C], outermost first.
		while (currentComponentPrototypeMemento.getComponentPrototype() != null) {
			hierarchy.add(currentComponentPrototypeMemento.getComponentPrototype());
			currentComponentPrototypeMemento = currentComponentPrototypeMemento.getParentComponentPrototypeMemento();
		}
		Collections.reverse(hierarchy);
		return hierarchy;
	}
	
	@Override
	public int getOrientation() {
		// Same constant as ComponentTypeMemento returns.
		return 3;
	}
}
