/*
 * Builds the example model and pulls it into two separate memento roots, one for each editor, the
 * same way the host's pull operations do. Fields initialise in declaration order, so the model and
 * both roots exist before the backends wrap them and before the constructor runs the pulls. Tests
 * reach mementos through find, which walks child names down from a root's main table.
 */
package eb.tresos.swcas;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import eb.tresos.swcas.backend.ConnectionEditorBackend;
import eb.tresos.swcas.backend.SystemSignalMappingBackend;
import eb.tresos.swcas.example.SwcAsExample;
import eb.tresos.swcas.mementos.AbstractSwcAsMemento;
import eb.tresos.swcas.mementos.RootSwcAsMemento;
import eb.tresos.swcas.pushservice.events.SwcAsPushPullEvent;
import eb.tresos.swcas.pushservice.operations.asr40.ConnectionEditorPullOperation;
import eb.tresos.swcas.pushservice.operations.asr40.SystemSignalMappingPullOperation;

/**
 * The example's model, pulled into both editors as the host does it.
 */
public class SwcAsFixture {
	public final SwcAsExample.Model model = SwcAsExample.buildModel();
	public final RootSwcAsMemento connectionRoot = new RootSwcAsMemento("ConnectionEditor");
	public final RootSwcAsMemento mappingRoot = new RootSwcAsMemento("SystemSignalMapping");
	public final ConnectionEditorBackend connectionBackend = new ConnectionEditorBackend(connectionRoot, new MementoOperationHandler(),
			new WidgetFactory());
	public final SystemSignalMappingBackend mappingBackend = new SystemSignalMappingBackend(mappingRoot, new MementoOperationHandler(),
			new WidgetFactory());

	/**
	 * Both pulls run here so every test starts from filled roots; a test that changes the model
	 * afterwards must pull again through event to see the change.
	 */
	public SwcAsFixture() {
		new ConnectionEditorPullOperation().doInvoke(event(connectionRoot));
		new SystemSignalMappingPullOperation().doInvoke(event(mappingRoot));
	}

	/**
	 * Combines the model's autosar, system and ECU with the given root, so a pull run with this
	 * event fills that root.
	 */
	public SwcAsPushPullEvent event(RootSwcAsMemento root) {
		return new SwcAsPushPullEvent(model.autosar, root, model.system, model.ecu);
	}

	/**
	 * @return the memento reached from the root's main table through children of the given names
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Memento> T find(RootSwcAsMemento root, String... names) {
		// With no names the main table memento itself is returned.
		Memento memento = root.getOrCreateMainTableMemento();
		for (String name : names) {
			Memento found = null;
			// The scan does not stop at a match, so when several children share a name the last
			// one wins.
			for (Memento child : memento.getChildren()) {
				if (child instanceof AbstractSwcAsMemento && name.equals(((AbstractSwcAsMemento) child).getName())) {
					found = child;
				}
			}
			if (found == null) {
				throw new AssertionError("no " + name + " under " + memento);
			}
			memento = found;
		}
		// The cast is unchecked; a wrong T shows up as a ClassCastException at the caller's
		// assignment.
		return (T) memento;
	}
}
