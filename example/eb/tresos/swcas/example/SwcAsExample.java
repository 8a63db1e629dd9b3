/*
 * Builds an in-memory AUTOSAR model of one ECU system and runs the two pull operations that fill
 * the connection and signal-mapping root mementos from it. It then shows both memento trees in one
 * SWT window, where context-menu actions edit the mementos through the two backends. Control stays
 * in the SWT event loop until the window closes. After that the signal-mapping push writes the
 * mapping mementos back into the model, and the connector mementos and the model's data mappings
 * are printed. The order matters: the pulls must fill the roots before the trees take them as
 * input, and the push reads the mementos only once editing has ended.
 */
package eb.tresos.swcas.example;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.databinding.MementoOperationHandler;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTButton;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;
import dreisoft.tresos.tresosdb.api.model.EntityFactory;
import dreisoft.tresos.tresosdb.api.model.IEntity;
import dreisoft.tresos.tresosdb.api.model.v2.autosartoplevelstructure.IAUTOSAR;
import dreisoft.tresos.tresosdb.api.model.v2.commonstructure.basetypes.ISwBaseType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IApplicationSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPRPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IRPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.IAssemblySwConnector;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ICompositionSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.ISwComponentPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IPPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.composition.instancerefs.IRPortInCompositionInstanceRef;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationArrayElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IApplicationRecordElement;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.dataprototypes.IVariableDataPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationArrayDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationPrimitiveDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IApplicationRecordDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.datatype.datatypes.IAutosarDataType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.IPortInterface;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.portinterface.ISenderReceiverInterface;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.IRootSwCompositionPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystem;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.ISystemMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.IDataMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordElementMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderRecRecordTypeMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalGroupMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.datamapping.ISenderReceiverToSignalMapping;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignal;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.corecommunication.ISystemSignalGroup;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.fibex.fibexcore.coretopology.IEcuInstance;
import dreisoft.tresos.tresosdb.api.model.v2.systemtemplate.instancerefs.IVariableDataPrototypeInSystemInstanceRef;

import eb.tresos.swcas.backend.ConnectionEditorBackend;
import eb.tresos.swcas.backend.SystemSignalMappingBackend;
import eb.tresos.swcas.mementos.ConnectorMemento;
import eb.tresos.swcas.mementos.RootSwcAsMemento;
import eb.tresos.swcas.pages.filters.SwcAsPatternFilter;
import eb.tresos.swcas.pages.widgets.FilteredTreeTable;
import eb.tresos.swcas.pages.widgets.MementoTreeContentProvider;
import eb.tresos.swcas.pages.widgets.SwcAsMainTreeTableLabelProvider;
import eb.tresos.swcas.pages.widgets.actions.AddConnectorAction;
import eb.tresos.swcas.pages.widgets.actions.CollapseAction;
import eb.tresos.swcas.pages.widgets.actions.EditSystemSignalMappingAction;
import eb.tresos.swcas.pages.widgets.actions.ExpandAction;
import eb.tresos.swcas.pages.widgets.actions.SenderReceiverToSystemSignalMappingAction;
import eb.tresos.swcas.pushservice.events.SwcAsPushPullEvent;
import eb.tresos.swcas.pushservice.operations.asr40.ConnectionEditorPullOperation;
import eb.tresos.swcas.pushservice.operations.asr40.SystemSignalMappingPullOperation;
import eb.tresos.swcas.pushservice.operations.asr40.SystemSignalMappingPushOperation;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The start: does the part of EB tresos Studio (the host) and no more. It builds a small ECU system in
 * the stand-in AUTOSAR database, hands the plug-in its root mementos, operation handlers, widget factory
 * and backends, fires the plug-in's pull operations, opens the two editors' trees with the plug-in's
 * actions, and on close fires the push and prints the connectors and data mappings.
 */
public class SwcAsExample {

	/** The entities of the example system. */
	public static class Model {
		/**
		 * Passed, together with system and ecu, into each SwcAsPushPullEvent built in main.
		 */
		public IAUTOSAR autosar;
		public ISystem system;
		public IEcuInstance ecu;
		/**
		 * Set as the software composition of the system's root prototype. It holds the Sensor,
		 * Display, ClusterLeft and ClusterRight prototypes and the one assembly connector.
		 */
		public ICompositionSwComponentType rootType;
		/**
		 * Instanced twice in rootType, so its single Gauge prototype appears below two component
		 * prototypes.
		 */
		public ICompositionSwComponentType clusterType;
	}

