package unnamed;

/** Holds the listener of one event source; BackgroundTask (kind 16) hands it a pair of values from a worker thread. */
public final class MapLayerHost {
    public interface Listener {
        void onEvent(Object source, String first, String second);
    }

    public final Object source;
    public Listener listener;

    public MapLayerHost(Object source, Listener listener) {
        this.source = source;
        this.listener = listener;
    }
}
