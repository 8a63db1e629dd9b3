/*
 * Builds a dialog with three linked parts: a list of the signal groups the backend collects, a
 * filtered tree of the data element's sub-elements, and a read-only combo of the signals in the
 * chosen group. Choosing a group other than the current one clears the sub-element signals on the
 * data element. Selecting a value sub-element fills the combo with the group's child signals and
 * preselects the signal stored on that sub-element. Picking a signal in the combo writes it
 * straight onto that sub-element. These writes go to the shared data element while the dialog is
 * open, and the dialog does not undo them on cancel. Only the group is returned through getResult,
 * and only after OK.
 */
package eb.tresos.swcas.pages.dialogs.datamappings.complex;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;
import dreisoft.tresos.guidedconfig.api.memento.Memento;

import eb.tresos.swcas.PluginSwcAs;
import eb.tresos.swcas.backend.SystemSignalMappingBackend;
import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.mementos.AbstractSwcAsMemento;
import eb.tresos.swcas.mementos.signalmapping.ElementType;
import eb.tresos.swcas.mementos.signalmapping.SenderReceiverToSignalGroupMappingMemento;
import eb.tresos.swcas.mementos.signalmapping.SubElementDataMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalGroupMemento;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;
import eb.tresos.swcas.pages.FilteredTreeViewerComparator;
import eb.tresos.swcas.pages.filters.SwcAsPatternFilter;
import eb.tresos.swcas.pages.widgets.FilteredTreeTable;
import eb.tresos.swcas.pages.widgets.MementoTreeContentProvider;
import eb.tresos.swcas.pages.widgets.SubElementTreeTableLabelProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user choose the signal group a sender/receiver data element is mapped to, and the signal of
 * the group each value sub-element of the data element is mapped to.
 */
public class EditSenderReceiverToSignalGroupMappingDialog extends Dialog {
	private final SystemSignalMappingBackend backend;
	private final VariableDataPrototypeMemento dataElement;
	/**
	 * Current group; it starts as the mapping's group and may be null, and OK is enabled only
	 * while it is non-null.
	 */
	private SystemSignalGroupMemento group;
	private SystemSignalGroupMemento result;
	private TreeViewer subElementViewer;
	private ComboViewer signalViewer;
	/**
	 * True while updateSignalViewer replaces the combo's input and selection, so that
	 * signalSelected ignores the events this causes.
	 */
	private boolean updatingSignalViewer;

