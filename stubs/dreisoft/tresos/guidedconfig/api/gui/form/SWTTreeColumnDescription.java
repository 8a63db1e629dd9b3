/* Stand-in for EB tresos Studio (host of this plug-in): GUI framework. */
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;

/** Description of the tree column of a tree table. */
public class SWTTreeColumnDescription extends SWTColumnDescription {
	/** Creates the description. */
	public SWTTreeColumnDescription(String title, String path, WidgetFactory.TextFormat format, String tooltip) {
		super(title, path, format, tooltip);
	}
}
