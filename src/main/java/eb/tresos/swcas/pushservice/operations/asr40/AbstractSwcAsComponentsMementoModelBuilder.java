/*
 * Builds connector mementos below port mementos while a component model is pulled. For each port
 * it searches up to two compositions: the one that holds the port's component, and the port's own
 * composition when that component is a composition. Every connector that touches the port becomes
 * a connector memento. Invalid ones are either deleted with a warning or kept after a single
 * yes/no question in the UI. The shared connector cache pairs the two mementos built for one
 * connector from its two ends as twins, and all cache changes go through the memento operation
 * handler when one exists.
 */
package eb.tresos.swcas.pushservice.operations.asr40;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.platform.Startup;
import dreisoft.tresos.lib2.util.OperationStatus;
import dreisoft.tresos.lib2.util.swt.UI;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IAssemblySwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IPassThroughSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPortInCompositionTypeInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IRPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.IRootSwCompositionPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;

import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.internal.generated.operationstatus.SwcAsOperationStatus;
import eb.tresos.swcas.mementos.ComponentPrototypeMemento;
import eb.tresos.swcas.mementos.ConnectorMemento;
import eb.tresos.swcas.mementos.PortMemento;
import eb.tresos.swcas.mementos.RootSwcAsMemento;
import eb.tresos.swcas.mementos.operations.AddConnectorMementoToCacheOperation;
import eb.tresos.swcas.mementos.operations.RemoveConnectorMementoFromCacheOperation;
import eb.tresos.swcas.util.SwcAsConnectorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * The builder is responsible for building components SwcAs memento models
 */
public abstract class AbstractSwcAsComponentsMementoModelBuilder extends AbstractSwcAsMementoModelBuilder
{
    /**
     * Short names of delegation connectors already reported as invalid, so each name gets its
     * warning and its temporary memento only once over this builder's lifetime; two connectors
     * with the same short name in different compositions are therefore reported only once.
     */
    private List<String> invalidDelegationConnectors = new ArrayList<String>();
    /**
     * Map passed in by the caller. It holds a connector together with the memento built from the
     * first of its ends to be pulled, until the other end is pulled and the two are linked as
     * twins.
     */
    private final Map<ISwConnector, ConnectorMemento> connectorPrototypeCache;
    /** The user's answer whether invalid connectors are kept, null until asked. */
    private Boolean invalidConnectionAllowedAnswer;

    /**
     * Constructor.
     * 
     * @param memOperationHandler
     *            Memento operation handler
     * @param componentType2MementosMap
     *            Component type to the list of its mementos map
     * @param connectorPrototypeCache
     *            Helper cache for connectors
     * @param system
     *            System
     * @param ecuInstance
     *            Ecu Instance
     */
    public AbstractSwcAsComponentsMementoModelBuilder(final MementoOperationHandler memOperationHandler,
            final Map<ISwComponentType, List<ComponentPrototypeMemento>> componentType2MementosMap,
            final Map<ISwConnector, ConnectorMemento> connectorPrototypeCache, ISystem system, IEcuInstance ecuInstance)
    {
        super(memOperationHandler, componentType2MementosMap, system, ecuInstance);
        this.connectorPrototypeCache = connectorPrototypeCache;
    }

