/*
 * Pushes signal-mapping edits held in a memento tree into the AUTOSAR model database inside one
 * transaction. Data-mapping mementos in the deleted group have their model mappings removed from
 * the owning system mapping, and empty mapping containers are then cleaned up. After that, every
 * data-mapping memento under the main table that has no database entity yet becomes a new
 * sender-receiver-to-signal, client-server-to-signal or sender-receiver-to-signal-group mapping.
 * Each new mapping goes into a system mapping container that is looked up or created by short
 * name, and the names of created containers are kept in instance state. Record and array type
 * mappings for signal groups are built by mutual recursion, so nested element mappings become
 * nested model entities.
 */
package eb.tresos.swcas.pushservice.operations.asr40;

import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.TresosDB;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.implementationdatatypes.IImplementationDataTypeElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationArrayElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IClientServerOperation;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystemMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IClientServerToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IDataMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IIndexedArrayElement;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IOperationInSystemInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;

import eb.tresos.swcas.internal.generated.operationstatus.SwcAsOperationStatus;
import eb.tresos.swcas.mementos.ComponentPrototypeMemento;
import eb.tresos.swcas.mementos.PortMemento;
import eb.tresos.swcas.mementos.signalmapping.AbstractDataMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.AbstractMappableDataMemento;
import eb.tresos.swcas.mementos.signalmapping.AbstractSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.ArrayElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.ArrayTypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.ClientServerToSignalMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.RecordElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.RecordTypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalGroupMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SubElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.TypeMappingMemento;
import eb.tresos.swcas.util.EntityTagger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;

public class SystemSignalMappingPushOperation extends AbstractSwcAsPushPullOperation {

	/**
	 * Base of generated container short names. createAddedModelElements appends a running index,
	 * e.g. "EBConnectionEditorMappings_0", and sender-receiver-to-signal mappings further append
	 * "_" plus the signal's short name.
	 */
	private static final String SYSTEM_MAPPING_PREFIX = "EBConnectionEditorMappings_";

	/**
	 * This holds the ebMapping shortNames which got created by this
	 * operation. Used to delete empty mappings.
	 */
	private List<String> newlyCreatedSystemMappingShortNamesList = new ArrayList<>();

	/**
	 * Runs deletion before creation in one TresosDB transaction. Any RuntimeException from either
	 * step is recorded in the status as PUSH_FAILED_ROLLBACK, and the transaction is rolled back
	 * instead of committed. This includes a ClassCastException or NullPointerException raised
	 * while reading mementos. The exception is not rethrown.
	 */
	@Override
	protected void executePushPull(APIOperationStatus status) {

		TresosDB tresosDB = autosarRoot.dbGetTresosDB();

		tresosDB.beginTransaction();
		try {

			// Deletion must run first because it reads newlyCreatedSystemMappingShortNamesList,
			// which createAddedModelElements clears and refills. At this point the list holds only
			// names recorded by an earlier push on this same instance.
			deleteRemovedModelElements();
			createAddedModelElements();

			tresosDB.commitTransaction();
		} catch (RuntimeException e) {
			status.addStatus(SwcAsOperationStatus.PUSH_FAILED_ROLLBACK(), e);
			tresosDB.rollbackTransaction();
		}
	}

	/**
	 * Walks only the direct children of the deleted-memento group. Children that are not
	 * data-mapping mementos are skipped.
	 */
	protected void deleteRemovedModelElements() {
		Memento deletedMementoGroup = rootMemento
				.getOrCreateDeletedMementoGroup();
		for (Memento removedMemento : deletedMementoGroup.getChildren()) {
			if (removedMemento instanceof AbstractDataMappingMemento) {
				deleteMapping((AbstractDataMappingMemento) removedMemento);
			}
		}
		// now delete all empty SystemMapping containers
		for (String shortName : newlyCreatedSystemMappingShortNamesList) {
			deleteEmptyMappingContainers(shortName);
		}
		deleteEmptyMappingContainers();
	}

	/**
	 * Only a memento whose database entity is an IDataMapping has an effect; a null entity or any
	 * other type is ignored. The mapping is removed through its own owning system mapping, so the
	 * memento need not know which container holds it.
	 */
	private void deleteMapping(AbstractDataMappingMemento removedMemento) {
		IEntity entity = removedMemento.getDbEntity();
		if (entity instanceof IDataMapping) {
			IDataMapping dataMapping = (IDataMapping) entity;
			dataMapping.getSystemMapping().removeDataMapping(dataMapping);
		}
	}

