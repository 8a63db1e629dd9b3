/* Stand-in for EB tresos Studio (host of this plug-in): GUI framework. */
package dreisoft.tresos.guidedconfig.api.gui.form;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;

/** Description of a table column: title, width, editability. */
public class SWTColumnDescription {
	private final String title;
	private boolean editable = true;
	private int width = 100;

	/** Creates the description (path, format and tooltip are not used by this stand-in). */
	public SWTColumnDescription(String title, String path, WidgetFactory.TextFormat format, String tooltip) {
		this.title = title;
	}

	/** Sets whether the cells can be edited. */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** Sets the width in pixels. */
	public void setWidth(int width) {
		this.width = width;
	}

	/** Returns the width in pixels. */
	public int getWidth() {
		return width;
	}

	/** Returns the title. */
	public String getTitle() {
		return title;
	}
}
