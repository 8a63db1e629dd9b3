/* Stand-in for EB tresos Studio (host of this plug-in): GUI framework. */
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.eventing.WidgetSelectionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Dispatches a button's selection events to its listeners. */
public class SWTButtonController {
	private final List<ISelectionEventListener> listeners = new CopyOnWriteArrayList<>();

	/** Adds a listener notified on each click. */
	public void addSelectionEventListener(ISelectionEventListener listener) {
		listeners.add(listener);
	}

	void fire(WidgetSelectionEvent event) {
		listeners.forEach(listener -> listener.selectionChanged(event));
	}
}