    /**
     * For a root composition prototype only its software composition is searched and the
     * containing composition stays null. Otherwise the parent memento's type is the composition in
     * which this component is placed, and the component's own type is searched too when it is a
     * composition.
     */
    @Override
    public void pullPortChildrenRec(PortMemento portMemento, APIOperationStatus status)
    {
        final IPortPrototype portPrototype = portMemento.getPortPrototype();
        final ComponentPrototypeMemento componentPrototypeMementoContainingPort = portMemento.getParentComponentPrototypeMemento();
        final ISwComponentPrototype componentPrototypeContainingPort = componentPrototypeMementoContainingPort.getComponentPrototype();

        // A null composition makes the search below return an empty set, so atomic components and
        // root prototypes each skip one of the two loops.
        ICompositionSwComponentType containingComposition = null;
        ICompositionSwComponentType portComposition = null;
        if (componentPrototypeMementoContainingPort.getDbEntity() instanceof IRootSwCompositionPrototype)
        {
            portComposition = ((IRootSwCompositionPrototype)componentPrototypeMementoContainingPort.getDbEntity()).getSoftwareComposition();
        }
        else
        {
            if (componentPrototypeMementoContainingPort.getParent() instanceof ComponentPrototypeMemento)
            {
                containingComposition = (ICompositionSwComponentType)((ComponentPrototypeMemento)componentPrototypeMementoContainingPort.getParent()).getType();
            }
            if (componentPrototypeMementoContainingPort.getType() instanceof ICompositionSwComponentType)
            {
                portComposition = (ICompositionSwComponentType)componentPrototypeMementoContainingPort.getType();
            }
        }

        // In the enclosing composition the port is reached through its component prototype, as an
        // assembly end, pass-through end or delegation inner port.
        for (ISwConnector connector : findConnectorsToPortInComposition(portMemento, portPrototype, containingComposition, componentPrototypeContainingPort, status))
        {
            addConnectorMemento(portMemento, connector, status);
        }

        // In the port's own composition the port shows up as an outer port of delegation or
        // pass-through connectors.
        for (ISwConnector connector : findConnectorsToPortInComposition(portMemento, portPrototype, portComposition, componentPrototypeContainingPort, status))
        {
            addConnectorMemento(portMemento, connector, status);
        }
    }

    /**
     * Tests every connector of the composition with connectsPort and returns the matches in a
     * HashSet, so each connector is reported once. It returns an empty set when the port or the
     * composition is null.
     */
    private Set<ISwConnector> findConnectorsToPortInComposition(PortMemento portMemento, IPortPrototype portPrototype, ICompositionSwComponentType composition,
            final ISwComponentPrototype componentPrototypeContainingPort, APIOperationStatus status)
    {
        if (portPrototype != null && composition != null)
        {
            Set<ISwConnector> result = new HashSet<ISwConnector>();

            for (ISwConnector connector : composition.getConnectors().values())
            {
                if (connectsPort(connector, portPrototype, componentPrototypeContainingPort, portMemento, status))
                {
                    result.add(connector);
                }

            }

            return result;
        }
        else
        {
            return Collections.emptySet();
        }
    }

    /**
     * checks whether a connector is a valid delegation connector
     * 
     * @param connector
     *            Connector to be checked
     * @param status
     *            Check status
     * @return
     *         true/false depending on the validation
     */
    private boolean isValidDelegationConnector(PortMemento portMemento, ISwConnector connector, APIOperationStatus status)
    {
        // Only delegation connectors can fail this check, and anything else returns true. A
        // connector fails when its inner P-port target and its outer port are both missing, or
        // when its inner R-port target and outer port are missing and the EB custom attribute
        // Added0 reads "true" in any letter case.
        IPPortInCompositionInstanceRef pPortRef = null;
        IRPortInCompositionInstanceRef rPortRef = null;

        if (connector instanceof IDelegationSwConnector)
        {
            final IDelegationSwConnector delegationSwConnector = (IDelegationSwConnector)connector;

            {
                final IPortInCompositionTypeInstanceRef innerPort = delegationSwConnector.getInnerPort();

                if (innerPort instanceof IPPortInCompositionInstanceRef)
                {
                    pPortRef = (IPPortInCompositionInstanceRef)innerPort;
                }
                else if (innerPort instanceof IRPortInCompositionInstanceRef)
                {
                    rPortRef = (IRPortInCompositionInstanceRef)innerPort;
                }
            }

            if ((pPortRef != null && pPortRef.getTargetPPort() == null && delegationSwConnector.getOuterPort() == null) ||
            // return false if there is for r-port some custom attribute Added0 =“True” under EB namespace and there should no
            // outer port for
            // delegation of this port
                    (rPortRef != null && rPortRef.getTargetRPort() == null && delegationSwConnector.getOuterPort() == null &&
                            delegationSwConnector.getCustomAttribute("AdminDataSd.EB:ConnectionEditor0.Added0") != null && delegationSwConnector.getCustomAttribute("AdminDataSd.EB:ConnectionEditor0.Added0").equalsIgnoreCase("true")))
            {
                // The name list keeps later pulls of other ports from warning about the same
                // connector again.
                if (!invalidDelegationConnectors.contains(delegationSwConnector.getShortName()))
                {
                    invalidDelegationConnectors.add(delegationSwConnector.getShortName());

                    final MementoOperationHandler moh = getMementoOperationHandler();
                    // The memento is added and then at once deleted through the same handler, so
                    // it does not stay in the tree; only the warning remains.
                    final ConnectorMemento connectorMemento = portMemento.addConnectorMementoMOH(moh, connector, connector.getShortName());

                    status.addStatus(SwcAsOperationStatus.PULL_WARNING_REFERENCED_PORT_MISSING(connector.getShortName(), connector.getCompositionSwComponentType().getShortName()));

                    RootSwcAsMemento root = (RootSwcAsMemento)connectorMemento.getRoot();
                    root.deleteMementoMOH(moh, connectorMemento);
                }

                return false;
            }
        }

        return true;
    }

