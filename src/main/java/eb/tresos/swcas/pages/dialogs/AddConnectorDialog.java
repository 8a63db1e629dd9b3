/*
 * A modal dialog that lets the user pick one or more target ports to connect to a given port. The
 * ports come from the backend's "Tree" memento and are shown in a filtered tree table. Two toggle
 * buttons drive the pattern filter: one for connected ports and one for incompatible ports.
 * Clicking either toggle re-filters the tree through selectionChanged. Each tree selection change
 * re-checks every selected port and enables OK only if all of them pass. Pressing OK stores the
 * selected ports so getResult can read them after the dialog closes.
 */
package eb.tresos.swcas.pages.dialogs;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.eventing.ButtonSelectionEvent;
import dreisoft.tresos.guidedconfig.api.gui.eventing.WidgetSelectionEvent;
import dreisoft.tresos.guidedconfig.api.gui.form.ISelectionEventListener;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTButton;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTTreeColumnDescription;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;
import dreisoft.tresos.lib2.platform.Colors;
import dreisoft.tresos.tresosdb.api.model.DataModelAccess;

import eb.tresos.swcas.PluginSwcAs;
import eb.tresos.swcas.backend.ConnectionEditorBackend;
import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.mementos.PortMemento;
import eb.tresos.swcas.pages.FilteredTreeViewerComparator;
import eb.tresos.swcas.pages.filters.CompatibilityPortFilter;
import eb.tresos.swcas.pages.filters.ConnectionStatusPortFilter;
import eb.tresos.swcas.pages.filters.SwcAsPatternFilter;
import eb.tresos.swcas.pages.widgets.FilteredTreeTable;
import eb.tresos.swcas.pages.widgets.MementoTreeContentProvider;
import eb.tresos.swcas.pages.widgets.SwcAsMainTreeTableLabelProvider;
import eb.tresos.swcas.pages.widgets.actions.CollapseAction;
import eb.tresos.swcas.pages.widgets.actions.CollapseAllAction;
import eb.tresos.swcas.pages.widgets.actions.ExpandAction;
import eb.tresos.swcas.pages.widgets.actions.ExpandAllAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.PatternFilter;

public class AddConnectorDialog extends Dialog implements ISelectionEventListener {
	private final ConnectionEditorBackend backend;
	private final PortMemento portMemento;
	private FilteredTreeTable treeTable;
	/**
	 * Stays null until OK is pressed, so a cancelled dialog yields null from getResult.
	 */
	private List<PortMemento> result;
	private SWTButton showConnectedButton;
	private SWTButton showIncompatibleButton;
	/**
	 * This button is owned by the calling editor and is only read here, through isPressed, when a
	 * selection is checked.
	 */
	private SWTButton allowIncompatiblePortsConnectionButton;

	/**
	 * Constructor.
	 *
	 * @param parentShell
	 *            parent shell of this dialog.
	 * @param backend
	 *            backend for Connection editor.
	 * @param portMemento
	 *            port memento for which the user can select a connector.
	 * @param allowIncompatiblePortsConnectionButton
	 *            button which allows connecting incompatible ports.
	 */
	public AddConnectorDialog(final Shell parentShell, final ConnectionEditorBackend backend,
			final PortMemento portMemento, final SWTButton allowIncompatiblePortsConnectionButton) {
		super(parentShell);
		this.backend = backend;
		this.portMemento = portMemento;
		this.allowIncompatiblePortsConnectionButton = allowIncompatiblePortsConnectionButton;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
	 * .Composite)
	 */
	@Override
	protected Control createDialogArea(final Composite parent) {
		// The title names the source port by its path in the data model.
		getShell().setText(SwcAsNLS.CE_ADD_CONNECTOR_DIALOG_TITLE(DataModelAccess.getASPath(portMemento.getDbEntity())));
		final Composite container = (Composite) super.createDialogArea(parent);
		final WidgetFactory widgetFactory = backend.getWidgetFactory();
		final GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		
		container.setLayout(layout);

		// Create button toolbar group
		final Color newColor = Colors.getColor(Display.getCurrent(), "actbg", Colors.COLOR_ACTIVE_BG);
		container.setBackground(newColor);
		final SWTGroup buttonGroup = widgetFactory.createGroup(container, "DUMMY", WidgetFactory.GroupLayout.HORIZONTAL);

		showIncompatibleButton = widgetFactory.createButton(buttonGroup, "ConnectionEditor_ShowIncompatiblePorts",
				"ConnectionEditor_ShowIncompatiblePorts", null, "Connector.gif", WidgetFactory.ButtonFlags.TOGGLE);
		showIncompatibleButton.setPressed(false);

		widgetFactory.createLabel(buttonGroup, "DUMMY", "DUMMY", SwcAsNLS.CE_SHOW_INCOMPATIBLE_PORTS());
		// The dialog listens to its own toggles, and selectionChanged refreshes the viewer so the
		// filters run again.
		showIncompatibleButton.getController().addSelectionEventListener(this);

		showConnectedButton = widgetFactory.createButton(buttonGroup, "ConnectionEditor_ShowConnectedPorts",
				"ConnectionEditor_ShowConnectedPorts", null, "Buttons/Connected.gif",
				WidgetFactory.ButtonFlags.TOGGLE);
		showConnectedButton.setPressed(true);

		widgetFactory.createLabel(buttonGroup, "DUMMY", "DUMMY", SwcAsNLS.CE_SHOW_CONNECTED_PORTS());
		showConnectedButton.getController().addSelectionEventListener(this);

		// Create tree group
		createTreeGroup(container, layout);

		widgetFactory.layout(container);

		return container;
	}

