/* Stand-in for EB tresos Studio (host of this plug-in): lib2. */
package dreisoft.tresos.lib2.platform;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/** Shared colours of the application. */
public final class Colors {
	/** Background of active areas. */
	public static final RGB COLOR_ACTIVE_BG = new RGB(240, 245, 255);
	private static final Map<String, Color> COLORS = new HashMap<>();

	private Colors() {
	}

	/** Returns the colour kept under the key, made from rgb the first time. */
	public static synchronized Color getColor(Display display, String key, RGB rgb) {
		Color color = COLORS.get(key);
		if (color == null || color.isDisposed()) {
			color = new Color(display, rgb);
			COLORS.put(key, color);
		}
		return color;
	}
}
