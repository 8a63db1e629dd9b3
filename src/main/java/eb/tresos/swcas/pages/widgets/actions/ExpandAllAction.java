package eb.tresos.swcas.pages.widgets.actions;

import eb.tresos.swcas.PluginSwcAs;
import eb.tresos.swcas.internal.generated.nls.SwcAsNLS;
import eb.tresos.swcas.pages.widgets.FilteredTreeTable;

import org.eclipse.jface.action.Action;

/**
 * Expands all elements of a tree table.
 */
public class ExpandAllAction extends Action {
	private final FilteredTreeTable filteredTree;

	/**
	 * Constructor.
	 *
	 * @param tree
	 *            the tree table this action works on.
	 */
	public ExpandAllAction(final FilteredTreeTable tree) {
		super(SwcAsNLS.TREE_EXPAND_ALL_LABEL(), PluginSwcAs.getImageDescriptor("expandall.gif")); //$NON-NLS-1$
		this.filteredTree = tree;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		filteredTree.getFilteredTree().getViewer().expandAll();
	}
}
