/*
 * Extends the base builder's component and port tree with the data elements of sender/receiver
 * ports and their nested record and array sub-elements. It then adds the system signals and signal
 * groups under the main table memento. Finally it attaches each sender/receiver data mapping found
 * in the system's mappings to the data element memento it refers to. Signals must be pulled before
 * mappings because signalMementos and signalGroupMementos, filled while pulling signals, are how
 * mapping references are resolved. A mapping whose data element or signal is not found in the tree
 * is skipped. Every memento change goes through the base class's operation handler, which a pull
 * passes as null.
 */
package eb.tresos.swcas.pushservice.operations.asr40;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationArrayElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationArrayDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationPrimitiveDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationRecordDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.ISenderReceiverInterface;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystemMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IDataMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecArrayTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecCompositeTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;

import eb.tresos.swcas.mementos.AbstractSwcAsMemento;
import eb.tresos.swcas.mementos.ComponentPrototypeMemento;
import eb.tresos.swcas.mementos.PortMemento;
import eb.tresos.swcas.mementos.RootSwcAsMemento;
import eb.tresos.swcas.mementos.SwcAsMementoFactory;
import eb.tresos.swcas.mementos.signalmapping.AbstractDataMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.AbstractDataMappingMemento.MappingType;
import eb.tresos.swcas.mementos.signalmapping.AbstractMappableDataMemento.MappableDataKind;
import eb.tresos.swcas.mementos.signalmapping.ArrayElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.ArrayTypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.ElementType;
import eb.tresos.swcas.mementos.signalmapping.IComplexDataElementMemento;
import eb.tresos.swcas.mementos.signalmapping.RecordElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.RecordTypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalGroupMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SubElementDataMemento;
import eb.tresos.swcas.mementos.signalmapping.SubElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalGroupMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.TypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the memento tree of the System Signal Mapping editor: component prototypes, ports, the data elements of
 * the sender/receiver ports with their sub-elements; the system's signals and signal groups; the system's
 * sender/receiver data mappings under their data elements.
 */
public class SystemSignalMappingMementoModelBuilder extends AbstractSwcAsMementoModelBuilder {
	/**
	 * Name given to each sender/receiver data mapping memento created in pullDataMapping.
	 */
	private static final String DATA_MAPPING = "DataMapping";
	/**
	 * Name given to each type mapping memento, both at the top level and at each nested level.
	 */
	private static final String TYPE_MAPPING = "TypeMapping";

	/**
	 * Filled by pullSignal and read when mappings are resolved. Each call to put replaces the
	 * earlier entry, so a signal pulled under several groups resolves to its memento under the
	 * group pulled last.
	 */
	private final Map<ISystemSignal, SystemSignalMemento> signalMementos = new HashMap<>();
	/**
	 * Filled in pullSignals with one entry per signal group, and read by pullDataMapping to
	 * resolve group mappings.
	 */
	private final Map<ISystemSignalGroup, SystemSignalGroupMemento> signalGroupMementos = new HashMap<>();

	/**
	 * Constructor.
	 *
	 * @param memOperationHandler operation handler, null for a pull that cannot be undone
	 * @param componentType2MementosMap filled with the component prototype mementos of each component type
	 * @param system system
	 * @param ecuInstance ECU instance
	 */
	public SystemSignalMappingMementoModelBuilder(final MementoOperationHandler memOperationHandler,
			final Map<ISwComponentType, List<ComponentPrototypeMemento>> componentType2MementosMap, final ISystem system,
			final IEcuInstance ecuInstance) {
		super(memOperationHandler, componentType2MementosMap, system, ecuInstance);
	}