	/**
	 * Clears the record of created containers, collects new mappings from the main table and
	 * numbers them in collection order. The index grows for every collected memento, even one of a
	 * kind addDataMapping does not handle. So the third collected mapping always gets suffix 2,
	 * whatever the first two were.
	 */
	protected void createAddedModelElements() {
		newlyCreatedSystemMappingShortNamesList.clear();
		int shortNameIndex = 0;
		// The LinkedHashSet keeps the depth-first discovery order, which fixes the short-name
		// numbering. It also drops a memento met twice, so that mapping is not created twice.
		Collection<AbstractDataMappingMemento> addedDataMapping = new LinkedHashSet<>();
		collectAddedElements(rootMemento.getOrCreateMainTableMemento(),
				addedDataMapping);
		for (AbstractDataMappingMemento dataMappingMemento : addedDataMapping) {
			addDataMapping(dataMappingMemento, SYSTEM_MAPPING_PREFIX
					+ shortNameIndex);
			shortNameIndex++;
		}
	}

	/**
	 * Relies on the memento tree shape: the data-mapping memento's parent is the mappable data,
	 * and that memento's parent is the port. Any other shape throws ClassCastException, which
	 * rolls back the whole push. A memento of none of the three handled kinds creates nothing.
	 */
	private void addDataMapping(
			AbstractDataMappingMemento dataMappingMemento, String shortName) {
		AbstractMappableDataMemento mappableDataMemento = (AbstractMappableDataMemento) dataMappingMemento
				.getParent();
		PortMemento portMemento = (PortMemento) mappableDataMemento.getParent();
		if (dataMappingMemento instanceof SenderReceiverToSignalMappingMemento) {
			addSenderReceiverToSignalMapping(shortName, portMemento,
					mappableDataMemento,
					((SenderReceiverToSignalMappingMemento) dataMappingMemento));
		} else if (dataMappingMemento instanceof ClientServerToSignalMappingMemento) {
			addClientServerToSignalMapping(shortName, portMemento,
					mappableDataMemento,
					((ClientServerToSignalMappingMemento) dataMappingMemento));
		} else if (dataMappingMemento instanceof SenderReceiverToSignalGroupMappingMemento) {
			addSenderReceiverToSignalGroupMapping(shortName, portMemento,
					mappableDataMemento,
					((SenderReceiverToSignalGroupMappingMemento) dataMappingMemento));
		}
	}

	/**
	 * Builds an instance reference from the root software composition, through the port's
	 * component hierarchy, to the data prototype, then links it to the system signal. Unlike the
	 * other two kinds, the container name includes the signal's short name. With index 4 and a
	 * signal named Speed, the name is "EBConnectionEditorMappings_4_Speed".
	 */
	private void addSenderReceiverToSignalMapping(String ebMappingShortName,
			PortMemento portMemento,
			AbstractMappableDataMemento mappableDataMemento,
			SenderReceiverToSignalMappingMemento dataMappingMemento) {
		// TODO: Consider for which connector that is done
		ISystemSignal systemSignal = (ISystemSignal) dataMappingMemento
				.getSignalMemento().getDbEntity();
		ISystemMapping ebMapping = getOrCreateSystemMapping(ebMappingShortName
				+ "_" + systemSignal.getShortName());
		// Data mappings and instance references are created with a null short name; only
		// containers made in getOrCreateSystemMapping get a name.
		ISenderReceiverToSignalMapping mapping = EntityTagger
				.createAndTag(ISenderReceiverToSignalMapping.class, null);

		IVariableDataPrototypeInSystemInstanceRef dataPrototypeInSystemInstanceRef = EntityTagger
				.createAndTag(IVariableDataPrototypeInSystemInstanceRef.class,
						null);
		dataPrototypeInSystemInstanceRef
				.setContextComposition(system.getRootSoftwareComposition());
		dataPrototypeInSystemInstanceRef
				.setTargetDataPrototype((IVariableDataPrototype) mappableDataMemento
						.getDbEntity());

		dataPrototypeInSystemInstanceRef
				.setContextPort((IPortPrototype) portMemento.getDbEntity());
		addContextComponentsToIRef(dataPrototypeInSystemInstanceRef,
				portMemento);

		mapping.setDataElement(dataPrototypeInSystemInstanceRef);
		// The signal entity is read from the same memento again here; it is the same entity as
		// systemSignal above.
		mapping.setSystemSignal((ISystemSignal) dataMappingMemento
				.getSignalMemento().getDbEntity());
		ebMapping.addDataMapping(mapping);
	}

