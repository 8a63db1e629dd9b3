/* Stand-in for EB tresos Studio (host of this plug-in): guided configuration framework. */
package dreisoft.tresos.guidedconfig.api.backend;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

/**
 * Backend of an editor: its memento tree, operation handler and widget factory. The host creates a
 * backend with its no-argument constructor and then hands these in with {@link #init}.
 */
public abstract class AbstractBackend {
	private Memento memento;
	private MementoOperationHandler moh;
	private WidgetFactory widgetFactory;

	/** Hands in the editor's root memento, operation handler and widget factory. */
	public void init(Memento memento, MementoOperationHandler moh, WidgetFactory widgetFactory) {
		this.memento = memento;
		this.moh = moh;
		this.widgetFactory = widgetFactory;
	}

	/** Returns the root memento of the editor. */
	public Memento getMemento() {
		return memento;
	}

	/** Returns the operation handler. */
	public MementoOperationHandler getMementoOperationHandler() {
		return moh;
	}

	/** Returns the widget factory. */
	public WidgetFactory getWidgetFactory() {
		return widgetFactory;
	}
}