	/**
	 * The cast to IIdentifiableClassEntity throws ClassCastException for an entity that does not
	 * implement it. Instance refs and data mappings, which get no short name, therefore go through
	 * EntityFactory.create directly.
	 */
	private static <T extends IEntity> T create(Class<T> type, String shortName) {
		final T entity = EntityFactory.create(type);
		((dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity) entity).setShortName(shortName);
		return entity;
	}

	private static IApplicationPrimitiveDataType primitive(String name, ISwBaseType baseType) {
		final IApplicationPrimitiveDataType type = create(IApplicationPrimitiveDataType.class, name);
		type.setBaseType(baseType);
		return type;
	}

	/**
	 * The elements are read as alternating name and type pairs. For example, ("Speed", speedType,
	 * "SpeedInfo", recordType, "Raw", arrayType) runs i = 0, 2, 4 and adds three data elements. An
	 * odd count ends in ArrayIndexOutOfBoundsException, and a pair in the wrong order ends in
	 * ClassCastException.
	 */
	private static ISenderReceiverInterface senderReceiverInterface(String name, Object... elements) {
		final ISenderReceiverInterface portInterface = create(ISenderReceiverInterface.class, name);
		for (int i = 0; i < elements.length; i += 2) {
			final IVariableDataPrototype element = create(IVariableDataPrototype.class, (String) elements[i]);
			element.setType((IAutosarDataType) elements[i + 1]);
			portInterface.addDataElement(element);
		}
		return portInterface;
	}

	/**
	 * The kind chooses whether a P, R or PR port is created. The port is added to the component
	 * type, not to a prototype, so every prototype of that type shares it.
	 */
	private static <T extends IPortPrototype> T port(ISwComponentType type, Class<T> kind, String name, IPortInterface portInterface) {
		final T port = create(kind, name);
		port.setPortInterface(portInterface);
		type.addPort(port);
		return port;
	}

	/**
	 * Adds the prototype to the composition and returns it, so connectors and instance refs can
	 * use it as their context component.
	 */
	private static ISwComponentPrototype prototype(ICompositionSwComponentType composition, String name, ISwComponentType type) {
		final ISwComponentPrototype prototype = create(ISwComponentPrototype.class, name);
		prototype.setType(type);
		composition.addComponent(prototype);
		return prototype;
	}

	/**
	 * Registers the signal as a fibex element of the system. The group members made further down
	 * do not go through this helper, so only their group is added to the system.
	 */
	private static ISystemSignal signal(ISystem system, String name, ISwBaseType baseType) {
		final ISystemSignal signal = create(ISystemSignal.class, name);
		signal.setBaseType(baseType);
		system.addFibexElement(signal);
		return signal;
	}

