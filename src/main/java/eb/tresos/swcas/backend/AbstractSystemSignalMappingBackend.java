package eb.tresos.swcas.backend;

import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.api.log.Log;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;

import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.mementos.signalmapping.AbstractDataMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.AbstractMappableDataMemento;
import eb.tresos.swcas.mementos.signalmapping.ArrayElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.ArrayTypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.ElementType;
import eb.tresos.swcas.mementos.signalmapping.RecordElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.RecordTypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalGroupMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SubElementDataMemento;
import eb.tresos.swcas.mementos.signalmapping.SubElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalGroupMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.TypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares/Defines methods relavant  to map sender receiver ports with system signals
 * and methods related to create mementos for mappable data elemnets and system signals
 * and methods related to map mapppable data elemnet to system signal/system signal group by creating mementos
 */
public abstract class AbstractSystemSignalMappingBackend extends AbstractSwcAsBackend {

    /**
     *  DataTypeMap Cache to store Maps. The Keys of the Map are computed Mappable Data Element Names and
     *  values of the Map are the Full As Path of the System Signal
     */
    private Map<List<String>, List<String>> mappedElement2SystemSignalMap;

    /**
     *  DataTypeMap Cache to store Maps. The Keys of the Map are computed Mappable Data Element Names and
     *  values of the Map are the Full As Path of the System Signal Groups
     */
    private Map<List<String>, List<String>> mappedElement2SystemSignalGroupsMap;

    /**
     *  List to store the mappable data element which is to be mapped
     */

    private List<String> mappedElementList = new ArrayList<String>();

    /**
     *  List to store the system signal
     */

    private List<String> systemSignalList = new ArrayList<String>();

    /**
     *  Mapping type as string
     */
    private static final String DATA_MAPPING = "DataMapping";

    /**
     * This method is responsible for create memento for mapabble Data Element  under SystemSignalTypeMapping
     * and system signal under MappingReferencingThisSignal
     */
    public void addSenderReceiverToSignalMappingTransactional(VariableDataPrototypeMemento mappableMemento,
            SystemSignalMemento systemSignalMemento) {
        MementoOperationHandler moh = getMementoOperationHandler();
        moh.beginTransaction(SwcAsNLS.SSM_SENDER_RECEIVER_TO_SIGNAL_MAPPING_MENU_LABEL());
        try {
            addSenderReceiverToSignalMappingMOH(mappableMemento, systemSignalMemento);
            // Commit happens only after the whole mapping is built. Any exception rolls back every
            // memento added so far, and the exception is logged rather than rethrown, so the
            // caller sees no failure.
            moh.commitTransaction();
        } catch (Exception ex) {
            Log.log(ex);
            moh.rollbackTransaction();
        }
    }

    /**
     * This method opens no transaction of its own. It must run inside one begun on the same
     * operation handler, as the transactional variant does.
     */
    public void addSenderReceiverToSignalMappingMOH(VariableDataPrototypeMemento mappableMemento,
            SystemSignalMemento systemSignalMemento) {
        MementoOperationHandler moh = getMementoOperationHandler();
        // The cast relies on the SENDER_RECEIVER_TO_SIGNAL type yielding this memento class.
        // Inside the transactional variant, a ClassCastException is rolled back.
        SenderReceiverToSignalMappingMemento mapping = (SenderReceiverToSignalMappingMemento) mappableMemento
                .addDataMappingMementoMOH(moh, null, DATA_MAPPING,
                        AbstractDataMappingMemento.MappingType.SENDER_RECEIVER_TO_SIGNAL);
        String mappableDataElementPath = DataModelAccess.getASPath(mappableMemento.getDbEntity());
        // Append the Mappable Data Element Path with mappableKind As Prefix
        AbstractMappableDataMemento.MappableDataKind mappableDataElementKind = mappableMemento.getKind();
        // The kind name is prefixed with no separator. For example, a kind printing as K and the
        // path "/Pkg/Data" give "K/Pkg/Data".
        String computeMappableDataElement = mappableDataElementKind + mappableDataElementPath.toString();
        String systemSignalPath = DataModelAccess.getASPath(systemSignalMemento.getDbEntity());
        mappedElement2SystemSignalMap = new HashMap<List<String>, List<String>>();
        mappedElementList.add(computeMappableDataElement);
        systemSignalList.add(systemSignalPath);
        mappedElement2SystemSignalMap.put(mappedElementList, systemSignalList);
        // The reference is set in both directions: the mapping points to the signal, and the
        // signal lists the mapping that references it.
        mapping.setSignalMementoMOH(moh, systemSignalMemento);
        systemSignalMemento.addMappingReferencingThisSignalMOH(mapping, moh);
    }

