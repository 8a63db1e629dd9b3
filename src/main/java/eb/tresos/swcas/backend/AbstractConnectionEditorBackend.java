/*
 * Builds connectors between port mementos in a component hierarchy, recording each edit through
 * the memento operation handler. addConnectionMOH finds the first composition shared by the two
 * ports' hierarchies and lifts each port up to it through delegatePortMOH, which adds a matching
 * delegation port to every instance of that composition type. It then hands the pair to
 * addConnectorForAllCompositionInstancesMOH. That method names the connector once, adds it between
 * the given ports through addConnectorMOH, and repeats it in every other instance of the
 * composition type by matching component and port names. addConnectorMOH refuses an assembly
 * connector between two PR ports that already have two matching connectors, and addConnections
 * creates the twin connector pair and records the source and target paths exposed by the getters.
 */
package eb.tresos.swcas.backend;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.errorlog.ErrorLog;
import dreisoft.tresos.lib2.platform.Startup;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPRPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;

import eb.tresos.swcas.internal.generated.operationstatus.SwcAsOperationStatus;
import eb.tresos.swcas.mementos.ComponentPrototypeMemento;
import eb.tresos.swcas.mementos.ConnectorMemento;
import eb.tresos.swcas.mementos.ConnectorMemento.ConnectorType;
import eb.tresos.swcas.mementos.PortMemento;
import eb.tresos.swcas.mementos.PortMemento.PortType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * Keeps connector bookkeeping for one backend instance: the two path lists grow with every
 * connector pair created, while both maps are replaced as connectors are added.
 */
public abstract class AbstractConnectionEditorBackend extends AbstractSwcAsBackend {

	/**
	 * Source port paths, one per connector pair created by addConnections, in creation order. The
	 * list is never cleared, so it grows for the life of this backend and stays index-aligned with
	 * targetPortLst.
	 */
	private List<String> sourcePortLst = new ArrayList<String>();
	/**
	 * Target port paths, parallel to sourcePortLst: entry n is the target of the connector pair
	 * whose source is entry n.
	 */
	private List<String> targetPortLst = new ArrayList<String>();
	/**
	 * Null until the first addConnections call. Each call replaces it with a new map holding one
	 * entry: the whole sourcePortLst mapped to the whole targetPortLst.
	 */
	private Map<List<String>, List<String>> source2TargetPortMap;
	/**
	 * Null until the first delegation connector is replicated to other composition instances; each
	 * such replication replaces it with a new empty map.
	 */
	private Map<List<String>, ConnectorType> source2TargetDelegationMap;
	/**
	 * Adds a connector between two ports and optionally delegates ports
	 * 
	 * @param portMemento
	 * @param targetPortMemento
	 * @param isAutoConnect
	 */
	public void addConnectionMOH(final PortMemento portMemento, final PortMemento targetPortMemento, final boolean isAutoConnect) {
		// The position at which the shared composition is found in each hierarchy tells
		// getOrCreatePortInCommonCompositionMOH how many levels that port must be delegated up.
		List<ComponentPrototypeMemento> portHierarchy = portMemento.getComponentHierarchy();
		List<ComponentPrototypeMemento> targetPortHierarchy = targetPortMemento.getComponentHierarchy();

		// Both stay -1 if no entry of the source hierarchy appears in the target hierarchy.
		int firstCommonCompositionIndex = -1;
		int firstCommonCompositionTargetIndex = -1;
		// Scans from the start of the source hierarchy and stops at the first hit, so the earliest
		// shared entry wins. indexOf also gives its position in the target hierarchy. Example:
		// source [X, C, Top] and target [Y, Top] give i = 2 and index = 1.
		common: for (int i = 0; i < portHierarchy.size(); i++) {
			ComponentPrototypeMemento componentPrototypeMemento = portHierarchy.get(i);
			int index = targetPortHierarchy.indexOf(componentPrototypeMemento);
			if (index >= 0) {
				firstCommonCompositionIndex = i;
				firstCommonCompositionTargetIndex = index;
				break common;
			}
		}

			// The same status object is passed to both delegation checks.
			APIOperationStatus status = APIOperationStatus.getOkStatus();
			boolean delegationToInnerPossible = targetPortMemento.isDelegationPossibleTo(portMemento, status);
			boolean delegationToOuterPossible = portMemento.isDelegationPossibleTo(targetPortMemento, status);

			// Delegation is chosen when either port can be delegated to the other, in either
			// direction.
			boolean isDelegation = delegationToInnerPossible || delegationToOuterPossible;

			// For an assembly connection where one port's component directly contains the other's,
			// the inner port's index is forced to 2. That makes exactly one delegatePortMOH call
			// lift it onto the outer component: the source port when the target's component is its
			// parent, otherwise the target port.
			if (!isDelegation) {
				ComponentPrototypeMemento componentContainingPortMemento = portMemento.getParentComponentPrototypeMemento();
				ComponentPrototypeMemento componentContainingTargetPort = targetPortMemento.getParentComponentPrototypeMemento();

				if (componentContainingTargetPort == componentContainingPortMemento.getParentComponentPrototypeMemento()) {
					firstCommonCompositionIndex = 2;
				} else if (componentContainingPortMemento == componentContainingTargetPort.getParentComponentPrototypeMemento()) {
					firstCommonCompositionTargetIndex = 2;
				}

			}

			// Index 0 or 1 leaves the port unchanged; a higher index delegates it index minus one
			// times, each time to the next enclosing composition.
			PortMemento portMementoToConnect = getOrCreatePortInCommonCompositionMOH(portMemento, firstCommonCompositionIndex, isAutoConnect);
			PortMemento targetPortMementoToconnect = getOrCreatePortInCommonCompositionMOH(targetPortMemento,
					firstCommonCompositionTargetIndex, isAutoConnect);

			// The children names of the source hierarchy entry at firstCommonCompositionIndex are
			// the names the connector name is generated against.
			addConnectorForAllCompositionInstancesMOH(portMementoToConnect, targetPortMementoToconnect,
					portHierarchy.get(firstCommonCompositionIndex).collectChildrenNames(), isAutoConnect, isDelegation);
	}
	
