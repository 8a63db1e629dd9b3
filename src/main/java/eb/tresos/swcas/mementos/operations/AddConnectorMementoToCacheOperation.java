/*
 * Wraps one put into a connector-to-memento map as an undoable operation, so that a cache change
 * can be undone and redone like other edits. The operation keeps a reference to the map it was
 * given, so execute, undo and redo all change the caller's map; redo just repeats execute.
 */
package eb.tresos.swcas.mementos.operations;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;

import eb.tresos.swcas.mementos.ConnectorMemento;

import java.util.Map;

import org.eclipse.core.commands.operations.AbstractOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Undoable operation putting a connector memento into the connector cache.
 */
public class AddConnectorMementoToCacheOperation extends AbstractOperation {
	private final Map<ISwConnector, ConnectorMemento> cache;
	private final ISwConnector connector;
	private final ConnectorMemento connectorMemento;

	/**
	 * Constructor.
	 *
	 * @param cache connector cache
	 * @param connector key
	 * @param connectorMemento value
	 */
	public AddConnectorMementoToCacheOperation(Map<ISwConnector, ConnectorMemento> cache, ISwConnector connector,
			ConnectorMemento connectorMemento) {
		super("Add Connector To Cache");
		this.cache = cache;
		this.connector = connector;
		this.connectorMemento = connectorMemento;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// If the connector is already a key, its value is replaced by this memento.
		cache.put(connector, connectorMemento);
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
		return execute(monitor, info);
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
		// The entry is removed by key alone, without checking which memento it holds.
		cache.remove(connector);
		return Status.OK_STATUS;
	}
}
