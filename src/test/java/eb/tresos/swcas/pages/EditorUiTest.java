/*
 * Drives the connection editor's and signal mapping editor's actions, dialogs, context menu and
 * label providers through real SWT widgets on one shared display. Each test gets a fresh fixture
 * and a fresh shell; tables and toggle buttons are built inside that shell, so disposing the shell
 * after the test removes them. Dialogs block in open, so inDialog queues the test's steps on the
 * display before opening, and they run from the dialog's own event loop. Helpers find widgets by
 * type, read the visible tree items, and press buttons or toggles by sending selection events the
 * way a user's click would.
 */
package eb.tresos.swcas.pages;

import static eb.tresos.swcas.SwcAsFixture.find;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTButton;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.memento.Memento;
import dreisoft.tresos.lib2.errorlog.ErrorLog;
import dreisoft.tresos.lib2.util.OperationStatus;
import dreisoft.tresos.tresosdb.api.model.EntityFactory;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IApplicationSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IPortPrototype;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.IServiceSwComponentType;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;

import eb.tresos.swcas.SwcAsFixture;
import eb.tresos.swcas.internal.generated.operationstatus.SwcAsOperationStatus;
import eb.tresos.swcas.mementos.AbstractSwcAsMemento;
import eb.tresos.swcas.mementos.ComponentTypeMemento;
import eb.tresos.swcas.mementos.ConnectorMemento;
import eb.tresos.swcas.mementos.ConnectorMemento.ConnectorType;
import eb.tresos.swcas.mementos.PortMemento;
import eb.tresos.swcas.mementos.RootSwcAsMemento;
import eb.tresos.swcas.mementos.SwcAsMementoFactory;
import eb.tresos.swcas.mementos.signalmapping.RecordElementMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.RecordTypeMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalGroupMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;
import eb.tresos.swcas.pages.dialogs.AddConnectorDialog;
import eb.tresos.swcas.pages.dialogs.AddSenderReceiverToSystemSignalMappingDialog;
import eb.tresos.swcas.pages.filters.SwcAsPatternFilter;
import eb.tresos.swcas.pages.widgets.FilteredTreeTable;
import eb.tresos.swcas.pages.widgets.MementoTreeContentProvider;
import eb.tresos.swcas.pages.widgets.SubElementTreeTableLabelProvider;
import eb.tresos.swcas.pages.widgets.SwcAsMainTreeTableLabelProvider;
import eb.tresos.swcas.pages.widgets.actions.AddConnectorAction;
import eb.tresos.swcas.pages.widgets.actions.EditSystemSignalMappingAction;
import eb.tresos.swcas.pages.widgets.actions.SenderReceiverToSystemSignalMappingAction;
import eb.tresos.swcas.pushservice.operations.asr40.ConnectionEditorPullOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.eclipse.e4.ui.dialogs.filteredtree.FilteredTree;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The actions and dialogs of the two editors, driven through their widgets on a real display.
 */
class EditorUiTest {
	/**
	 * Static because createDisplay makes it once for the class and the static helpers use it too.
	 */
	private static Display display;
	private SwcAsFixture fixture;
	private Shell shell;

	@BeforeAll
	static void createDisplay() {
		display = new Display();
	}

	@AfterAll
	static void disposeDisplay() {
		display.dispose();
	}

	@BeforeEach
	void setUp() {
		fixture = new SwcAsFixture();
		// Tables, option groups and dialogs that the test builds are parented on this shell.
		shell = new Shell(display);
	}

	@AfterEach
	void tearDown() {
		// Disposing the shell also disposes the widgets created in it, so no table or button
		// carries over to the next test.
		shell.dispose();
	}

