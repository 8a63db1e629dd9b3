/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR database. */
package dreisoft.tresos.tresosdb.api.model;

import java.util.ArrayList;
import java.util.List;

/** The AUTOSAR database: journals entity changes inside a transaction. */
public final class TresosDB {
	private static final TresosDB INSTANCE = new TresosDB();
	private List<Runnable> journal;
	private int depth;

	private TresosDB() {
	}

	/** Returns the database of this JVM. */
	public static TresosDB getInstance() {
		return INSTANCE;
	}

	/** Opens a transaction; a nested call joins the open one. */
	public synchronized void beginTransaction() {
		if (depth++ == 0) {
			journal = new ArrayList<>();
		}
	}

	/** Closes the transaction (the outermost call keeps the changes). */
	public synchronized void commitTransaction() {
		if (depth > 0 && --depth == 0) {
			journal = null;
		}
	}

	/** Undoes every change since the transaction began, newest first, and closes it. */
	public synchronized void rollbackTransaction() {
		List<Runnable> undo = journal;
		journal = null;
		depth = 0;
		if (undo != null) {
			for (int i = undo.size() - 1; i >= 0; i--) {
				undo.get(i).run();
			}
		}
	}

	/** Records how to undo a change while a transaction is open. */
	synchronized void journal(Runnable undo) {
		if (journal != null) {
			journal.add(undo);
		}
	}
}