	/**
	 * Builds the component tree, then adds the signals (ungrouped ones, then the groups) and the data mappings.
	 */
	@Override
	public void build(final RootSwcAsMemento root, final APIOperationStatus status) {
		// The base build must come first, since findDataElement only finds data elements among
		// mementos that already exist below the main table.
		super.build(root, status);
		final Memento mainTable = root.getOrCreateMainTableMemento();
		// Signals go before the mapping loop because pullDataMapping and pullElementMapping look
		// signals up in maps that this call fills.
		pullSignals(mainTable);
		// Mappings are visited in the iteration order of the system's mapping map and then in list
		// order within each system mapping.
		for (final ISystemMapping systemMapping : system.getMappings().values()) {
			for (final IDataMapping dataMapping : systemMapping.getDataMappings()) {
				pullDataMapping(mainTable, dataMapping);
			}
		}
	}

	/**
	 * Adds the data elements of a sender/receiver port with their sub-elements.
	 */
	@Override
	public void pullPortChildrenRec(final PortMemento portMemento, final APIOperationStatus status) {
		// Only sender/receiver interfaces carry data elements, so ports of any other interface get
		// no children here.
		if (!(portMemento.getPortInterface() instanceof ISenderReceiverInterface)) {
			return;
		}
		final MementoOperationHandler moh = getMementoOperationHandler();
		for (final IVariableDataPrototype dataPrototype : ((ISenderReceiverInterface) portMemento.getPortInterface()).getDataElements().values()) {
			final IAutosarDataType type = dataPrototype.getType();
			// A record type gives STRUCTURE and an array type gives ARRAY; any other type gives
			// VALUE, which is the only case that produces DATA_ELEMENT_SIMPLE.
			final ElementType elementType = getElementType(type);
			final MappableDataKind kind = elementType == ElementType.VALUE ? MappableDataKind.DATA_ELEMENT_SIMPLE
					: MappableDataKind.DATA_ELEMENT_COMPLEX;
			// The factory creates the memento with a null second argument; it is then attached to
			// the port and given its entity and name, all through the handler so the steps can be
			// undone.
			final VariableDataPrototypeMemento dataElement = SwcAsMementoFactory.INSTANCE.getVariableDataPrototypeMemento(portMemento, null, kind,
					elementType, getBaseType(type));
			portMemento.setMementoMOH(moh, dataElement);
			dataElement.setDbEntityMOH(moh, dataPrototype);
			dataElement.setNameMOH(moh, dataPrototype.getShortName());
			// Expands the nested structure of the element's type into sub-element mementos; for a
			// VALUE type it adds nothing.
			pullSubElementsRec(dataElement, type);
		}
	}

	/**
	 * A record type adds one sub-element per record element, named by that element's short name.
	 * An array type adds one sub-element per index. Every sub-element is then recursed with its
	 * own type, so nested records and arrays expand to any depth, while any other type ends the
	 * recursion.
	 */
	private void pullSubElementsRec(final IComplexDataElementMemento parent, final IAutosarDataType type) {
		final MementoOperationHandler moh = getMementoOperationHandler();
		if (type instanceof IApplicationRecordDataType) {
			for (final IApplicationRecordElement element : ((IApplicationRecordDataType) type).getElements().values()) {
				final IAutosarDataType elementType = element.getType();
				pullSubElementsRec(parent.addMappableSubElementMementoMOH(moh, element, element.getShortName(), getElementType(elementType),
						getBaseType(elementType)), elementType);
			}
		} else if (type instanceof IApplicationArrayDataType) {
			// Every index shares this one array element entity, so array sub-elements are told
			// apart only by their index; pullTypeMapping relies on this when it matches by index.
			final IApplicationArrayElement element = ((IApplicationArrayDataType) type).getElement();
			final IAutosarDataType elementType = element.getType();
			// Indices run from 0 to one below the maximum; for example, a maximum of 2 on an
			// element named Raw gives sub-elements Raw_0 and Raw_1, and a maximum of 0 gives none.
			for (long index = 0; index < element.getMaxNumberOfElements(); index++) {
				pullSubElementsRec(parent.addMappableSubElementMementoMOH(moh, element, element.getShortName() + "_" + index,
						getElementType(elementType), index, getBaseType(elementType)), elementType);
			}
		}
	}

	/**
	 * A null type is not an instance of either interface, so it falls through to VALUE.
	 */
	private static ElementType getElementType(final IAutosarDataType type) {
		if (type instanceof IApplicationRecordDataType) {
			return ElementType.STRUCTURE;
		}
		if (type instanceof IApplicationArrayDataType) {
			return ElementType.ARRAY;
		}
		return ElementType.VALUE;
	}

