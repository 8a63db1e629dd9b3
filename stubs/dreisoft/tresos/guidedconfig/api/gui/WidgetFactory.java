/* Stand-in for EB tresos Studio (host of this plug-in): GUI framework. */
package dreisoft.tresos.guidedconfig.api.gui;

import dreisoft.tresos.guidedconfig.api.gui.form.SWTButton;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;

import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/** Creates the framework's widgets on SWT. */
public class WidgetFactory {
	/** Direction in which a group lays out its widgets. */
	public enum GroupLayout {
		HORIZONTAL, VERTICAL
	}

	/** Kind of button. */
	public enum ButtonFlags {
		TOGGLE
	}

	/** How a column shows its values. */
	public enum TextFormat {
		TEXT, TREE
	}

	/** Creates a group: a row of widgets, or a column filling the space. */
	public SWTGroup createGroup(Composite parent, String id, GroupLayout layout) {
		Composite composite = new Composite(parent, SWT.NONE);
		boolean vertical = layout == GroupLayout.VERTICAL;
		composite.setLayout(vertical ? new GridLayout(1, false) : new RowLayout(SWT.HORIZONTAL));
		if (parent.getLayout() instanceof GridLayout) {
			composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, vertical));
		}
		return new SWTGroup(composite);
	}

	/** Creates a toggle button showing the class-path icon icons/iconName (its id when there is none). */
	public SWTButton createButton(SWTGroup parent, String id, String path, String tooltip, String iconName, ButtonFlags flags) {
		Button button = new Button(parent.getComposite(), SWT.TOGGLE);
		button.setToolTipText(tooltip);
		URL url = iconName == null ? null : WidgetFactory.class.getClassLoader().getResource("icons/" + iconName);
		if (url != null) {
			Image image = ImageDescriptor.createFromURL(url).createImage();
			button.setImage(image);
			button.addDisposeListener(e -> image.dispose());
		} else {
			button.setText(id);
		}
		return new SWTButton(id, button);
	}

	/** Creates a label. */
	public Label createLabel(SWTGroup parent, String id, String path, String text) {
		Label label = new Label(parent.getComposite(), SWT.NONE);
		label.setText(text == null ? "" : text);
		return label;
	}

	/** Lays out the composite and its descendants. */
	public void layout(Composite composite) {
		composite.layout(true, true);
	}
}