	/* GETTERS */
	public Map<List<String>, List<String>> getSource2TargetPortMap(){
		// Returns the live map, not a copy; it is null before any connector pair has been created.
		return this.source2TargetPortMap;
	}

	public Map<List<String>, ConnectorType> getSource2TargetDelegationMap(){
		// Null before any delegation connector has been replicated; otherwise the map created by
		// the most recent replication.
		return this.source2TargetDelegationMap;
	}

	/**
	 * Each step feeds the port returned by the previous one. For index 3 the loop runs for i = 1
	 * and 2, delegating twice and returning the port on the composition two levels above the
	 * original component.
	 */
	private PortMemento getOrCreatePortInCommonCompositionMOH(final PortMemento portMemento, final int firstCommonCompositionIndex,
			final boolean isAutoConnect) {
		if (firstCommonCompositionIndex < 2) {
			return portMemento;
		}

		PortMemento result = portMemento;
		for (int i = 1; i < firstCommonCompositionIndex; i++) {
			result = delegatePortMOH(result, isAutoConnect);
		}

		return result;
	}

	/**
	 * Delegates a port of a component to the parent composition
	 * 
	 * @param portMemento
	 * @param isAutoConnect 
	 * @return delegation port
	 */
	public PortMemento delegatePortMOH(final PortMemento portMemento, final boolean isAutoConnect) {
		// The target composition is the parent of the port's component; with no such parent
		// nothing is created and null is returned.
		ComponentPrototypeMemento containingComposition = portMemento.getParentComponentPrototypeMemento()
				.getParentComponentPrototypeMemento();
		if (containingComposition == null) {
			return null;
		}

		// One shortname is generated against this composition's children and reused for the port
		// added to every instance of the type, which keeps the ports matchable by name across
		// instances.
		String newShortname = generateShortname(portMemento.getName(), containingComposition.collectChildrenNames());

		PortMemento initialDelegationPortMemento = null;
		// Every instance of the composition type gets an identical delegation port, so sibling
		// instances keep the same structure. Only the port added to the containing composition
		// itself is kept for the return value.
		for (ComponentPrototypeMemento instance : getComponentPrototypesForType(containingComposition.getType())) {
			MementoOperationHandler moh = getMementoOperationHandler();
			PortMemento delegationPortMemento = instance.addPortPrototypeMOH(moh, null, newShortname);
			delegationPortMemento.setPortInterfaceMOH(moh, portMemento.getPortInterface());
			delegationPortMemento.setPortPrototypeMOH(moh, portMemento.getPortPrototype());
			delegationPortMemento.setTypeMOH(moh, portMemento.getTypeForDelegationPort());
			delegationPortMemento.setCommunicationPatternMOH(moh, portMemento.getCommunicationPattern());
			delegationPortMemento.setAddedViaAutoConnectMOH(moh, isAutoConnect);

			if (instance == containingComposition) {
				initialDelegationPortMemento = delegationPortMemento;
			}
		}

		// Connecting the original port to the new port also repeats that delegation connector in
		// the other instances, through addOtherDelegationConnectorInstancesMOH.
		addConnectorForAllCompositionInstancesMOH(portMemento, initialDelegationPortMemento, containingComposition
				.collectChildrenNames(), isAutoConnect, true);

		return initialDelegationPortMemento;
	}

