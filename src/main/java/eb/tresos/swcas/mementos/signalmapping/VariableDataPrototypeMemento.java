package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.errorlog.ErrorLog;
import dreisoft.tresos.tresosdb.api.model.IEntity;

import eb.tresos.swcas.internal.generated.operationstatus.SwcAsOperationStatus;
import eb.tresos.swcas.mementos.SwcAsMementoFactory;
import eb.tresos.swcas.pages.widgets.TreeLabelMemento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Data element memento.
 */
public class VariableDataPrototypeMemento extends AbstractMappableDataMemento implements IComplexDataElementMemento, TreeLabelMemento {
	private MappableDataKind kind;
	private ElementType elementType;
	private HashMap<String, SubElementDataMemento> relativePath2SubElementDataMemento = new HashMap<>();
	private String baseDataType;

	/**
	 * Constructor.
	 *
	 * @param id   Unique ID for this Memento
	 * @param mementoFactory factory which created this memento
	 * @param kind Kind of mappable data
	 * @param elementType Type of element
	 * @param baseDataType Basic data type
	 */
	public VariableDataPrototypeMemento(final String id, final AbstractMementoFactory mementoFactory, final MappableDataKind kind,
		    final ElementType elementType, final String baseDataType) {
		super(id, mementoFactory);
		this.kind = kind;
		this.elementType = elementType;
		this.baseDataType = baseDataType;
	}

	/**
	 * Constructor.
	 *
	 * @param id   Unique ID for this Memento
	 * @param mementoFactory factory which created this memento
	 * @param kind Kind of mappable data
	 * @param elementType Type of element
	 */
	public VariableDataPrototypeMemento(final String id, final AbstractMementoFactory mementoFactory, final MappableDataKind kind,
		    final ElementType elementType) {
		this(id, mementoFactory, kind, elementType, null);
	}

	/**
	 * @return kind for mapping.
	 */
	@Override
	public MappableDataKind getKind() {
		return kind;
	}

	/**
	 * @return path to icon depend on kind.
	 */
	@Override
	public String getIconUrl() {
		if (MappableDataKind.DATA_ELEMENT_SIMPLE.equals(getKind())
				| MappableDataKind.DATA_ELEMENT_COMPLEX.equals(getKind())) {
			return "icons/dataelement_connected.gif"; //$NON-NLS-1$
		}
		return null;
	}

	/**
	 * @return sub Element memento list.
	 */
	public List<SubElementDataMemento> getSubElementDataMementos() {
		final ArrayList<SubElementDataMemento> subElementoMementos = new ArrayList<>();
		for (final Memento child : getChildren()) {
			if (child instanceof SubElementDataMemento) {
				subElementoMementos.add((SubElementDataMemento) child);
			}
		}

		return Collections.unmodifiableList(subElementoMementos);
	}

	/**
	 * @return element type.
	 */
	public ElementType getElementType() {
		return elementType;
	}

	@Override
	public SubElementDataMemento addMappableSubElementMementoMOH(final MementoOperationHandler moh,
			final IEntity entity,
			final String entityName, final ElementType subElementkind, final String baseType) {
		final SubElementDataMemento mappableSubElementMemento = SwcAsMementoFactory.INSTANCE.getMappableSubElementMemento(this,
				null, subElementkind, baseType);
		setMementoMOH(moh, mappableSubElementMemento);

		mappableSubElementMemento.setDbEntityMOH(moh, entity);
		mappableSubElementMemento.setNameMOH(moh, entityName);

		addPath2SubElementMapEntry(mappableSubElementMemento);

		return mappableSubElementMemento;
	}

	@Override
	public SubElementDataMemento addMappableSubElementMementoMOH(final MementoOperationHandler moh,
			final IEntity entity,
			final String entityName, final ElementType subElementkind, final long index, final String baseType) {
		final SubElementDataMemento mappableSubElementMemento = addMappableSubElementMementoMOH(moh, entity, entityName,
				subElementkind, baseType);
		mappableSubElementMemento.setArrayIndex(index);

		return mappableSubElementMemento;
	}

