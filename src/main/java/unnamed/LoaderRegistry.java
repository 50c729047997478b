package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry of loaders a LoaderFactory takes the loaders it delegates to from: each entry maps
 * a model class and a data class to the factory that makes its loader.
 */
public final class LoaderRegistry {
    private final List<Object[]> entries = new ArrayList<>();

    public synchronized void append(Class<?> modelClass, Class<?> dataClass, LoaderFactory factory) {
        entries.add(new Object[] {modelClass, dataClass, factory});
    }

    /** The loader of modelClass to dataClass; with several, the first that handles a model loads it. */
    public synchronized DataLoader build(Class<?> modelClass, Class<?> dataClass) {
        final List<DataLoader> loaders = new ArrayList<>();
        for (Object[] entry : entries) {
            if (((Class<?>) entry[0]).isAssignableFrom(modelClass) && dataClass.isAssignableFrom((Class<?>) entry[1])) {
                loaders.add(((LoaderFactory) entry[2]).createLoader(this));
            }
        }
        if (loaders.isEmpty()) {
            throw new IllegalStateException("No loader registered for " + modelClass + " -> " + dataClass);
        }
        if (loaders.size() == 1) {
            return loaders.get(0);
        }
        return new DataLoader() {
            @Override
            public boolean handles(Object model) {
                for (DataLoader loader : loaders) {
                    if (loader.handles(model)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public LoadData buildLoadData(Object model, int width, int height, Options options) {
                for (DataLoader loader : loaders) {
                    if (loader.handles(model)) {
                        return loader.buildLoadData(model, width, height, options);
                    }
                }
                return null;
            }
        };
    }
}
