/*
 * Lookup of providers, factories and set providers by type key. The Class-based defaults wrap the
 * class with TypeKey.of and delegate to the abstract finders. getValue returns null when no
 * provider exists, while getSet calls get on whatever findSetProvider returns and casts the result
 * to Set.
 */
package unnamed;

import java.util.Set;

public interface ServiceLocator {
    default Provider getProviderByClass(Class cls) {
        return findProvider(TypeKey.of(cls));
    }

    Provider findProvider(TypeKey typeKey);

    default Object getValue(TypeKey typeKey) {
        Provider provider = findProvider(typeKey);
        if (provider == null) {
            return null;
        }
        return provider.get();
    }

    default Object getInstance(Class cls) {
        return getValue(TypeKey.of(cls));
    }

    default Factory getFactoryByClass(Class cls) {
        return findFactory(TypeKey.of(cls));
    }

    Factory findFactory(TypeKey typeKey);

    default Set getSet(TypeKey typeKey) {
        return (Set) findSetProvider(typeKey).get();
    }

    Provider findSetProvider(TypeKey typeKey);
}
