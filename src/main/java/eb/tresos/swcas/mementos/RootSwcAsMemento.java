package eb.tresos.swcas.mementos;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Root memento of a SwcAs editor: holds the main table memento, the group of deleted mementos and the
 * caches the backend and the pull share.
 */
public class RootSwcAsMemento extends Memento {
	private static final String MAIN_TABLE_ID = "Tree";
	private static final String DELETED_GROUP_ID = "Deleted";

	private final Map<ISwComponentType, List<ComponentPrototypeMemento>> componentType2Mementos = new HashMap<>();
	private final Map<ISwConnector, ConnectorMemento> connectorCache = new HashMap<>();

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 */
	public RootSwcAsMemento(String id) {
		super(id, SwcAsMementoFactory.INSTANCE);
	}

	/**
	 * @return the memento holding the elements of the editor's main table
	 */
	public Memento getOrCreateMainTableMemento() {
		return getOrCreateChild(MAIN_TABLE_ID);
	}

	/**
	 * @return the memento holding the deleted mementos (their db entities are deleted by the push)
	 */
	public Memento getOrCreateDeletedMementoGroup() {
		return getOrCreateChild(DELETED_GROUP_ID);
	}

	private Memento getOrCreateChild(String id) {
		Memento child = getMemento(id);
		if (child == null) {
			child = new Memento(id, getFactory());
			setMemento(child);
		}
		return child;
	}

	/**
	 * Moves a memento from its parent into the group of deleted mementos, undoably when a transaction of
	 * the operation handler is open.
	 *
	 * @param moh operation handler, may be null
	 * @param memento memento to delete
	 */
	public void deleteMementoMOH(MementoOperationHandler moh, Memento memento) {
		final Memento deletedGroup = getOrCreateDeletedMementoGroup();
		if (moh != null && moh.getTransactionLabel() != null) {
			moh.unsetMemento(memento);
			moh.setMemento(deletedGroup, memento);
		} else {
			memento.getParent().removeMemento(memento);
			deletedGroup.setMemento(memento);
		}
	}

	/**
	 * Removes all children and empties the caches, before the tree is pulled anew.
	 */
	public void reset() {
		for (final Memento child : new ArrayList<>(getChildren())) {
			removeMemento(child);
		}
		componentType2Mementos.clear();
		connectorCache.clear();
	}

	/**
	 * @return the component prototype mementos of each component type
	 */
	public Map<ISwComponentType, List<ComponentPrototypeMemento>> getComponentType2MementosMap() {
		return componentType2Mementos;
	}

	/**
	 * @return the connector mementos whose twin is not found yet, by connector
	 */
	public Map<ISwConnector, ConnectorMemento> getConnectorCache() {
		return connectorCache;
	}
}