    /**
     * Adds a connector memento
     * 
     * @param parent
     *            port memento
     * @param connector
     *            connector
     * @param status
     *            operation status
     */
    private void addConnectorMemento(PortMemento parent, ISwConnector connector, APIOperationStatus status)
    {

        // The memento is always created first, because the validity check runs on the memento and
        // not on the raw connector.
        final MementoOperationHandler moh = getMementoOperationHandler();
        final ConnectorMemento connectorMemento = parent.addConnectorMementoMOH(moh, connector, connector.getShortName());

        // Check configuration
        if (!SwcAsConnectorUtils.isConnectorValid(connectorMemento))
        {

            // The lambda run on the UI thread can only touch effectively final locals, so the
            // answer travels back through this holder. It starts as false, which also counts as
            // the answer when running headless.
            final AtomicReference<Boolean> isInvalidConnectionAllowed = new AtomicReference<>();
            isInvalidConnectionAllowed.set(false);

            if (!Startup.INSTANCE.isHeadless())
            {
                // The dialog is shown at most once per builder: the first answer is stored in
                // invalidConnectionAllowedAnswer and reused for every later invalid connector.
                if (invalidConnectionAllowedAnswer == null)
                {
                    // syncExec blocks until the dialog has closed on the display thread, so the
                    // answer is set before the next line reads it.
                    Display.getDefault().syncExec(() ->
                    {
                        final MessageDialog messageDialog = new MessageDialog(UI.getShell(), SwcAsNLS.TITLE_INVALID_CONNECTORS_POPUP_WINDOW(), null, SwcAsNLS.MESSAGE_INVALID_CONNECTORS_POPUP_WINDOW(), MessageDialog.WARNING, 0, IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL);

                        messageDialog.open();

                        // Return code 0 is the first button, the Yes label; No or closing the
                        // dialog gives false.
                        isInvalidConnectionAllowed.set(messageDialog.getReturnCode() == 0);
                    });
                    invalidConnectionAllowedAnswer = isInvalidConnectionAllowed.get();
                }
                else
                {
                    isInvalidConnectionAllowed.set(invalidConnectionAllowedAnswer);
                }
            }

            // A rejected connector is deleted again and returns before the cache step, so it is
            // never twinned.
            if (!isInvalidConnectionAllowed.get())
            {
                status.addStatus(SwcAsOperationStatus.PULL_WARNING_REFERENCED_PORT_MISSING(connector.getShortName(), connector.getCompositionSwComponentType().getShortName()));

                final RootSwcAsMemento root = (RootSwcAsMemento)connectorMemento.getRoot();
                root.deleteMementoMOH(moh, connectorMemento);

                return;
            }
            else
            {
                // The connector's short name is split at underscores, and its first two parts are
                // used as the two port names. For example, "PortA_PortB" gives "PortA" and
                // "PortB".
                final String[] connectedPorts = connectorMemento.getConnector().getShortName().split("_");

                final SwcAsOperationStatus invalidPortStatus = SwcAsOperationStatus.WARNING_INVALID_PORTS_CONNECTION(connectedPorts[0], connectedPorts[1]);

                // The warning is added only if no existing warning has the same message text, so
                // each port pair is reported once per status.
                if (!status.getEntries(OperationStatus.WARNING).stream().anyMatch(s -> (s.getMessage(true).equals(invalidPortStatus.getMessage(true)))))
                {

                    status.addStatus(invalidPortStatus);
                }
            }

        }

        // Example: an assembly connector joins ports on components X and Y. Pulling X's port
        // caches memento M1. Pulling Y's port builds M2, finds M1, links the two as twins both
        // ways and removes the entry. A connector reached from one end only stays in the cache.
        if (!connectorPrototypeCache.containsKey(connector))
        {
            addConnectorToCache(connector, connectorMemento);
        }
        else
        {
            ConnectorMemento otherConnectorMemento = connectorPrototypeCache.get(connector);
            otherConnectorMemento.setTwinConnectorMementoMOH(moh, connectorMemento);
            connectorMemento.setTwinConnectorMementoMOH(moh, otherConnectorMemento);
            removeConnectorFromCache(connector);
        }
    }

