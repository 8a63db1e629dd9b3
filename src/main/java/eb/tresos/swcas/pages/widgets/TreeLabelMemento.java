/*
 * Contract for tree items that supply an icon path, an orientation and a service-port flag.
 */
package eb.tresos.swcas.pages.widgets;

public interface TreeLabelMemento {
	public static final String ICONS = "icons/"; //$NON-NLS-1$

	public String getIconUrl();

	public int getOrientation();

	public boolean isServicePort();
}
