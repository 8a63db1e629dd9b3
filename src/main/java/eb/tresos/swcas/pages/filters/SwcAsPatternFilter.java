package eb.tresos.swcas.pages.filters;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Pattern filter whose visible elements must also be accepted by every added filter: an element is
 * visible if the added filters accept it and its label or the label of a visible child matches the
 * pattern. The children of a hidden element are hidden with it.
 */
public class SwcAsPatternFilter extends PatternFilter {
	private final List<ViewerFilter> filters = new ArrayList<>();

	/**
	 * Constructor.
	 *
	 * @param includeLeadingWildcard
	 *            whether the pattern matches anywhere in the label, not only at its start.
	 */
	public SwcAsPatternFilter(final boolean includeLeadingWildcard) {
		setIncludeLeadingWildcard(includeLeadingWildcard);
		// the added filters apply without a pattern, too
		setPattern("org.eclipse.ui.keys.optimization.false"); //$NON-NLS-1$
	}

	/**
	 * Adds a filter every visible element must be accepted by.
	 *
	 * @param filter
	 *            the filter to add
	 */
	public void addFilter(final ViewerFilter filter) {
		filters.add(filter);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.dialogs.PatternFilter#isElementVisible(org.eclipse.jface.viewers.Viewer,
	 * java.lang.Object)
	 */
	@Override
	public boolean isElementVisible(final Viewer viewer, final Object element) {
		for (final ViewerFilter filter : filters) {
			if (!filter.select(viewer, null, element)) {
				return false;
			}
		}
		return super.isElementVisible(viewer, element);
	}
}
