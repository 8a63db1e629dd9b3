/* Stand-in for EB tresos Studio (host of this plug-in): lib2. */
package dreisoft.tresos.lib2.platform;

import org.eclipse.swt.widgets.Display;

/** How the application runs. */
public final class Startup {
	/** The one instance. */
	public static final Startup INSTANCE = new Startup();

	private Startup() {
	}

	/** Tells whether no SWT display runs on the calling thread. */
	public boolean isHeadless() {
		return Display.getCurrent() == null;
	}
}
