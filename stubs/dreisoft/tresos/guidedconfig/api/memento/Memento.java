/* Stand-in for EB tresos Studio (host of this plug-in): memento framework. */
package dreisoft.tresos.guidedconfig.api.memento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A node of an editor's data tree: children by id and string values by path. */
public class Memento {
	private final String id;
	private final AbstractMementoFactory factory;
	private final Map<String, Memento> children = new LinkedHashMap<>();
	private Memento parent;

	/** Creates a memento. */
	public Memento(String id, AbstractMementoFactory factory) {
		this.id = id;
		this.factory = factory;
	}

	/** Returns the id, unique among the siblings. */
	public String getId() {
		return id;
	}

	/** Returns the factory that made this memento. */
	public AbstractMementoFactory getFactory() {
		return factory;
	}

	/** Returns the parent, or null. */
	public Memento getParent() {
		return parent;
	}

	/** Returns the top of this memento's tree. */
	public Memento getRoot() {
		Memento root = this;
		while (root.parent != null) {
			root = root.parent;
		}
		return root;
	}

	/** Returns the children in insertion order (unmodifiable). */
	public List<Memento> getChildren() {
		return Collections.unmodifiableList(new ArrayList<>(children.values()));
	}

	/** Tells whether there are children. */
	public boolean hasChildren() {
		return !children.isEmpty();
	}

	/** Returns the child of that id, or null. */
	public Memento getMemento(String childId) {
		return children.get(childId);
	}

	/** Adds the child, or replaces the child of the same id; the child leaves its former parent. */
	public void setMemento(Memento child) {
		if (child.parent != null && child.parent != this) {
			child.parent.removeMemento(child);
		}
		Memento old = children.put(child.getId(), child);
		if (old != null && old != child) {
			old.parent = null;
		}
		child.parent = this;
	}

	/** Removes the child. */
	public void removeMemento(Memento child) {
		if (children.get(child.getId()) == child) {
			children.remove(child.getId());
			child.parent = null;
		}
	}

	/** Returns the string value at the path; a plain memento has none, subclasses answer theirs. */
	public String getString(String path) {
		return null;
	}
}
