package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;

import eb.tresos.swcas.mementos.AbstractSwcAsMemento;
import eb.tresos.swcas.mementos.operations.GenericAttributeSetOperation;
import eb.tresos.swcas.pages.widgets.TreeLabelMemento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Memento of a system signal or signal group; knows the mappings referencing it.
 */
public abstract class AbstractSignalMemento extends AbstractSwcAsMemento implements TreeLabelMemento {
	private List<AbstractDataMappingMemento> mappingsReferencingThisSignal = Collections.emptyList();

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public AbstractSignalMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * @return the mappings referencing this signal
	 */
	public List<AbstractDataMappingMemento> getMappingsReferencingThisSignal() {
		return mappingsReferencingThisSignal;
	}

	/**
	 * @param mappings the mappings referencing this signal
	 */
	public void setMappingsReferencingThisSignal(final List<AbstractDataMappingMemento> mappings) {
		this.mappingsReferencingThisSignal = mappings;
	}

	/**
	 * Adds a mapping to the mappings referencing this signal.
	 *
	 * @param mapping mapping referencing this signal
	 * @param moh operation handler, may be null
	 */
	public void addMappingReferencingThisSignalMOH(final AbstractDataMappingMemento mapping, final MementoOperationHandler moh) {
		final List<AbstractDataMappingMemento> mappings = new ArrayList<>(mappingsReferencingThisSignal);
		mappings.add(mapping);
		if (moh == null) {
			setMappingsReferencingThisSignal(Collections.unmodifiableList(mappings));
		} else {
			moh.executeOperation(new GenericAttributeSetOperation(getRoot(), "Add Mapping", this, "MappingsReferencingThisSignal",
					Collections.unmodifiableList(mappings), List.class));
		}
	}

	/**
	 * @param signal signal or signal group, or null
	 * @return the AUTOSAR path of the signal's db entity, its name when it has none, "" for null
	 */
	static String getPathString(final AbstractSwcAsMemento signal) {
		if (signal == null) {
			return "";
		}
		if (signal.getDbEntity() == null) {
			return signal.getName();
		}
		return DataModelAccess.getASPath(signal.getDbEntity());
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
