/* Stand-in for EB tresos Studio (host of this plug-in): lib2. */
package dreisoft.tresos.lib2.api.log;

import dreisoft.tresos.lib2.errorlog.ErrorLog;
import dreisoft.tresos.lib2.util.OperationStatus;

/** Logs exceptions. */
public final class Log {
	private Log() {
	}

	/** Puts the exception into the error log and prints its stack trace. */
	public static void log(Throwable t) {
		ErrorLog.INSTANCE.log(new OperationStatus(OperationStatus.ERROR, 0, String.valueOf(t)));
		t.printStackTrace();
	}
}
