package eb.tresos.swcas.pushservice.operations.asr40;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import eb.tresos.swcas.mementos.ComponentPrototypeMemento;
import eb.tresos.swcas.mementos.ConnectorMemento;

import java.util.List;
import java.util.Map;

/**
 * Builds the memento tree of the Connection Editor: component prototypes, ports and their connectors.
 */
public class ConnectionEditorMementoModelBuilder extends AbstractSwcAsComponentsMementoModelBuilder {

	/**
	 * Constructor.
	 *
	 * @param memOperationHandler operation handler, null for a pull that cannot be undone
	 * @param componentType2MementosMap filled with the component prototype mementos of each component type
	 * @param connectorPrototypeCache connector mementos whose twin is not found yet
	 * @param system system
	 * @param ecuInstance ECU instance
	 */
	public ConnectionEditorMementoModelBuilder(final MementoOperationHandler memOperationHandler,
			final Map<ISwComponentType, List<ComponentPrototypeMemento>> componentType2MementosMap,
			final Map<ISwConnector, ConnectorMemento> connectorPrototypeCache, final ISystem system, final IEcuInstance ecuInstance) {
		super(memOperationHandler, componentType2MementosMap, connectorPrototypeCache, system, ecuInstance);
	}
}
