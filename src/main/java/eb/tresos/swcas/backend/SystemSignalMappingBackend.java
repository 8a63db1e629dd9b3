package eb.tresos.swcas.backend;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.lib2.api.log.Log;

import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.mementos.RootSwcAsMemento;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalGroupMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalGroupMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;

/**
 * Backend of the System Signal Mapping editor.
 */
public class SystemSignalMappingBackend extends AbstractSystemSignalMappingBackend {

    /**
     * Constructor.
     *
     * @param root root memento of the editor
     * @param moh operation handler of the editor
     * @param widgetFactory widget factory
     */
    public SystemSignalMappingBackend(RootSwcAsMemento root, MementoOperationHandler moh, WidgetFactory widgetFactory) {
        init(root, moh, widgetFactory);
    }

    /**
     * Replaces a signal group mapping of a data element in one transaction: the old mapping is deleted, a new one
     * to the given group is made from the signals now set on the data element's sub-elements.
     *
     * @param dataElement data element
     * @param oldMapping the group mapping to replace
     * @param signalGroup the signal group of the new mapping
     */
    public void editSenderReceiverToSignalGroupTransactional(VariableDataPrototypeMemento dataElement,
            SenderReceiverToSignalGroupMappingMemento oldMapping, SystemSignalGroupMemento signalGroup) {
        MementoOperationHandler moh = getMementoOperationHandler();
        moh.beginTransaction(SwcAsNLS.SSM_EDIT_SYSTEM_SIGNAL_MAPPING_MENU_LABEL());
        try {
            ((RootSwcAsMemento) getMemento()).deleteMementoMOH(moh, oldMapping);
            // The new mapping takes its signals from the sub-elements as they are set now, so
            // those signals must be set before this call.
            addSenderReceiverToSignalGroupMapping(moh, dataElement, signalGroup);
            moh.commitTransaction();
        } catch (Exception ex) {
            // Any failure is logged and swallowed; the caller gets no exception and no return
            // value to check.
            Log.log(ex);
            moh.rollbackTransaction();
        }
    }
}
