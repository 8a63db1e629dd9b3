package eb.tresos.swcas;

import java.net.URL;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * The activator of the SwcAs editors plug-in: holds the dialog settings of the plug-in and gives the
 * icons of the plug-in.
 */
public class PluginSwcAs {
	private static final PluginSwcAs PLUGIN = new PluginSwcAs();

	private final IDialogSettings dialogSettings = new DialogSettings("Workbench"); //$NON-NLS-1$

	private PluginSwcAs() {
	}

	/**
	 * Returns the shared instance.
	 *
	 * @return the shared instance
	 */
	public static PluginSwcAs getDefault() {
		return PLUGIN;
	}

	/**
	 * Returns the dialog settings of this plug-in (kept in memory).
	 *
	 * @return the dialog settings
	 */
	public IDialogSettings getDialogSettings() {
		return dialogSettings;
	}

	/**
	 * Returns the image descriptor of the icon <code>icons/name</code> of this plug-in.
	 *
	 * @param name
	 *            file name of the icon below the folder <code>icons</code>
	 * @return the image descriptor, the missing image descriptor if there is no such icon
	 */
	public static ImageDescriptor getImageDescriptor(final String name) {
		final URL url = PluginSwcAs.class.getClassLoader().getResource("icons/" + name); //$NON-NLS-1$
		return ImageDescriptor.createFromURL(url);
	}
}
