/*
 * Reads a value from a DataSource by delegating to a converter that is looked up lazily in a
 * TypeAdapterRegistry. When nullSafe is set, the value is skipped and null is returned with no
 * lookup. Otherwise the search starts after skipPast, or after the registry's fallbackFactory when
 * skipPast is not listed. The first factory whose create returns non-null is cached in delegate
 * and reused on later calls.
 */
package unnamed;

import java.util.List;

public final class LazyTypeAdapter extends ResultConverter {
    public final boolean nullSafe;
    public final TypeToken value;
    public final TypeAdapterRegistry gson;
    public final FieldExcluder skipPast;
    /**
     * Stays null until the first successful lookup, after which every read goes straight to it.
     */
    public ResultConverter delegate;

    public LazyTypeAdapter(FieldExcluder skipPast, boolean nullSafe, boolean ignored, TypeAdapterRegistry gson, TypeToken type) {
        this.skipPast = skipPast;
        this.nullSafe = nullSafe;
        this.gson = gson;
        this.value = type;
    }

    @Override
    public final Object extractValue(DataSource reader) {

        if (nullSafe) {
            reader.skipValue();
            return null;
        } else {
            ResultConverter adapter = delegate;

            if (adapter == null) {
                TypeAdapterRegistry registry = gson;
                List list = registry.factories;
                Object factory = skipPast;
                if (!list.contains(factory)) {
                    factory = registry.fallbackFactory;
                }
                // use the first factory after skipPast that can handle the type
                boolean skipPastFound = false;
                for (Object factory2 : list) {
                    // Factories up to and including the start one are passed over: for [A, B, C]
                    // starting at A, B is tried first, and C only if B returns null.
                    if (!skipPastFound) {
                        if (factory2 == factory) {
                            skipPastFound = true;
                        }
                    } else {
                        adapter = ((TypeAdapterFactory) factory2).create(registry, value);
                        if (adapter != null) {
                            delegate = adapter;
                            break;
                        }
                    }
                }
                if (adapter == null) {
                    // Reached when no later factory handles the type; nothing is cached, so the
                    // next call searches again.
                    Errors.failFor(value, "GSON cannot serialize ");
                    return null;
                }
            }

            return adapter.extractValue(reader);
        }
    }
}
