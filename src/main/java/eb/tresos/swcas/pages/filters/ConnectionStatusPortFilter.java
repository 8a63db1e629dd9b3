package eb.tresos.swcas.pages.filters;

import dreisoft.tresos.guidedconfig.api.gui.form.SWTButton;

import eb.tresos.swcas.mementos.PortMemento;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides the ports that already have a connector, unless the "show connected ports" button says to show
 * them.
 */
public class ConnectionStatusPortFilter extends ViewerFilter {
	private final SWTButton showConnectedButton;
	private final boolean showConnectedWhenPressed;

	/**
	 * Constructor.
	 *
	 * @param showConnectedButton
	 *            toggle button to show the connected ports.
	 * @param showConnectedWhenPressed
	 *            true: the connected ports are shown while the button is pressed; false: while it is not.
	 */
	public ConnectionStatusPortFilter(final SWTButton showConnectedButton, final boolean showConnectedWhenPressed) {
		this.showConnectedButton = showConnectedButton;
		this.showConnectedWhenPressed = showConnectedWhenPressed;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object,
	 * java.lang.Object)
	 */
	@Override
	public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
		return !(element instanceof PortMemento) || ((PortMemento) element).getChildConnectors().isEmpty()
				|| showConnectedButton.isPressed() == showConnectedWhenPressed;
	}
}
