package eb.tresos.swcas.pages.widgets;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;

/**
 * Label provider of a {@link FilteredTreeTable}: the texts and images of the columns, and the text the
 * filter matches against.
 */
public interface IFilteredTreeTableLabelProvider extends ITableLabelProvider, ILabelProvider {
}
