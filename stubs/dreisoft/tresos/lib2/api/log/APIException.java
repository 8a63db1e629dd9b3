/* Stand-in for EB tresos Studio (host of this plug-in): lib2. */
package dreisoft.tresos.lib2.api.log;

/** Failure of a host API call. */
public class APIException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/** Creates the exception with a message. */
	public APIException(String message) {
		super(message);
	}
}
