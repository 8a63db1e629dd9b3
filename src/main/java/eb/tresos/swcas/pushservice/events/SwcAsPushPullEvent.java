package eb.tresos.swcas.pushservice.events;

import dreisoft.tresos.guidedconfig.api.pushservice.AbstractPushEvent;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import eb.tresos.swcas.mementos.RootSwcAsMemento;

import java.util.ArrayList;
import java.util.List;

/**
 * Event of a push or pull between an editor's root memento and the system model.
 */
public class SwcAsPushPullEvent extends AbstractPushEvent {
	private final IAUTOSAR autosarRoot;
	private final RootSwcAsMemento rootMemento;
	private final ISystem system;
	private final IEcuInstance ecuInstance;
	private final List<APIOperationStatus> messages = new ArrayList<>();

	/**
	 * Constructor.
	 *
	 * @param autosarRoot AUTOSAR root
	 * @param rootMemento root memento of the editor
	 * @param system system of the editor
	 * @param ecuInstance ECU instance of the editor
	 */
	public SwcAsPushPullEvent(IAUTOSAR autosarRoot, RootSwcAsMemento rootMemento, ISystem system, IEcuInstance ecuInstance) {
		this.autosarRoot = autosarRoot;
		this.rootMemento = rootMemento;
		this.system = system;
		this.ecuInstance = ecuInstance;
	}

	/** @return the AUTOSAR root */
	public IAUTOSAR getAutosarRoot() {
		return autosarRoot;
	}

	/** @return the root memento of the editor */
	public RootSwcAsMemento getRootMemento() {
		return rootMemento;
	}

	/** @return the system of the editor */
	public ISystem getSystem() {
		return system;
	}

	/** @return the ECU instance of the editor */
	public IEcuInstance getEcuInstance() {
		return ecuInstance;
	}

	/**
	 * Keeps the status of an operation that was not absolutely ok.
	 *
	 * @param status status
	 */
	public void addMessage(APIOperationStatus status) {
		messages.add(status);
	}

	/** @return the kept statuses */
	public List<APIOperationStatus> getMessages() {
		return messages;
	}
}