	/**
	 * Looks up all known instances of a component type in the map from
	 * getComponentType2MementosMap. An unknown type is entered with an empty list so later lookups
	 * share one list, and callers get a read-only view of it.
	 */
	private List<ComponentPrototypeMemento> getComponentPrototypesForType(final ISwComponentType type) {
		Map<ISwComponentType, List<ComponentPrototypeMemento>> map = getComponentType2MementosMap();
		if (!map.containsKey(type)) {
			map.put(type, new ArrayList<ComponentPrototypeMemento>());
		}
		return Collections.unmodifiableList(map.get(type));
	}


	/**
	 * Adds a assembly connector between all other instances of the composition of the given port mementos
	 * 
	 * @param portMementoA
	 * @param portMementoB
	 * @param connectorName
	 * @param isAutoConnect 
	 */
	private void addOtherAssemblyConnectorInstancesMOH(final PortMemento portMementoA, final PortMemento portMementoB,
			final String connectorName, final boolean isAutoConnect) {
		// The composition holding the connector is the parent of port A's component, so both ports
		// are taken to sit on components directly inside it.
		ComponentPrototypeMemento affectedCompositionMemento = portMementoA.getParentComponentPrototypeMemento().getParentComponentPrototypeMemento();
		ComponentPrototypeMemento componentContainingPortA = portMementoA.getParentComponentPrototypeMemento();
		ComponentPrototypeMemento componentContainingPortB = portMementoB.getParentComponentPrototypeMemento();

		// Skips the instance that already received the connector. In each other instance,
		// components and ports are found by name; a missing one becomes null, which
		// addConnectorMOH treats as failure for that instance only.
		for (ComponentPrototypeMemento instance : getComponentPrototypesForType(affectedCompositionMemento.getType())) {
			if (instance == affectedCompositionMemento) {
				continue;
			}

			ComponentPrototypeMemento componentContainingPortAInInstance = instance
					.findComponentPrototypeByName(componentContainingPortA);
			ComponentPrototypeMemento componentContainingPortBInInstance = instance
					.findComponentPrototypeByName(componentContainingPortB);

			PortMemento portAInInstance = componentContainingPortAInInstance == null ? null
					: componentContainingPortAInInstance.findPortPrototypeByName(portMementoA);
			PortMemento portBInInstance = componentContainingPortBInInstance == null ? null
					: componentContainingPortBInInstance.findPortPrototypeByName(portMementoB);

			addConnectorMOH(portAInInstance, portBInInstance, ConnectorType.Assembly, connectorName, isAutoConnect);
		}
	}