	/**
	 * Only a primitive type with a base type set yields a name; records, arrays and a null type
	 * yield null.
	 */
	private static String getBaseType(final IAutosarDataType type) {
		if (type instanceof IApplicationPrimitiveDataType && ((IApplicationPrimitiveDataType) type).getBaseType() != null) {
			return ((IApplicationPrimitiveDataType) type).getBaseType().getShortName();
		}
		return null;
	}

	/**
	 * Makes three passes over the fibex elements: it collects the members of every group, adds the
	 * signals outside any group, then adds each group with its member signals.
	 */
	private void pullSignals(final Memento mainTable) {
		final MementoOperationHandler moh = getMementoOperationHandler();
		// Gathering the members of every group first lets the second pass skip a signal even when
		// its group comes later in the list.
		final Set<ISystemSignal> groupedSignals = new HashSet<>();
		for (final IIdentifiableClassEntity element : system.getFibexElements()) {
			if (element instanceof ISystemSignalGroup) {
				groupedSignals.addAll(((ISystemSignalGroup) element).getSystemSignals());
			}
		}
		// Ungrouped signals are placed directly under the main table.
		for (final IIdentifiableClassEntity element : system.getFibexElements()) {
			if (element instanceof ISystemSignal && !groupedSignals.contains(element)) {
				pullSignal(mainTable, (ISystemSignal) element);
			}
		}
		for (final IIdentifiableClassEntity element : system.getFibexElements()) {
			if (element instanceof ISystemSignalGroup) {
				final ISystemSignalGroup group = (ISystemSignalGroup) element;
				// Each group memento goes under the main table, and its member signals become its
				// children.
				final SystemSignalGroupMemento groupMemento = SwcAsMementoFactory.INSTANCE.getSystemSignalGroupMemento(mainTable, null);
				setMementoMOH(mainTable, groupMemento);
				groupMemento.setDbEntityMOH(moh, group);
				groupMemento.setNameMOH(moh, group.getShortName());
				// Registered so that sender/receiver to signal group mappings can find this group
				// memento.
				signalGroupMementos.put(group, groupMemento);
				// A signal that belongs to several groups gets a separate memento under each of
				// them.
				for (final ISystemSignal signal : group.getSystemSignals()) {
					pullSignal(groupMemento, signal);
				}
			}
		}
	}

	private void pullSignal(final Memento parent, final ISystemSignal signal) {
		final MementoOperationHandler moh = getMementoOperationHandler();
		// A signal without a base type gets a null base type name instead of causing a failure.
		final String baseType = signal.getBaseType() == null ? null : signal.getBaseType().getShortName();
		final SystemSignalMemento signalMemento = SwcAsMementoFactory.INSTANCE.getSystemSignalMemento(parent, null, baseType);
		setMementoMOH(parent, signalMemento);
		signalMemento.setDbEntityMOH(moh, signal);
		signalMemento.setNameMOH(moh, signal.getShortName());
		// The entry resolves signal references in both plain signal mappings and element mappings.
		signalMementos.put(signal, signalMemento);
	}