	/**
	 * Builds the example system, as the host would load it from ARXML.
	 *
	 * @return the example model
	 */
	public static Model buildModel() {
		final Model model = new Model();
		model.autosar = create(IAUTOSAR.class, "AUTOSAR");
		// These base types are shared by the application types and the system signals; uint8_n is
		// used only by SigRaw.
		final ISwBaseType uint8 = create(ISwBaseType.class, "uint8");
		final ISwBaseType uint16 = create(ISwBaseType.class, "uint16");
		final ISwBaseType uint8N = create(ISwBaseType.class, "uint8_n");
		final IApplicationPrimitiveDataType speedType = primitive("SpeedType", uint16);
		final IApplicationPrimitiveDataType flagType = primitive("FlagType", uint8);
		final IApplicationRecordDataType recordType = create(IApplicationRecordDataType.class, "SpeedInfoType");
		// The ternary picks the type by name: Value gets SpeedType (uint16) and Valid gets
		// FlagType (uint8).
		for (String name : new String[] { "Value", "Valid" }) {
			final IApplicationRecordElement element = create(IApplicationRecordElement.class, name);
			element.setType("Value".equals(name) ? speedType : flagType);
			recordType.addElement(element);
		}
		final IApplicationArrayDataType arrayType = create(IApplicationArrayDataType.class, "RawType");
		final IApplicationArrayElement arrayElement = create(IApplicationArrayElement.class, "RawElement");
		arrayElement.setType(flagType);
		// The array holds at most two FlagType elements.
		arrayElement.setMaxNumberOfElements(2);
		arrayType.setElement(arrayElement);

		// SpeedIf gets three data elements: a primitive, a record and an array, each of which is a
		// different case for signal mapping.
		final ISenderReceiverInterface speedInterface = senderReceiverInterface("SpeedIf", "Speed", speedType, "SpeedInfo", recordType,
				"Raw", arrayType);
		final ISenderReceiverInterface diagInterface = senderReceiverInterface("DiagIf", "DiagData", flagType);

		final IApplicationSwComponentType sensorType = create(IApplicationSwComponentType.class, "SensorType");
		// Sensor provides SpeedOut, while Display and Gauge require SpeedIn over the same
		// interface. Sensor and Display both carry a PR port Diag.
		port(sensorType, IPPortPrototype.class, "SpeedOut", speedInterface);
		port(sensorType, IPRPortPrototype.class, "Diag", diagInterface);
		final IApplicationSwComponentType displayType = create(IApplicationSwComponentType.class, "DisplayType");
		port(displayType, IRPortPrototype.class, "SpeedIn", speedInterface);
		port(displayType, IPRPortPrototype.class, "Diag", diagInterface);
		final IApplicationSwComponentType gaugeType = create(IApplicationSwComponentType.class, "GaugeType");
		port(gaugeType, IRPortPrototype.class, "SpeedIn", speedInterface);

		model.clusterType = create(ICompositionSwComponentType.class, "ClusterType");
		prototype(model.clusterType, "Gauge", gaugeType);

		model.rootType = create(ICompositionSwComponentType.class, "EcuComposition");
		final ISwComponentPrototype sensor = prototype(model.rootType, "Sensor", sensorType);
		final ISwComponentPrototype display = prototype(model.rootType, "Display", displayType);
		// Both prototypes share clusterType, so the same Gauge/SpeedIn port is reached through two
		// different context components.
		prototype(model.rootType, "ClusterLeft", model.clusterType);
		prototype(model.rootType, "ClusterRight", model.clusterType);

		// Assembly from Sensor/SpeedOut to Display/SpeedIn. Each instance ref pairs a context
		// prototype with a port of that prototype's type.
		final IAssemblySwConnector connector = create(IAssemblySwConnector.class, "SpeedOut_SpeedIn");
		final IPPortInCompositionInstanceRef provider = EntityFactory.create(IPPortInCompositionInstanceRef.class);
		provider.setContextComponent(sensor);
		// The port is taken from the type. The context component then decides which instance of
		// that port is meant.
		provider.setTargetPPort(sensorType.getPorts().get("SpeedOut"));
		final IRPortInCompositionInstanceRef requester = EntityFactory.create(IRPortInCompositionInstanceRef.class);
		requester.setContextComponent(display);
		requester.setTargetRPort(displayType.getPorts().get("SpeedIn"));
		connector.setProvider(provider);
		connector.setRequester(requester);
		model.rootType.addConnector(connector);

		// The root prototype ties EcuComposition to the system; the data element instance ref
		// below uses it as its context composition.
		final IRootSwCompositionPrototype root = create(IRootSwCompositionPrototype.class, "RootComposition");
		root.setSoftwareComposition(model.rootType);
		model.system = create(ISystem.class, "EcuSystem");
		model.system.setRootSoftwareComposition(root);
		// The ECU is not added to the system here; it only travels in the push and pull events.
		model.ecu = create(IEcuInstance.class, "Ecu");

		// SigSpeed (uint16) fits SpeedType and SigDiag (uint8) fits FlagType, since both share the
		// base type.
		signal(model.system, "SigSpeed", uint16);
		signal(model.system, "SigRaw", uint8N);
		signal(model.system, "SigDiag", uint8);
		// The two member signals match the record elements by base type: SigSpeedValue is uint16
		// for Value, and SigSpeedValid is uint8 for Valid.
		final ISystemSignalGroup group = create(ISystemSignalGroup.class, "SigGrpSpeedInfo");
		final ISystemSignal value = create(ISystemSignal.class, "SigSpeedValue");
		value.setBaseType(uint16);
		final ISystemSignal valid = create(ISystemSignal.class, "SigSpeedValid");
		valid.setBaseType(uint8);
		group.addSystemSignal(value);
		group.addSystemSignal(valid);
		model.system.addFibexElement(group);

		// an existing group mapping, added by the editor before (so it can be edited)
		final ISystemMapping ebMapping = create(ISystemMapping.class, "EBConnectionEditorMappings");
		final ISenderReceiverToSignalGroupMapping mapping = EntityFactory.create(ISenderReceiverToSignalGroupMapping.class);
		mapping.setCustomAttribute("AdminDataSd.EB:ConnectionEditor0.Added0", "true");
		// The path runs from RootComposition through the Display prototype and its SpeedIn port to
		// the SpeedInfo element, so the mapping sits on the requesting side of the connector.
		final IVariableDataPrototypeInSystemInstanceRef dataElement = EntityFactory.create(IVariableDataPrototypeInSystemInstanceRef.class);
		dataElement.setContextComposition(root);
		dataElement.addContextComponent(display);
		dataElement.setContextPort(displayType.getPorts().get("SpeedIn"));
		dataElement.setTargetDataPrototype(speedInterface.getDataElements().get("SpeedInfo"));
		mapping.setDataElement(dataElement);
		mapping.setSignalGroup(group);
		final ISenderRecRecordTypeMapping typeMapping = EntityFactory.create(ISenderRecRecordTypeMapping.class);
		// The identity test signal == value pairs SigSpeedValue with the Value element and
		// SigSpeedValid with the Valid element, giving one element mapping per record element.
		for (ISystemSignal signal : List.of(value, valid)) {
			final ISenderRecRecordElementMapping elementMapping = EntityFactory.create(ISenderRecRecordElementMapping.class);
			elementMapping.setApplicationRecordElement(recordType.getElements().get(signal == value ? "Value" : "Valid"));
			elementMapping.setSystemSignal(signal);
			typeMapping.addRecordElementMapping(elementMapping);
		}
		mapping.setTypeMapping(typeMapping);
		ebMapping.addDataMapping(mapping);
		// Once it is added to the system, the mapping pull can find this existing group mapping.
		model.system.addMapping(ebMapping);
		return model;
	}