	/**
	 * Adds a delegation connector between all other instances of the composition of the given port mementos
	 * 
	 * @param portMementoA
	 * @param portMementoB
	 * @param connectorName
	 * @param isAutoConnect 
	 */
	private void addOtherDelegationConnectorInstancesMOH(final PortMemento portMementoA, final PortMemento portMementoB,
			final String connectorName, final boolean isAutoConnect) {
		// find out which port is the outer port and which port is the inner port
		ComponentPrototypeMemento componentContainingPortA = portMementoA.getParentComponentPrototypeMemento();
		ComponentPrototypeMemento componentContainingPortB = portMementoB.getParentComponentPrototypeMemento();

		ComponentPrototypeMemento affectedCompositionMemento =  null;
		PortMemento innerPort = null;
		PortMemento outerPort = null; 
		ComponentPrototypeMemento componentContainingInnerPort = null;
		// If port A's component is the parent of port B's component, A is the outer port on the
		// composition itself and B the inner port on a child. Otherwise the roles are swapped and
		// B's component is taken as the composition.
		if (componentContainingPortA == componentContainingPortB.getParentComponentPrototypeMemento()) {
			affectedCompositionMemento = componentContainingPortA;
			outerPort = portMementoA;
			innerPort = portMementoB;
			componentContainingInnerPort = componentContainingPortB;
		} else {
			affectedCompositionMemento = componentContainingPortB;
			outerPort = portMementoB;
			innerPort = portMementoA;
			componentContainingInnerPort = componentContainingPortA;
		}

		// Create a new Source2TargetDelegationMap every time addOtherDelegationConnectorInstancesMOH is called
		source2TargetDelegationMap = new HashMap<List<String>, ConnectorType>();
		for (ComponentPrototypeMemento instance : getComponentPrototypesForType(affectedCompositionMemento.getType())) {
			if (instance == affectedCompositionMemento) {
				continue;
			}

			ComponentPrototypeMemento componentContainingInnerPortInInstance = instance
					.findComponentPrototypeByName(componentContainingInnerPort);

			// The outer port is looked up directly on the instance, the inner one on the matching
			// child component.
			PortMemento outerPortinInstance = instance.findPortPrototypeByName(outerPort);
			PortMemento innerPortinInstance = componentContainingInnerPortInInstance == null ? null
					: componentContainingInnerPortInInstance.findPortPrototypeByName(innerPort);

			addConnectorMOH(outerPortinInstance, innerPortinInstance, ConnectorType.Delegation, connectorName, isAutoConnect);
		}
	}

	/**
	 * Creates a new connector from given source and target memento, adds the connector mementos to the given source and
	 * target mobs
	 * 
	 * @param sourcePortMemento
	 * @param targetPortMemento
	 * @param type
	 * @param shortName
	 * @param isAutoConnect 
	 */
	private void addConnectorMOH(final PortMemento sourcePortMemento, final PortMemento targetPortMemento, final ConnectorType type,
			final String shortName, final boolean isAutoConnect) {
		
		// Any missing argument, such as a port not found in a sibling instance, ends the call
		// after ADD_CONNECTOR_FAILED without creating a connector.
		if (sourcePortMemento == null || targetPortMemento == null || type == null || shortName == null) {
			SwcAsOperationStatus.ADD_CONNECTOR_FAILED();
			return;
		}

		// check if bidirectional assembly connection already exist
		List<ConnectorMemento> connectionslist = new ArrayList<ConnectorMemento>();

		// Only an assembly connector between two PR ports is limited; every other combination is
		// created straight away.
		if (checkPRPortPrototype(sourcePortMemento, targetPortMemento, type)) {

			// check for bidirectional assembly connection
			for (ConnectorMemento connector : sourcePortMemento.getChildConnectors()) {

				// Counts existing assembly connectors on the source port whose twin is also an
				// assembly connector. A connector counts only if its two ends lie on the same pair
				// of port prototypes and the same pair of components as the requested connection,
				// in either orientation.
				if (connector.getType() == ConnectorType.Assembly
						&& connector.getTwinConnectorMemento() != null
						&& connector.getTwinConnectorMemento().getType() == ConnectorType.Assembly
						&& connector.getParentPort() != null
						&& connector.getTwinConnectorMemento().getParentPort() != null) {

					PortMemento connectorParentPort = connector.getParentPort();
					PortMemento twinConnectorParentPort = connector.getTwinConnectorMemento().getParentPort();

					IPortPrototype connectorPrototype = connectorParentPort.getPortPrototype();
					IPortPrototype twinConnectorPrototype = twinConnectorParentPort.getPortPrototype();

					ComponentPrototypeMemento connectorComponent = connectorParentPort
							.getParentComponentPrototypeMemento();
					ComponentPrototypeMemento twinConnectorComponent = twinConnectorParentPort
							.getParentComponentPrototypeMemento();

					ComponentPrototypeMemento portComponent = sourcePortMemento.getParentComponentPrototypeMemento();
					ComponentPrototypeMemento twinPortComponent = targetPortMemento.getParentComponentPrototypeMemento();

					if (isPortPrototypeEqual(connectorPrototype, twinConnectorPrototype, sourcePortMemento,
							targetPortMemento)
							&& isParentComponentPrototypeMementoEqual(connectorComponent, twinConnectorComponent,
									portComponent, twinPortComponent)) {
						connectionslist.add(connector);
					}
				}
			}

			// Zero or one matching connector lets the new one be created, so the same PR port pair
			// gets at most two such connectors; with two already present the request is refused.
			if (connectionslist.size() < 2) {
				// create connection
				addConnections(sourcePortMemento, targetPortMemento, type, shortName, isAutoConnect);
			} else {
				ErrorLog.INSTANCE.log(SwcAsOperationStatus.INFO_CONNECTION_CANNOT_BE_CREATED(
						sourcePortMemento.getName(), targetPortMemento.getName()));

				// The dialog is shown only when a user interface is running; the info entry is
				// logged either way.
				if (!Startup.INSTANCE.isHeadless()) {
					MessageDialog.openInformation(null, "Connection cannot be created",
							"Bi-directional assembly connector for PRPortPrototypes " + sourcePortMemento.getName()
									+ " and " + targetPortMemento.getName()
									+ " are already connected. Therefore new connection cannot be created.");
				}
			}

		} else {
			addConnections(sourcePortMemento, targetPortMemento, type, shortName, isAutoConnect);
		}

	}

