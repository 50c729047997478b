package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reuses released arrays up to maxBytes in all. acquire gives a kept array at least as long as
 * asked (and at most 8 times longer), else a new one.
 */
public final class BufferPool {
    public final int maxBytes;
    private int currentBytes;
    private final Map<Class, TreeMap<Integer, ArrayDeque<Object>>> free = new java.util.HashMap<>();

    public BufferPool(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    public synchronized Object acquire(Class arrayClass, int size) {
        TreeMap<Integer, ArrayDeque<Object>> sizes = free.get(arrayClass);
        if (sizes != null) {
            Map.Entry<Integer, ArrayDeque<Object>> entry = sizes.ceilingEntry(size);
            if (entry != null && entry.getKey() <= size * 8) {
                Object array = entry.getValue().poll();
                if (entry.getValue().isEmpty()) {
                    sizes.remove(entry.getKey());
                }
                currentBytes -= byteSize(array);
                return array;
            }
        }
        return Array.newInstance(arrayClass.getComponentType(), size);
    }

    public synchronized void release(Object array) {
        int bytes = byteSize(array);
        if (currentBytes + bytes > maxBytes) {
            return;
        }
        free.computeIfAbsent(array.getClass(), k -> new TreeMap<>())
                .computeIfAbsent(Array.getLength(array), k -> new ArrayDeque<>()).add(array);
        currentBytes += bytes;
    }

    private static int byteSize(Object array) {
        int length = Array.getLength(array);
        return array instanceof byte[] ? length : length * 4;
    }
}
