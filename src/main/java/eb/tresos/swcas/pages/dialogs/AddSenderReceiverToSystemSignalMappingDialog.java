/*
 * Shows a dialog with a flat, filterable two-column table of the system signals that the backend
 * collects from its root memento. The rows are ordered by a comparator built from the data
 * element's base data type. The OK button starts disabled and is enabled by a post-selection
 * listener only while exactly one signal row is selected. On OK the selection is copied into the
 * result field, so getResult returns it after the dialog closes and returns null after a cancel.
 * Dialog bounds are kept in a settings section named after the class.
 */
package eb.tresos.swcas.pages.dialogs;

import dreisoft.tresos.guidedconfig.api.gui.WidgetFactory;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;

import eb.tresos.swcas.PluginSwcAs;
import eb.tresos.swcas.backend.SystemSignalMappingBackend;
import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;
import eb.tresos.swcas.mementos.signalmapping.VariableDataPrototypeMemento;
import eb.tresos.swcas.pages.FilteredTreeViewerComparatorForBaseTypes;
import eb.tresos.swcas.pages.filters.SwcAsPatternFilter;
import eb.tresos.swcas.pages.widgets.FilteredTreeTable;
import eb.tresos.swcas.pages.widgets.SwcAsMainTreeTableLabelProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Lets the user choose the system signal a sender/receiver data element is mapped to. The signals whose
 * base type fits the data element come first.
 */
public class AddSenderReceiverToSystemSignalMappingDialog extends Dialog {
	/**
	 * Supplies the widget factory, the root memento and the signal collection used when the dialog
	 * area is built.
	 */
	private final SystemSignalMappingBackend backend;
	private final VariableDataPrototypeMemento dataElement;
	private FilteredTreeTable treeTable;
	/**
	 * Written only in okPressed, so it stays null unless the dialog was closed with OK.
	 */
	private SystemSignalMemento result;

	/**
	 * Constructor.
	 *
	 * @param parentShell
	 *            parent shell of this dialog.
	 * @param backend
	 *            backend of the System Signal Mapping editor.
	 * @param dataElement
	 *            the data element to map.
	 */
	public AddSenderReceiverToSystemSignalMappingDialog(final Shell parentShell,
			final SystemSignalMappingBackend backend, final VariableDataPrototypeMemento dataElement) {
		super(parentShell);
		this.backend = backend;
		this.dataElement = dataElement;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(final Composite parent) {
		getShell().setText(SwcAsNLS.SSM_ADD_SIGNAL_MAPPING_DIALOG_TITLE(dataElement.getName()));
		final Composite container = (Composite) super.createDialogArea(parent);
		final SWTGroup treeGroup = backend.getWidgetFactory().createGroup(container, "DUMMY", //$NON-NLS-1$
				WidgetFactory.GroupLayout.VERTICAL);

		// SWT.SINGLE allows at most one selected row, and SignalListContentProvider keeps every
		// row at top level with no children.
		treeTable = new FilteredTreeTable("SystemSignalMapping_AddSignal_TreeTable", //$NON-NLS-1$
				"SystemSignalMapping_AddSignal_TreeTable", treeGroup, getColumns(), new SignalListContentProvider(), //$NON-NLS-1$
				new SwcAsMainTreeTableLabelProvider(),
				SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER, new SwcAsPatternFilter(true));

		// The list is rebuilt each time the dialog area is created, so the table reflects the
		// signals present when the dialog opens.
		final List<SystemSignalMemento> signals = new ArrayList<>();
		backend.collectSystemSignalMementos(backend.getMemento(), signals, new HashSet<>());
		final TreeViewer treeViewer = treeTable.getFilteredTree().getViewer();
		// The comparator is given the data element's base data type, so rows are ordered relative
		// to that type.
		treeViewer.setComparator(new FilteredTreeViewerComparatorForBaseTypes(dataElement.getBaseDataType()));
		treeViewer.setInput(signals);
		// The OK button already exists when this listener fires, because JFace creates the button
		// bar after the dialog area and events only come from later user selections.
		treeViewer.addPostSelectionChangedListener(
				event -> getButton(IDialogConstants.OK_ID).setEnabled(getSelectedSignal() != null));
		return container;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createButtonBar(final Composite parent) {
		final Control buttonBar = super.createButtonBar(parent);
		// Nothing is selected when the dialog opens, so OK must not be pressable until a signal is
		// chosen.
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
		// The selection has to be read before super.okPressed closes the dialog and disposes the
		// tree.
		result = getSelectedSignal();
		super.okPressed();
	}

	private SystemSignalMemento getSelectedSignal() {
		final List<?> selection = treeTable.getFilteredTree().getViewer().getStructuredSelection().toList();
		// An empty selection, or a row that is not a signal, yields null.
		if (selection.size() == 1 && selection.get(0) instanceof SystemSignalMemento) {
			return (SystemSignalMemento) selection.get(0);
		}
		return null;
	}

	private static SWTColumnDescription[] getColumns() {
		final SWTColumnDescription nameColumn = new SWTColumnDescription(SwcAsNLS.SSM_COLUMN_NAME_TITLE(),
				"ShortName", WidgetFactory.TextFormat.TREE, null); //$NON-NLS-1$
		nameColumn.setEditable(false);
		nameColumn.setWidth(250);

		final SWTColumnDescription pathColumn = new SWTColumnDescription(SwcAsNLS.SSM_COLUMN_SIGNAL_PATH_TITLE(),
				"SystemSignalMapping_TreeTableColumn_Path", WidgetFactory.TextFormat.TEXT, null); //$NON-NLS-1$
		pathColumn.setEditable(false);
		pathColumn.setWidth(400);

		return new SWTColumnDescription[] { nameColumn, pathColumn };
	}

	/**
	 * Returns the chosen system signal if the user pressed OK, otherwise null.
	 *
	 * @return the chosen system signal or null
	 */
	public SystemSignalMemento getResult() {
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
		// The first call finds no section and creates it; later calls reuse it, so saved bounds
		// persist between openings.
		return settings != null ? settings
				: PluginSwcAs.getDefault().getDialogSettings().addNewSection(getClass().getName());
	}

	/**
	 * Content of the signal table: the list of signals, without children.
	 */
	private static final class SignalListContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getElements(final Object inputElement) {
			// The input is always the signal list set in createDialogArea, so the cast holds.
			return ((List<?>) inputElement).toArray();
		}

		@Override
		public Object[] getChildren(final Object parentElement) {
			return new Object[0];
		}

		@Override
		public Object getParent(final Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(final Object element) {
			return false;
		}
	}
}
