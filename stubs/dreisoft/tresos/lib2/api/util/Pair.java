/* Stand-in for EB tresos Studio (host of this plug-in): lib2. */
package dreisoft.tresos.lib2.api.util;

/** Two values. */
public class Pair<A, B> {
	private final A first;
	private final B last;

	/** Creates the pair. */
	public Pair(A first, B last) {
		this.first = first;
		this.last = last;
	}

	/** Returns the first value. */
	public A getFirst() {
		return first;
	}

	/** Returns the last value. */
	public B getLast() {
		return last;
	}
}
