/* Stand-in for EB tresos Studio (host of this plug-in): memento framework. */
package dreisoft.tresos.guidedconfig.api.gui.databinding;

import dreisoft.tresos.guidedconfig.api.memento.Memento;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;

/** Runs changes of mementos; inside a transaction they can be rolled back. */
public class MementoOperationHandler {
	private String label;
	private List<Runnable> undo;
	private int depth;

	/** Opens a transaction; a nested call joins the open one. */
	public void beginTransaction(String transactionLabel) {
		if (depth++ == 0) {
			label = transactionLabel;
			undo = new ArrayList<>();
		}
	}

	/** Returns the label of the open transaction, or null. */
	public String getTransactionLabel() {
		return label;
	}

	/** Closes the transaction (the outermost call keeps the changes); harmless when none is open. */
	public void commitTransaction() {
		if (depth > 0 && --depth == 0) {
			label = null;
			undo = null;
		}
	}

	/** Undoes everything executed since the transaction began, newest first, and closes it. */
	public void rollbackTransaction() {
		List<Runnable> actions = undo;
		label = null;
		undo = null;
		depth = 0;
		if (actions != null) {
			for (int i = actions.size() - 1; i >= 0; i--) {
				actions.get(i).run();
			}
		}
	}

	/** Executes the operation at once; records it while a transaction is open. */
	public void executeOperation(IUndoableOperation operation) {
		run(operation, true);
		record(() -> run(operation, false));
	}

	/** Adds (or replaces) the child of the parent, undoably. */
	public void setMemento(Memento parent, Memento child) {
		Memento oldParent = child.getParent();
		record(snapshot(parent));
		if (oldParent != null && oldParent != parent) {
			record(snapshot(oldParent));
		}
		parent.setMemento(child);
	}

	/** Removes the memento from its parent, undoably. */
	public void unsetMemento(Memento memento) {
		Memento parent = memento.getParent();
		if (parent != null) {
			record(snapshot(parent));
			parent.removeMemento(memento);
		}
	}

	private void record(Runnable action) {
		if (undo != null) {
			undo.add(action);
		}
	}

	/** Returns an action that restores the parent's current children in their order. */
	private static Runnable snapshot(Memento parent) {
		List<Memento> children = parent.getChildren();
		return () -> {
			parent.getChildren().forEach(parent::removeMemento);
			children.forEach(parent::setMemento);
		};
	}

	private static void run(IUndoableOperation operation, boolean execute) {
		try {
			if (execute) {
				operation.execute(null, null);
			} else {
				operation.undo(null, null);
			}
		} catch (ExecutionException e) {
			throw new RuntimeException(e);
		}
	}
}
