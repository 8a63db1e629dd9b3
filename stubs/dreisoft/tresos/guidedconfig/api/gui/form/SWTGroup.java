/* Stand-in for EB tresos Studio (host of this plug-in): GUI framework. */
package dreisoft.tresos.guidedconfig.api.gui.form;

import org.eclipse.swt.widgets.Composite;

/** A group of widgets laid out on one composite. */
public class SWTGroup {
	private final Composite composite;

	/** Wraps the composite. */
	public SWTGroup(Composite composite) {
		this.composite = composite;
	}

	/** Returns the composite holding the group's widgets. */
	public Composite getComposite() {
		return composite;
	}
}