    /**
    * This method is used to to create system signal groups reference mapping for Sender Receiver to System Signal Group Mapping.
    */
    public void addSenderReceiverToSignalGroupMappingTransactional(VariableDataPrototypeMemento mappableMemento,
            SystemSignalGroupMemento signalGroupMemento) {
        MementoOperationHandler moh = getMementoOperationHandler();
        moh.beginTransaction(SwcAsNLS.SSM_SENDER_RECEIVER_TO_SIGNAL_GROUP_MAPPING_MENU_LABEL());
        try {
            addSenderReceiverToSignalGroupMapping(moh, mappableMemento, signalGroupMemento);
            // Commit happens only after the whole mapping and its sub element mappings are built.
            // Any exception rolls back all partial mementos, and the exception is only logged.
            moh.commitTransaction();
        } catch (Exception ex) {
            Log.log(ex);
            moh.rollbackTransaction();
        }
    }

    /**
     * Creates memento for {@link SenderReceiverToSignalGroupMappingMemento} for mapping mappable data element to system signal group.
     * @param mappableMemento - {@link VariableDataPrototypeMemento} into which the new sender receiver to signal mapping memento will be added to.
     * @param signalGroupMemento - {@link SystemSignalGroupMemento} which will be added to the mapping memento.
     */
    protected void addSenderReceiverToSignalGroupMapping(MementoOperationHandler moh,
            VariableDataPrototypeMemento mappableMemento, SystemSignalGroupMemento signalGroupMemento) {
        SenderReceiverToSignalGroupMappingMemento senderReceiverToSignalGroupMappingMemento = (SenderReceiverToSignalGroupMappingMemento) mappableMemento
                .addDataMappingMementoMOH(moh, null, DATA_MAPPING,
                        AbstractDataMappingMemento.MappingType.SENDER_RECEIVER_TO_SIGNAL_GROUP);
        // The reference is set in both directions: the mapping points to the group, and the group
        // lists the mapping that references it.
        senderReceiverToSignalGroupMappingMemento.setSystemSignalGroupMemento(signalGroupMemento);
        signalGroupMemento.addMappingReferencingThisSignalMOH(senderReceiverToSignalGroupMappingMemento, moh);
        // These lists are fresh for each call and are passed through the whole recursion. Entry i
        // of the element list and entry i of the signal list always describe the same mapped
        // value.
        List<String> mappedElementGroupList = new ArrayList<String>();
        List<String> systemSignalGroupList = new ArrayList<String>();
        // With no sub element data mementos, only the group mapping and its group reference are
        // created, and no type mapping is added.
        for (SubElementDataMemento subElementDataMemento : mappableMemento.getSubElementDataMementos()) {
            TypeMappingMemento typeMapping = senderReceiverToSignalGroupMappingMemento.getTypeMapping();
            boolean addedTypeMapping = false;
            if (typeMapping == null) {
                addedTypeMapping = true;
                typeMapping = senderReceiverToSignalGroupMappingMemento.setTypeMappingMementoToMOH(moh,
                        null, "TypeMapping", mappableMemento.getElementType());
            }
            boolean areAnySubElementsMapped = createSubElementMapping(subElementDataMemento,
                    senderReceiverToSignalGroupMappingMemento, typeMapping, mappedElementGroupList, systemSignalGroupList);
            // The type mapping is created lazily for the first sub element. If this call created
            // it and nothing under it got a signal, it is removed so that the group mapping does
            // not keep an empty type mapping.
            if (addedTypeMapping && !areAnySubElementsMapped) {
                moh.unsetMemento(typeMapping);
            }
        }
    }

