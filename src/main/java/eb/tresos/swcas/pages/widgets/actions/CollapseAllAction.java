package eb.tresos.swcas.pages.widgets.actions;

import eb.tresos.swcas.PluginSwcAs;
import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.pages.widgets.FilteredTreeTable;

import org.eclipse.jface.action.Action;

/**
 * Collapses all elements of a tree table.
 */
public class CollapseAllAction extends Action {
	private final FilteredTreeTable filteredTree;

	/**
	 * Constructor.
	 *
	 * @param tree
	 *            the tree table this action works on.
	 */
	public CollapseAllAction(final FilteredTreeTable tree) {
		super(SwcAsNLS.TREE_COLLAPSE_ALL_LABEL(), PluginSwcAs.getImageDescriptor("collapseall.gif")); //$NON-NLS-1$
		this.filteredTree = tree;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		filteredTree.getFilteredTree().getViewer().collapseAll();
	}
}
