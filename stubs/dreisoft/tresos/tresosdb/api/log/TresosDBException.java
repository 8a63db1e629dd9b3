/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR database. */
package dreisoft.tresos.tresosdb.api.log;

/** Failure of a database operation. */
public class TresosDBException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/** Creates the exception with a message. */
	public TresosDBException(String message) {
		super(message);
	}
}
