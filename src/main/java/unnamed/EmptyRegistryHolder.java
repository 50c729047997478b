/*
 * Supplies one process-wide registry instance. The first getInstance call tries a static
 * getEmptyRegistry method on RegistryProvider.registryClass when that class is set, and otherwise
 * falls back to the statically built emptyInstance. The chosen instance is cached in a volatile
 * field that every later call returns.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

public final class EmptyRegistryHolder {
	public static final EmptyRegistryHolder emptyInstance;
	public static volatile EmptyRegistryHolder cachedInstance;
	static {
		EmptyRegistryHolder fullRegistryLite = new EmptyRegistryHolder();
		Map<Object, Object> tmp = Collections.emptyMap();
        emptyInstance = fullRegistryLite;
	}
	
	public static EmptyRegistryHolder getInstance() {
	    // This fast path takes no lock; because the field is volatile, every thread sees an
	    // instance once it has been published.
	    if (cachedInstance != null) {
            return cachedInstance;
        }
	    synchronized (EmptyRegistryHolder.class) {
	        // The second check under the class lock ensures that two racing first callers settle
	        // on a single instance.
	        if (cachedInstance != null) {
	            return cachedInstance;
	        }
	        EmptyRegistryHolder fullRegistryLite = null;
	        // an optional provider class may supply the empty registry
	        Class registry = RegistryProvider.registryClass;
	        if (registry != null) {
	            try {
	                Method m = registry.getDeclaredMethod("getEmptyRegistry", null);
                    fullRegistryLite = (EmptyRegistryHolder) m.invoke(null, null);
                }
	            catch (Exception ignored) { }
            }
	        // Any reflection failure, or a null return from the provider method, leaves
	        // fullRegistryLite null, so emptyInstance is used.
	        if (fullRegistryLite == null) {
                fullRegistryLite = emptyInstance;
            }
            cachedInstance = fullRegistryLite;
        }
        return cachedInstance;
    }
}
