package eb.tresos.swcas.mementos.signalmapping;

import dreisoft.tresos.guidedconfig.api.memento.AbstractMementoFactory;

/**
 * Mapping of an array element at one index.
 */
public class ArrayElementMappingMemento extends SubElementMappingMemento {
	private long arrayIndex;

	/**
	 * Constructor.
	 *
	 * @param id id of this memento
	 * @param factory factory which created this memento
	 */
	public ArrayElementMappingMemento(final String id, final AbstractMementoFactory factory) {
		super(id, factory);
	}

	/**
	 * @return the index of the mapped array element
	 */
	public long getArrayIndex() {
		return arrayIndex;
	}

	/**
	 * @param arrayIndex the index of the mapped array element
	 */
	public void setArrayIndex(final long arrayIndex) {
		this.arrayIndex = arrayIndex;
	}
}
