package eb.tresos.swcas.pages.widgets.actions;

import eb.tresos.swcas.PluginSwcAs;
import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.pages.widgets.FilteredTreeTable;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Expands the selected elements of a tree table with all their children.
 */
public class ExpandAction extends Action {
	private final FilteredTreeTable filteredTree;

	/**
	 * Constructor.
	 *
	 * @param tree
	 *            the tree table this action works on.
	 */
	public ExpandAction(final FilteredTreeTable tree) {
		super(SwcAsNLS.TREE_EXPAND_LABEL(), PluginSwcAs.getImageDescriptor("expand.gif")); //$NON-NLS-1$
		this.filteredTree = tree;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		final TreeViewer viewer = filteredTree.getFilteredTree().getViewer();
		for (final Object element : viewer.getStructuredSelection().toList()) {
			viewer.expandToLevel(element, AbstractTreeViewer.ALL_LEVELS);
		}
	}
}