    /**
     * Creates SubElementMapping for the provided SubElementDataMementos.
     * @param dataMemento - {@link SubElementDataMemento} for which the SubElementMapping has to be created.
     * @return - boolean
     */
    private boolean createSubElementMapping(SubElementDataMemento dataMemento,
            SenderReceiverToSignalGroupMappingMemento senderReceiverToSignalGroupMappingMemento,
            TypeMappingMemento typeMapping, List<String> mappedElementGroupList, List<String> systemSignalGroupList) {
        boolean atleastOneSubElementIsMappedToSignal = false;
        MementoOperationHandler moh = getMementoOperationHandler();
        SystemSignalMemento signal = dataMemento.getSystemSignalMemento();
        // Only record and array type mappings are handled. Any other type mapping creates nothing
        // and reports false.
        if (typeMapping instanceof RecordTypeMappingMemento) {
            RecordTypeMappingMemento recordTypeMappingMemento = (RecordTypeMappingMemento) typeMapping;
            atleastOneSubElementIsMappedToSignal = createRecordElementMapping(dataMemento,
                    senderReceiverToSignalGroupMappingMemento, recordTypeMappingMemento, moh, signal, mappedElementGroupList,
                    systemSignalGroupList);
        } else if (typeMapping instanceof ArrayTypeMappingMemento) {
            ArrayTypeMappingMemento arrayTypeMappingMemento = (ArrayTypeMappingMemento) typeMapping;
            atleastOneSubElementIsMappedToSignal = createArrayElementMapping(dataMemento,
                    senderReceiverToSignalGroupMappingMemento, arrayTypeMappingMemento, moh, signal, mappedElementGroupList,
                    systemSignalGroupList);
        }

        return atleastOneSubElementIsMappedToSignal;
    }

    /**
     * Creates record element mapping for the provided SubElementDataMementos.
     * @param dataMemento - {@link SubElementDataMemento} for which the RecordElementMapping has to be created.
     * @return - boolean
     */
    private boolean createRecordElementMapping(SubElementDataMemento dataMemento,
            SenderReceiverToSignalGroupMappingMemento senderReceiverToSignalGroupMappingMemento,
            RecordTypeMappingMemento recordTypeMappingMemento, MementoOperationHandler moh, SystemSignalMemento signal,
            List<String> mappedElementGroupList, List<String> systemSignalGroupList) {

        boolean atleastOneSubElementIsMappedToSignal = false;
        RecordElementMappingMemento recordElementMappingMemento = recordTypeMappingMemento
                .addRecordElementMappingtoMOH(moh, null, "RecordElementMapping");
        recordElementMappingMemento.setSubElementDataMemento(dataMemento);
        dataMemento.clear();
        if (dataMemento.getElementType() == ElementType.VALUE) {
            if (signal != null) {
                mappedElement2SystemSignalGroupsMap = new HashMap<List<String>, List<String>>();
                recordElementMappingMemento.setSystemSignalMemento(signal);
                atleastOneSubElementIsMappedToSignal = true;
                senderReceiverToSignalGroupMappingMemento.storeSubElementAndItsSignalInCache(dataMemento, signal);
                String mappableDataElementPath = DataModelAccess.getASPath(dataMemento.getDbEntity());
                // The key is the element type name followed directly by the AUTOSAR path, with no
                // separator. For example, VALUE and "/Pkg/Port/El" give "VALUE/Pkg/Port/El".
                String computeMappableDataElement = dataMemento.getElementType().toString() + mappableDataElementPath;
                String systemSignalPath = DataModelAccess.getASPath(signal.getDbEntity());
                mappedElementGroupList.add(computeMappableDataElement);
                systemSignalGroupList.add(systemSignalPath);
                mappedElement2SystemSignalGroupsMap.put(mappedElementGroupList, systemSignalGroupList);
            } else {
                // A value element without a system signal contributes nothing, so its freshly
                // added record element mapping is removed again.
                moh.unsetMemento(recordElementMappingMemento);
            }
        } else {
            // Non-value elements recurse into their children. The element mapping is kept only if
            // at least one descendant value has a system signal, otherwise it is unset.
            if (!handleSubElementsRec(dataMemento, recordElementMappingMemento, senderReceiverToSignalGroupMappingMemento,
                    mappedElementGroupList, systemSignalGroupList)) {
                moh.unsetMemento(recordElementMappingMemento);
            } else {
                atleastOneSubElementIsMappedToSignal = true;
            }
        }
        return atleastOneSubElementIsMappedToSignal;
    }

