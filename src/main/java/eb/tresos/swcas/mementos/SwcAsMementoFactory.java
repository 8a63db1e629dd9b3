package eb.tresos.swcas.mementos;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import eb.tresos.swcas.mementos.signalmapping.AbstractDataMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.AbstractDataMappingMemento.MappingType;
import eb.tresos.swcas.mementos.signalmapping.AbstractMappableDataMemento.MappableDataKind;
import eb.tresos.swcas.mementos.signalmapping.ArrayElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.ArrayTypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.ClientServerToSignalMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.ElementType;
import eb.tresos.swcas.mementos.signalmapping.RecordElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.RecordTypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalGroupMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SubElementDataMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalGroupMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.TypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;

/**
 * Creates the mementos of the SwcAs editors. A null id is replaced by a new id.
 */
public class SwcAsMementoFactory extends AbstractMementoFactory {
	/** The shared instance. */
	public static final SwcAsMementoFactory INSTANCE = new SwcAsMementoFactory();

	private int serial;

	private SwcAsMementoFactory() {
	}

	/*
	 * The prefix carries a serial number, so that ids stay unique in the whole tree and mementos moved into the
	 * deleted group do not replace each other there.
	 */
	private String id(Memento parent, String id, String prefix) {
		return createId(parent, id, prefix + serial++);
	}

	/**
	 * @param parent parent memento
	 * @param id id, or null
	 * @return a new component prototype memento
	 */
	public ComponentPrototypeMemento getComponentProtoypeMemento(Memento parent, String id) {
		return new ComponentPrototypeMemento(id(parent, id, "Component"), this);
	}

	/**
	 * @param parent parent memento
	 * @param id id, or null
	 * @return a new port memento
	 */
	public PortMemento getPortMemento(Memento parent, String id) {
		return new PortMemento(id(parent, id, "Port"), this);
	}

	/**
	 * @param parent parent memento
	 * @param id id, or null
	 * @return a new connector memento
	 */
	public ConnectorMemento getConnectorMemento(Memento parent, String id) {
		return new ConnectorMemento(id(parent, id, "Connector"), this);
	}

	/**
	 * @param parent parent memento
	 * @param id id, or null
	 * @param kind kind of the data element
	 * @param elementType type of the data element
	 * @param baseType name of the base type, or null
	 * @return a new data element memento
	 */
	public VariableDataPrototypeMemento getVariableDataPrototypeMemento(Memento parent, String id, MappableDataKind kind,
			ElementType elementType, String baseType) {
		return new VariableDataPrototypeMemento(id(parent, id, "DataElement"), this, kind, elementType, baseType);
	}

	/**
	 * @param parent parent memento
	 * @param id id, or null
	 * @param elementType type of the sub-element
	 * @param baseType name of the base type, or null
	 * @return a new sub-element memento
	 */
	public SubElementDataMemento getMappableSubElementMemento(Memento parent, String id, ElementType elementType, String baseType) {
		return new SubElementDataMemento(id(parent, id, "SubElement"), this, elementType, baseType);
	}

	/**
	 * @param parent parent memento
	 * @param id id, or null
	 * @param type type of the mapping
	 * @return a new data mapping memento of that type
	 */
	public AbstractDataMappingMemento getDataMappingMemento(Memento parent, String id, MappingType type) {
		final String newId = id(parent, id, "DataMapping");
		switch (type) {
		case SENDER_RECEIVER_TO_SIGNAL_GROUP:
			return new SenderReceiverToSignalGroupMappingMemento(newId, this);
		case CLIENT_SERVER_TO_SIGNAL:
			return new ClientServerToSignalMappingMemento(newId, this);
		default:
			return new SenderReceiverToSignalMappingMemento(newId, this);
		}
	}

	/**
	 * @param parent parent memento
	 * @param id id, or null
	 * @param baseDataType name of the base type of the signal, or null
	 * @return a new system signal memento
	 */
	public SystemSignalMemento getSystemSignalMemento(Memento parent, String id, String baseDataType) {
		return new SystemSignalMemento(id(parent, id, "Signal"), this, baseDataType);
	}

	/**
	 * @param parent parent memento
	 * @param id id, or null
	 * @return a new system signal group memento
	 */
	public SystemSignalGroupMemento getSystemSignalGroupMemento(Memento parent, String id) {
		return new SystemSignalGroupMemento(id(parent, id, "SignalGroup"), this);
	}

	/**
	 * @param parent parent memento
	 * @param id id, or null
	 * @param elementType STRUCTURE or ARRAY
	 * @return a new record type mapping memento for a STRUCTURE, a new array type mapping memento else
	 */
	public TypeMappingMemento getTypeMappingMemento(Memento parent, String id, ElementType elementType) {
		final String newId = id(parent, id, "TypeMapping");
		if (elementType == ElementType.STRUCTURE) {
			return new RecordTypeMappingMemento(newId, this);
		}
		return new ArrayTypeMappingMemento(newId, this);
	}

	/**
	 * @param parent parent memento
	 * @param id id, or null
	 * @return a new record element mapping memento
	 */
	public RecordElementMappingMemento getRecordElementMappingMemento(Memento parent, String id) {
		return new RecordElementMappingMemento(id(parent, id, "RecordElementMapping"), this);
	}

	/**
	 * @param parent parent memento
	 * @param id id, or null
	 * @return a new array element mapping memento
	 */
	public ArrayElementMappingMemento getArrayElementMappingMemento(Memento parent, String id) {
		return new ArrayElementMappingMemento(id(parent, id, "ArrayElementMapping"), this);
	}
}
