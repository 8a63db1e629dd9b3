/* Stand-in for EB tresos Studio (host of this plug-in): GUI framework. */
package dreisoft.tresos.guidedconfig.api.gui.eventing;

/** A button was clicked. */
public class ButtonSelectionEvent extends WidgetSelectionEvent {
	/** Creates the event for the button of that id. */
	public ButtonSelectionEvent(String widgetId) {
		super(widgetId);
	}
}