	@Test
	void addConnectorToAPortInsideACompositionDelegatesItInEveryInstance() {
		// SpeedOut belongs to Sensor at root level, while the target port lies one composition
		// deeper, inside ClusterLeft's Gauge.
		final PortMemento speedOut = find(fixture.connectionRoot, "RootComposition", "Sensor", "SpeedOut");
		final PortMemento gaugeIn = find(fixture.connectionRoot, "RootComposition", "ClusterLeft", "Gauge", "SpeedIn");
		// The action takes the source port from the table's selection, and the allow toggle starts
		// unpressed.
		final AddConnectorAction action = new AddConnectorAction(table(fixture.connectionRoot, speedOut), fixture.connectionBackend, allowIncompatible());
		assertTrue(action.isEnabled());

		// Choosing the inner port and pressing OK adds all the connectors in one step.
		inDialog(action::run, dialog -> {
			viewer(dialog).setSelection(new StructuredSelection(gaugeIn), true);
			press(dialog, IDialogConstants.OK_ID);
		});

		// ClusterRight gets the same delegation although only ClusterLeft's port was chosen; the
		// outer SpeedIn ports have no model entity yet.
		for (String cluster : List.of("ClusterLeft", "ClusterRight")) {
			final PortMemento outer = find(fixture.connectionRoot, "RootComposition", cluster, "SpeedIn");
			assertNull(outer.getDbEntity());
			final PortMemento inner = find(fixture.connectionRoot, "RootComposition", cluster, "Gauge", "SpeedIn");
			assertEquals(ConnectorType.Delegation, connector(inner, outer).getType());
		}
		// The assembly connector runs from SpeedOut to the outer port of ClusterLeft, not to the
		// inner Gauge port.
		assertEquals(ConnectorType.Assembly,
				connector(speedOut, find(fixture.connectionRoot, "RootComposition", "ClusterLeft", "SpeedIn")).getType());
	}

	@Test
	void addConnectorDialogFiltersAndOkFollowTheTogglesAndCompatibility() {
		// RootOut is a provided port of the root composition itself, with the interface of
		// Display's SpeedIn; the pull below turns it into a memento that the dialog can list.
		final IPPortPrototype rootOutPort = EntityFactory.create(IPPortPrototype.class);
		rootOutPort.setShortName("RootOut");
		rootOutPort.setPortInterface(fixture.model.rootType.getComponents().get("Display").getType().getPorts().get("SpeedIn").getPortInterface());
		fixture.model.rootType.addPort(rootOutPort);
		new ConnectionEditorPullOperation().doInvoke(fixture.event(fixture.connectionRoot));
		final PortMemento rootOut = find(fixture.connectionRoot, "RootComposition", "RootOut");
		final PortMemento speedOut = find(fixture.connectionRoot, "RootComposition", "Sensor", "SpeedOut");
		final PortMemento displayIn = find(fixture.connectionRoot, "RootComposition", "Display", "SpeedIn");
		final PortMemento displayDiag = find(fixture.connectionRoot, "RootComposition", "Display", "Diag");
		final PortMemento gaugeIn = find(fixture.connectionRoot, "RootComposition", "ClusterLeft", "Gauge", "SpeedIn");
		final SWTButton allow = allowIncompatible();

		inDialog(() -> new AddConnectorDialog(shell, fixture.connectionBackend, speedOut, allow).open(), dialog -> {
			final TreeViewer viewer = viewer(dialog);
			final List<Button> toggles = new ArrayList<>();
			// Toggle buttons are taken in the order widgets finds them, depth-first in creation
			// order; the test relies on the first being the incompatible filter and the second the
			// connected filter.
			for (Button button : widgets(dialog, Button.class)) {
				if ((button.getStyle() & SWT.TOGGLE) != 0) {
					toggles.add(button);
				}
			}
			final Button showIncompatible = toggles.get(0);
			final Button showConnected = toggles.get(1);
			// At first, compatible ports are listed and Display's Diag port is not.
			assertTrue(visible(viewer).containsAll(List.of(displayIn, gaugeIn)));
			assertFalse(visible(viewer).contains(displayDiag));

			// The first click hides Display's SpeedIn, which the pulled connector already joins to
			// SpeedOut, but keeps the Gauge port; the second click brings SpeedIn back.
			click(showConnected);
			assertFalse(visible(viewer).contains(displayIn));
			assertTrue(visible(viewer).contains(gaugeIn));
			click(showConnected);
			assertTrue(visible(viewer).contains(displayIn));

			// Once incompatible ports are shown, OK follows the selection: with the allow toggle
			// unpressed, an incompatible port or a mixed selection disables it, while a compatible
			// port alone enables it.
			click(showIncompatible);
			assertTrue(visible(viewer).contains(displayDiag));
			viewer.setSelection(new StructuredSelection(displayDiag), true);
			assertFalse(button(dialog, IDialogConstants.OK_ID).isEnabled());
			viewer.setSelection(new StructuredSelection(displayIn), true);
			assertTrue(button(dialog, IDialogConstants.OK_ID).isEnabled());
			viewer.setSelection(new StructuredSelection(List.of(displayIn, displayDiag)), true);
			assertFalse(button(dialog, IDialogConstants.OK_ID).isEnabled());
			// Pressing the allow toggle while the dialog is open lets an incompatible port be
			// confirmed; hiding incompatible ports again removes Diag from the tree.
			allow.setPressed(true);
			viewer.setSelection(new StructuredSelection(displayDiag), true);
			assertTrue(button(dialog, IDialogConstants.OK_ID).isEnabled());
			click(showIncompatible);
			assertFalse(visible(viewer).contains(displayDiag));
			press(dialog, IDialogConstants.CANCEL_ID);
		});
		// a port of an enclosing composition is no assembly partner, whichever side the dialog starts from
		for (PortMemento[] pair : new PortMemento[][] { { rootOut, gaugeIn }, { gaugeIn, rootOut } }) {
			inDialog(() -> new AddConnectorDialog(shell, fixture.connectionBackend, pair[0], allow).open(), dialog -> {
				assertFalse(visible(viewer(dialog)).contains(pair[1]));
				press(dialog, IDialogConstants.CANCEL_ID);
			});
		}
	}