	/**
	 * Creates one column per title, using the title as both id and text, with a width of 200. The
	 * group takes a filled grid cell that grabs both directions, so the two trees share the
	 * shell's height.
	 */
	private static FilteredTreeTable tree(WidgetFactory widgetFactory, Shell shell, String id, Memento input, String... columnTitles) {
		final SWTColumnDescription[] columns = new SWTColumnDescription[columnTitles.length];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new SWTColumnDescription(columnTitles[i], columnTitles[i], WidgetFactory.TextFormat.TEXT, null);
			columns[i].setWidth(200);
		}
		final SWTGroup group = widgetFactory.createGroup(shell, id, WidgetFactory.GroupLayout.VERTICAL);
		group.getComposite().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final FilteredTreeTable table = new FilteredTreeTable(id, id, group, columns, new MementoTreeContentProvider(),
				new SwcAsMainTreeTableLabelProvider(), SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.BORDER, new SwcAsPatternFilter(true));
		// The input must be set before expandToLevel, because expanding walks the content provider
		// from that input. The call opens the three levels below the root.
		table.getFilteredTree().getViewer().setInput(input);
		table.getFilteredTree().getViewer().expandToLevel(3);
		return table;
	}

	/**
	 * Walks the whole memento tree depth-first. For each ConnectorMemento it prints the type, the
	 * name, the owning component/port and the text of the Target column, for example
	 * Sensor/SpeedOut -> followed by that text.
	 */
	private static void print(Memento memento) {
		if (memento instanceof ConnectorMemento) {
			final ConnectorMemento connector = (ConnectorMemento) memento;
			System.out.println("Connector " + connector.getType() + " " + connector.getName() + ": "
					+ connector.getParentPort().getParentComponentPrototypeMemento().getName() + "/" + connector.getParentPort().getName()
					+ " -> " + connector.getString("ConnectionEditor_TreeTableColumn_Target"));
		}
		for (Memento child : memento.getChildren()) {
			print(child);
		}
	}

	/**
	 * Starts the example.
	 *
	 * @param args unused
	 */
	public static void main(String[] args) {
		// The model comes first because every pull and push event refers to its entities.
		final Model model = buildModel();
		final RootSwcAsMemento connectionRoot = new RootSwcAsMemento("ConnectionEditor");
		final RootSwcAsMemento mappingRoot = new RootSwcAsMemento("SystemSignalMapping");
		final WidgetFactory widgetFactory = new WidgetFactory();
		// Each backend gets its own root and its own MementoOperationHandler; the widget factory
		// is shared with the GUI built below.
		final ConnectionEditorBackend connectionBackend = new ConnectionEditorBackend(connectionRoot, new MementoOperationHandler(), widgetFactory);
		final SystemSignalMappingBackend mappingBackend = new SystemSignalMappingBackend(mappingRoot, new MementoOperationHandler(), widgetFactory);
		// The pulls fill both roots from the model. The trees later take
		// getOrCreateMainTableMemento of these roots as input, so the pulls must run before the
		// trees are built.
		new ConnectionEditorPullOperation().doInvoke(new SwcAsPushPullEvent(model.autosar, connectionRoot, model.system, model.ecu));
		new SystemSignalMappingPullOperation().doInvoke(new SwcAsPushPullEvent(model.autosar, mappingRoot, model.system, model.ecu));

		final Display display = new Display();
		final Shell shell = new Shell(display);
		shell.setText("SwcAs editors");
		shell.setLayout(new GridLayout(1, false));
		final SWTGroup options = widgetFactory.createGroup(shell, "Options", WidgetFactory.GroupLayout.HORIZONTAL);
		// The toggle button is handed to AddConnectorAction, and the label next to it describes it
		// as allowing incompatible port connections.
		final SWTButton allowIncompatible = widgetFactory.createButton(options, "ConnectionEditor_AllowIncompatible", null, null,
				"Connector.gif", WidgetFactory.ButtonFlags.TOGGLE);
		widgetFactory.createLabel(options, "AllowIncompatibleLabel", null, "allow incompatible ports connection");
		final FilteredTreeTable connections = tree(widgetFactory, shell, "ConnectionEditor", connectionRoot.getOrCreateMainTableMemento(),
				"Name", "Target", "Interface");
		// The connection tree's menu offers adding a connector through connectionBackend, plus
		// expanding and collapsing.
		connections.addContextMenuActions(List.<Action>of(new AddConnectorAction(connections, connectionBackend, allowIncompatible),
				new ExpandAction(connections), new CollapseAction(connections)));
		final FilteredTreeTable mappings = tree(widgetFactory, shell, "SystemSignalMapping", mappingRoot.getOrCreateMainTableMemento(),
				"Name", "Type / Path", "Mapped To");
		// The mapping tree's menu offers mapping to a system signal and editing a mapping, both
		// through mappingBackend, plus expanding and collapsing.
		mappings.addContextMenuActions(List.<Action>of(new SenderReceiverToSystemSignalMappingAction(mappings, mappingBackend),
				new EditSystemSignalMappingAction(mappings, mappingBackend), new ExpandAction(mappings), new CollapseAction(mappings)));
		// the host refreshes its editors when a dialog of the plug-in returns
		shell.addShellListener(new ShellAdapter() {
			// Refreshing re-reads both trees from their input mementos each time the shell is
			// activated, which includes the moment a modal dialog closes.
			@Override
			public void shellActivated(ShellEvent e) {
				connections.getFilteredTree().getViewer().refresh();
				mappings.getFilteredTree().getViewer().refresh();
			}
		});
		shell.setSize(800, 700);
		shell.open();
		// Blocks until the shell is disposed, sleeping whenever no event is waiting.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// After the display is disposed, the code that follows touches only the model and the
		// mementos.
		display.dispose();

		// Only the mapping root is pushed back into the model. The connectors are printed from the
		// connection mementos, not from the model.
		new SystemSignalMappingPushOperation().doInvoke(new SwcAsPushPullEvent(model.autosar, mappingRoot, model.system, model.ecu));
		print(connectionRoot);
		// Visits every system mapping, EBConnectionEditorMappings included, and prints each signal
		// or signal-group mapping as data element path -> signal path; other data mapping kinds
		// are skipped.
		for (ISystemMapping systemMapping : model.system.getMappings().values()) {
			for (IDataMapping dataMapping : systemMapping.getDataMappings()) {
				if (dataMapping instanceof ISenderReceiverToSignalMapping) {
					final ISenderReceiverToSignalMapping srMapping = (ISenderReceiverToSignalMapping) dataMapping;
					System.out.println("Mapping " + systemMapping.getShortName() + ": "
							+ DataModelAccess.getASPath(srMapping.getDataElement().getTargetDataPrototype()) + " -> "
							+ DataModelAccess.getASPath(srMapping.getSystemSignal()));
				} else if (dataMapping instanceof ISenderReceiverToSignalGroupMapping) {
					final ISenderReceiverToSignalGroupMapping groupMapping = (ISenderReceiverToSignalGroupMapping) dataMapping;
					System.out.println("Mapping " + systemMapping.getShortName() + ": "
							+ DataModelAccess.getASPath(groupMapping.getDataElement().getTargetDataPrototype()) + " -> "
							+ DataModelAccess.getASPath(groupMapping.getSignalGroup()));
				}
			}
		}
	}
}
