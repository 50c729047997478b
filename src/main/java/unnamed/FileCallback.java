package unnamed;

/**
 * Registered with a fragment lifecycle dispatcher (TaggedHolder kind 4) for one fragment: once
 * that fragment's view is created, target (a GarbageCollector) puts it into frame.
 */
public final class FileCallback {
    public final Object fragment;
    public final Object target;
    public final Object frame;

    public FileCallback(Object fragment, Object target, Object frame) {
        this.fragment = fragment;
        this.target = target;
        this.frame = frame;
    }

    public FileCallback(FileCallback other) {
        this(other.fragment, other.target, other.frame);
    }
}
