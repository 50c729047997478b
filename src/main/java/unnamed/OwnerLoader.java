package unnamed;

import android.util.LruCache;

/**
 * Loads image addresses over HTTP (Glide's HttpGlideUrlLoader); equal addresses share one model
 * instance through the cache when one is given.
 */
public final class OwnerLoader implements DataLoader {
    // Connect and read timeout of one request.
    public static final int TIMEOUT_MS = 2500;

    public final LruCache<Object, UrlWrapper> modelCache;

    public OwnerLoader(LruCache<Object, UrlWrapper> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public boolean handles(Object model) {
        return model instanceof UrlWrapper;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        UrlWrapper url = (UrlWrapper) model;
        if (modelCache != null) {
            UrlWrapper cached = modelCache.get(model);
            if (cached == null) {
                modelCache.put(model, url);
            } else {
                url = cached;
            }
        }
        return new LoadData(url, new UrlStreamFetcher(url, TIMEOUT_MS));
    }
}