	@Test
	void mapDataElementToSignalOnceOnly() {
		// SigSpeed is a direct child of the mapping root's main table, while data elements sit
		// under the composition.
		final VariableDataPrototypeMemento speed = find(fixture.mappingRoot, "RootComposition", "Sensor", "SpeedOut", "Speed");
		final Memento sigSpeed = find(fixture.mappingRoot, "SigSpeed");
		final SenderReceiverToSystemSignalMappingAction action = new SenderReceiverToSystemSignalMappingAction(
				table(fixture.mappingRoot, speed), fixture.mappingBackend);
		assertTrue(action.isEnabled());
		final Consumer<Shell> chooseSigSpeed = dialog -> {
			viewer(dialog).setSelection(new StructuredSelection(sigSpeed), true);
			press(dialog, IDialogConstants.OK_ID);
		};

		// The first run maps Speed to SigSpeed.
		inDialog(action::run, chooseSigSpeed);
		assertEquals(1, speed.getChildDataMappings().size());
		final SenderReceiverToSignalMappingMemento mapping = (SenderReceiverToSignalMappingMemento) speed.getChildDataMappings().get(0);
		assertSame(sigSpeed, mapping.getSignalMemento());

		// ErrorLog is a single shared instance, so only the entries added after this count are
		// examined.
		final int logged = ErrorLog.INSTANCE.getEntries().size();
		// Choosing the same signal again adds no second mapping; the refusal shows up as a warning
		// entry, not as an exception.
		inDialog(action::run, chooseSigSpeed);
		assertEquals(List.of(mapping), speed.getChildDataMappings());
		final List<OperationStatus> entries = ErrorLog.INSTANCE.getEntries();
		assertTrue(entries.subList(logged, entries.size()).stream()
				.anyMatch(s -> s.getCode() == SwcAsOperationStatus.CODE_WARNING_MAPPING_CANNOT_BE_CREATED));
	}

	@Test
	void signalDialogListsSignalsOfTheBaseTypeFirstAndUint8NLast() {
		final VariableDataPrototypeMemento speed = find(fixture.mappingRoot, "RootComposition", "Sensor", "SpeedOut", "Speed");
		// The texts of the tree's top-level items give the order in which the dialog offers
		// signals for Speed.
		inDialog(() -> new AddSenderReceiverToSystemSignalMappingDialog(shell, fixture.mappingBackend, speed).open(), dialog -> {
			final TreeViewer viewer = viewer(dialog);
			final List<String> names = new ArrayList<>();
			for (TreeItem item : viewer.getTree().getItems()) {
				names.add(item.getText(0));
			}
			assertEquals(List.of("SigSpeed", "SigSpeedValue", "SigDiag", "SigSpeedValid", "SigRaw"), names);
			assertFalse(button(dialog, IDialogConstants.OK_ID).isEnabled());
			// OK stays disabled while nothing is chosen; selecting the fifth item, SigRaw, enables
			// it.
			viewer.setSelection(new StructuredSelection(viewer.getTree().getItem(4).getData()), true);
			assertTrue(button(dialog, IDialogConstants.OK_ID).isEnabled());
			press(dialog, IDialogConstants.CANCEL_ID);
		});
	}