	/**
	 * Constructor.
	 *
	 * @param parentShell
	 *            parent shell of this dialog.
	 * @param backend
	 *            backend of the System Signal Mapping editor.
	 * @param dataElement
	 *            the data element whose mapping is edited; its sub-elements hold the signals they are
	 *            mapped to.
	 * @param mapping
	 *            the edited mapping; its signal group is selected at first.
	 */
	public EditSenderReceiverToSignalGroupMappingDialog(final Shell parentShell,
			final SystemSignalMappingBackend backend, final VariableDataPrototypeMemento dataElement,
			final SenderReceiverToSignalGroupMappingMemento mapping) {
		super(parentShell);
		this.backend = backend;
		this.dataElement = dataElement;
		// The mapping must be non-null; its group may be null, in which case nothing is
		// preselected and OK starts disabled.
		this.group = mapping.getSystemSignalGroupMemento();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(final Composite parent) {
		getShell().setText(SwcAsNLS.SSM_EDIT_SIGNAL_GROUP_MAPPING_DIALOG_TITLE(dataElement.getName()));
		final Composite container = (Composite) super.createDialogArea(parent);

		new Label(container, SWT.NONE).setText(SwcAsNLS.SSM_SIGNAL_GROUPS_LABEL());
		final ListViewer groupViewer = new ListViewer(container, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		final GridData groupData = new GridData(SWT.FILL, SWT.FILL, true, false);
		groupData.heightHint = 120;
		groupViewer.getList().setLayoutData(groupData);
		groupViewer.setContentProvider(ArrayContentProvider.getInstance());
		groupViewer.setLabelProvider(new NameLabelProvider());
		groupViewer.setComparator(new FilteredTreeViewerComparator());
		final List<SystemSignalGroupMemento> groups = new ArrayList<>();
		backend.collectSystemSignalGroupMementos(backend.getMemento(), groups, new HashSet<>());
		groupViewer.setInput(groups);
		// The preselection is made before the listener is added, so it does not call groupSelected
		// and clear the stored sub-element signals.
		if (group != null) {
			groupViewer.setSelection(new StructuredSelection(group), true);
		}
		groupViewer.addSelectionChangedListener(
				event -> groupSelected((SystemSignalGroupMemento) event.getStructuredSelection().getFirstElement()));

		final SWTGroup treeGroup = backend.getWidgetFactory().createGroup(container, "DUMMY", //$NON-NLS-1$
				WidgetFactory.GroupLayout.VERTICAL);
		final SwcAsPatternFilter filter = new SwcAsPatternFilter(true);
		// The added filter admits only SubElementDataMemento elements into the tree.
		filter.addFilter(new ViewerFilter() {
			@Override
			public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
				return element instanceof SubElementDataMemento;
			}
		});
		final FilteredTreeTable treeTable = new FilteredTreeTable("SystemSignalMapping_SubElements_TreeTable", //$NON-NLS-1$
				"SystemSignalMapping_SubElements_TreeTable", treeGroup, getColumns(), //$NON-NLS-1$
				new MementoTreeContentProvider(), new SubElementTreeTableLabelProvider(),
				SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER, filter);
		subElementViewer = treeTable.getFilteredTree().getViewer();
		subElementViewer.setInput(dataElement);
		// Expanding every level makes nested value sub-elements visible and selectable at once.
		subElementViewer.expandAll();
		subElementViewer.addSelectionChangedListener(event -> updateSignalViewer());

		new Label(container, SWT.NONE).setText(SwcAsNLS.SSM_SUB_ELEMENT_SIGNAL_LABEL());
		signalViewer = new ComboViewer(container, SWT.READ_ONLY);
		signalViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		signalViewer.setContentProvider(ArrayContentProvider.getInstance());
		signalViewer.setLabelProvider(new NameLabelProvider());
		signalViewer.addSelectionChangedListener(event -> signalSelected());
		// Nothing is selected in the tree yet, so this call leaves the combo empty and disabled.
		updateSignalViewer();
		return container;
	}

	/**
	 * A new signal group forgets the signals of the sub-elements.
	 */
	private void groupSelected(final SystemSignalGroupMemento selectedGroup) {
		// The comparison is by reference; reselecting the same group keeps the signals already
		// chosen.
		if (selectedGroup != group) {
			group = selectedGroup;
			// The stored signals were children of the previous group, so they are dropped when the
			// group changes.
			dataElement.clearSubElementMapping();
			subElementViewer.refresh();
			updateSignalViewer();
		}
		final Button okButton = getButton(IDialogConstants.OK_ID);
		// getButton returns null until the button bar has been created.
		if (okButton != null) {
			okButton.setEnabled(group != null);
		}
	}

	/**
	 * Offers the signals of the group for the selected value sub-element.
	 */
	private void updateSignalViewer() {
		final SubElementDataMemento subElement = getSelectedValueSubElement();
		// For example, selecting a Structure or Array row gives a null sub-element, so the combo
		// gets an empty input, an empty selection and is disabled.
		final boolean enabled = subElement != null && group != null;
		updatingSignalViewer = true;
		signalViewer.setInput(enabled ? getSignals(group) : new ArrayList<>());
		// This preselects the signal stored on the sub-element, so the combo shows its current
		// mapping.
		signalViewer.setSelection(enabled && subElement.getSystemSignalMemento() != null
				? new StructuredSelection(subElement.getSystemSignalMemento()) : StructuredSelection.EMPTY);
		updatingSignalViewer = false;
		signalViewer.getCombo().setEnabled(enabled);
	}

	private void signalSelected() {
		if (updatingSignalViewer) {
			return;
		}
		final SubElementDataMemento subElement = getSelectedValueSubElement();
		final Object signal = signalViewer.getStructuredSelection().getFirstElement();
		// An empty combo selection stores nothing, so this path never clears a sub-element's
		// signal.
		if (subElement != null && signal instanceof SystemSignalMemento) {
			subElement.setSystemSignalMemento((SystemSignalMemento) signal);
			// Refreshing only this row's labels lets its Mapped To column show the new signal's
			// path.
			subElementViewer.update(subElement, null);
		}
	}

	private SubElementDataMemento getSelectedValueSubElement() {
		final Object element = subElementViewer.getStructuredSelection().getFirstElement();
		if (element instanceof SubElementDataMemento
				&& ((SubElementDataMemento) element).getElementType() == ElementType.VALUE) {
			return (SubElementDataMemento) element;
		}
		return null;
	}

	private static List<SystemSignalMemento> getSignals(final SystemSignalGroupMemento signalGroup) {
		final List<SystemSignalMemento> signals = new ArrayList<>();
		// Only direct children of the group that are signals are offered.
		for (final Memento child : signalGroup.getChildren()) {
			if (child instanceof SystemSignalMemento) {
				signals.add((SystemSignalMemento) child);
			}
		}
		return signals;
	}

	private static SWTColumnDescription[] getColumns() {
		final String[] titles = { SwcAsNLS.SSM_COLUMN_NAME_TITLE(), SwcAsNLS.SSM_COLUMN_TYPE_TITLE(),
				SwcAsNLS.SSM_COLUMN_BASE_TYPE_TITLE(), SwcAsNLS.SSM_COLUMN_MAPPED_TO_TITLE() };
		final SWTColumnDescription[] columns = new SWTColumnDescription[titles.length];
		for (int i = 0; i < titles.length; i++) {
			// Each column id equals its title, and only the first column is drawn as the tree
			// column.
			columns[i] = new SWTColumnDescription(titles[i], titles[i],
					i == 0 ? WidgetFactory.TextFormat.TREE : WidgetFactory.TextFormat.TEXT, null);
			columns[i].setEditable(false);
			columns[i].setWidth(i == 0 ? 200 : 150);
		}
		return columns;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createButtonBar(final Composite parent) {
		final Control buttonBar = super.createButtonBar(parent);
		// OK is enabled at opening only when the edited mapping already had a group.
		getButton(IDialogConstants.OK_ID).setEnabled(group != null);
		return buttonBar;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		// The sub-element signals are already set on the data element, so only the group needs
		// storing.
		result = group;
		super.okPressed();
	}

	/**
	 * Returns the chosen signal group if the user pressed OK, otherwise null. The signals chosen for the
	 * sub-elements are set on the sub-elements of the data element.
	 *
	 * @return the chosen signal group or null
	 */
	public SystemSignalGroupMemento getResult() {
		return result;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected IDialogSettings getDialogBoundsSettings() {
		final IDialogSettings settings = PluginSwcAs.getDefault().getDialogSettings()
				.getSection(getClass().getName());
		// The section is created on first use and reused afterwards.
		return settings != null ? settings
				: PluginSwcAs.getDefault().getDialogSettings().addNewSection(getClass().getName());
	}

	/**
	 * Shows the name of a memento.
	 */
	private static final class NameLabelProvider extends LabelProvider {
		@Override
		public String getText(final Object element) {
			// This assumes every list and combo element is an AbstractSwcAsMemento.
			return ((AbstractSwcAsMemento) element).getName();
		}
	}
}
