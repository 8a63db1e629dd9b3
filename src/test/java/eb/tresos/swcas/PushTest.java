/*
 * Tests the System Signal Mapping push. It checks that mappings added in the editor's mementos are
 * written into the system model as tagged data mappings, with their instance refs, record type
 * mappings and array type mappings. It also checks that a deleted mapping and its emptied
 * container are removed, and that a push failing after its deletions is rolled back and reported.
 * Each test edits fixture.mappingRoot through the mapping backend or the root memento, then runs
 * push and inspects fixture.model.system.
 */
package eb.tresos.swcas;

import static eb.tresos.swcas.SwcAsFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystemMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IDataMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;

import eb.tresos.swcas.internal.generated.operationstatus.SwcAsOperationStatus;
import eb.tresos.swcas.mementos.signalmapping.SubElementDataMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalGroupMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;
import eb.tresos.swcas.pushservice.events.SwcAsPushPullEvent;
import eb.tresos.swcas.pushservice.operations.asr40.SystemSignalMappingPushOperation;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PushTest {
	/**
	 * This is the same custom attribute that EntityTagger sets, and pushedMapping expects it to be
	 * "true" on every data mapping the push creates.
	 */
	private static final String ADDED = "AdminDataSd.EB:ConnectionEditor0.Added0";
	private final SwcAsFixture fixture = new SwcAsFixture();

	private void push() {
		new SystemSignalMappingPushOperation().doInvoke(fixture.event(fixture.mappingRoot));
	}

	/**
	 * Expects exactly one data mapping in the named system mapping and returns it.
	 */
	private IDataMapping pushedMapping(String systemMapping) {
		final List<IDataMapping> dataMappings = fixture.model.system.getMappings().get(systemMapping).getDataMappings();
		assertEquals(1, dataMappings.size());
		assertEquals("true", dataMappings.get(0).getCustomAttribute(ADDED));
		return dataMappings.get(0);
	}

	/**
	 * Assigns the given signals to the first sub-elements in order before the group mapping is
	 * added. For example, passing SigSpeedValue and SigSpeedValid maps sub-element 0 to
	 * SigSpeedValue and sub-element 1 to SigSpeedValid.
	 */
	private void mapToGroup(VariableDataPrototypeMemento dataElement, String... signals) {
		final SystemSignalGroupMemento group = find(fixture.mappingRoot, "SigGrpSpeedInfo");
		final List<SubElementDataMemento> subElements = dataElement.getSubElementDataMementos();
		for (int i = 0; i < signals.length; i++) {
			subElements.get(i).setSystemSignalMemento(find(fixture.mappingRoot, "SigGrpSpeedInfo", signals[i]));
		}
		fixture.mappingBackend.addSenderReceiverToSignalGroupMappingTransactional(dataElement, group);
	}

	@Test
	void pushWritesSignalMappingWithInstanceRefThroughNestedComponents() {
		// The data element sits two components deep, below ClusterLeft and Gauge.
		final VariableDataPrototypeMemento speed = find(fixture.mappingRoot, "RootComposition", "ClusterLeft", "Gauge", "SpeedIn", "Speed");
		final SystemSignalMemento signal = find(fixture.mappingRoot, "SigSpeed");
		fixture.mappingBackend.addSenderReceiverToSignalMappingTransactional(speed, signal);

		push();

		final ISenderReceiverToSignalMapping mapping = (ISenderReceiverToSignalMapping) pushedMapping("EBConnectionEditorMappings_0_SigSpeed");
		assertSame(signal.getDbEntity(), mapping.getSystemSignal());
		final IVariableDataPrototypeInSystemInstanceRef ref = mapping.getDataElement();
		final ISwComponentPrototype cluster = fixture.model.rootType.getComponents().get("ClusterLeft");
		final ISwComponentPrototype gauge = fixture.model.clusterType.getComponents().get("Gauge");
		assertSame(fixture.model.system.getRootSoftwareComposition(), ref.getContextComposition());
		// The context components are expected outermost first, the same order in which the
		// builder's findDataElement walks them on pull.
		assertEquals(List.of(cluster, gauge), ref.getContextComponents());
		assertSame(gauge.getType().getPorts().get("SpeedIn"), ref.getContextPort());
		assertSame(speed.getDbEntity(), ref.getTargetDataPrototype());
	}

	@Test
	void pushWritesRecordAndArrayTypeMappings() {
		mapToGroup(find(fixture.mappingRoot, "RootComposition", "Sensor", "SpeedOut", "SpeedInfo"), "SigSpeedValue", "SigSpeedValid");
		// The array data element gets the two signals in reverse order, so the assertions below
		// can tell that entries are matched by index.
		mapToGroup(find(fixture.mappingRoot, "RootComposition", "Sensor", "SpeedOut", "Raw"), "SigSpeedValid", "SigSpeedValue");

		push();

		final ISenderReceiverToSignalGroupMapping record = (ISenderReceiverToSignalGroupMapping) pushedMapping("EBConnectionEditorMappings_0");
		assertEquals("SigGrpSpeedInfo", record.getSignalGroup().getShortName());
		assertEquals(List.of("Value:SigSpeedValue", "Valid:SigSpeedValid"),
				((ISenderRecRecordTypeMapping) record.getTypeMapping()).getRecordElementMappings().stream()
						.map(e -> e.getApplicationRecordElement().getShortName() + ":" + e.getSystemSignal().getShortName())
						.collect(Collectors.toList()));
		final ISenderReceiverToSignalGroupMapping array = (ISenderReceiverToSignalGroupMapping) pushedMapping("EBConnectionEditorMappings_1");
		assertEquals(List.of("0:SigSpeedValid", "1:SigSpeedValue"),
				((ISenderRecArrayTypeMapping) array.getTypeMapping()).getArrayElementMappings().stream()
						.map(e -> e.getIndexedArrayElement().getIndex() + ":" + e.getSystemSignal().getShortName()).collect(Collectors.toList()));
	}

	@Test
	void pushRemovesDeletedMappingAndItsEmptyContainer() {
		final VariableDataPrototypeMemento speedInfo = find(fixture.mappingRoot, "RootComposition", "Display", "SpeedIn", "SpeedInfo");
		final ISystemMapping container = fixture.model.system.getMappings().get("EBConnectionEditorMappings");
		// The fixture provides an existing mapping on this data element inside the container
		// EBConnectionEditorMappings; it is deleted without an operation handler.
		fixture.mappingRoot.deleteMementoMOH(null, speedInfo.getChildDataMappings().get(0));

		push();

		assertEquals(0, container.getDataMappings().size());
		// The container is expected to leave the system once its last data mapping is gone.
		assertFalse(fixture.model.system.getMappings().containsValue(container));
	}

	@Test
	void failedPushIsRolledBackAndReported() {
		final VariableDataPrototypeMemento speedInfo = find(fixture.mappingRoot, "RootComposition", "Display", "SpeedIn", "SpeedInfo");
		final ISystemMapping container = fixture.model.system.getMappings().get("EBConnectionEditorMappings");
		fixture.mappingRoot.deleteMementoMOH(null, speedInfo.getChildDataMappings().get(0));
		final SwcAsPushPullEvent event = fixture.event(fixture.mappingRoot);

		// the deletion is done when the creation fails
		new SystemSignalMappingPushOperation() {
			@Override
			protected void createAddedModelElements() {
				throw new IllegalStateException();
			}
		}.doInvoke(event);

		// The rollback brings back both the deleted data mapping and its container.
		assertEquals(1, container.getDataMappings().size());
		assertSame(container, fixture.model.system.getMappings().get("EBConnectionEditorMappings"));
		// The first status that is not OK carries the rollback failure code.
		assertEquals(SwcAsOperationStatus.CODE_PUSH_FAILED_ROLLBACK, (int) event.getMessages().get(0).getAllButOks().get(0).getCode());
	}
}
