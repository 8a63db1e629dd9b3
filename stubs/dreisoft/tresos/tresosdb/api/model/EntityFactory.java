/* Stand-in for EB tresos Studio (host of this plug-in): AUTOSAR database. */
package dreisoft.tresos.tresosdb.api.model;

import dreisoft.tresos.datamodel2.asc.classmodel.IIdentifiableClassEntity;
import dreisoft.tresos.datamodel2.data.node.classmodel.IClassEntity;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Creates entities of the AUTOSAR model: one generic entity serves every model interface. */
public final class EntityFactory {
	private EntityFactory() {
	}

	/** Returns a new empty entity of the given model interface. */
	public static <T extends IEntity> T create(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new Entity(type)));
	}

	/** Returns the entity holding the given one in a list or map, or null. */
	static IEntity getContainer(IEntity entity) {
		Entity state = stateOf(entity);
		return state == null ? null : state.container;
	}

	private static Entity stateOf(Object entity) {
		return entity != null && Proxy.isProxyClass(entity.getClass()) && Proxy.getInvocationHandler(entity) instanceof Entity
				? (Entity) Proxy.getInvocationHandler(entity) : null;
	}

	private static void journal(Runnable undo) {
		TresosDB.getInstance().journal(undo);
	}

	/** State of one entity: properties (including its lists and maps), container, custom attributes. */
	private static final class Entity implements InvocationHandler {
		private final Class<?> type;
		private final Map<String, Object> properties = new HashMap<>();
		private final Map<String, String> customAttributes = new LinkedHashMap<>();
		private IEntity container;

		Entity(Class<?> type) {
			this.type = type;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			String name = method.getName();
			Object arg = args == null || args.length == 0 ? null : args[0];
			int arity = args == null ? 0 : args.length;
			switch (name) {
			case "equals":
				return proxy == arg;
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return type.getSimpleName() + (properties.containsKey("ShortName") ? " " + properties.get("ShortName") : "");
			case "getCustomAttribute":
				return customAttributes.get(arg);
			case "setCustomAttribute":
				put(customAttributes, (String) arg, (String) args[1]);
				return null;
			case "dbGetTresosDB":
				return TresosDB.getInstance();
			case "modelGetChilds":
				return children(proxy);
			default:
				break;
			}
			if (name.startsWith("get") && arity == 0) {
				return get(proxy, method, name.substring(3));
			} else if (name.startsWith("set") && arity == 1) {
				put(properties, name.substring(3), arg);
				return null;
			} else if (name.startsWith("add") && arity == 1) {
				add(proxy, collection(proxy, name.substring(3)), (IEntity) arg);
				return null;
			} else if (name.startsWith("remove") && arity == 1) {
				remove(proxy, collection(proxy, name.substring(6)), (IEntity) arg);
				return null;
			}
			throw new UnsupportedOperationException(method.toString());
		}

		private Object get(Object proxy, Method method, String key) {
			Object value = properties.get(key);
			Class<?> returnType = method.getReturnType();
			if (value != null) {
				return value;
			} else if (returnType == List.class || returnType == Map.class) {
				value = returnType == List.class ? new ArrayList<>() : new LinkedHashMap<>();
				properties.put(key, value);
				return value;
			} else if (returnType.isInstance(container) && !hasSetter(key, returnType)) {
				return container;
			}
			return returnType.isPrimitive() ? Array.get(Array.newInstance(returnType, 1), 0) : null;
		}

		private boolean hasSetter(String key, Class<?> valueType) {
			try {
				type.getMethod("set" + key, valueType);
				return true;
			} catch (NoSuchMethodException e) {
				return false;
			}
		}

		/** Sets a value (null removes it), journaling the old one. */
		private static <V> void put(Map<String, V> map, String key, V value) {
			V old = value == null ? map.remove(key) : map.put(key, value);
			journal(() -> {
				if (old == null) {
					map.remove(key);
				} else {
					map.put(key, old);
				}
			});
		}

		/** Returns the collection that getXs() answers, for addX/removeX. */
		private Object collection(Object proxy, String element) throws NoSuchMethodException {
			return get(proxy, type.getMethod("get" + element + "s"), element + "s");
		}

		@SuppressWarnings("unchecked")
		private static void add(Object proxy, Object collection, IEntity value) {
			if (collection instanceof List) {
				List<Object> list = (List<Object>) collection;
				list.add(value);
				journal(() -> list.remove(list.lastIndexOf(value)));
			} else {
				Map<String, Object> map = (Map<String, Object>) collection;
				Map<String, Object> before = new LinkedHashMap<>(map);
				map.put(((IIdentifiableClassEntity) value).getShortName(), value);
				journal(() -> restore(map, before));
			}
			// a list of references (e.g. context components) leaves the referenced entity where it is
			if (getContainer(value) == null) {
				setContainer(value, (IEntity) proxy);
			}
		}

		@SuppressWarnings("unchecked")
		private static void remove(Object proxy, Object collection, IEntity value) {
			if (collection instanceof List) {
				List<Object> list = (List<Object>) collection;
				int index = list.indexOf(value);
				if (index >= 0) {
					list.remove(index);
					journal(() -> list.add(index, value));
				}
			} else {
				Map<String, Object> map = (Map<String, Object>) collection;
				Map<String, Object> before = new LinkedHashMap<>(map);
				if (map.values().removeIf(v -> v == value)) {
					journal(() -> restore(map, before));
				}
			}
			if (getContainer(value) == proxy) {
				setContainer(value, null);
			}
		}

		private static void restore(Map<String, Object> map, Map<String, Object> before) {
			map.clear();
			map.putAll(before);
		}

		private static void setContainer(IEntity value, IEntity container) {
			Entity state = stateOf(value);
			if (state != null) {
				IEntity old = state.container;
				state.container = container;
				journal(() -> state.container = old);
			}
		}

		private List<IClassEntity> children(Object proxy) {
			List<IClassEntity> children = new ArrayList<>();
			for (Object value : properties.values()) {
				Collection<?> held = value instanceof Map ? ((Map<?, ?>) value).values() : value instanceof List ? (List<?>) value : List.of();
				for (Object child : held) {
					if (child instanceof IClassEntity && getContainer((IEntity) child) == proxy) {
						children.add((IClassEntity) child);
					}
				}
			}
			return children;
		}
	}
}