	/**
	 * Adds context components for every level of the port's component hierarchy except the last
	 * entry, walking backwards. For a hierarchy [A, B, C] the iterator starts at index 2, so
	 * previous() yields B, then A, and C is left out. With one or zero entries nothing is added.
	 * Entities other than the two instance-reference types receive nothing.
	 */
	private void addContextComponentsToIRef(IEntity entity,
			PortMemento portMemento) {
		// add context ComponentRef
		List<ComponentPrototypeMemento> componentHierarchy = portMemento
				.getComponentHierarchy();
		int hierarchySize = componentHierarchy.size();
		if (hierarchySize > 1) {
			ListIterator<ComponentPrototypeMemento> listIterator = componentHierarchy
					.listIterator(hierarchySize - 1);
			while (listIterator.hasPrevious()) {
				ISwComponentPrototype componentPrototype = listIterator
						.previous().getComponentPrototype();
				if (entity instanceof IOperationInSystemInstanceRef) {
					((IOperationInSystemInstanceRef) entity)
							.addContextComponent(componentPrototype);
				} else if (entity instanceof IVariableDataPrototypeInSystemInstanceRef) {
					((IVariableDataPrototypeInSystemInstanceRef) entity)
							.addContextComponent(componentPrototype);
				}
			}
		}
	}

	/**
	 * Uses the same instance-reference construction as the sender-receiver case, but the reference
	 * targets a client-server operation and the container name is only the indexed short name. The
	 * call signal is optional and stays unset when its memento is null. The return signal memento
	 * is read without a check, so a missing one throws and rolls back the push.
	 */
	private void addClientServerToSignalMapping(String ebMappingShortName,
			PortMemento portMemento,
			AbstractMappableDataMemento mappableDataMemento,
			ClientServerToSignalMappingMemento dataMappingMemento) {
		// TODO: Consider for which connector that is done
		ISystemMapping ebMapping = getOrCreateSystemMapping(ebMappingShortName);
		IClientServerToSignalMapping mapping = EntityTagger.createAndTag(
				IClientServerToSignalMapping.class, null);
		IOperationInSystemInstanceRef operationInSystemInstanceRef = EntityTagger
				.createAndTag(IOperationInSystemInstanceRef.class, null);
		operationInSystemInstanceRef.setContextComposition(system
				.getRootSoftwareComposition());
		operationInSystemInstanceRef
				.setTargetOperation((IClientServerOperation) mappableDataMemento
						.getDbEntity());

		operationInSystemInstanceRef.setContextPort((IPortPrototype) portMemento.getDbEntity());
		addContextComponentsToIRef(operationInSystemInstanceRef, portMemento);
		
		mapping.setClientServerOperation(operationInSystemInstanceRef);

		AbstractSignalMemento callSystemSignalMemento = dataMappingMemento
				.getCallSystemSignalMemento();
		if (callSystemSignalMemento != null) {
			mapping.setCallSignal((ISystemSignal) callSystemSignalMemento
					.getDbEntity());
		}
		mapping.setReturnSignal((ISystemSignal) dataMappingMemento
				.getReturnSystemSignalMemento().getDbEntity());
		ebMapping.addDataMapping(mapping);
	}

