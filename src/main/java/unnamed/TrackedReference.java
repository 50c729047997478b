package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A weak reference to an active resource, queued when the resource is collected, with its cache key. */
public final class TrackedReference extends WeakReference {
    public final Object key;

    public TrackedReference(Object key, Object referent, ReferenceQueue queue) {
        super(referent, queue);
        this.key = key;
    }
}
