package eb.tresos.swcas.internal.generated.operationstatus;

import dreisoft.tresos.lib2.util.OperationStatus;

/**
 * Operation statuses of the SwcAs editors.
 */
public class SwcAsOperationStatus extends OperationStatus {

	/** Code of {@link #ADD_CONNECTOR_FAILED()}. */
	public static final int CODE_ADD_CONNECTOR_FAILED = 1;
	/** Code of {@link #INFO_CONNECTION_CANNOT_BE_CREATED(String, String)}. */
	public static final int CODE_INFO_CONNECTION_CANNOT_BE_CREATED = 2;
	/** Code of {@link #WARNING_MAPPING_CANNOT_BE_CREATED(String, String)}. */
	public static final int CODE_WARNING_MAPPING_CANNOT_BE_CREATED = 3;
	/** Code of {@link #PULL_WARNING_REFERENCED_PORT_MISSING(String, String)}. */
	public static final int CODE_PULL_WARNING_REFERENCED_PORT_MISSING = 4;
	/** Code of {@link #WARNING_INVALID_PORTS_CONNECTION(String, String)}. */
	public static final int CODE_WARNING_INVALID_PORTS_CONNECTION = 5;
	/** Code of {@link #PUSH_FAILED_ROLLBACK()}. */
	public static final int CODE_PUSH_FAILED_ROLLBACK = 6;

	/**
	 * Constructor.
	 *
	 * @param severity severity
	 * @param code code
	 * @param message message
	 */
	public SwcAsOperationStatus(int severity, int code, String message) {
		super(severity, code, message);
	}

	/** @return a connector could not be added */
	public static SwcAsOperationStatus ADD_CONNECTOR_FAILED() {
		return new SwcAsOperationStatus(ERROR, CODE_ADD_CONNECTOR_FAILED, "The connector could not be added.");
	}

	/**
	 * @param port1 name of the first port
	 * @param port2 name of the second port
	 * @return the two ports are already connected by a bi-directional assembly connector
	 */
	public static SwcAsOperationStatus INFO_CONNECTION_CANNOT_BE_CREATED(String port1, String port2) {
		return new SwcAsOperationStatus(INFO, CODE_INFO_CONNECTION_CANNOT_BE_CREATED, "The PR ports " + port1 + " and " + port2
				+ " are already connected by a bi-directional assembly connector: no connector is created.");
	}

	/**
	 * @param dataElement name of the data element
	 * @param signal name of the signal
	 * @return the data element is already mapped to a signal of that name
	 */
	public static SwcAsOperationStatus WARNING_MAPPING_CANNOT_BE_CREATED(String dataElement, String signal) {
		return new SwcAsOperationStatus(WARNING, CODE_WARNING_MAPPING_CANNOT_BE_CREATED, "The data element " + dataElement
				+ " is already mapped to the signal " + signal + ": no mapping is created.");
	}

	/**
	 * @param connector name of the connector
	 * @param composition name of the composition holding the connector
	 * @return a port the connector references is missing
	 */
	public static SwcAsOperationStatus PULL_WARNING_REFERENCED_PORT_MISSING(String connector, String composition) {
		return new SwcAsOperationStatus(WARNING, CODE_PULL_WARNING_REFERENCED_PORT_MISSING, "The connector " + connector
				+ " of the composition " + composition + " references a missing or incompatible port: it is left out.");
	}

	/**
	 * @param port1 name of the first port
	 * @param port2 name of the second port
	 * @return the connector between the two ports is invalid
	 */
	public static SwcAsOperationStatus WARNING_INVALID_PORTS_CONNECTION(String port1, String port2) {
		return new SwcAsOperationStatus(WARNING, CODE_WARNING_INVALID_PORTS_CONNECTION, "The connector between the ports " + port1
				+ " and " + port2 + " connects incompatible ports.");
	}

	/** @return the push failed and was rolled back */
	public static SwcAsOperationStatus PUSH_FAILED_ROLLBACK() {
		return new SwcAsOperationStatus(ERROR, CODE_PUSH_FAILED_ROLLBACK, "The push failed: the changes are rolled back.");
	}
}
