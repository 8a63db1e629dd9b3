/* Stand-in for EB tresos Studio (host of this plug-in): lib2. */
package dreisoft.tresos.lib2.util;

/** Outcome of an operation: severity, code and message. */
public class OperationStatus {
	/** Severity: fine. */
	public static final int OK = 0;

	/** Severity: information. */
	public static final int INFO = 1;

	/** Severity: warning. */
	public static final int WARNING = 2;

	/** Severity: error. */
	public static final int ERROR = 4;
	private final int severity;
	private final int code;
	private final String message;

	/** Creates the status. */
	public OperationStatus(int severity, int code, String message) {
		this.severity = severity;
		this.code = code;
		this.message = message;
	}

	/** Returns the severity (OK, INFO, WARNING or ERROR). */
	public int getSeverity() {
		return severity;
	}

	/** Returns the code. */
	public Integer getCode() {
		return code;
	}

	/** Returns the message, prefixed with "[code] " if asked. */
	public String getMessage(boolean withCode) {
		return withCode ? "[" + code + "] " + message : message;
	}

	/** Tells whether the severity is OK. */
	public boolean isOk() {
		return severity == OK;
	}
}
