/*
 * Orders system signals by how well their base data type fits one data element's base type, and
 * otherwise defers to the parent comparator. The element's base type is fixed at construction.
 * compare first separates elements by category, then applies the base-type ranking to signal
 * pairs, where a signal matching the element sorts first, a uint8_n signal sorts last and the rest
 * sit between. When the rule gives no order, the parent comparison decides.
 */
package eb.tresos.swcas.pages;

import eb.tresos.swcas.mementos.signalmapping.SystemSignalMemento;

import org.eclipse.jface.viewers.Viewer;

public class FilteredTreeViewerComparatorForBaseTypes extends FilteredTreeViewerComparator {

	private String baseDataTypeOfDataElement;

	public FilteredTreeViewerComparatorForBaseTypes(final String baseDataType) {
		baseDataTypeOfDataElement = baseDataType;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.jface.viewers.ViewerComparator#compare(org.eclipse.jface.viewers.Viewer,
	 * java.lang .Object, java.lang.Object)
	 */
	@Override
	public int compare(final Viewer viewer, final Object e1, final Object e2) {
		final int cat1 = category(e1);
		final int cat2 = category(e2);

		int result = 0;

		if (cat1 != cat2) {
			return cat1 - cat2;
		} else if (e1 instanceof SystemSignalMemento && e2 instanceof SystemSignalMemento) {
			final SystemSignalMemento systemSignalMemento1 = (SystemSignalMemento) e1;
			final String baseDataTypeOfSignal1 = systemSignalMemento1.getBaseDataType();
			final SystemSignalMemento systemSignalMemento2 = (SystemSignalMemento) e2;
			final String baseDataTypeOfSignal2 = systemSignalMemento2.getBaseDataType();

			// The ranking applies only when both signals have a base type, the two differ ignoring
			// case, and the element type is known. Example with element type uint16: signal1
			// uint16 and signal2 sint8 give -1 from signal1 and no change from signal2, so signal1
			// sorts first.
			if (baseDataTypeOfSignal1 != null && baseDataTypeOfSignal2 != null
					&& !baseDataTypeOfSignal1.equalsIgnoreCase(baseDataTypeOfSignal2)
					&& baseDataTypeOfDataElement != null) {
				result = checkBaseTypeOfSignal1(result, baseDataTypeOfSignal1);
				result = checkBaseTypeOfSignal2(result, baseDataTypeOfSignal2);
				result = result != 0 ? result : super.compare(viewer, e1, e2);
			} else {
				result = super.compare(viewer, e1, e2);
			}
		} else {
			result = super.compare(viewer, e1, e2);
		}
		return result;
	}

	private int checkBaseTypeOfSignal1(int result, final String baseDataTypeOfSignal1) {
		if (baseDataTypeOfSignal1.equalsIgnoreCase("uint8_n")) {
			result = 1;
		} else if (baseDataTypeOfSignal1.equalsIgnoreCase(baseDataTypeOfDataElement)) {
			result = -1;
		}
		return result;
	}

	/**
	 * This check runs after checkBaseTypeOfSignal1 and overwrites its result only on a match.
	 * Example: signal1 uint8_n (1) against signal2 matching the element (1) still gives 1.
	 */
	private int checkBaseTypeOfSignal2(int result, final String baseDataTypeOfSignal2) {
		if (baseDataTypeOfSignal2.equalsIgnoreCase("uint8_n")) {
			result = -1;
		} else if (baseDataTypeOfSignal2.equalsIgnoreCase(baseDataTypeOfDataElement)) {
			result = 1;
		}
		return result;
	}
}