	/**
	 * Only signal mappings and signal group mappings are handled; any other kind of data mapping
	 * is passed over without a memento.
	 */
	private void pullDataMapping(final Memento mainTable, final IDataMapping dataMapping) {
		final MementoOperationHandler moh = getMementoOperationHandler();
		if (dataMapping instanceof ISenderReceiverToSignalMapping) {
			final ISenderReceiverToSignalMapping srMapping = (ISenderReceiverToSignalMapping) dataMapping;
			final VariableDataPrototypeMemento dataElement = findDataElement(mainTable, srMapping.getDataElement());
			final SystemSignalMemento signal = signalMementos.get(srMapping.getSystemSignal());
			// If the data element path or the signal cannot be resolved in the tree, the mapping
			// is dropped with no memento and no message.
			if (dataElement != null && signal != null) {
				final AbstractDataMappingMemento mapping = dataElement.addDataMappingMementoMOH(moh, dataMapping, DATA_MAPPING,
						MappingType.SENDER_RECEIVER_TO_SIGNAL);
				mapping.setSignalMementoMOH(moh, signal);
				// The signal memento also keeps a back-reference to every mapping that points at
				// it.
				signal.addMappingReferencingThisSignalMOH(mapping, moh);
			}
		} else if (dataMapping instanceof ISenderReceiverToSignalGroupMapping) {
			final ISenderReceiverToSignalGroupMapping groupMapping = (ISenderReceiverToSignalGroupMapping) dataMapping;
			final VariableDataPrototypeMemento dataElement = findDataElement(mainTable, groupMapping.getDataElement());
			final SystemSignalGroupMemento group = signalGroupMementos.get(groupMapping.getSignalGroup());
			if (dataElement != null && group != null) {
				// The cast expects the memento added for SENDER_RECEIVER_TO_SIGNAL_GROUP to be a
				// group mapping memento.
				final SenderReceiverToSignalGroupMappingMemento mapping = (SenderReceiverToSignalGroupMappingMemento) dataElement
						.addDataMappingMementoMOH(moh, dataMapping, DATA_MAPPING, MappingType.SENDER_RECEIVER_TO_SIGNAL_GROUP);
				mapping.setSystemSignalGroupMemento(group);
				group.addMappingReferencingThisSignalMOH(mapping, moh);
				final ISenderRecCompositeTypeMapping typeMapping = groupMapping.getTypeMapping();
				// A group mapping without a type mapping is linked only to the group, and no
				// element mappings are pulled for it.
				if (typeMapping != null) {
					// The top-level type mapping is matched against the data element's direct
					// sub-elements; deeper levels are reached in pullElementMapping.
					pullTypeMapping(mapping, mapping.setTypeMappingMementoToMOH(moh, typeMapping, TYPE_MAPPING, getElementType(typeMapping)),
							typeMapping, dataElement.getSubElementDataMementos());
				}
			}
		}
	}

	/*
	 * The data element of an instance ref: below the root composition memento, the context components (outermost
	 * first), the context port and the target data prototype.
	 */
	private static VariableDataPrototypeMemento findDataElement(final Memento mainTable, final IVariableDataPrototypeInSystemInstanceRef instanceRef) {
		// The tree is walked from the root composition through each context component in the ref's
		// list order, then the port, then the data prototype. For example, a ref with components
		// ClusterLeft and Gauge, port SpeedIn and target Speed resolves RootComposition,
		// ClusterLeft, Gauge, SpeedIn and Speed in turn.
		Memento memento = findChild(mainTable, instanceRef.getContextComposition());
		for (final ISwComponentPrototype component : instanceRef.getContextComponents()) {
			memento = findChild(memento, component);
		}
		// findChild returns null for a null parent, so a miss at any level carries through to a
		// null result.
		memento = findChild(findChild(memento, instanceRef.getContextPort()), instanceRef.getTargetDataPrototype());
		// A memento found here that is not a data element memento still counts as not found.
		return memento instanceof VariableDataPrototypeMemento ? (VariableDataPrototypeMemento) memento : null;
	}

	/**
	 * Entities are compared by identity, and the first matching child wins; children that are not
	 * SwcAs mementos are ignored.
	 */
	private static Memento findChild(final Memento parent, final IEntity dbEntity) {
		if (parent != null) {
			for (final Memento child : parent.getChildren()) {
				if (child instanceof AbstractSwcAsMemento && ((AbstractSwcAsMemento) child).getDbEntity() == dbEntity) {
					return child;
				}
			}
		}
		return null;
	}

	private static ElementType getElementType(final ISenderRecCompositeTypeMapping typeMapping) {
		// A record type mapping gives STRUCTURE, and every other composite mapping gives ARRAY.
		return typeMapping instanceof ISenderRecRecordTypeMapping ? ElementType.STRUCTURE : ElementType.ARRAY;
	}

