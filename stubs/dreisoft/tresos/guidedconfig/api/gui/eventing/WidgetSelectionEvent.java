/* Stand-in for EB tresos Studio (host of this plug-in): GUI framework. */
package dreisoft.tresos.guidedconfig.api.gui.eventing;

/** A widget was selected. */
public class WidgetSelectionEvent {
	private final String widgetId;

	/** Creates the event for the widget of that id. */
	public WidgetSelectionEvent(String widgetId) {
		this.widgetId = widgetId;
	}

	/** Returns the id of the selected widget. */
	public String getWidgetId() {
		return widgetId;
	}
}
