/*
 * Connects the single selected port to one or more target ports chosen in AddConnectorDialog.
 * isEnabled reads the live tree selection and allows the action only when a
 * ConnectionEditorBackend is present and the selection is one PortMemento that can connect inward
 * or outward. run relies on that check and casts the first selected element directly. Each
 * accepted target is then added through its own transactional backend call.
 */
package eb.tresos.swcas.pages.widgets.actions;

import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTButton;
import dreisoft.tresos.lib2.util.swt.UI;

import eb.tresos.swcas.PluginSwcAs;
import eb.tresos.swcas.backend.ConnectionEditorBackend;
import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.mementos.PortMemento;
import eb.tresos.swcas.pages.dialogs.AddConnectorDialog;
import eb.tresos.swcas.pages.widgets.FilteredTreeTable;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.window.Window;

public class AddConnectorAction extends Action {
	private FilteredTreeTable filteredTree;
	private ConnectionEditorBackend backend;

	/**
	 * Handed to the dialog unchanged; this class never reads its state.
	 */
	private SWTButton allowIncompatiblePortsConnectionButton;

	public AddConnectorAction(FilteredTreeTable tree, AbstractBackend swcasBackend,
			SWTButton allowIncompatiblePortsConnectionButton) {
		super(SwcAsNLS.CE_ADD_CONNECTOR_MENU_LABEL(), PluginSwcAs.getImageDescriptor("addConnection.gif")); //$NON-NLS-1$
		this.filteredTree = tree;
		this.allowIncompatiblePortsConnectionButton = allowIncompatiblePortsConnectionButton;
		// A backend of any other type leaves the field null, which keeps isEnabled false for the
		// action's lifetime.
		if (swcasBackend instanceof ConnectionEditorBackend) {
			this.backend = (ConnectionEditorBackend) swcasBackend;
		}
		setEnabled(false);
	}

	@Override
	public void run() {
		ITreeSelection selection = (ITreeSelection) filteredTree.getFilteredTree().getViewer().getSelection();
		PortMemento portMemento = (PortMemento) selection.getFirstElement();
		AddConnectorDialog dia = new AddConnectorDialog(UI.getShell(), backend, portMemento,
                allowIncompatiblePortsConnectionButton);
		// Cancelling changes nothing. On OK, null entries in the result list are skipped and every
		// other target is connected to the selected port separately.
		if (dia.open() == Window.OK) {
			List<PortMemento> targetPortMementos = dia.getResult();
			targetPortMementos.forEach(targetPortMemento -> {
                if (targetPortMemento != null) {
                    backend.addConnectionTransactional(portMemento, targetPortMemento);
                }
            });
		}
	}

	@Override
	public boolean isEnabled() {
		if (backend == null) {
			return false;
		}

		ITreeSelection selection = (ITreeSelection) filteredTree.getFilteredTree().getViewer().getSelection();
		// An empty selection passes this check but then fails the instanceof test, because
		// getFirstElement yields null.
		if (selection.size() > 1) {
			return false;
		}
		Object firstElement = selection.getFirstElement();
		if (firstElement instanceof PortMemento) {
			PortMemento portMemento = (PortMemento) firstElement;
			if (portMemento.canBeConnectedToInner() || portMemento.canBeConnectedToOuter()) {
				return true;
			}
		}

		return false;
	}
}
