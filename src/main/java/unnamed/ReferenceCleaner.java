package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The loader registry: entries of model class, data class and factory. build gives the loader of a
 * model/data pair from every entry that takes it.
 */
public final class ReferenceCleaner {
    public final List<ClassPairKey> entries = new ArrayList<>();

    public synchronized DataLoader build(Class<?> modelClass, Class<?> dataClass) {
        final List<DataLoader> loaders = new ArrayList<>();
        for (ClassPairKey entry : entries) {
            if (entry.keyClass.isAssignableFrom(modelClass) && entry.valueClass.isAssignableFrom(dataClass)) {
                loaders.add(entry.factory.createLoader(this));
            }
        }
        if (loaders.isEmpty()) {
            throw new IllegalStateException("No loader for model " + modelClass.getName() + " and data " + dataClass.getName());
        }
        if (loaders.size() == 1) {
            return loaders.get(0);
        }
        // Several loaders: the first that handles the model and gives load data is used.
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
                    LoadData data = loader.handles(model) ? loader.buildLoadData(model, width, height, options) : null;
                    if (data != null) {
                        return data;
                    }
                }
                return null;
            }
        };
    }
}