    /**
     * Creates array element mapping for the provided SubElementDataMementos.
     * @param dataMemento - {@link SubElementDataMemento} for which the ArrayElementMapping has to be created.
     * @return - boolean
     */
    private boolean createArrayElementMapping(SubElementDataMemento dataMemento,
            SenderReceiverToSignalGroupMappingMemento senderReceiverToSignalGroupMappingMemento,
            ArrayTypeMappingMemento arrayTypeMappingMemento, MementoOperationHandler moh, SystemSignalMemento signal,
            List<String> mappedElementGroupList, List<String> systemSignalGroupList) {

        boolean atleastOneSubElementIsMappedToSignal = false;
        ArrayElementMappingMemento arrayElementMappingMemento = arrayTypeMappingMemento
                .addArrayElementMappingtoMOH(moh, null, "ArrayElementMapping");
        arrayElementMappingMemento.setSubElementDataMemento(dataMemento);
        // The array index is taken from the sub element, so each array element mapping records
        // which slot it maps.
        arrayElementMappingMemento.setArrayIndex(dataMemento.getArrayIndex());
        dataMemento.clear();
        if (dataMemento.getElementType() == ElementType.VALUE) {
            if (signal != null) {
                arrayElementMappingMemento.setSystemSignalMemento(signal);
                atleastOneSubElementIsMappedToSignal = true;
                senderReceiverToSignalGroupMappingMemento.storeSubElementAndItsSignalInCache(dataMemento, signal);
                String mappableDataElementPath = DataModelAccess.getASPath(dataMemento.getDbEntity());
                String computeMappableDataElement = dataMemento.getElementType().toString() + mappableDataElementPath;
                String systemSignalPath = DataModelAccess.getASPath(signal.getDbEntity());
                mappedElement2SystemSignalGroupsMap = new HashMap<List<String>, List<String>>();
                mappedElementGroupList.add(computeMappableDataElement);
                systemSignalGroupList.add(systemSignalPath);
                mappedElement2SystemSignalGroupsMap.put(mappedElementGroupList, systemSignalGroupList);
            } else {
                // A value element without a system signal contributes nothing, so its freshly
                // added array element mapping is removed again.
                moh.unsetMemento(arrayElementMappingMemento);
            }
        } else {
            if (!handleSubElementsRec(dataMemento, arrayElementMappingMemento, senderReceiverToSignalGroupMappingMemento,
                    mappedElementGroupList, systemSignalGroupList)) {
                moh.unsetMemento(arrayElementMappingMemento);
            } else {
                atleastOneSubElementIsMappedToSignal = true;
            }
        }
        return atleastOneSubElementIsMappedToSignal;
    }

    /**
     * This method is responsible for checking the subelement mementos of parent and then assignment.
     * @param dataMemento - {@link SubElementDataMemento} for which the RecordElementMapping has to be created.
     * @return - boolean
     */
    private boolean handleSubElementsRec(SubElementDataMemento dataMemento,
            SubElementMappingMemento subElementMappingMemento, SenderReceiverToSignalGroupMappingMemento senderReceiverToSignalGroupMappingMemento,
            List<String> mappedElementGroupList, List<String> systemSignalGroupList) {
        boolean atleastOneSubElementIsMappedToSignal = false;
        for (SubElementDataMemento subElement : dataMemento.getSubElementDataMementos()) {
            // One complex type mapping per element mapping is reused for all siblings, and it is
            // typed by the parent's element type. If no descendant maps, the caller unsets the
            // whole element mapping, including this type mapping.
            TypeMappingMemento typeMapping = subElementMappingMemento.getComplexTypeMapping();
            if (typeMapping == null) {
                typeMapping = subElementMappingMemento.addTypeMappingMementoMOH(getMementoOperationHandler(), null, "TypeMapping", dataMemento.getElementType());
            }
            boolean newResult = createSubElementMapping(subElement, senderReceiverToSignalGroupMappingMemento, typeMapping, mappedElementGroupList, systemSignalGroupList);
            // newResult is computed before the OR, so short-circuiting never skips the call. Every
            // remaining sibling still gets its mapping created after one has already been mapped.
            atleastOneSubElementIsMappedToSignal = atleastOneSubElementIsMappedToSignal || newResult;

        }
        return atleastOneSubElementIsMappedToSignal;
    }

