/*
 * Tree-label memento for a component type. Its entity is narrowed to ISwComponentType, and
 * ComponentPrototypeMemento.computeKind maps that type to choose the icon and the service flag.
 * Unlike the prototype memento, the kind is read straight from the entity each time rather than
 * from a cached type.
 */
package eb.tresos.swcas.mementos;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;

import eb.tresos.swcas.pages.widgets.TreeLabelMemento;

public class ComponentTypeMemento extends AbstractSwcAsMemento implements TreeLabelMemento {

	public ComponentTypeMemento(String id, AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * Cast of getDbEntity Method
	 */
	public ISwComponentType getComponentType() {
		// A null or differently-typed entity returns null, which computeKind maps to Unknown,
		// giving the atomic icon and a false service flag.
		final IEntity dbEntity = this.getDbEntity();
		if (dbEntity instanceof ISwComponentType) {
			return (ISwComponentType) dbEntity;
		}
		return null;
	}

	@Override
	public String getIconUrl() {
		if (ComponentPrototypeMemento.ComponentTypeKind.Composition.equals(ComponentPrototypeMemento.computeKind(getComponentType()))) {
			return "icons/Component_Composition.gif";
		}
		return "icons/Component_Atomic.gif";
	}

	@Override
	public boolean isServicePort() {
		return ComponentPrototypeMemento.ComponentTypeKind.Service.equals(ComponentPrototypeMemento.computeKind(getComponentType()));
	}

	@Override
	public int getOrientation() {
		return 3;
	}
}