    /**
     * With no handler the map is changed directly. Otherwise the removal is wrapped in an
     * operation and executed by the handler, like the memento changes in this class.
     */
    private void removeConnectorFromCache(ISwConnector connector)
    {
        final MementoOperationHandler moh = getMementoOperationHandler();
        if (moh == null)
        {
            connectorPrototypeCache.remove(connector);
        }
        else
        {
            final RemoveConnectorMementoFromCacheOperation operation = new RemoveConnectorMementoFromCacheOperation(connectorPrototypeCache, connector);
            moh.executeOperation(operation);
        }
    }

    /**
     * All matches compare by identity. For assembly connectors, either the provider or the
     * requester must point to this port within this exact component prototype. Pass-through
     * connectors match on their outer ports alone, with no component check. Delegation connectors
     * that fail the validity check, and every other connector type, give false.
     */
    private boolean connectsPort(ISwConnector connector, IPortPrototype portPrototype, ISwComponentPrototype componentPrototypeContainingPort, PortMemento portMemento,
            APIOperationStatus status)
    {
        if (connector instanceof IAssemblySwConnector)
        {
            final IPPortInCompositionInstanceRef provider = ((IAssemblySwConnector)connector).getProvider();
            final IRPortInCompositionInstanceRef requester = ((IAssemblySwConnector)connector).getRequester();
            return (provider.getTargetPPort() == portPrototype && provider.getContextComponent() == componentPrototypeContainingPort) || (requester.getTargetRPort() == portPrototype && requester.getContextComponent() == componentPrototypeContainingPort);
        }
        else if (connector instanceof IDelegationSwConnector)
        {
            if (isValidDelegationConnector(portMemento, connector, status))
            {
                return delegationConnectorConnectsPort((IDelegationSwConnector)connector, portPrototype, componentPrototypeContainingPort);
            }
        }
        else if (connector instanceof IPassThroughSwConnector)
        {
            return (((IPassThroughSwConnector)connector).getProvidedOuterPort() == portPrototype || ((IPassThroughSwConnector)connector).getRequiredOuterPort() == portPrototype);
        }

        return false;
    }

    /**
     * This mirrors removeConnectorFromCache: it writes to the map directly when there is no
     * handler, and otherwise runs an add operation through the handler.
     */
    private void addConnectorToCache(ISwConnector connector, ConnectorMemento connectorMemento)
    {
        final MementoOperationHandler moh = getMementoOperationHandler();
        if (moh == null)
        {
            connectorPrototypeCache.put(connector, connectorMemento);
        }
        else
        {
            final AddConnectorMementoToCacheOperation operation = new AddConnectorMementoToCacheOperation(connectorPrototypeCache, connector, connectorMemento);
            moh.executeOperation(operation);
        }
    }

    /**
     * An outer port belongs to the composition itself, so it matches with no context check. An
     * inner port matches only when both its target port and its context component prototype are
     * the ones given.
     */
    private boolean delegationConnectorConnectsPort(IDelegationSwConnector connector, IPortPrototype portPrototype, ISwComponentPrototype componentPrototypeContainingPort)
    {
        if (connector.getOuterPort() == portPrototype)
        {
            return true;
        }

        final IPortInCompositionTypeInstanceRef innerPort = connector.getInnerPort();
        if (innerPort instanceof IPPortInCompositionInstanceRef)
        {
            final IPPortInCompositionInstanceRef instanceRef = (IPPortInCompositionInstanceRef)innerPort;
            if (instanceRef.getTargetPPort() == portPrototype && instanceRef.getContextComponent() == componentPrototypeContainingPort)
            {
                return true;
            }
        }
        else if (innerPort instanceof IRPortInCompositionInstanceRef)
        {
            final IRPortInCompositionInstanceRef instanceRef = (IRPortInCompositionInstanceRef)innerPort;
            if (instanceRef.getTargetRPort() == portPrototype && instanceRef.getContextComponent() == componentPrototypeContainingPort)
            {
                return true;
            }
        }

        return false;
    }
}