    /**
     *
     * This method collects all data element mementos of the given kind
     *
     */
    public void collectDataElementMementos(Memento memento,
            Collection<VariableDataPrototypeMemento> variableDataPrototypeMementos,
            AbstractMappableDataMemento.MappableDataKind dataKind) {

        // The search stops at the first VariableDataPrototypeMemento on each branch, so data
        // elements nested below another data element are never collected. Order is depth first.
        if (memento instanceof VariableDataPrototypeMemento) {
            VariableDataPrototypeMemento dataElement = (VariableDataPrototypeMemento) memento;
            if (dataElement.getKind() == dataKind) {
                variableDataPrototypeMementos.add(dataElement);
            }
        } else {
            for (Memento child : memento.getChildren()) {
                collectDataElementMementos(child, variableDataPrototypeMementos, dataKind);
            }
        }
    }

    /**
     * This method collects the System Signal Mementos.
     * @param memento - {@link Memento}.
     * @param systemSignalMementos - Collection of {@link SystemSignalMemento}.
     * @param foundSignals - Set that gets changed during the method execution. It contains all found system
     *            signals already. This avoids that system signals get added multiple times.
     */
    public void collectSystemSignalMementos(Memento memento, Collection<SystemSignalMemento> systemSignalMementos,
            Set<ISystemSignal> foundSignals) {
        // A signal memento whose entity is not an ISystemSignal is skipped, and its children are
        // not searched either.
        if (memento instanceof SystemSignalMemento) {
            IEntity dbEntity = ((SystemSignalMemento) memento).getDbEntity();
            if (dbEntity instanceof ISystemSignal) {
                ISystemSignal systemSignal = (ISystemSignal) dbEntity;
                // Duplicates are detected by database entity, not by memento. If two mementos show
                // the same signal, only the first one found depth first is added.
                if (!foundSignals.contains(systemSignal)) {
                    systemSignalMementos.add((SystemSignalMemento) memento);
                    foundSignals.add(systemSignal);
                }
            }
        } else {
            for (Memento child : memento.getChildren()) {
                collectSystemSignalMementos(child, systemSignalMementos, foundSignals);
            }
        }
    }

    /**
     * This method collects the System Signal Group Mementos.
     * @param memento - {@link Memento}.
     * @param systemSignalGroupMementos - Collection of {@link SystemSignalGroupMemento}.
     * @param foundGroups - Set that gets changed during the method execution. It contains all found system
     *            signal groups already. This avoids that system signal groups get added multiple times.
     */
    public void collectSystemSignalGroupMementos(Memento memento,
            Collection<SystemSignalGroupMemento> systemSignalGroupMementos, Set<ISystemSignalGroup> foundGroups) {
        if (memento instanceof SystemSignalGroupMemento) {
            IEntity dbEntity = ((SystemSignalGroupMemento) memento).getDbEntity();
            if (dbEntity instanceof ISystemSignalGroup) {
                ISystemSignalGroup systemSignalGroup = (ISystemSignalGroup) dbEntity;
                // Duplicates are detected by database entity. If two mementos show the same group,
                // only the first one found depth first is added.
                if (!foundGroups.contains(systemSignalGroup)) {
                    systemSignalGroupMementos.add((SystemSignalGroupMemento) memento);
                    foundGroups.add(systemSignalGroup);
                }
            }
        } else {
            for (Memento child : memento.getChildren()) {
                collectSystemSignalGroupMementos(child, systemSignalGroupMementos, foundGroups);
            }
        }
    }

    /** This method is used to get the returns Map of MappableData and its System Signal */
    public Map<List<String>, List<String>> getMappedElement2SystemSignalMap() {
        // This returns null until the first sender receiver to signal mapping has been added on
        // this instance.
        return this.mappedElement2SystemSignalMap;
    }

    /** This method is used to get the returns Map of MappableData and its System SignalGroup */
    public Map<List<String>, List<String>> getMappedElement2SystemSignalGroupsMap() {
        // This returns null until the first value sub element has been mapped to a signal on this
        // instance.
        return mappedElement2SystemSignalGroupsMap;
    }
}
