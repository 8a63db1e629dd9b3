/* Stand-in for EB tresos Studio (host of this plug-in): lib2. */
package dreisoft.tresos.lib2.errorlog;

import dreisoft.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

/** The error log of the application. */
public final class ErrorLog {
	/** The one error log. */
	public static final ErrorLog INSTANCE = new ErrorLog();
	private final List<OperationStatus> entries = new ArrayList<>();

	private ErrorLog() {
	}

	/** Keeps the status and prints it. */
	public synchronized void log(OperationStatus status) {
		entries.add(status);
		System.err.println("ErrorLog: " + status.getMessage(true));
	}

	/** Returns the statuses logged so far. */
	public synchronized List<OperationStatus> getEntries() {
		return new ArrayList<>(entries);
	}
}
