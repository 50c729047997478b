/*
 * A LinkedHashMap that rejects null keys and values, where clear, put, putAll and remove first
 * check the mutable flag and call AppLog.fail when it is off. EMPTY is a shared instance whose
 * flag is cleared in the static block. Byte array values are compared and hashed by content, so
 * maps holding equal arrays are equal and hash alike.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class FrozenLinkedMap extends LinkedHashMap {
    public static final FrozenLinkedMap EMPTY = new FrozenLinkedMap();
    /**
     * Set to true by the no-argument constructor; the Map constructor leaves it at its default
     * false.
     */
    public boolean mutable;

    static {
        FrozenLinkedMap.EMPTY.mutable = false;
    }

    public FrozenLinkedMap() {
        this.mutable = true;
    }

    public FrozenLinkedMap(Map map) {
        super(map);
    }

    // byte arrays are hashed by content; a zero hash is mapped to 1
    public static int hashOf(Object value) {
        if(value instanceof byte[]) {
            byte[] bytes = (byte[])value;
            int length = bytes.length;
            int hash = ByteHash.hash(length, bytes, 0, length);
            if(hash == 0) {
                hash = 1;
            }

            return hash;
        }

        if((value instanceof Countable)) {
            AppLog.fail();
            return 0;
        }

        return value.hashCode();
    }

    /**
     * Returns a copy whose flag is set to true, so the copy accepts changes whatever this map's
     * flag is; an empty map yields a fresh empty instance instead.
     */
    public final FrozenLinkedMap frozenCopy() {
        if(this.isEmpty()) {
            return new FrozenLinkedMap();
        }

        FrozenLinkedMap copy = new FrozenLinkedMap(this);
        copy.mutable = true;
        return copy;
    }

    public final void checkMutable() {
        if(this.mutable) {
            return;
        }

        AppLog.fail();
    }

    @Override
    public final void clear() {
        this.checkMutable();
        super.clear();
    }

    @Override
    public final Set entrySet() {
        if(this.isEmpty()) {
            // An empty map returns the shared empty set instead of a live view.
            return Collections.EMPTY_SET;
        }

        return super.entrySet();
    }

    // Values that are byte arrays are compared by content
    @Override
    public final boolean equals(Object other) {
        if(!(other instanceof Map)) {
            return false;
        }

        if(this == other) {
            return true;
        }

        if(this.size() != ((Map)other).size()) {
            return false;
        }

        Map otherMap = ((Map)other);
        Iterator iterator = this.entrySet().iterator();
        while(true) {
            if(!iterator.hasNext()) {
                break;
            }

            Object entry = iterator.next();
            if(!otherMap.containsKey(((Map.Entry)entry).getKey())) {
                return false;
            }

            Object value = ((Map.Entry)entry).getValue();
            Object otherValue = otherMap.get(((Map.Entry)entry).getKey());
            // A byte array paired with a value that is not a byte array falls through to
            // value.equals.
            if((value instanceof byte[]) && (otherValue instanceof byte[])) {
                if(Arrays.equals(((byte[])value), ((byte[])otherValue))) {
                    continue;
                }

                return false;
            }

            if(!value.equals(otherValue)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        Iterator iterator = this.entrySet().iterator();
        while(iterator.hasNext()) {
            Object entry = iterator.next();
            // Each entry adds key hash XOR value hash; for a key hash of 3 and a value hash of 5
            // it adds 6. A sum does not depend on order, so equal maps built in different
            // insertion orders hash alike.
            hash += FrozenLinkedMap.hashOf(((Map.Entry)entry).getKey()) ^ FrozenLinkedMap.hashOf(((Map.Entry)entry).getValue());
        }

        return hash;
    }

    @Override
    public final Object put(Object key, Object value) {
        this.checkMutable();
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        return super.put(key, value);
    }

    @Override
    public final void putAll(Map map) {
        this.checkMutable();
        // Every key and value is checked before anything is inserted, so a null anywhere throws
        // NullPointerException and leaves this map unchanged.
        Iterator iterator = map.keySet().iterator();
        while(iterator.hasNext()) {
            Object key = iterator.next();
            Objects.requireNonNull(key);
            Objects.requireNonNull(map.get(key));
        }

        super.putAll(map);
    }

    @Override
    public final Object remove(Object key) {
        this.checkMutable();
        return super.remove(key);
    }
}