	/**
	 * Works like the sender-receiver-to-signal case, but links the data to a system signal group.
	 * An optional type mapping describes how record or array elements of the data map onto the
	 * group's members. A null type mapping, or one that is neither record nor array, leaves the
	 * type mapping unset.
	 */
	private void addSenderReceiverToSignalGroupMapping(
			String ebMappingShortName, PortMemento portMemento,
			AbstractMappableDataMemento mappableDataMemento,
			SenderReceiverToSignalGroupMappingMemento srMapping) {
		// TODO: Consider for which connector that is done
		ISystemMapping ebMapping = getOrCreateSystemMapping(ebMappingShortName);
		ISenderReceiverToSignalGroupMapping mapping = EntityTagger
				.createAndTag(ISenderReceiverToSignalGroupMapping.class, null);

		IVariableDataPrototypeInSystemInstanceRef dataPrototypeInSystemInstanceRef = EntityTagger
				.createAndTag(IVariableDataPrototypeInSystemInstanceRef.class,
						null);
		dataPrototypeInSystemInstanceRef
				.setContextComposition(system.getRootSoftwareComposition());
		dataPrototypeInSystemInstanceRef
				.setTargetDataPrototype((IVariableDataPrototype) mappableDataMemento
						.getDbEntity());

		dataPrototypeInSystemInstanceRef
				.setContextPort((IPortPrototype) portMemento.getDbEntity());
		addContextComponentsToIRef(dataPrototypeInSystemInstanceRef,
				portMemento);

		mapping.setDataElement(dataPrototypeInSystemInstanceRef);
		mapping.setSignalGroup((ISystemSignalGroup) srMapping
				.getSystemSignalGroupMemento().getDbEntity());

		TypeMappingMemento typeMapping = srMapping.getTypeMapping();
		if (typeMapping != null) {
			if (typeMapping instanceof RecordTypeMappingMemento) {
				mapping.setTypeMapping(addRecordTypeMapping((RecordTypeMappingMemento) typeMapping));
			} else if (typeMapping instanceof ArrayTypeMappingMemento) {
				mapping.setTypeMapping(addArrayTypeMapping((ArrayTypeMappingMemento) typeMapping));
			}
		}

		ebMapping.addDataMapping(mapping);
	}

	/**
	 * Looks up a container by short name on the system and creates and registers one only when
	 * none exists. Only newly created names are recorded. A container that already existed before
	 * the push is never added to the list, even when new mappings are put into it.
	 */
	private ISystemMapping getOrCreateSystemMapping(String shortName) {
		ISystemMapping ebMapping = system.getMappings().get(shortName);
		if (ebMapping == null) {
			ebMapping = EntityTagger.createAndTag(ISystemMapping.class,
					shortName);
			system.addMapping(ebMapping);
			newlyCreatedSystemMappingShortNamesList.add(shortName);
		}
		return ebMapping;
	}

	/**
	 * Creates one record element mapping per element memento, in memento order, and attaches each
	 * to the record type mapping before filling it in. The element is set as an application or
	 * implementation record element according to its entity type; for any other type neither is
	 * set. A leaf element maps straight to a system signal. An element with its own complex type
	 * mapping gets a nested mapping instead and no signal.
	 */
	private ISenderRecRecordTypeMapping addRecordTypeMapping(
			RecordTypeMappingMemento recordTypeMappingMemento) {
		ISenderRecRecordTypeMapping recordTypeMapping = EntityTagger
				.createAndTag(ISenderRecRecordTypeMapping.class, null);
		for (RecordElementMappingMemento recordElementMappingMemento : recordTypeMappingMemento
				.getRecordElementMappingMementos()) {
			ISenderRecRecordElementMapping recordElementMapping = EntityTagger
					.createAndTag(ISenderRecRecordElementMapping.class, null);
			recordTypeMapping.addRecordElementMapping(recordElementMapping);

			IEntity entity = recordElementMappingMemento
					.getSubElementDataMemento().getDbEntity();
			if (entity instanceof IApplicationRecordElement) {
				recordElementMapping
						.setApplicationRecordElement((IApplicationRecordElement) entity);
			} else if (entity instanceof IImplementationDataTypeElement) {
				recordElementMapping
						.setImplementationRecordElement((IImplementationDataTypeElement) entity);
			}

			if (recordElementMappingMemento.getComplexTypeMapping() == null) {
				recordElementMapping
						.setSystemSignal((ISystemSignal) recordElementMappingMemento
								.getSystemSignal().getDbEntity());
			} else {
				transformRecordSubElementMappingMementosToAutosarMappings(
						recordElementMappingMemento, recordElementMapping);
			}
		}

		return recordTypeMapping;
	}

