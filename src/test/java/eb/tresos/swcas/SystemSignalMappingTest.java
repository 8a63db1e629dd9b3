/*
 * Checks the signal mapping backend against the example model: name-rule auto mapping of plain
 * values to signals, of records to a signal group and of arrays to a group's signals, a re-pull
 * over a group mapping whose record type changed, and rollback of a mapping that fails. The
 * fixture is an instance field, so it is rebuilt whenever JUnit makes a new test instance, by
 * default once per test. Helpers turn names into mementos, gather all signal and group mementos of
 * the mapping root, and read mapped names back for assertions.
 */
package eb.tresos.swcas;

import static eb.tresos.swcas.SwcAsFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.util.Pair;
import dreisoft.tresos.tresosdb.api.model.EntityFactory;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;

import eb.tresos.swcas.automatch.AutoSignalGroupMapper;
import eb.tresos.swcas.automatch.AutoSignalMapper;
import eb.tresos.swcas.automatch.RegExNameAutoMatcher;
import eb.tresos.swcas.mementos.signalmapping.AbstractDataMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.ArrayElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.ArrayTypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.RecordElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.RecordTypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalGroupMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalGroupMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;
import eb.tresos.swcas.pushservice.operations.asr40.SystemSignalMappingPullOperation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class SystemSignalMappingTest {
	private final SwcAsFixture fixture = new SwcAsFixture();

	/**
	 * Data elements sit under the root composition, then component, port and element name, and are
	 * resolved on the mapping root, not the connection root.
	 */
	private VariableDataPrototypeMemento dataElement(String component, String port, String name) {
		return find(fixture.mappingRoot, "RootComposition", component, port, name);
	}

	private List<SystemSignalMemento> signals() {
		final List<SystemSignalMemento> signals = new ArrayList<>();
		// Collects from the whole mapping root into a new list on each call, so the result
		// reflects the root at the moment of the call.
		fixture.mappingBackend.collectSystemSignalMementos(fixture.mappingRoot, signals, new HashSet<>());
		return signals;
	}

	private List<SystemSignalGroupMemento> groups() {
		final List<SystemSignalGroupMemento> groups = new ArrayList<>();
		fixture.mappingBackend.collectSystemSignalGroupMementos(fixture.mappingRoot, groups, new HashSet<>());
		return groups;
	}

	/**
	 * Arguments alternate between source pattern and target template, so rules("A", "B", "C", "D")
	 * yields the pairs (A, B) and (C, D); an odd count throws ArrayIndexOutOfBoundsException when
	 * the last target is read.
	 */
	private static RegExNameAutoMatcher rules(String... sourceAndTarget) {
		final List<Pair<String, String>> rules = new ArrayList<>();
		for (int i = 0; i < sourceAndTarget.length; i += 2) {
			rules.add(new Pair<>(sourceAndTarget[i], sourceAndTarget[i + 1]));
		}
		return new RegExNameAutoMatcher(rules);
	}

	/**
	 * Names come in the order getChildDataMappings returns the mappings, so the assertions on this
	 * list also check that order.
	 */
	private static List<String> mappedSignalNames(VariableDataPrototypeMemento dataElement) {
		return dataElement.getChildDataMappings().stream().map(m -> m.getSignalMemento().getName()).collect(Collectors.toList());
	}

	/**
	 * Fails unless the element has exactly one data mapping; a plain signal mapping in that slot
	 * then fails the cast with ClassCastException.
	 */
	private static SenderReceiverToSignalGroupMappingMemento onlyGroupMapping(VariableDataPrototypeMemento dataElement) {
		final List<AbstractDataMappingMemento> mappings = dataElement.getChildDataMappings();
		assertEquals(1, mappings.size());
		return (SenderReceiverToSignalGroupMappingMemento) mappings.get(0);
	}

	@Test
	void autoMapsValuesToCompatibleSignalsByName() {
		final VariableDataPrototypeMemento speed = dataElement("Sensor", "SpeedOut", "Speed");
		final List<Memento> mappedSignals = new ArrayList<>();
		// SigSpeed fits by \1 (\2 takes no part: empty) and base type, SigDiag (uint8) does not fit uint16, SigRaw (uint8_n) fits any value
		final RegExNameAutoMatcher matcher = rules("(Spe)(x)?ed", "Sig\\1\\2ed", "Speed", "SigDiag", "Speed", "SigRaw");
		// Only Speed is offered as a source, against every signal of the mapping root.
		final AutoSignalMapper mapper = new AutoSignalMapper(List.of(speed), signals(), fixture.mappingBackend);

		// Of the three rules two are accepted: connect returns the number of new mappings and adds
		// each newly mapped signal to mappedSignals in the order the mappings were made.
		assertEquals(2, mapper.connect(matcher, mappedSignals));
		assertEquals(List.of("SigSpeed", "SigRaw"), mappedSignalNames(speed));
		assertEquals(List.of("SigSpeed", "SigRaw"), mappedSignals.stream().map(s -> ((SystemSignalMemento) s).getName()).collect(Collectors.toList()));
		// already mapped signals are skipped
		assertEquals(0, mapper.connect(matcher, mappedSignals));
		assertEquals(2, speed.getChildDataMappings().size());
	}

	@Test
	void autoMapsStructureToTheGroupOfItsMatchedSignals() {
		final VariableDataPrototypeMemento speedInfo = dataElement("Sensor", "SpeedOut", "SpeedInfo");
		// The group mapper gets every signal and every group of the root; the asserted result is a
		// single mapping to SigGrpSpeedInfo.
		final AutoSignalGroupMapper mapper = new AutoSignalGroupMapper(List.of(speedInfo), signals(), fixture.mappingBackend, groups());

		// Against Value, \1 takes ue and \2 takes no part, giving SigSpeedValue; against Valid, \1
		// takes id, giving SigSpeedValid, so both record elements find a signal and one group
		// mapping results.
		assertEquals(1, mapper.connect(rules("Val(.*)(x)?", "SigSpeedVal\\1\\2"), new ArrayList<>()));

		final SenderReceiverToSignalGroupMappingMemento mapping = onlyGroupMapping(speedInfo);
		assertEquals("SigGrpSpeedInfo", mapping.getSystemSignalGroupMemento().getName());
		// Each record element mapping pairs a sub-element with its signal; the expected list fixes
		// both the pairing and the element order, Value then Valid.
		final List<RecordElementMappingMemento> elements = ((RecordTypeMappingMemento) mapping.getTypeMapping()).getRecordElementMappingMementos();
		assertEquals(List.of("Value:SigSpeedValue", "Valid:SigSpeedValid"), elements.stream()
				.map(e -> e.getSubElementDataMemento().getName() + ":" + e.getSystemSignal().getName()).collect(Collectors.toList()));
	}

	@Test
	void autoMapsArrayToMatchedGroupSpreadingItsSignals() {
		final VariableDataPrototypeMemento raw = dataElement("Sensor", "SpeedOut", "Raw");
		// The first collected group is used; the expected signals below show that it holds
		// SigSpeedValue, then SigSpeedValid.
		final SystemSignalGroupMemento group = groups().get(0);
		final List<Memento> mappedSignals = new ArrayList<>();

		// The signal list is null and only this one group is offered, so the match can land only
		// on it.
		assertEquals(1, new AutoSignalGroupMapper(List.of(raw), null, fixture.mappingBackend, List.of(group)).connect(rules("Raw", "SigGrp.*"),
				mappedSignals));

		// Every signal of the group is reported as newly mapped, in the group's child order.
		assertEquals(group.getChildren(), mappedSignals);
		final SenderReceiverToSignalGroupMappingMemento mapping = onlyGroupMapping(raw);
		assertSame(group, mapping.getSystemSignalGroupMemento());
		final List<ArrayElementMappingMemento> elements = ((ArrayTypeMappingMemento) mapping.getTypeMapping()).getArrayElementMappingMementos();
		// Array index i takes the group's i-th signal: index 0 goes to SigSpeedValue and index 1
		// to SigSpeedValid.
		assertEquals(List.of("0:SigSpeedValue", "1:SigSpeedValid"),
				elements.stream().map(e -> e.getArrayIndex() + ":" + e.getSystemSignal().getName()).collect(Collectors.toList()));
	}

	@Test
	void pullKeepsAGroupMappingWhoseRecordElementsAreGoneFromTheType() {
		// The first data mapping of the EBConnectionEditorMappings set is the group mapping that
		// the pull shows under Display/SpeedIn/SpeedInfo.
		final ISenderReceiverToSignalGroupMapping model = (ISenderReceiverToSignalGroupMapping) fixture.model.system.getMappings()
				.get("EBConnectionEditorMappings").getDataMappings().get(0);
		// the record type changed since the mapping was made; its second element was a record itself
		final List<ISenderRecRecordElementMapping> elements = ((ISenderRecRecordTypeMapping) model.getTypeMapping()).getRecordElementMappings();
		for (ISenderRecRecordElementMapping element : elements) {
			// Each element mapping now points at a new, empty record element that the type does
			// not contain.
			element.setApplicationRecordElement(EntityFactory.create(IApplicationRecordElement.class));
		}
		elements.get(1).setComplexTypeMapping(EntityFactory.create(ISenderRecRecordTypeMapping.class));

		// Pulls again into the already filled mapping root, as after a model change.
		new SystemSignalMappingPullOperation().doInvoke(fixture.event(fixture.mappingRoot));

		final SenderReceiverToSignalGroupMappingMemento mapping = onlyGroupMapping(dataElement("Display", "SpeedIn", "SpeedInfo"));
		// The mapping survives with both element mappings, and its cache of sub-element signals is
		// empty.
		assertEquals(2, ((RecordTypeMappingMemento) mapping.getTypeMapping()).getRecordElementMappingMementos().size());
		assertTrue(mapping.getSubElementSignalCache().isEmpty());
	}

	@Test
	void failedMappingIsRolledBack() {
		final VariableDataPrototypeMemento speed = dataElement("Sensor", "SpeedOut", "Speed");

		// A null signal must leave no mapping behind and no open transaction; the handler's
		// transaction label is null afterwards.
		fixture.mappingBackend.addSenderReceiverToSignalMappingTransactional(speed, null);

		assertTrue(speed.getChildDataMappings().isEmpty());
		assertNull(fixture.mappingBackend.getMementoOperationHandler().getTransactionLabel());
	}
}
