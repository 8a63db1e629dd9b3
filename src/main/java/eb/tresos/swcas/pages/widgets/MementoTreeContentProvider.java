package eb.tresos.swcas.pages.widgets;

import dreisoft.tresos.guidedconfig.api.memento.Memento;

import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Content provider over a memento tree: the input is a {@link Memento}, the children of an element are
 * its child mementos.
 */
public class MementoTreeContentProvider implements ITreeContentProvider {

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.Object)
	 */
	@Override
	public Object[] getElements(final Object inputElement) {
		return getChildren(inputElement);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	@Override
	public Object[] getChildren(final Object parentElement) {
		if (parentElement instanceof Memento) {
			return ((Memento) parentElement).getChildren().toArray();
		}
		return new Object[0];
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	@Override
	public Object getParent(final Object element) {
		if (element instanceof Memento) {
			return ((Memento) element).getParent();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	@Override
	public boolean hasChildren(final Object element) {
		return element instanceof Memento && ((Memento) element).hasChildren();
	}
}
