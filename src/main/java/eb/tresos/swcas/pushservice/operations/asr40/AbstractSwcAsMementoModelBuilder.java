package eb.tresos.swcas.pushservice.operations.asr40;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.IRootSwCompositionPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import eb.tresos.swcas.mementos.ComponentPrototypeMemento;
import eb.tresos.swcas.mementos.PortMemento;
import eb.tresos.swcas.mementos.RootSwcAsMemento;
import eb.tresos.swcas.mementos.SwcAsMementoFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the memento tree of an editor from the system: the root composition prototype, its component
 * prototypes (recursively through composition types) and their ports, with the children each editor pulls
 * for a port.
 */
public abstract class AbstractSwcAsMementoModelBuilder {
	private final MementoOperationHandler memOperationHandler;
	private final Map<ISwComponentType, List<ComponentPrototypeMemento>> componentType2MementosMap;
	/** System the tree is built from. */
	protected final ISystem system;
	/** ECU instance of the editor. */
	protected final IEcuInstance ecuInstance;

	/**
	 * Constructor.
	 *
	 * @param memOperationHandler operation handler, null for a pull that cannot be undone
	 * @param componentType2MementosMap filled with the component prototype mementos of each component type
	 * @param system system
	 * @param ecuInstance ECU instance
	 */
	public AbstractSwcAsMementoModelBuilder(final MementoOperationHandler memOperationHandler,
			final Map<ISwComponentType, List<ComponentPrototypeMemento>> componentType2MementosMap, final ISystem system,
			final IEcuInstance ecuInstance) {
		this.memOperationHandler = memOperationHandler;
		this.componentType2MementosMap = componentType2MementosMap;
		this.system = system;
		this.ecuInstance = ecuInstance;
	}

	/**
	 * @return the operation handler, or null
	 */
	public MementoOperationHandler getMementoOperationHandler() {
		return memOperationHandler;
	}

	/**
	 * Pulls the children of a port memento.
	 *
	 * @param portMemento port memento
	 * @param status operation status
	 */
	public abstract void pullPortChildrenRec(PortMemento portMemento, APIOperationStatus status);

	/**
	 * Builds the component tree into the main table memento of the root memento.
	 *
	 * @param root root memento of the editor
	 * @param status operation status
	 */
	public void build(final RootSwcAsMemento root, final APIOperationStatus status) {
		final MementoOperationHandler moh = getMementoOperationHandler();
		final Memento mainTable = root.getOrCreateMainTableMemento();
		final IRootSwCompositionPrototype rootComposition = system.getRootSoftwareComposition();
		final ComponentPrototypeMemento rootMemento = SwcAsMementoFactory.INSTANCE.getComponentProtoypeMemento(mainTable, null);
		setMementoMOH(mainTable, rootMemento);
		rootMemento.setDbEntityMOH(moh, rootComposition);
		rootMemento.setNameMOH(moh, rootComposition.getShortName());
		pullComponentRec(rootMemento, status);
	}

	/**
	 * Adds a child memento, undoably when a transaction of the operation handler is open.
	 *
	 * @param parent parent memento
	 * @param child child memento
	 */
	protected void setMementoMOH(final Memento parent, final Memento child) {
		final MementoOperationHandler moh = getMementoOperationHandler();
		if (moh != null && moh.getTransactionLabel() != null) {
			moh.setMemento(parent, child);
		} else {
			parent.setMemento(child);
		}
	}

	private void pullComponentRec(final ComponentPrototypeMemento componentMemento, final APIOperationStatus status) {
		final MementoOperationHandler moh = getMementoOperationHandler();
		final ISwComponentType type = componentMemento.getType();
		if (type == null) {
			return;
		}
		componentType2MementosMap.computeIfAbsent(type, key -> new ArrayList<>()).add(componentMemento);
		for (final IPortPrototype port : type.getPorts().values()) {
			pullPortChildrenRec(componentMemento.addPortPrototypeMOH(moh, port, port.getShortName()), status);
		}
		if (type instanceof ICompositionSwComponentType) {
			for (final ISwComponentPrototype prototype : ((ICompositionSwComponentType) type).getComponents().values()) {
				pullComponentRec(componentMemento.addComponentPrototypeMOH(moh, prototype, prototype.getShortName(), prototype.getType()), status);
			}
		}
	}
}
