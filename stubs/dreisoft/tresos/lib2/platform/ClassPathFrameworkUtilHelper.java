/* Stand-in for EB tresos Studio (host of this plug-in): the OSGi part of the platform. */
package dreisoft.tresos.lib2.platform;

import java.lang.reflect.Proxy;
import java.util.Optional;

import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Answers FrameworkUtil.getBundle(Class) when no OSGi framework runs: a bundle whose entries are the class-path
 * resources of the class's loader. Registered in META-INF/services.
 */
public class ClassPathFrameworkUtilHelper implements FrameworkUtilHelper {
	@Override
	public Optional<Bundle> getBundle(Class<?> classFromBundle) {
		ClassLoader loader = classFromBundle.getClassLoader() != null ? classFromBundle.getClassLoader()
				: ClassLoader.getSystemClassLoader();
		return Optional.of((Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getEntry":
					case "getResource":
						String path = (String) args[0];
						return loader.getResource(path.startsWith("/") ? path.substring(1) : path);
					case "getState":
						return Bundle.ACTIVE;
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					case "toString":
						return "class-path bundle of " + loader;
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				}));
	}
}
