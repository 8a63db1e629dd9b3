package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.tresosdb.api.model.IEntity;

import eb.tresos.swcas.mementos.AbstractSwcAsMemento;
import eb.tresos.swcas.mementos.SwcAsMementoFactory;
import eb.tresos.swcas.pages.widgets.TreeLabelMemento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sub-element of a record or array data element (a record element, or an array element at one index); the
 * sub-elements of a record or array sub-element are its children. A value sub-element carries the signal
 * chosen for it while a group mapping is made.
 */
public class SubElementDataMemento extends AbstractSwcAsMemento implements IComplexDataElementMemento, TreeLabelMemento {
	private final ElementType elementType;
	private final String baseType;
	private long arrayIndex;
	private SystemSignalMemento systemSignalMemento;

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 * @param elementType type of the sub-element
	 * @param baseType name of the base type, or null
	 */
	public SubElementDataMemento(final String id, final AbstractMementoFactory factory, final ElementType elementType, final String baseType) {
		super(id, factory);
		this.elementType = elementType;
		this.baseType = baseType;
	}

	/**
	 * @return the type of the sub-element
	 */
	public ElementType getElementType() {
		return elementType;
	}

	/**
	 * @return the name of the base type, or null
	 */
	public String getBaseType() {
		return baseType;
	}

	/**
	 * @return the index of an array element
	 */
	public long getArrayIndex() {
		return arrayIndex;
	}

	/**
	 * @param arrayIndex the index of an array element
	 */
	public void setArrayIndex(final long arrayIndex) {
		this.arrayIndex = arrayIndex;
	}

	/**
	 * @return the signal chosen for this sub-element, or null
	 */
	public SystemSignalMemento getSystemSignalMemento() {
		return systemSignalMemento;
	}

	/**
	 * @param systemSignalMemento the signal chosen for this sub-element
	 */
	public void setSystemSignalMemento(final SystemSignalMemento systemSignalMemento) {
		this.systemSignalMemento = systemSignalMemento;
	}

	/**
	 * Forgets the signal chosen for this sub-element.
	 */
	public void clear() {
		systemSignalMemento = null;
	}

	/**
	 * @return the sub-elements of this sub-element
	 */
	public List<SubElementDataMemento> getSubElementDataMementos() {
		final List<SubElementDataMemento> subElements = new ArrayList<>();
		for (final Memento child : getChildren()) {
			if (child instanceof SubElementDataMemento) {
				subElements.add((SubElementDataMemento) child);
			}
		}
		return Collections.unmodifiableList(subElements);
	}

	@Override
	public SubElementDataMemento addMappableSubElementMementoMOH(final MementoOperationHandler moh, final IEntity entity, final String entityName,
			final ElementType subElementkind, final String baseType) {
		final SubElementDataMemento subElement = SwcAsMementoFactory.INSTANCE.getMappableSubElementMemento(this, null, subElementkind, baseType);
		setMementoMOH(moh, subElement);
		subElement.setDbEntityMOH(moh, entity);
		subElement.setNameMOH(moh, entityName);

		Memento ancestor = getParent();
		while (ancestor instanceof SubElementDataMemento) {
			ancestor = ancestor.getParent();
		}
		if (ancestor instanceof VariableDataPrototypeMemento) {
			((VariableDataPrototypeMemento) ancestor).addPath2SubElementMapEntry(subElement);
		}
		return subElement;
	}

	@Override
	public SubElementDataMemento addMappableSubElementMementoMOH(final MementoOperationHandler moh, final IEntity entity, final String entityName,
			final ElementType subElementkind, final long index, final String baseType) {
		final SubElementDataMemento subElement = addMappableSubElementMementoMOH(moh, entity, entityName, subElementkind, baseType);
		subElement.setArrayIndex(index);
		return subElement;
	}

	/**
	 * @return the type of the sub-element: Value, Structure or Array
	 */
	public String getTypeString() {
		final String name = elementType.name();
		return name.charAt(0) + name.substring(1).toLowerCase();
	}

	/**
	 * @return the AUTOSAR path (or the name) of the signal chosen for this sub-element, "" when there is none
	 */
	public String getMappedToString() {
		return AbstractSignalMemento.getPathString(systemSignalMemento);
	}

	@Override
	public String getIconUrl() {
		return ICONS + "dataelement_connected.gif";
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