	/**
	 * Array counterpart of addRecordTypeMapping. Each element mapping gets an indexed array
	 * element that carries the memento's array index and points at an implementation or
	 * application array element. Leaf elements map to a system signal; the others recurse into a
	 * nested type mapping.
	 */
	private ISenderRecArrayTypeMapping addArrayTypeMapping(
			ArrayTypeMappingMemento arrayTypeMappingMemento) {
		ISenderRecArrayTypeMapping arrayTypeMapping = EntityTagger
				.createAndTag(ISenderRecArrayTypeMapping.class, null);
		for (ArrayElementMappingMemento arrayElementMappingMemento : arrayTypeMappingMemento
				.getArrayElementMappingMementos()) {
			ISenderRecArrayElementMapping arrayElementMapping = EntityTagger
					.createAndTag(ISenderRecArrayElementMapping.class, null);
			arrayTypeMapping.addArrayElementMapping(arrayElementMapping);

			IIndexedArrayElement indexedArrayElement = EntityTagger
					.createAndTag(IIndexedArrayElement.class, null);
			indexedArrayElement
					.setIndex(arrayElementMappingMemento.getArrayIndex());
			arrayElementMapping.setIndexedArrayElement(indexedArrayElement);

			IEntity entity = arrayElementMappingMemento
					.getSubElementDataMemento().getDbEntity();
			if (entity instanceof IImplementationDataTypeElement) {
				indexedArrayElement
						.setImplementationArrayElement((IImplementationDataTypeElement) entity);
			} else if (entity instanceof IApplicationArrayElement) {
				indexedArrayElement
						.setApplicationArrayElement((IApplicationArrayElement) entity);
			}

			if (arrayElementMappingMemento.getComplexTypeMapping() == null) {
				arrayElementMapping
						.setSystemSignal((ISystemSignal) arrayElementMappingMemento
								.getSystemSignal().getDbEntity());
			} else {
				transformArraySubElementMappingMementosToAutosarMappings(
						arrayElementMappingMemento, arrayElementMapping);
			}
		}
		return arrayTypeMapping;
	}

	/**
	 * Recurses through addArrayTypeMapping or addRecordTypeMapping, so record-in-array-in-record
	 * nesting of any depth is built. The recursion ends at elements that have no complex type
	 * mapping. A complex mapping of another kind leaves the element without a nested mapping.
	 */
	private void transformRecordSubElementMappingMementosToAutosarMappings(
			SubElementMappingMemento subElementMappingMemento,
			ISenderRecRecordElementMapping senderRecRecordElementMapping) {
		TypeMappingMemento typeMapping = subElementMappingMemento
				.getComplexTypeMapping();
		if (typeMapping instanceof ArrayTypeMappingMemento) {
			senderRecRecordElementMapping
					.setComplexTypeMapping(addArrayTypeMapping((ArrayTypeMappingMemento) typeMapping));
		} else if (typeMapping instanceof RecordTypeMappingMemento) {
			senderRecRecordElementMapping
					.setComplexTypeMapping(addRecordTypeMapping((RecordTypeMappingMemento) typeMapping));
		}
	}

	/**
	 * Uses the same dispatch as the record variant, but sets the nested mapping on an array
	 * element mapping.
	 */
	private void transformArraySubElementMappingMementosToAutosarMappings(
			SubElementMappingMemento subElementMappingMemento,
			ISenderRecArrayElementMapping senderRecArrayElementMapping) {
		TypeMappingMemento typeMapping = subElementMappingMemento
				.getComplexTypeMapping();
		if (typeMapping instanceof ArrayTypeMappingMemento) {
			senderRecArrayElementMapping
					.setComplexTypeMapping(addArrayTypeMapping((ArrayTypeMappingMemento) typeMapping));
		} else if (typeMapping instanceof RecordTypeMappingMemento) {
			senderRecArrayElementMapping
					.setComplexTypeMapping(addRecordTypeMapping((RecordTypeMappingMemento) typeMapping));
		}
	}

	/**
	 * Visits the memento tree depth-first, parents before children. A data mapping whose database
	 * entity is still null has not been pushed yet, so it is collected as new. Mappings already
	 * backed by an entity are skipped.
	 */
	private void collectAddedElements(Memento currentMemento,
			Collection<AbstractDataMappingMemento> addedDataMapping) {
		if (currentMemento instanceof AbstractMappableDataMemento) {
			AbstractMappableDataMemento mappableDataMemento = (AbstractMappableDataMemento) currentMemento;
			for (AbstractDataMappingMemento dataMappingMemento : mappableDataMemento
					.getChildDataMappings()) {
				if (dataMappingMemento.getDbEntity() == null) {
					addedDataMapping.add(dataMappingMemento);
				}
			}
		}
		// Recurses into every child, including the children of mappable data mementos, so nested
		// mappable data is searched as well.
		for (Memento child : currentMemento.getChildren()) {
			collectAddedElements(child, addedDataMapping);
		}
	}

}