	@Test
	void editGroupMappingReplacesItWithTheSignalsChosenInTheDialog() {
		final VariableDataPrototypeMemento speedInfo = find(fixture.mappingRoot, "RootComposition", "Display", "SpeedIn", "SpeedInfo");
		final SenderReceiverToSignalGroupMappingMemento old = groupMapping(speedInfo);
		final AbstractSwcAsMemento valid = find(fixture.mappingRoot, "RootComposition", "Display", "SpeedIn", "SpeedInfo", "Valid");
		final FilteredTreeTable table = table(fixture.mappingRoot, speedInfo);
		// The edit action is added to the table's context menu, so menuItem can reach it as a
		// right-click would.
		table.addContextMenuActions(List.of(new EditSystemSignalMappingAction(table, fixture.mappingBackend)));
		// On the data element itself the item is disabled; on its group mapping it is enabled.
		assertFalse(menuItem(table, speedInfo, "Edit Mapping").getEnabled());
		final MenuItem edit = menuItem(table, old, "Edit Mapping");
		assertTrue(edit.getEnabled());

		// Sending Selection to the menu item runs the action, which opens the edit dialog.
		inDialog(() -> edit.notifyListeners(SWT.Selection, new Event()), dialog -> {
			final TreeViewer viewer = viewer(dialog);
			viewer.setSelection(new StructuredSelection(valid), true);
			// The first combo edits the signal of the selected sub-element and starts on its
			// current signal.
			final Combo combo = widgets(dialog, Combo.class).get(0);
			assertEquals("SigSpeedValid", combo.getText());
			combo.select(Arrays.asList(combo.getItems()).indexOf("SigSpeedValue"));
			// Combo.select changes the choice without firing listeners, so the Selection event is
			// sent by hand to make the dialog take the new signal.
			combo.notifyListeners(SWT.Selection, new Event());
			final TreeItem row = viewer.getTree().getSelection()[0];
			// After the change, the row's fourth column shows the path of SigSpeedValue inside its
			// group.
			assertEquals(List.of("Valid", "Value", "uint8", "/EcuSystem/SigGrpSpeedInfo/SigSpeedValue"),
					List.of(row.getText(0), row.getText(1), row.getText(2), row.getText(3)));
			press(dialog, IDialogConstants.OK_ID);
		});

		// OK replaces the mapping instead of changing it: the old memento now sits in the root's
		// deleted memento group, and a new mapping without a model entity takes its place.
		assertSame(fixture.mappingRoot.getOrCreateDeletedMementoGroup(), old.getParent());
		final SenderReceiverToSignalGroupMappingMemento edited = groupMapping(speedInfo);
		assertNull(edited.getDbEntity());
		assertEquals("SigGrpSpeedInfo", edited.getSystemSignalGroupMemento().getName());
		final Map<String, String> signals = new TreeMap<>();
		for (RecordElementMappingMemento element : ((RecordTypeMappingMemento) edited.getTypeMapping()).getRecordElementMappingMementos()) {
			signals.put(element.getSubElementDataMemento().getName(), element.getSystemSignal().getName());
		}
		// Both sub-elements now map to SigSpeedValue, Valid through the choice made in the dialog.
		assertEquals(Map.of("Value", "SigSpeedValue", "Valid", "SigSpeedValue"), signals);
	}

	@Test
	void editActionOnlyForGroupMappingsTheEditorAdded() {
		final VariableDataPrototypeMemento speedInfo = find(fixture.mappingRoot, "RootComposition", "Display", "SpeedIn", "SpeedInfo");
		final SenderReceiverToSignalGroupMappingMemento mapping = groupMapping(speedInfo);
		// The pulled mapping enables the edit action, as the previous test shows; clearing this
		// custom attribute on its entity is enough to disable it.
		mapping.getDbEntity().setCustomAttribute("AdminDataSd.EB:ConnectionEditor0.Added0", null);
		assertFalse(new EditSystemSignalMappingAction(table(fixture.mappingRoot, mapping), fixture.mappingBackend).isEnabled());
	}

