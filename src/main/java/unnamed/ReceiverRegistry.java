package unnamed;

import java.util.Iterator;

public abstract class ReceiverRegistry {
    public static final SmallArrayMap sCache = new SmallArrayMap(0);

    /**
     * Synchronized on the class, so the check and the clear happen as one step for concurrent
     * callers.
     */
    public static synchronized void clearAll() {
        SmallArrayMap cache = ReceiverRegistry.sCache;
        Iterator iterator = ((ValuesView) cache.values()).iterator();
        if (!iterator.hasNext()) {
            cache.clear();
            return;
        }
        // only an empty cache can be cleared; any stored entry makes this fail
        if (iterator.next() == null) {
            // A null entry throws NullPointerException.
            throw null;
        }
        throw new ClassCastException();
    }
}