	/**
	 * Check if connector is Assembly and ports are PRPorts
	 * 
	 * @param sourcePortMemento
	 * @param targetPortMemento
	 * @param type
	 * @return true if all conditions are satisfied
	 */
	private boolean checkPRPortPrototype(PortMemento sourcePortMemento, PortMemento targetPortMemento, ConnectorType type) {
		if (sourcePortMemento.getPortPrototype() instanceof IPRPortPrototype
				&& targetPortMemento.getPortPrototype() instanceof IPRPortPrototype
				&& type == ConnectorType.Assembly) {
			return true;
		}

		return false;
	}

	/**
	 * Compare component memento references
	 * 
	 * @param connectorComponent
	 * @param twinConnectorComponent
	 * @param portComponent
	 * @param twinPortComponent
	 * @return true if all the references are same
	 */
	private boolean isParentComponentPrototypeMementoEqual(ComponentPrototypeMemento connectorComponent,
			ComponentPrototypeMemento twinConnectorComponent, ComponentPrototypeMemento portComponent,
			ComponentPrototypeMemento twinPortComponent) {

		// Components are compared by reference, and either orientation counts, so A-B matches B-A.
		return ((connectorComponent == portComponent && twinConnectorComponent == twinPortComponent)
				|| (connectorComponent == twinPortComponent && twinConnectorComponent == portComponent));
	}

	/**
	 * Compare the port prototype references of both connector and twin ports
	 * 
	 * @param connectorPrototype
	 * @param twinConnectorPrototype
	 * @param portMemento1
	 * @param portMemento2
	 * @return true if port prototypes are correct
	 */
	private boolean isPortPrototypeEqual(IPortPrototype connectorPrototype, IPortPrototype twinConnectorPrototype,
			PortMemento portMemento1, PortMemento portMemento2) {

		// Prototypes are compared by reference, and the connector ends may match the two ports in
		// either order.
		return ((connectorPrototype == portMemento1.getPortPrototype() && twinConnectorPrototype == portMemento2
				.getPortPrototype())
				|| (connectorPrototype == portMemento2.getPortPrototype() && twinConnectorPrototype == portMemento1
						.getPortPrototype()));
	}