	@Test
	void mainTreeLabelsAndIcons() {
		final SwcAsMainTreeTableLabelProvider labels = new SwcAsMainTreeTableLabelProvider();
		final PortMemento speedOut = find(fixture.connectionRoot, "RootComposition", "Sensor", "SpeedOut");
		final ConnectorMemento pulled = connector(speedOut, find(fixture.connectionRoot, "RootComposition", "Display", "SpeedIn"));
		// For a connector, column 1 shows the target as component/port, and the memento's own
		// string under that key gives the same text.
		assertEquals("Display/SpeedIn", labels.getColumnText(pulled, 1));
		assertEquals("Display/SpeedIn", pulled.getString("ConnectionEditor_TreeTableColumn_Target"));
		// The meaning of a column depends on the memento class: column 1 gives a signal's path and
		// a data element's type, and column 2 of this port gives SpeedIf.
		assertEquals("SpeedIf", labels.getColumnText(speedOut, 2));
		assertEquals("/EcuSystem/SigSpeed", labels.getColumnText(find(fixture.mappingRoot, "SigSpeed"), 1));
		assertEquals("SpeedType", labels.getColumnText(find(fixture.mappingRoot, "RootComposition", "Sensor", "SpeedOut", "Speed"), 1));

		assertIcon("PPort.gif", labels.getColumnImage(speedOut, 0));
		assertIcon("Component_Atomic.gif", labels.getColumnImage(speedOut.getParentComponentPrototypeMemento(), 0));
		assertIcon("Connector.gif", labels.getColumnImage(pulled, 0));
		// These two detached type mementos differ only in their entity's class, and their icons
		// must differ in pixel data.
		final Image plain = labels.getColumnImage(componentType(IApplicationSwComponentType.class), 0);
		final Image service = labels.getColumnImage(componentType(IServiceSwComponentType.class), 0);
		assertFalse(Arrays.equals(plain.getImageData().data, service.getImageData().data));

		// a model connector between ports of different interfaces, kept when the pull asks
		final Map<String, IPortPrototype> displayPorts = fixture.model.rootType.getComponents().get("Display").getType().getPorts();
		// Giving Display's SpeedIn the interface of Diag makes the existing model connector from
		// SpeedOut join ports of different interfaces.
		displayPorts.get("SpeedIn").setPortInterface(displayPorts.get("Diag").getPortInterface());
		// The pull asks about that connector in a dialog; the button with id 0 is pressed, and the
		// connector's memento then carries the invalid connector icon.
		inDialog(() -> new ConnectionEditorPullOperation().doInvoke(fixture.event(fixture.connectionRoot)), dialog -> press(dialog, 0));
		assertIcon("Invalid_Connector.gif", labels.getColumnImage(find(fixture.connectionRoot, "RootComposition", "Sensor", "SpeedOut", "SpeedOut_SpeedIn"), 0));
	}

	@Test
	void subElementLabelsAndTreeOrder() {
		final VariableDataPrototypeMemento speedInfo = find(fixture.mappingRoot, "RootComposition", "Display", "SpeedIn", "SpeedInfo");
		final SubElementTreeTableLabelProvider labels = new SubElementTreeTableLabelProvider();
		final List<String> texts = new ArrayList<>();
		for (String name : List.of("Value", "Valid")) {
			final Memento subElement = find(fixture.mappingRoot, "RootComposition", "Display", "SpeedIn", "SpeedInfo", name);
			// Columns 0 to 2 of each sub-element are read in turn; the third column gives uint16
			// for Value and uint8 for Valid.
			for (int column = 0; column < 3; column++) {
				texts.add(labels.getColumnText(subElement, column));
			}
		}
		assertEquals(List.of("Value", "Value", "uint16", "Valid", "Value", "uint8"), texts);
		// For a group mapping, column 3 shows the group's path.
		assertEquals("/EcuSystem/SigGrpSpeedInfo", labels.getColumnText(groupMapping(speedInfo), 3));

		final Object displayComponent = find(fixture.connectionRoot, "RootComposition", "Display");
		final Object sensor = find(fixture.connectionRoot, "RootComposition", "Sensor");
		final Object diag = find(fixture.connectionRoot, "RootComposition", "Sensor", "Diag");
		final Object connector = find(fixture.connectionRoot, "RootComposition", "Sensor", "SpeedOut", "SpeedOut_SpeedIn");
		final Object[] elements = { connector, diag, sensor, displayComponent };
		// The elements start in the reverse of the expected order and sort is called with a null
		// viewer; the result puts the components by name first, then the port, then the connector.
		new FilteredTreeViewerComparator().sort(null, elements);
		assertEquals(List.of(displayComponent, sensor, diag, connector), List.of(elements));
	}

