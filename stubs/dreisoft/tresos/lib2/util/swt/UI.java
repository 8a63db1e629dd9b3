/* Stand-in for EB tresos Studio (host of this plug-in): lib2. */
package dreisoft.tresos.lib2.util.swt;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Access to the user interface. */
public final class UI {
	private UI() {
	}

	/** Returns the active shell of the calling thread's display, or null. */
	public static Shell getShell() {
		Display display = Display.getCurrent();
		return display == null ? null : display.getActiveShell();
	}
}