	/**
	 * Create a new connection
	 * 
	 * @param sourcePortMemento
	 * @param targetPortMemento
	 * @param type
	 * @param shortName
	 * @param isAutoConnect
	 */
	private void addConnections(PortMemento sourcePortMemento, PortMemento targetPortMemento, ConnectorType type,
			String shortName, boolean isAutoConnect) {
		// Both connectors get the same shortName and are linked as each other's twin, which is how
		// addConnectorMOH later recognises an existing pair.
		MementoOperationHandler moh = getMementoOperationHandler();
		ConnectorMemento connector1 = sourcePortMemento.addConnectorMementoMOH(moh, null, shortName);
		ConnectorMemento connector2 = targetPortMemento.addConnectorMementoMOH(moh, null, shortName);

		if (checkPRPortPrototype(sourcePortMemento, targetPortMemento, type)) {
			// Only the source-side connector of a PR-to-PR assembly is marked as the provide side.
			connector1.setPRType(PortType.Provide);
		}

		connector1.setTwinConnectorMementoMOH(moh, connector2);
		connector2.setTwinConnectorMementoMOH(moh, connector1);
		connector1.setTypeMOH(moh, type);
		connector2.setTypeMOH(moh, type);

		connector1.setAddedViaAutoConnectMOH(moh, isAutoConnect);
		connector2.setAddedViaAutoConnectMOH(moh, isAutoConnect);
		
		String sourcePrototype = sourcePortMemento.getParentComponentPrototypeMemento().getName();
		String targetPrototype = targetPortMemento.getParentComponentPrototypeMemento().getName();
		
		ComponentPrototypeMemento sourceParentComponentPrototypeMemento = sourcePortMemento.getParentComponentPrototypeMemento();
		ComponentPrototypeMemento targetParentComponentPrototypeMemento = targetPortMemento.getParentComponentPrototypeMemento();
		ISwComponentPrototype sourceComponentPrototype = sourceParentComponentPrototypeMemento.getComponentPrototype();
		ISwComponentPrototype targetComponentPrototype = targetParentComponentPrototypeMemento.getComponentPrototype();
		
		String sourceComposition = sourceParentComponentPrototypeMemento.getName();
		String targetComposition = targetParentComponentPrototypeMemento.getName();
		
		// By default the composition part of each path is the parent memento's name. When both
		// ends have a component prototype, it is replaced by the short name of the composition
		// type owning each prototype; for example, prototype SwcA in composition type Top with
		// port Out gives Top/SwcA/Out.
		if (sourceComponentPrototype != null && targetComponentPrototype != null){
			sourceComposition = sourceComponentPrototype.getCompositionSwComponentType().getShortName();
			targetComposition = targetComponentPrototype.getCompositionSwComponentType().getShortName();			
		}
		
		String sourcePortName = sourceComposition + "/" + sourcePrototype +"/" +sourcePortMemento.getName();
		String targetPortName = targetComposition + "/" + targetPrototype +"/" +targetPortMemento.getName();
		
		// The map is rebuilt with one entry whose key and value are the accumulated path lists, so
		// after three connector pairs it maps three source paths to three target paths.
		source2TargetPortMap = new HashMap<List<String>, List<String>>();
		sourcePortLst.add(sourcePortName);
		targetPortLst.add(targetPortName);
		source2TargetPortMap.put(sourcePortLst, targetPortLst);
		
	}

	/**
	 * Generates a unique and valid connector name from the given source and target ports
	 * 
	 * @param portMemento1
	 * @param portMemento2
	 * @param childrenNames
	 * @return name
	 */
	protected String generateConnectorName(final PortMemento portMemento1, final PortMemento portMemento2,
			final Collection<String> childrenNames) {
		// Example: ports Out and In give the base name Out_In, which is passed to
		// generateShortname together with childrenNames.
		return generateShortname(portMemento1.getName() + "_" + portMemento2.getName(), childrenNames);
	}

	/**
	 * Adds the connector to compositions of the given portMementos
	 * 
	 * @param portMementoA
	 * @param portMementoB
	 * @param connectorNames
	 * @param isAutoConnect 
	 * @param isDelegation
	 */
	private void addConnectorForAllCompositionInstancesMOH(final PortMemento portMementoA, final PortMemento portMementoB,
			final Collection<String> connectorNames, final boolean isAutoConnect, final boolean isDelegation) {
		// The name is generated once and reused for the connector in every other instance of the
		// composition.
		String connectorName = generateConnectorName(portMementoA, portMementoB, connectorNames);
		ConnectorType type = null;
		if (isDelegation) {
			type = ConnectorType.Delegation;
		} else {
			type = ConnectorType.Assembly;
		}
		addConnectorMOH(portMementoA, portMementoB, type, connectorName, isAutoConnect);
		// The given pair is connected first, then the same connector is repeated in the other
		// instances of the composition type; the delegation branch also resets
		// source2TargetDelegationMap.
		if (type == ConnectorType.Assembly) {
			addOtherAssemblyConnectorInstancesMOH(portMementoA, portMementoB, connectorName, isAutoConnect);
		} else if (type == ConnectorType.Delegation) {
			addOtherDelegationConnectorInstancesMOH(portMementoA, portMementoB, connectorName, isAutoConnect);
		}
	}

	/**
	 * Collects all port memento of a given memento and its children
	 * 
	 * @param memento
	 * @param portMementos
	 */
	public void collectPortMementos(final Memento memento, final Collection<PortMemento> portMementos) {
		// Recursion stops at a port memento, so children of a port are never searched. Results are
		// appended to the caller's collection without removing duplicates, and a non-port memento
		// with no children adds nothing.
		if (memento instanceof PortMemento) {
			portMementos.add((PortMemento) memento);
		} else {
			for (Memento child : memento.getChildren()) {
				collectPortMementos(child, portMementos);
			}
		}
	}
}
