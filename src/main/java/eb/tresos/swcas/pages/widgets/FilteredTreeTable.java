package eb.tresos.swcas.pages.widgets;

import dreisoft.tresos.guidedconfig.api.gui.form.SWTColumnDescription;
import dreisoft.tresos.guidedconfig.api.gui.form.SWTGroup;

import java.util.List;

import org.eclipse.e4.ui.dialogs.filteredtree.FilteredTree;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * A tree table with a filter text above it: the tree shows the given columns, its elements are filtered
 * by the given pattern filter with the text the user types. Actions can be added to a tool bar above the
 * tree and to the context menu of the tree.
 */
public class FilteredTreeTable {
	private final Composite container;
	private final ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
	private final FilteredTree filteredTree;
	private final MenuManager menuManager = new MenuManager();

	/**
	 * Constructor.
	 *
	 * @param id
	 *            id of the widget.
	 * @param path
	 *            path of the widget.
	 * @param parent
	 *            group the tree table is laid out in, filling it.
	 * @param columns
	 *            descriptions of the columns (title and width).
	 * @param contentProvider
	 *            content provider of the tree.
	 * @param labelProvider
	 *            label provider for every column; its text is what the filter text matches.
	 * @param style
	 *            style of the tree.
	 * @param filter
	 *            filter of the tree; it gets the text the user types as pattern.
	 */
	public FilteredTreeTable(final String id, final String path, final SWTGroup parent,
			final SWTColumnDescription[] columns, final ITreeContentProvider contentProvider,
			final IFilteredTreeTableLabelProvider labelProvider, final int style, final PatternFilter filter) {
		container = new Composite(parent.getComposite(), SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		container.setLayout(layout);
		toolBarManager.createControl(container).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		filteredTree = new FilteredTree(container, style, new PatternForwardingFilter(filter));
		filteredTree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		final TreeViewer viewer = filteredTree.getViewer();
		viewer.removeFilter(filteredTree.getPatternFilter());
		viewer.addFilter(filter);

		final Tree tree = viewer.getTree();
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		for (final SWTColumnDescription column : columns) {
			final TreeColumn treeColumn = new TreeColumn(tree, SWT.LEFT);
			treeColumn.setText(column.getTitle());
			treeColumn.setWidth(column.getWidth());
		}
		viewer.setContentProvider(contentProvider);
		viewer.setLabelProvider(labelProvider);

		menuManager.addMenuListener(manager -> manager.update(IAction.ENABLED));
		tree.setMenu(menuManager.createContextMenu(tree));
	}

	/**
	 * Returns the filtered tree; its viewer is the tree viewer of this tree table.
	 *
	 * @return the filtered tree
	 */
	public FilteredTree getFilteredTree() {
		return filteredTree;
	}

	/**
	 * Adds actions to the tool bar above the tree.
	 *
	 * @param actions
	 *            actions to add
	 */
	public void addToolbarActions(final List<Action> actions) {
		actions.forEach(toolBarManager::add);
		toolBarManager.update(true);
		container.layout();
	}

	/**
	 * Adds actions to the context menu of the tree; each is shown enabled as its
	 * {@link Action#isEnabled()} says when the menu opens.
	 *
	 * @param actions
	 *            actions to add
	 */
	public void addContextMenuActions(final List<Action> actions) {
		actions.forEach(menuManager::add);
	}

	/**
	 * The filter the filtered tree sets the typed text on: it hands the text on to the pattern filter of
	 * the viewer.
	 */
	private static final class PatternForwardingFilter extends org.eclipse.e4.ui.dialogs.filteredtree.PatternFilter {
		private final PatternFilter target;

		PatternForwardingFilter(final PatternFilter target) {
			this.target = target;
		}

		@Override
		public void setPattern(final String patternString) {
			super.setPattern(patternString);
			target.setPattern(patternString);
		}
	}
}
