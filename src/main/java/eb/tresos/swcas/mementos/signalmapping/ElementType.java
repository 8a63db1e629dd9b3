package eb.tresos.swcas.mementos.signalmapping;

/**
 * Type of a mappable data element or sub-element.
 */
public enum ElementType {
	/** A primitive value. */
	VALUE,
	/** A record. */
	STRUCTURE,
	/** An array. */
	ARRAY
}