	/**
	 * Clears this memento from any mappings.
	 */
	public void clearSubElementMapping() {
		for (final SubElementDataMemento subElementMemento : getSubElementDataMementos()) {
			handleSubElementClearRec(subElementMemento);
		}
	}

	private void handleSubElementClearRec(final SubElementDataMemento elementDataMemento) {
		if (elementDataMemento.getElementType() == ElementType.VALUE) {
			elementDataMemento.clear();
		} else {
			for (final SubElementDataMemento subElementMemento : elementDataMemento.getSubElementDataMementos()) {
				handleSubElementClearRec(subElementMemento);
			}
		}
	}

	/**
	 * Returns sub element memento which is found by path.
	 *
	 * @param subElementPath path of sub element
	 * @return sub element memento
	 */
	public SubElementDataMemento getSubElementMementoByPath(final String subElementPath) {
		return relativePath2SubElementDataMemento.get(subElementPath);
	}

	/**
	 * Adds entry to sub element path map.
	 *
	 * @param subElement sub element memento
	 */
	protected void addPath2SubElementMapEntry(final SubElementDataMemento subElement) {
		final StringBuilder builder = new StringBuilder();
		builder.append(subElement.getName());
		calculatePath(builder, subElement);
		relativePath2SubElementDataMemento.put(builder.toString(), subElement);
	}

	private void calculatePath(final StringBuilder path, final SubElementDataMemento subElement) {
		final Memento parent = subElement.getParent();
		if (parent instanceof SubElementDataMemento) {
			path.insert(0, ".");
			path.insert(0, ((SubElementDataMemento) parent).getName());
			calculatePath(path, (SubElementDataMemento) parent);
		}
	}

	/**
	 * For a DataProtoypeMemento, check whether a signal can be (compatibly) mapped to it.
	 *
	 * @param abstractSignalMemento The SignalMemento for which the compatibility with
	 *   this DataPrototypeMemento object is checked.
	 * @return true if the SignalMemento is compatible with this DataPrototypeMemento, or false if it is not.
	 */
	public boolean isCompatibleTo (final AbstractSignalMemento abstractSignalMemento) {
		final SystemSignalMemento systemSignalMemento = (SystemSignalMemento)abstractSignalMemento;
		final String ssmBaseDataType = systemSignalMemento.getBaseDataType();
		if (ssmBaseDataType == null || this.getBaseDataType() == null) {
			return true;
		}

		//BDT : if allowed baseDataType is the actual one or if signal is from COM spec
		if (!ssmBaseDataType.equals(this.getBaseDataType()) && !ssmBaseDataType.equals("FROM-COM-SPEC")){
			// a value element still accepts a uint8_n signal
			if (this.getElementType() == ElementType.VALUE
					&& ssmBaseDataType.equalsIgnoreCase("uint8_n")) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Checks if signal memento is already mapped to this memento.
	 *
	 * @param targetSystemSignalMemento
	 *            system signal which will be checked
	 *
	 * @return false if signal memento is already mapped, otherwise true
	 */
	public boolean checkIfSignalMappingPresent(final SystemSignalMemento targetSystemSignalMemento) {

		for (final AbstractDataMappingMemento mapping : this.getChildDataMappings()) {

			final SystemSignalMemento signalMemento = (SystemSignalMemento) mapping.getSignalMemento();

			if (signalMemento != null) {
				if (signalMemento.getName().equalsIgnoreCase(targetSystemSignalMemento.getName())) {
					ErrorLog.INSTANCE.log(SwcAsOperationStatus.WARNING_MAPPING_CANNOT_BE_CREATED(
							this.getName(), signalMemento.getName()));
					return false;
				}
			}
		}
		return true;
	}

	public String getBaseDataType() {
		return baseDataType;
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
