/* Stand-in for EB tresos Studio (host of this plug-in): memento framework. */
package dreisoft.tresos.guidedconfig.api.memento;

/** Creates mementos; base of the plug-in's memento factories. */
public abstract class AbstractMementoFactory {
	/** Returns id if not null, else prefix + "_" + n, unique among the parent's children (parent may be null). */
	public String createId(Memento parent, String id, String prefix) {
		if (id != null) {
			return id;
		}
		int n = 0;
		while (parent != null && parent.getMemento(prefix + "_" + n) != null) {
			n++;
		}
		return prefix + "_" + n;
	}
}