	/**
	 * Reduce throws as soon as a second group mapping appears; with none, orElseThrow throws
	 * NoSuchElementException.
	 */
	private static SenderReceiverToSignalGroupMappingMemento groupMapping(VariableDataPrototypeMemento dataElement) {
		return (SenderReceiverToSignalGroupMappingMemento) dataElement.getChildDataMappings().stream()
				.filter(SenderReceiverToSignalGroupMappingMemento.class::isInstance).reduce((a, b) -> {
					throw new AssertionError("more than one group mapping");
				}).orElseThrow();
	}

	/**
	 * The twin's parent port is compared by identity, so the target must come from the same root,
	 * and only connectors held by the given port are searched.
	 */
	private static ConnectorMemento connector(PortMemento port, PortMemento target) {
		return port.getChildConnectors().stream()
				.filter(c -> c.getTwinConnectorMemento() != null && c.getTwinConnectorMemento().getParentPort() == target).findFirst()
				.orElseThrow(() -> new AssertionError("no connector " + port.getName() + " -> " + target.getName()));
	}

	/**
	 * Builds a loose memento outside any root, only to hand an entity of the given class to a
	 * label provider.
	 */
	private static ComponentTypeMemento componentType(Class<? extends ISwComponentType> type) {
		final ComponentTypeMemento memento = new ComponentTypeMemento("Type", SwcAsMementoFactory.INSTANCE);
		memento.setDbEntity(EntityFactory.create(type));
		return memento;
	}

	/** The editor's "allow incompatible ports connection" toggle, unpressed. */
	private SWTButton allowIncompatible() {
		// The button sits in its own group on the test's shell; code that receives it reads its
		// pressed state, so a test can press it while a dialog is open.
		final WidgetFactory widgets = new WidgetFactory();
		return widgets.createButton(widgets.createGroup(shell, "Options", WidgetFactory.GroupLayout.HORIZONTAL), "AllowIncompatible", null,
				null, "Connector.gif", WidgetFactory.ButtonFlags.TOGGLE);
	}

	/** A tree table of the editor's main table, in the test's shell, with the element selected. */
	private FilteredTreeTable table(RootSwcAsMemento root, Object selected) {
		final WidgetFactory widgets = new WidgetFactory();
		final FilteredTreeTable table = new FilteredTreeTable("Tree", "Tree", widgets.createGroup(shell, "Tree",
				WidgetFactory.GroupLayout.VERTICAL), new SWTColumnDescription[] {
						new SWTColumnDescription("Name", "Name", WidgetFactory.TextFormat.TREE, null) },
				new MementoTreeContentProvider(), new SwcAsMainTreeTableLabelProvider(), SWT.SINGLE | SWT.FULL_SELECTION,
				new SwcAsPatternFilter(true));
		// The input is the main table memento, where find starts too, so any memento that find
		// returns can be selected.
		table.getFilteredTree().getViewer().setInput(root.getOrCreateMainTableMemento());
		// Selecting with reveal expands the path so the element gets a tree item; actions built on
		// this table read this selection.
		table.getFilteredTree().getViewer().setSelection(new StructuredSelection(selected), true);
		return table;
	}

	/** Fails unless the image shows the icon file, which a missing file (JFace's missing-image square) does not. */
	private static void assertIcon(String file, Image image) {
		// The icon is loaded from the classpath under /icons; only the pixel data arrays are
		// compared, and the loaded image is disposed afterwards.
		final Image expected = new Image(display, EditorUiTest.class.getResourceAsStream("/icons/" + file));
		assertArrayEquals(expected.getImageData().data, image.getImageData().data, file);
		expected.dispose();
	}