	private PatternFilter getPatternFilter() {
		final SwcAsPatternFilter patternFilter = new SwcAsPatternFilter(true);
		// Both filters are given the toggle buttons themselves rather than their current state.
		// The compatibility filter is also given the source port to compare against.
		patternFilter.addFilter(new ConnectionStatusPortFilter(showConnectedButton, true));

		patternFilter.addFilter(new CompatibilityPortFilter(showIncompatibleButton, portMemento));
		return patternFilter;
	}

	private void createTreeGroup(final Composite container, final GridLayout layout) {
		final WidgetFactory widgetFactory = backend.getWidgetFactory();
		final SWTGroup treeGroup = widgetFactory.createGroup(container, "DUMMY", WidgetFactory.GroupLayout.VERTICAL);

		treeTable = new FilteredTreeTable("ConnectionEditor_AddConnector_TreeTable",
				"ConnectionEditor_AddConnector_TreeTable", treeGroup, getColumns(), new MementoTreeContentProvider(),
				new SwcAsMainTreeTableLabelProvider(),
				SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER, getPatternFilter());

		final TreeViewer treeViewer = treeTable.getFilteredTree().getViewer();

		final List<Action> toolbarActions = new ArrayList<Action>();
		toolbarActions.add(new ExpandAllAction(treeTable));
		toolbarActions.add(new CollapseAllAction(treeTable));
		treeTable.addToolbarActions(toolbarActions);

		final List<Action> contextMenuActions = new ArrayList<Action>();
		contextMenuActions.add(new ExpandAction(treeTable));
		contextMenuActions.add(new CollapseAction(treeTable));
		treeTable.addContextMenuActions(contextMenuActions);

		// Setting the comparator after the input sorts the tree. expandToLevel(2) opens only the
		// first two levels of the tree.
		treeViewer.setInput(getInput());
		treeViewer.setComparator(new FilteredTreeViewerComparator());
		treeViewer.expandToLevel(2);
		treeViewer.addPostSelectionChangedListener(listener -> {
			// check if selected element is a valid target port
			final List<PortMemento> currentlySelectedTargetPortMementos = getCurrentlySelectedTargetPortMemento();
			// An empty selection, or one holding no ports, disables OK. Otherwise OK is enabled
			// here and then switched off by the first selected port that fails the check below.
			getButton(IDialogConstants.OK_ID).setEnabled(!currentlySelectedTargetPortMementos.isEmpty());
			currentlySelectedTargetPortMementos.forEach(currentlySelectedTargetPortMemento -> {
				boolean valid = false;
				if (currentlySelectedTargetPortMemento != null) {
					// When the incompatible toggle is enabled, a port passes if it is compatible,
					// or if an incompatible connection is allowed for it and the editor's allow
					// button is pressed. When the toggle is not enabled, only compatibility
					// counts. Example: selecting one compatible and one incompatible port with the
					// allow button released leaves OK disabled.
					valid = (showIncompatibleButton.isEnabled())
							? (portMemento.isIncompatibleConnectionAllowed(currentlySelectedTargetPortMemento,
									APIOperationStatus.getOkStatus()) && allowIncompatiblePortsConnectionButton.isPressed())
									|| portMemento.isCompatibleTo(currentlySelectedTargetPortMemento,
											APIOperationStatus.getOkStatus())
							: portMemento.isCompatibleTo(currentlySelectedTargetPortMemento,
									APIOperationStatus.getOkStatus());
				}
				if (!valid) {
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				}
			});
		});

		final Tree tree = treeViewer.getTree();
		tree.setLayout(layout);

		// The refresh makes the filters and the comparator take effect on the new input.
		treeViewer.refresh();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets
	 * .Composite)
	 */
	@Override
	protected Control createButtonBar(final Composite parent) {
		final Control buttonBar = super.createButtonBar(parent);
		// OK starts disabled because nothing is selected yet. Only the selection listener in
		// createTreeGroup enables it later.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		return buttonBar;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		// The selection is read before super.okPressed closes the dialog, since the tree's widgets
		// are disposed afterwards and the selection could no longer be read.
		result = getCurrentlySelectedTargetPortMemento();
		super.okPressed();
	}

