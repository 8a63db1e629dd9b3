/* Stand-in for EB tresos Studio (host of this plug-in): GUI framework. */
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.eventing.ButtonSelectionEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

/** A push or toggle button with an id; clicks reach the controller's listeners. */
public class SWTButton {
	private final Button button;
	private final SWTButtonController controller = new SWTButtonController();

	/** Wraps the SWT button; each click fires a ButtonSelectionEvent carrying the id. */
	public SWTButton(String id, Button button) {
		this.button = button;
		button.addListener(SWT.Selection, e -> controller.fire(new ButtonSelectionEvent(id)));
	}

	/** Sets the pressed state of a toggle button. */
	public void setPressed(boolean pressed) {
		button.setSelection(pressed);
	}

	/** Tells whether a toggle button is pressed. */
	public boolean isPressed() {
		return button.getSelection();
	}

	/** Tells whether the button is enabled. */
	public boolean isEnabled() {
		return button.isEnabled();
	}

	/** Returns the controller holding the selection listeners. */
	public SWTButtonController getController() {
		return controller;
	}
}
