/* Stand-in for EB tresos Studio (host of this plug-in): GUI framework. */
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.eventing.WidgetSelectionEvent;

/** Listens to widget selections. */
public interface ISelectionEventListener {
	/** Called when a widget is selected. */
	void selectionChanged(WidgetSelectionEvent event);
}