	/**
	 * Returns all currently selected target port mementos.
	 *
	 * @return all currently selected target port mementos
	 */
	private List<PortMemento> getCurrentlySelectedTargetPortMemento() {
		final List<PortMemento> portMementoList = new ArrayList<>();
		final IStructuredSelection selection = (IStructuredSelection) treeTable.getFilteredTree().getViewer()
				.getSelection();
		final Object[] elements = selection.toArray();

		for (final Object element : elements) {
			// Selected nodes that are not ports are dropped, so a selection of only such nodes
			// gives an empty list.
			if (element instanceof PortMemento) {
				portMementoList.add((PortMemento) element);
			}
		}

		return portMementoList;
	}

	/**
	 * @return column descriptions for used table.
	 */
	private SWTColumnDescription[] getColumns() {
		final SWTTreeColumnDescription entityColumn = new SWTTreeColumnDescription(
				SwcAsNLS.CE_MAIN_TABLE_COLUMN1_TITLE(), "ShortName", WidgetFactory.TextFormat.TREE, null);
		entityColumn.setEditable(false);
		entityColumn.setWidth(250);

		final SWTColumnDescription targetColumn = new SWTColumnDescription(SwcAsNLS.CE_MAIN_TABLE_COLUMN2_TITLE(),
				"ConnectionEditor_TreeTableColumn_Target", WidgetFactory.TextFormat.TEXT, null);
		targetColumn.setEditable(false);
		targetColumn.setWidth(250);

		final SWTColumnDescription interfaceColumn = new SWTColumnDescription(SwcAsNLS.CE_MAIN_TABLE_COLUMN3_TITLE(),
				"ConnectionEditor_TreeTableColumn_Interface", WidgetFactory.TextFormat.TEXT, null);
		interfaceColumn.setEditable(false);
		interfaceColumn.setWidth(250);

		return new SWTColumnDescription[] { entityColumn, targetColumn, interfaceColumn };
	}

	/**
	 * @return the input for table viewer.
	 */
	private Object getInput() {
		// The dialog shares its tree input with the backend's "Tree" memento instead of building
		// its own.
		return backend.getMemento().getMemento("Tree");
	}

	/**
	 * Returns all selected port mementos if user pressed ok, otherwise null is
	 * returned.
	 *
	 * @return all selected port mementos if user pressed ok, otherwise null is
	 *         returned.
	 */
	public List<PortMemento> getResult() {
		return result;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * dreisoft.tresos.guidedconfig.api.gui.form.ISelectionEventListener#selectionChanged
	 * (dreisoft.tresos.guidedconfig.api.gui.eventing.WidgetSelectionEvent)
	 */
	@Override
	public void selectionChanged(final WidgetSelectionEvent event) {
		if (event instanceof ButtonSelectionEvent) {
			final ButtonSelectionEvent buttonSelectionEvent = (ButtonSelectionEvent) event;
			// Both toggle buttons created in createDialogArea have IDs starting with this prefix,
			// so clicking either one re-filters the tree.
			if (buttonSelectionEvent.getWidgetId().startsWith("ConnectionEditor_Show")) {
				treeTable.getFilteredTree().getViewer().refresh();
			}
		}
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		// Dialog size and position are stored in a section named after this class. The section is
		// created on first use, so the lookup never returns null.
		final IDialogSettings settings = PluginSwcAs.getDefault().getDialogSettings()
				.getSection(getClass().getName());
		return settings != null ? settings
				: PluginSwcAs.getDefault().getDialogSettings().addNewSection(getClass().getName());
	}

}
