/*
 * Adds a mapping from a sender-receiver data element to one system signal. It passes the tree,
 * backend, label and icon to AbstractAddSystemSignalMappingAction and overrides its two element
 * hooks and its dialog step.
 */
package eb.tresos.swcas.pages.widgets.actions;

import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.lib2.util.swt.UI;

import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.mementos.signalmapping.AbstractMappableDataMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;
import eb.tresos.swcas.pages.dialogs.AddSenderReceiverToSystemSignalMappingDialog;
import eb.tresos.swcas.pages.widgets.FilteredTreeTable;

import org.eclipse.jface.window.Window;

public class SenderReceiverToSystemSignalMappingAction extends AbstractAddSystemSignalMappingAction {


	public SenderReceiverToSystemSignalMappingAction(FilteredTreeTable tree, AbstractBackend swcasBackend) {
		super(tree, swcasBackend, SwcAsNLS.SSM_SENDER_RECEIVER_TO_SIGNAL_MAPPING_MENU_LABEL(), "SRSignalMapping_add.gif"); //$NON-NLS-1$
	}

	/**
	 * Both hooks return true, so neither simple nor complex data elements are ruled out by this
	 * subclass.
	 */
	@Override
	boolean enableForSimpleDataElement() {
		return true;
	}

	@Override
	boolean enableForComplexDataElement() {
		return true;
	}


	@Override
	protected void openDataMappingDialog(AbstractMappableDataMemento dataElement) {
		// Other AbstractMappableDataMemento types open no dialog and change nothing.
		if (dataElement instanceof VariableDataPrototypeMemento) {
			AddSenderReceiverToSystemSignalMappingDialog dia = new AddSenderReceiverToSystemSignalMappingDialog(UI.getShell(), backend, (VariableDataPrototypeMemento)dataElement);
			if (dia.open() == Window.OK) {
				SystemSignalMemento targetSignalMemento = dia.getResult();
				VariableDataPrototypeMemento sourceVariableDataPrototypeMemento = (VariableDataPrototypeMemento)dataElement;
                // The backend is called only for a non-null signal for which
                // checkIfSignalMappingPresent on the source returns true. Otherwise pressing OK
                // has no effect.
                if (targetSignalMemento != null
                        && sourceVariableDataPrototypeMemento.checkIfSignalMappingPresent(targetSignalMemento)) {
                    backend.addSenderReceiverToSignalMappingTransactional(sourceVariableDataPrototypeMemento, targetSignalMemento);
				}
			}
		}
	}


}
