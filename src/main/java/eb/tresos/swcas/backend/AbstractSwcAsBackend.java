package eb.tresos.swcas.backend;

import dreisoft.tresos.guidedconfig.api.backend.AbstractBackend;
import dreisoft.tresos.tresosdb.api.model.v2.swcomponenttemplate.components.ISwComponentType;

import eb.tresos.swcas.mementos.ComponentPrototypeMemento;
import eb.tresos.swcas.mementos.RootSwcAsMemento;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Base of the backends of the SwcAs editors; its root memento is a {@link RootSwcAsMemento}.
 */
public abstract class AbstractSwcAsBackend extends AbstractBackend {
	private static final int MAX_SHORTNAME_LENGTH = 128;

	/**
	 * @return the component prototype mementos of each component type (the root memento's)
	 */
	public Map<ISwComponentType, List<ComponentPrototypeMemento>> getComponentType2MementosMap() {
		return ((RootSwcAsMemento) getMemento()).getComponentType2MementosMap();
	}

	/**
	 * Makes a valid AUTOSAR short name from the given name (letters, digits, single underscores, starting with
	 * a letter, at most 128 characters) that is not among the taken names, by appending _0, _1, ... when
	 * needed.
	 *
	 * @param name wished name
	 * @param takenNames names in use
	 * @return the short name
	 */
	public String generateShortname(String name, Collection<String> takenNames) {
		String base = name.replaceAll("[^a-zA-Z0-9_]", "_").replaceAll("_{2,}", "_").replaceAll("_$", "");
		if (base.isEmpty() || !Character.isLetter(base.charAt(0))) {
			base = "X" + base;
		}
		base = base.substring(0, Math.min(base.length(), MAX_SHORTNAME_LENGTH - 8));
		String shortName = base;
		for (int i = 0; takenNames.contains(shortName); i++) {
			shortName = base + "_" + i;
		}
		return shortName;
	}
}
