package eb.tresos.swcas.pages.filters;

import dreisoft.tresos.guidedconfig.api.gui.form.SWTButton;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.swcas.mementos.PortMemento;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides the ports that are not compatible to a port, unless the "show incompatible ports" button is
 * pressed.
 */
public class CompatibilityPortFilter extends ViewerFilter {
	private final SWTButton showIncompatibleButton;
	private final PortMemento portMemento;

	/**
	 * Constructor.
	 *
	 * @param showIncompatibleButton
	 *            toggle button to show the incompatible ports.
	 * @param portMemento
	 *            the port the shown ports must be compatible to.
	 */
	public CompatibilityPortFilter(final SWTButton showIncompatibleButton, final PortMemento portMemento) {
		this.showIncompatibleButton = showIncompatibleButton;
		this.portMemento = portMemento;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object,
	 * java.lang.Object)
	 */
	@Override
	public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
		return !(element instanceof PortMemento) || showIncompatibleButton.isPressed()
				|| portMemento.isCompatibleTo((PortMemento) element, APIOperationStatus.getOkStatus());
	}
}
