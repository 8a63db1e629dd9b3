/* Stand-in for EB tresos Studio (host of this plug-in): lib2. */
package dreisoft.tresos.lib2.api.util;

import java.util.Objects;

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

	@Override
	public boolean equals(Object o) {
		return o instanceof Pair && Objects.equals(first, ((Pair<?, ?>) o).first) && Objects.equals(last, ((Pair<?, ?>) o).last);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, last);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + last + ")";
	}
}