	/**
	 * Adds one element mapping memento per element mapping. A record entry is matched to a
	 * sub-element by its application record element, or by its implementation record element if
	 * that is unset. An array entry is matched by index. An entry without a match still gets a
	 * memento, with a null sub-element.
	 */
	private void pullTypeMapping(final SenderReceiverToSignalGroupMappingMemento mapping, final TypeMappingMemento typeMappingMemento,
			final ISenderRecCompositeTypeMapping typeMapping, final List<SubElementDataMemento> subElements) {
		final MementoOperationHandler moh = getMementoOperationHandler();
		if (typeMapping instanceof ISenderRecRecordTypeMapping) {
			for (final ISenderRecRecordElementMapping elementMapping : ((ISenderRecRecordTypeMapping) typeMapping).getRecordElementMappings()) {
				// The cast relies on the type mapping memento having been created with STRUCTURE
				// for a record type mapping.
				final RecordElementMappingMemento elementMappingMemento = ((RecordTypeMappingMemento) typeMappingMemento)
						.addRecordElementMappingtoMOH(moh, elementMapping, "RecordElementMapping");
				final IEntity element = elementMapping.getApplicationRecordElement() != null ? elementMapping.getApplicationRecordElement()
						: elementMapping.getImplementationRecordElement();
				// The match is by identity, and the first matching candidate is taken.
				final SubElementDataMemento subElement = subElements.stream().filter(candidate -> candidate.getDbEntity() == element).findFirst()
						.orElse(null);
				pullElementMapping(mapping, elementMappingMemento, subElement, elementMapping.getComplexTypeMapping(), elementMapping.getSystemSignal());
			}
		} else if (typeMapping instanceof ISenderRecArrayTypeMapping) {
			for (final ISenderRecArrayElementMapping elementMapping : ((ISenderRecArrayTypeMapping) typeMapping).getArrayElementMappings()) {
				final ArrayElementMappingMemento elementMappingMemento = ((ArrayTypeMappingMemento) typeMappingMemento)
						.addArrayElementMappingtoMOH(moh, elementMapping, "ArrayElementMapping");
				// The index is stored on the memento and is also the key for matching; for
				// example, index 1 selects the sub-element that was built for array index 1.
				final long index = elementMapping.getIndexedArrayElement().getIndex();
				elementMappingMemento.setArrayIndex(index);
				final SubElementDataMemento subElement = subElements.stream().filter(candidate -> candidate.getArrayIndex() == index).findFirst()
						.orElse(null);
				pullElementMapping(mapping, elementMappingMemento, subElement, elementMapping.getComplexTypeMapping(), elementMapping.getSystemSignal());
			}
		}
	}

	/**
	 * A nested complex mapping adds a type mapping memento and recurses into the matched
	 * sub-element's own sub-elements, or into an empty list when nothing matched, so the nested
	 * entries get null sub-elements. A leaf links its signal memento instead.
	 */
	private void pullElementMapping(final SenderReceiverToSignalGroupMappingMemento mapping, final SubElementMappingMemento elementMappingMemento,
			final SubElementDataMemento subElement, final ISenderRecCompositeTypeMapping complexTypeMapping, final ISystemSignal signal) {
		elementMappingMemento.setSubElementDataMemento(subElement);
		if (complexTypeMapping != null) {
			final TypeMappingMemento typeMappingMemento = elementMappingMemento.addTypeMappingMementoMOH(getMementoOperationHandler(),
					complexTypeMapping, TYPE_MAPPING, getElementType(complexTypeMapping));
			pullTypeMapping(mapping, typeMappingMemento, complexTypeMapping,
					subElement != null ? subElement.getSubElementDataMementos() : List.of());
		} else {
			// A signal that was not pulled gives a null signal memento here.
			final SystemSignalMemento signalMemento = signalMementos.get(signal);
			elementMappingMemento.setSystemSignalMemento(signalMemento);
			// The sub-element and its signal are cached on the group mapping only when the
			// sub-element is known.
			if (subElement != null) {
				mapping.storeSubElementAndItsSignalInCache(subElement, signalMemento);
			}
		}
	}
}
