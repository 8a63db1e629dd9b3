package eb.tresos.swcas.backend;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.lib2.api.log.Log;

import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.mementos.PortMemento;
import eb.tresos.swcas.mementos.RootSwcAsMemento;

/**
 * Backend of the Connection Editor.
 */
public class ConnectionEditorBackend extends AbstractConnectionEditorBackend {

	/**
	 * Constructor.
	 *
	 * @param root root memento of the editor
	 * @param moh operation handler of the editor
	 * @param widgetFactory widget factory
	 */
	public ConnectionEditorBackend(RootSwcAsMemento root, MementoOperationHandler moh, WidgetFactory widgetFactory) {
		// The transaction methods below use the operation handler passed in here, so it must be
		// the editor's own handler.
		init(root, moh, widgetFactory);
	}

	/**
	 * Connects two ports in one transaction, which is rolled back on an error.
	 *
	 * @param portMemento port the connector starts at
	 * @param targetPortMemento port to connect it to
	 */
	public void addConnectionTransactional(PortMemento portMemento, PortMemento targetPortMemento) {
		MementoOperationHandler moh = getMementoOperationHandler();
		moh.beginTransaction(SwcAsNLS.CE_ADD_CONNECTOR_MENU_LABEL());
		try {
			addConnectionMOH(portMemento, targetPortMemento, false);
			moh.commitTransaction();
		} catch (Exception ex) {
			// The exception is logged and not rethrown, so a caller cannot tell a refused
			// connection from a made one. The rollback removes anything the add had already
			// created.
			Log.log(ex);
			moh.rollbackTransaction();
		}
	}
}
