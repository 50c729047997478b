package unnamed;

/**
 * A callback registered with a fragment lifecycle dispatcher (TaggedHolder kind 4), and whether it
 * also hears about the fragments of child managers.
 */
public final class LifecycleCallbackHolder {
    public final FileCallback callback;
    public final boolean recursive;

    public LifecycleCallbackHolder(FileCallback callback, boolean recursive) {
        this.callback = callback;
        this.recursive = recursive;
    }
}
