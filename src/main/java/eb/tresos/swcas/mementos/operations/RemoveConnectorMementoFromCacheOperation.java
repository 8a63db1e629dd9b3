/*
 * Wraps one removal from a connector-to-memento map as an undoable operation, and keeps the
 * removed value so that undo can put it back. All three steps work on the map it was given, not on
 * a copy.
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
 * Undoable operation removing a connector from the connector cache.
 */
public class RemoveConnectorMementoFromCacheOperation extends AbstractOperation {
	private final Map<ISwConnector, ConnectorMemento> cache;
	private final ISwConnector connector;
	/**
	 * Set again by each execute. It is null when the connector had no entry.
	 */
	private ConnectorMemento removedMemento;

	/**
	 * Constructor.
	 *
	 * @param cache connector cache
	 * @param connector key to remove
	 */
	public RemoveConnectorMementoFromCacheOperation(Map<ISwConnector, ConnectorMemento> cache, ISwConnector connector) {
		super("Remove Connector From Cache");
		this.cache = cache;
		this.connector = connector;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// Map.remove returns the previous value, or null if the key was absent.
		removedMemento = cache.remove(connector);
		return Status.OK_STATUS;
	}

	@Override
	public IStatus redo(IProgressMonitor monitor, IAdaptable info) {
		return execute(monitor, info);
	}

	@Override
	public IStatus undo(IProgressMonitor monitor, IAdaptable info) {
		// Restores, under the same key, the value saved by the most recent execute.
		cache.put(connector, removedMemento);
		return Status.OK_STATUS;
	}
}
