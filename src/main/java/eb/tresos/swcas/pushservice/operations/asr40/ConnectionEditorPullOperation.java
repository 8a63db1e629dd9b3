package eb.tresos.swcas.pushservice.operations.asr40;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

/**
 * Pulls the component prototypes, ports and connectors of the system into the Connection Editor's root memento.
 */
public class ConnectionEditorPullOperation extends AbstractSwcAsPushPullOperation {

	@Override
	protected void executePushPull(final APIOperationStatus status) {
		rootMemento.reset();
		new ConnectionEditorMementoModelBuilder(null, rootMemento.getComponentType2MementosMap(), rootMemento.getConnectorCache(), system,
				ecuInstance).build(rootMemento, status);
	}
}