	/** Opens the tree's context menu on the element as a right-click does; answers its item with the label. */
	private static MenuItem menuItem(FilteredTreeTable table, Object selected, String label) {
		// Sending Show runs the menu's show listeners, which fill the items and set their enabled
		// state; Hide then closes the pair as a real menu would.
		table.getFilteredTree().getViewer().setSelection(new StructuredSelection(selected), true);
		final Menu menu = table.getFilteredTree().getViewer().getTree().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		menu.notifyListeners(SWT.Hide, new Event());
		// Throws NoSuchElementException if no item has exactly this label.
		return Arrays.stream(menu.getItems()).filter(item -> label.equals(item.getText())).findFirst().orElseThrow();
	}

	/**
	 * Runs the blocking open of a dialog; once it is open, hands its shell to onDialog, which must close it.
	 * A failure in onDialog cancels the dialog and is thrown here.
	 */
	private static void inDialog(Runnable open, Consumer<Shell> onDialog) {
		// One-element arrays carry the failure and the ran flag out of the lambda, which can only
		// capture effectively final locals.
		final Throwable[] failure = new Throwable[1];
		final boolean[] ran = new boolean[1];
		// The queued steps run at the first event loop pass, which is the dialog's own loop inside
		// open when open blocks.
		display.asyncExec(() -> {
			ran[0] = true;
			// A JFace window puts itself into its shell's data, so the first shell holding a
			// Window is taken as the dialog.
			final Shell dialog = Arrays.stream(display.getShells()).filter(s -> s.getData() instanceof Window).findFirst().orElse(null);
			try {
				assertNotNull(dialog, "no dialog open");
				onDialog.accept(dialog);
			} catch (Throwable t) {
				failure[0] = t;
				// Cancelling on failure lets the blocking open return, so the test does not hang
				// with the dialog still open.
				if (dialog != null && !dialog.isDisposed()) {
					button(dialog, IDialogConstants.CANCEL_ID).notifyListeners(SWT.Selection, new Event());
				}
			}
		});
		open.run();
		// Dispatches whatever is still queued after the dialog closed, including the steps
		// themselves if open ran no event loop.
		while (display.readAndDispatch()) {
			// run what the dialog left
		}
		// Errors, assertion failures among them, are rethrown unchanged so their message reaches
		// the report; any other throwable is wrapped in an AssertionError.
		if (failure[0] instanceof Error) {
			throw (Error) failure[0];
		} else if (failure[0] != null) {
			throw new AssertionError(failure[0]);
		}
		// Fails if the queued steps never ran at all.
		assertTrue(ran[0]);
	}

	private static <T extends Control> List<T> widgets(Composite parent, Class<T> type) {
		final List<T> found = new ArrayList<>();
		// Depth-first in child order; a matching Composite is both collected and searched.
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(widgets((Composite) child, type));
			}
		}
		return found;
	}

	private static TreeViewer viewer(Shell dialog) {
		// Takes the first FilteredTree in the dialog; throws IndexOutOfBoundsException when there
		// is none.
		return widgets(dialog, FilteredTree.class).get(0).getViewer();
	}

	private static List<Object> visible(TreeViewer viewer) {
		// A TreeViewer creates the items of collapsed nodes lazily, so expanding first makes every
		// element that passes the filters reachable as an item.
		viewer.expandAll();
		final List<Object> elements = new ArrayList<>();
		collect(viewer.getTree().getItems(), elements);
		return elements;
	}

	private static void collect(TreeItem[] items, List<Object> elements) {
		for (TreeItem item : items) {
			// Elements are listed in display order, each parent before its children.
			elements.add(item.getData());
			collect(item.getItems(), elements);
		}
	}

	private static Button button(Shell dialog, int id) {
		// JFace dialog buttons carry their id as data, so the id finds OK or Cancel whatever the
		// label text.
		return widgets(dialog, Button.class).stream().filter(b -> Integer.valueOf(id).equals(b.getData())).findFirst().orElseThrow();
	}

	private static void press(Shell dialog, int id) {
		final Button button = button(dialog, id);
		// notifyListeners would run a disabled button's listeners too, so the enabled check comes
		// first, since a user could not click a disabled button.
		assertTrue(button.isEnabled(), button.getText() + " disabled");
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static void click(Button toggle) {
		// Setting the selection fires no event, and sending the event does not flip the state, so
		// both are done, in this order, to match a user's click.
		toggle.setSelection(!toggle.getSelection());
		toggle.notifyListeners(SWT.Selection, new Event());
	}
}
