/* Stand-in for EB tresos Studio (host of this plug-in): lib2. */
package dreisoft.tresos.lib2.api.log;

import dreisoft.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** Collects the statuses of an operation. */
public class APIOperationStatus {
	private final List<OperationStatus> entries = new ArrayList<>();

	/** Returns a new empty (OK) status. */
	public static APIOperationStatus getOkStatus() {
		return new APIOperationStatus();
	}

	/** Adds a status. */
	public void addStatus(OperationStatus status) {
		entries.add(status);
	}

	/** Adds a status; the exception that caused it is not kept (nothing here reads it). */
	public void addStatus(OperationStatus status, Throwable cause) {
		entries.add(status);
	}

	/** Tells whether every collected status is OK. */
	public boolean isAbsolutelyOk() {
		return entries.stream().allMatch(OperationStatus::isOk);
	}

	/** Returns the statuses that are not OK, in the order added. */
	public List<OperationStatus> getAllButOks() {
		return entries.stream().filter(s -> !s.isOk()).collect(Collectors.toList());
	}

	/** Returns the statuses of that severity, in the order added. */
	public List<OperationStatus> getEntries(int severity) {
		return entries.stream().filter(s -> s.getSeverity() == severity).collect(Collectors.toList());
	}
}
