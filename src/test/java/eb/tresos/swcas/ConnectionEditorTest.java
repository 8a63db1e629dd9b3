/*
 * Tests the Connection Editor pull and the adding of connections through the fixture's connection
 * backend. It covers four cases: twin linking of connectors pulled from the model, dropping
 * connectors whose ports are missing or do not fit, refusing a third connector between two PR
 * ports, and copying an assembly into every instance of a composition. The tests read the
 * fixture's connection root directly, and they run a fresh pull whenever they change the model
 * first.
 */
package eb.tresos.swcas;

import static eb.tresos.swcas.SwcAsFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.errorlog.ErrorLog;
import dreisoft.tresos.lib2.util.OperationStatus;
import dreisoft.tresos.tresosdb.api.model.EntityFactory;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IApplicationSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IAssemblySwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IDelegationSwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IRPortInCompositionInstanceRef;

import eb.tresos.swcas.internal.generated.operationstatus.SwcAsOperationStatus;
import eb.tresos.swcas.mementos.ConnectorMemento;
import eb.tresos.swcas.mementos.ConnectorMemento.ConnectorType;
import eb.tresos.swcas.mementos.PortMemento;
import eb.tresos.swcas.pushservice.events.SwcAsPushPullEvent;
import eb.tresos.swcas.pushservice.operations.asr40.ConnectionEditorPullOperation;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ConnectionEditorTest {
	/**
	 * JUnit 5 creates a test instance per method by default, so each test gets its own fixture and
	 * model.
	 */
	private final SwcAsFixture fixture = new SwcAsFixture();

	/**
	 * Prefixes the root composition name to the given path; for example, port("Sensor",
	 * "SpeedOut") looks up RootComposition, Sensor, SpeedOut.
	 */
	private PortMemento port(String... path) {
		final String[] names = new String[path.length + 1];
		names[0] = "RootComposition";
		System.arraycopy(path, 0, names, 1, path.length);
		return find(fixture.connectionRoot, names);
	}

	/**
	 * Only the status codes are compared, which keeps the assertions independent of message texts.
	 */
	private static List<Integer> codes(List<OperationStatus> entries) {
		return entries.stream().map(OperationStatus::getCode).collect(Collectors.toList());
	}

	/**
	 * The model's single assembly between Sensor.SpeedOut and Display.SpeedIn gives one connector
	 * at each port, and the two connectors point at each other as twins. The connector cache is
	 * expected to be empty once the pull has finished.
	 */
	@Test
	void pullLinksTwinsOfModelConnectors() {
		final List<ConnectorMemento> connectors = port("Sensor", "SpeedOut").getChildConnectors();
		assertEquals(1, connectors.size());
		final ConnectorMemento connector = connectors.get(0);
		assertEquals(ConnectorType.Assembly, connector.getType());
		assertEquals("SpeedOut_SpeedIn", connector.getName());
		assertSame(port("Display", "SpeedIn"), connector.getTwinConnectorMemento().getParentPort());
		assertSame(connector, connector.getTwinConnectorMemento().getTwinConnectorMemento());
		assertTrue(fixture.connectionRoot.getConnectorCache().isEmpty());
	}

	@Test
	void pullDropsConnectorsToMissingOrIncompatiblePortsWithWarnings() {
		final ISwComponentPrototype sensor = fixture.model.rootType.getComponents().get("Sensor");
		final ISwComponentPrototype display = fixture.model.rootType.getComponents().get("Display");
		// an assembly between ports of different interfaces
		final IAssemblySwConnector invalid = EntityFactory.create(IAssemblySwConnector.class);
		invalid.setShortName("Diag_SpeedIn");
		final IPPortInCompositionInstanceRef provider = EntityFactory.create(IPPortInCompositionInstanceRef.class);
		provider.setContextComponent(sensor);
		provider.setTargetPPort(sensor.getType().getPorts().get("Diag"));
		final IRPortInCompositionInstanceRef requester = EntityFactory.create(IRPortInCompositionInstanceRef.class);
		requester.setContextComponent(display);
		requester.setTargetRPort(display.getType().getPorts().get("SpeedIn"));
		invalid.setProvider(provider);
		invalid.setRequester(requester);
		fixture.model.rootType.addConnector(invalid);
		// a delegation whose inner port is gone
		final IDelegationSwConnector delegation = EntityFactory.create(IDelegationSwConnector.class);
		delegation.setShortName("Lost");
		// The inner port ref has a context component but no target port.
		final IPPortInCompositionInstanceRef inner = EntityFactory.create(IPPortInCompositionInstanceRef.class);
		inner.setContextComponent(fixture.model.clusterType.getComponents().get("Gauge"));
		delegation.setInnerPort(inner);
		fixture.model.clusterType.addConnector(delegation);

		final SwcAsPushPullEvent event = fixture.event(fixture.connectionRoot);
		// Pulls again so that the two connectors just added to the model are seen.
		new ConnectionEditorPullOperation().doInvoke(event);

		// The valid assembly survives next to the dropped one.
		assertEquals(1, port("Display", "SpeedIn").getChildConnectors().size());
		assertEquals(0, port("Sensor", "Diag").getChildConnectors().size());
		// the invalid assembly is dropped at both of its ports
		assertEquals(List.of("Diag_SpeedIn", "Diag_SpeedIn", "Lost"), fixture.connectionRoot.getOrCreateDeletedMementoGroup().getChildren().stream()
				.map(m -> ((ConnectorMemento) m).getName()).sorted().collect(Collectors.toList()));
		// Three warnings are expected: two for the invalid assembly, one at each of its ports, and
		// one for the delegation Lost.
		final APIOperationStatus status = event.getMessages().get(0);
		assertEquals(Collections.nCopies(3, SwcAsOperationStatus.CODE_PULL_WARNING_REFERENCED_PORT_MISSING), codes(status.getAllButOks()));
	}

	/**
	 * Two assemblies in opposite directions between the Diag ports are accepted, but a third one
	 * is refused with an info entry and leaves both ports at two connectors.
	 */
	@Test
	void secondBidirectionalAssemblyBetweenPrPortsIsRefused() {
		final PortMemento sensorDiag = port("Sensor", "Diag");
		final PortMemento displayDiag = port("Display", "Diag");
		fixture.connectionBackend.addConnectionTransactional(sensorDiag, displayDiag);
		fixture.connectionBackend.addConnectionTransactional(displayDiag, sensorDiag);
		assertEquals(2, sensorDiag.getChildConnectors().size());
		// Records the current log size so that only entries added by the refused call are
		// compared.
		final int logged = ErrorLog.INSTANCE.getEntries().size();

		// This repeats the direction of the first call.
		fixture.connectionBackend.addConnectionTransactional(sensorDiag, displayDiag);

		assertEquals(2, sensorDiag.getChildConnectors().size());
		assertEquals(2, displayDiag.getChildConnectors().size());
		final List<OperationStatus> entries = ErrorLog.INSTANCE.getEntries();
		assertEquals(List.of(SwcAsOperationStatus.CODE_INFO_CONNECTION_CANNOT_BE_CREATED), codes(entries.subList(logged, entries.size())));
	}

	@Test
	void assemblyInsideACompositionIsAddedInEveryInstanceOfIt() {
		final IPortPrototype gaugeIn = fixture.model.clusterType.getComponents().get("Gauge").getType().getPorts().get("SpeedIn");
		final IPPortPrototype needleOut = EntityFactory.create(IPPortPrototype.class);
		needleOut.setShortName("SpeedOut");
		needleOut.setPortInterface(gaugeIn.getPortInterface());
		final IApplicationSwComponentType needleType = EntityFactory.create(IApplicationSwComponentType.class);
		needleType.addPort(needleOut);
		final ISwComponentPrototype needle = EntityFactory.create(ISwComponentPrototype.class);
		needle.setShortName("Needle");
		needle.setType(needleType);
		fixture.model.clusterType.addComponent(needle);
		new ConnectionEditorPullOperation().doInvoke(fixture.event(fixture.connectionRoot));

		// The connection is made only inside ClusterLeft, and the loop then expects the same
		// assembly under ClusterRight as well.
		fixture.connectionBackend.addConnectionTransactional(port("ClusterLeft", "Needle", "SpeedOut"), port("ClusterLeft", "Gauge", "SpeedIn"));

		for (String cluster : List.of("ClusterLeft", "ClusterRight")) {
			final List<ConnectorMemento> connectors = port(cluster, "Needle", "SpeedOut").getChildConnectors();
			assertEquals(1, connectors.size(), cluster);
			assertEquals(ConnectorType.Assembly, connectors.get(0).getType());
			assertSame(port(cluster, "Gauge", "SpeedIn"), connectors.get(0).getTwinConnectorMemento().getParentPort());
		}
	}
}
