/*
 * Base for operations that react to SwcAs push-pull events. doInvoke ignores other event types.
 * For a push-pull event it copies the AUTOSAR root, root memento, system and ECU instance into
 * protected fields, then runs the subclass's executePushPull with a fresh OK status when the first
 * three are present. Any status that is not absolutely OK is attached to the event. A helper
 * removes emptied EB mapping containers from the system.
 */
package eb.tresos.swcas.pushservice.operations.asr40;

import dreisoft.tresos.guidedconfig.api.pushservice.AbstractConfigurablePushOperation;
import dreisoft.tresos.guidedconfig.api.pushservice.AbstractPushEvent;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystemMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.swmapping.ISwcToEcuMapping;

import eb.tresos.swcas.mementos.RootSwcAsMemento;
import eb.tresos.swcas.pushservice.events.SwcAsPushPullEvent;

/**
 * Base class for SwcAs push/pull operations.
 */
public abstract class AbstractSwcAsPushPullOperation extends AbstractConfigurablePushOperation {
    /** SwcAs Root memento corresponding to current editor tab. */
    protected RootSwcAsMemento rootMemento;
    /** AUTOSAR root instance. */
    protected IAUTOSAR autosarRoot;
    /** System corresponding to the {@link #rootMemento}. */
    protected ISystem system;
    /** Ecu Instance corresponding to {@link #rootMemento}. */
    protected IEcuInstance ecuInstance;
    /** SwcAs push-pull event occurred. */
    protected SwcAsPushPullEvent pushPullEvent;

    @Override
    public void doInvoke(final AbstractPushEvent event) {
        if (event instanceof SwcAsPushPullEvent) {
            pushPullEvent = (SwcAsPushPullEvent) event;
            autosarRoot = pushPullEvent.getAutosarRoot();
            rootMemento = pushPullEvent.getRootMemento();
            system = pushPullEvent.getSystem();
            ecuInstance = pushPullEvent.getEcuInstance();

            // The ECU instance is not checked here, so subclasses may see it as null.
            if (autosarRoot != null && rootMemento != null && system != null) {
                final APIOperationStatus status = APIOperationStatus.getOkStatus();

                executePushPull(status);

                // Only statuses that carry a warning or error reach the event, and a clean run
                // adds no message.
                if (!status.isAbsolutelyOk()) {
                    pushPullEvent.addMessage(status);
                }
            }
        }
    }

    /**
     * Executes the push-pull operation.
     * 
     * @param status
     *            Operation status
     */
    protected abstract void executePushPull(APIOperationStatus status);

    /**
     * Deletes empty containers of system mappings.
     */
    protected void deleteEmptyMappingContainers() {
        // Uses the default EB mapping name; the overload below does the work.
        deleteEmptyMappingContainers("EBConnectionEditorMappings");
    }

    /**
     * Deletes empty containers of system mappings.
     * 
     * @param ebSystemMappingShortName
     *            Short name of EB System mapping.
     */
    protected void deleteEmptyMappingContainers(final String ebSystemMappingShortName) {
        // This reads the system field, so it only works after doInvoke has stored a system. It
        // does nothing when no mapping has the given short name.
        final ISystemMapping ebMapping = this.system.getMappings().get(ebSystemMappingShortName);

        if (ebMapping == null) {
            return;
        }

        final ISwcToEcuMapping swcToEcuMapping = ebMapping.getSwMappings().get("EBConnectionEditorSwcMappings");
        // A mapping without the EB SWC sub-mapping is removed only when it has no software and no
        // data mappings at all.
        if (swcToEcuMapping == null && ebMapping.getSwMappings().isEmpty() && ebMapping.getDataMappings().isEmpty()) {
            this.system.removeMapping(ebMapping);
        } else {
            // An empty SWC-to-ECU sub-mapping is removed first, and then the emptiness check is
            // run again. That way a mapping whose only content was that sub-mapping is removed in
            // the same call.
            if ((swcToEcuMapping != null) && swcToEcuMapping.getComponents().isEmpty()) {
                ebMapping.removeSwMapping(swcToEcuMapping);
            }

            if (ebMapping.getSwMappings().isEmpty() && ebMapping.getDataMappings().isEmpty()) {
                this.system.removeMapping(ebMapping);
            }
        }
    }

}
