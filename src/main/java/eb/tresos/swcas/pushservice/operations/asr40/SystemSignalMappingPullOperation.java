package eb.tresos.swcas.pushservice.operations.asr40;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;

/**
 * Pulls the component prototypes, ports, data elements, signals, signal groups and data mappings of the system
 * into the System Signal Mapping editor's root memento.
 */
public class SystemSignalMappingPullOperation extends AbstractSwcAsPushPullOperation {

	@Override
	protected void executePushPull(final APIOperationStatus status) {
		rootMemento.reset();
		new SystemSignalMappingMementoModelBuilder(null, rootMemento.getComponentType2MementosMap(), system, ecuInstance).build(rootMemento,
				status);
	}
}
