package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache holding at most maxSize entries; the least recently used entry is evicted first and
 * handed to onEntryEvicted.
 */
public class BoundedCache {
    private final LinkedHashMap<Object, Object> entries = new LinkedHashMap<>(100, 0.75f, true);
    public final long maxSize;

    public BoundedCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized Object get(Object key) {
        return entries.get(key);
    }

    /** Returns the value the key held before, or null. */
    public synchronized Object put(Object key, Object value) {
        Object previous = entries.put(key, value);
        trimToSize(maxSize);
        return previous;
    }

    public synchronized void clear() {
        trimToSize(0);
    }

    /** Called for each entry dropped to keep the cache within its size. */
    public void onEntryEvicted(Object key, Object value) {
    }

    private void trimToSize(long size) {
        Iterator<Map.Entry<Object, Object>> it = entries.entrySet().iterator();
        while (entries.size() > size && it.hasNext()) {
            Map.Entry<Object, Object> eldest = it.next();
            it.remove();
            onEntryEvicted(eldest.getKey(), eldest.getValue());
        }
    }
}
