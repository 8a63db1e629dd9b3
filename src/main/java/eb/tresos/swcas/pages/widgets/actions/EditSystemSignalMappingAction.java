/*
 * Lets the user re-edit an existing sender-receiver to signal-group mapping selected in the tree.
 * run first resets the sub-elements of the mapping's parent data prototype to the signal
 * assignments cached in that mapping. It then opens the edit dialog on them and passes any chosen
 * signal group to the backend as one transactional edit. isEnabled admits only a single selected
 * mapping of that kind whose isEntitySwcAsAdded is true, and only when a
 * SystemSignalMappingBackend was supplied.
 */
package eb.tresos.swcas.pages.widgets.actions;

import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.util.swt.UI;

import eb.tresos.swcas.PluginSwcAs;
import eb.tresos.swcas.backend.SystemSignalMappingBackend;
import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.mementos.signalmapping.AbstractDataMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalGroupMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SubElementDataMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalGroupMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;
import eb.tresos.swcas.pages.dialogs.datamappings.complex.EditSenderReceiverToSignalGroupMappingDialog;
import eb.tresos.swcas.pages.widgets.FilteredTreeTable;

import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.window.Window;

/**
 * editing of a mapping between data elements from ports and system signals
 *
 */
public class EditSystemSignalMappingAction extends Action {

	private FilteredTreeTable filteredTree;
	private SystemSignalMappingBackend backend;


	public EditSystemSignalMappingAction(FilteredTreeTable tree, AbstractBackend swcasBackend) {
		super(SwcAsNLS.SSM_EDIT_SYSTEM_SIGNAL_MAPPING_MENU_LABEL(), PluginSwcAs.getImageDescriptor("addComponentPrototype.gif")); //$NON-NLS-1$
		this.filteredTree = tree;
		// A backend of another type leaves the field null, and the action then stays disabled.
		if (swcasBackend instanceof SystemSignalMappingBackend) {
			this.backend = (SystemSignalMappingBackend) swcasBackend;
		}
		setEnabled(false);
	}

	@Override
	public void run() {
		ITreeSelection selection = (ITreeSelection) filteredTree.getFilteredTree().getViewer().getSelection();
		Object firstElement = selection.getFirstElement();
		// Any other selection makes run do nothing.
		if (firstElement instanceof SenderReceiverToSignalGroupMappingMemento) {
		    SenderReceiverToSignalGroupMappingMemento senderReceiverToSignalGroupMappingMemento = (SenderReceiverToSignalGroupMappingMemento) firstElement;
			// run requires the mapping's parent to be a VariableDataPrototypeMemento; any other
			// parent makes this cast throw ClassCastException.
			VariableDataPrototypeMemento variableDataPrototypeMemento = (VariableDataPrototypeMemento) senderReceiverToSignalGroupMappingMemento.getParent();
			// Every sub-element is cleared first, so those missing from the mapping's cache start
			// empty instead of keeping values set earlier.
			clear(variableDataPrototypeMemento);
			// Example: a cache of {s1→A, s2→B} on a prototype with sub-elements s1, s2 and s3
			// leaves s1 on A, s2 on B and s3 cleared.
			for (Map.Entry<SubElementDataMemento, SystemSignalMemento> entry : senderReceiverToSignalGroupMappingMemento.getSubElementSignalCache().entrySet()) {
                entry.getKey().setSystemSignalMemento(entry.getValue());
            }
			EditSenderReceiverToSignalGroupMappingDialog srDialog = new EditSenderReceiverToSignalGroupMappingDialog(UI.getShell(), backend, variableDataPrototypeMemento, senderReceiverToSignalGroupMappingMemento);
            if (srDialog.open() == Window.OK) {
                SystemSignalGroupMemento signalGroup = srDialog.getResult();
                // A null group, like a cancelled dialog, sends no edit to the backend.
                if (signalGroup != null) {
                    backend.editSenderReceiverToSignalGroupTransactional(variableDataPrototypeMemento, senderReceiverToSignalGroupMappingMemento, signalGroup);
                }
            }
		} 
	}


	/**
	 * Children that are not SubElementDataMemento instances are left untouched.
	 */
	private void clear(VariableDataPrototypeMemento variableDataPrototypeMemento) {
		for (Memento subElementMomento : variableDataPrototypeMemento.getChildren()) {
			if(subElementMomento instanceof SubElementDataMemento) {
				SubElementDataMemento subElement = (SubElementDataMemento) subElementMomento;
				subElement.clear();
			}
		}
	}


	@Override
	public boolean isEnabled() {
		if (backend == null) {
			return false;
		}

		ITreeSelection selection = (ITreeSelection) filteredTree.getFilteredTree().getViewer().getSelection();
		if (selection.size() > 1) {
			return false;
		}
		Object firstElement = selection.getFirstElement();
		if (firstElement instanceof SenderReceiverToSignalGroupMappingMemento) {
			// The cast relies on SenderReceiverToSignalGroupMappingMemento being an
			// AbstractDataMappingMemento. Enablement then depends only on isEntitySwcAsAdded.
			AbstractDataMappingMemento dataMappingMemento = (AbstractDataMappingMemento) firstElement;
			return dataMappingMemento.isEntitySwcAsAdded();
		}

		return false;
	}
}
