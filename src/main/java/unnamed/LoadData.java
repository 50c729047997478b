package unnamed;

/** What a model loader hands back: the cache key of the model and the fetcher of its data. */
public final class LoadData {
    public final CacheKey sourceKey;
    public final Object fetcher;

    public LoadData(CacheKey sourceKey, Object fetcher) {
        this.sourceKey = sourceKey;
        this.fetcher = fetcher;
    }
}
