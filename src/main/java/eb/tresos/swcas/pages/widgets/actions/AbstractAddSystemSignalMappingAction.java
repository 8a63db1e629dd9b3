package eb.tresos.swcas.pages.widgets.actions;

import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;

import eb.tresos.swcas.PluginSwcAs;
import eb.tresos.swcas.backend.SystemSignalMappingBackend;
import eb.tresos.swcas.mementos.signalmapping.AbstractMappableDataMemento;
import eb.tresos.swcas.mementos.signalmapping.AbstractMappableDataMemento.MappableDataKind;
import eb.tresos.swcas.pages.widgets.FilteredTreeTable;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Adds a mapping of the selected data element to system signals: enabled when one data element of a kind
 * the subclass accepts is selected; the subclass opens the dialog for it.
 */
public abstract class AbstractAddSystemSignalMappingAction extends Action {
	private final FilteredTreeTable filteredTree;

	/** Backend of the System Signal Mapping editor; null if the action was given another backend. */
	protected SystemSignalMappingBackend backend;

	/**
	 * Constructor.
	 *
	 * @param tree
	 *            the tree table this action works on.
	 * @param swcasBackend
	 *            backend of the editor.
	 * @param label
	 *            label of the action.
	 * @param iconName
	 *            icon of the action below <code>icons/</code>.
	 */
	public AbstractAddSystemSignalMappingAction(final FilteredTreeTable tree, final AbstractBackend swcasBackend,
			final String label, final String iconName) {
		super(label, PluginSwcAs.getImageDescriptor(iconName));
		this.filteredTree = tree;
		if (swcasBackend instanceof SystemSignalMappingBackend) {
			this.backend = (SystemSignalMappingBackend) swcasBackend;
		}
		setEnabled(false);
	}

	/**
	 * @return whether the action is enabled for a simple data element.
	 */
	abstract boolean enableForSimpleDataElement();

	/**
	 * @return whether the action is enabled for a complex data element.
	 */
	abstract boolean enableForComplexDataElement();

	/**
	 * Opens the dialog that maps the data element and adds the chosen mapping.
	 *
	 * @param dataElement
	 *            the selected data element
	 */
	protected abstract void openDataMappingDialog(AbstractMappableDataMemento dataElement);

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		final Object element = getSelection().getFirstElement();
		if (element instanceof AbstractMappableDataMemento) {
			openDataMappingDialog((AbstractMappableDataMemento) element);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.action.Action#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		if (backend == null) {
			return false;
		}
		final IStructuredSelection selection = getSelection();
		if (selection.size() != 1 || !(selection.getFirstElement() instanceof AbstractMappableDataMemento)) {
			return false;
		}
		final MappableDataKind kind = ((AbstractMappableDataMemento) selection.getFirstElement()).getKind();
		if (kind == MappableDataKind.DATA_ELEMENT_SIMPLE) {
			return enableForSimpleDataElement();
		}
		return kind == MappableDataKind.DATA_ELEMENT_COMPLEX && enableForComplexDataElement();
	}

	private IStructuredSelection getSelection() {
		return filteredTree.getFilteredTree().getViewer().getStructuredSelection();
	}
}
