package eb.tresos.swcas.pages;

import eb.tresos.swcas.mementos.AbstractSwcAsMemento;
import eb.tresos.swcas.mementos.ComponentPrototypeMemento;
import eb.tresos.swcas.mementos.PortMemento;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Orders the elements of the SwcAs trees: component prototypes before ports before the other elements,
 * within one category by name.
 */
public class FilteredTreeViewerComparator extends ViewerComparator {

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.viewers.ViewerComparator#category(java.lang.Object)
	 */
	@Override
	public int category(final Object element) {
		if (element instanceof ComponentPrototypeMemento) {
			return 0;
		}
		if (element instanceof PortMemento) {
			return 1;
		}
		return 2;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface.viewers.Viewer,
	 * java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(final Viewer viewer, final Object e1, final Object e2) {
		if (e1 instanceof AbstractSwcAsMemento && e2 instanceof AbstractSwcAsMemento) {
			final int cat1 = category(e1);
			final int cat2 = category(e2);
			if (cat1 != cat2) {
				return cat1 - cat2;
			}
			return getComparator().compare(getName(e1), getName(e2));
		}
		return super.compare(viewer, e1, e2);
	}

	private static String getName(final Object element) {
		final String name = ((AbstractSwcAsMemento) element).getName();
		return name != null ? name : ""; //$NON-NLS-1$
	}
}
