/*
 * A map that keeps up to 16 entries in a sorted list searched by binary search and puts the rest
 * in an overflow TreeMap. Keys in the list stay below those in overflow: putEntry moves the list's
 * last entry to overflow when the list is full, and removeAt refills the list with the first
 * overflow entry. Empty placeholder collections stand in until the first write, and checkMutable
 * guards the mutators once isImmutable is set. entrySet returns a kind 1 MapEntrySet that writes
 * back through putEntry and remove.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap extends AbstractMap {
    public static final int VERSION = 0;
    public List listEntries;
    public Map overflow;
    public boolean isImmutable;
    /**
     * Created on first call to entrySet and reused after that.
     */
    public volatile MapEntrySet entrySetView;
    public Map descendingView;

    public static SmallSortedMap create() {
        SmallSortedMap smallSortedMap = new SmallSortedMap();
        smallSortedMap.listEntries = Collections.emptyList();
        smallSortedMap.overflow = Collections.emptyMap();
        smallSortedMap.descendingView = smallSortedMap.overflow;
        return smallSortedMap;
    }

    /**
     * Returns the key's list index, or -(insertionPoint + 1) if the key is absent. The last entry
     * is checked first, so keys larger than all others skip the binary search. With keys [2, 5,
     * 9], key 7 gives -3 (insertion point 2), and key 12 gives -4 (insertion point 3).
     */
    public final int findIndex(Comparable key) {
        int size = this.listEntries.size();
        int high = size - 1;
        int low = 0;
        if (high >= 0) {
            int compare = key.compareTo(((SortedMapEntry) this.listEntries.get(high)).key);
            if (compare > 0) {
                return -(size + 1);
            }
            if (compare == 0) {
                return high;
            }
        }
        while (low <= high) {
            int mid = (low + high) / 2;
            int compare = key.compareTo(((SortedMapEntry) this.listEntries.get(mid)).key);
            if (compare < 0) {
                high = mid - 1;
            } else if (compare <= 0) {
                return mid;
            } else {
                low = mid + 1;
            }
        }
        return -(low + 1);
    }

    public final void checkMutable() {
        if (this.isImmutable) {
            ModificationGuard.reject();
        }
    }

    public final Map.Entry getEntry(int index) {
        return (Map.Entry) this.listEntries.get(index);
    }

    @Override
    public final void clear() {
        checkMutable();
        if (!this.listEntries.isEmpty()) {
            this.listEntries.clear();
        }
        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }
    }

    @Override
    public final boolean containsKey(Object obj) {
        Comparable comparable = (Comparable) obj;
        // Overflow is only consulted after the list misses.
        if (findIndex(comparable) >= 0 || this.overflow.containsKey(comparable)) {
            return true;
        }
        return false;
    }

    public final Set overflowEntries() {
        if (this.overflow.isEmpty()) {
            return Collections.emptySet();
        }
        return this.overflow.entrySet();
    }

    @Override
    public final Set entrySet() {
        if (this.entrySetView == null) {
            this.entrySetView = new MapEntrySet(this, (byte) 1);
        }
        return this.entrySetView;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SmallSortedMap)) {
            return super.equals(obj);
        }
        SmallSortedMap smallSortedMap = (SmallSortedMap) obj;
        int size = size();
        if (size != smallSortedMap.size()) {
            return false;
        }
        // When the list sizes differ the two maps split their entries differently, so the generic
        // entry-set comparison is used instead.
        int listSize = this.listEntries.size();
        if (listSize != smallSortedMap.listEntries.size()) {
            return entrySet().equals(smallSortedMap.entrySet());
        }
        for (int i = 0; i < listSize; i++) {
            if (!getEntry(i).equals(smallSortedMap.getEntry(i))) {
                return false;
            }
        }
        // The list entries matched, so only the overflow part remains to compare.
        if (listSize != size) {
            return this.overflow.equals(smallSortedMap.overflow);
        }
        return true;
    }

    @Override
    public final Object get(Object obj) {
        Comparable comparable = (Comparable) obj;
        int index = findIndex(comparable);
        if (index >= 0) {
            return ((SortedMapEntry) this.listEntries.get(index)).value;
        }
        return this.overflow.get(comparable);
    }

    public final SortedMap getOverflowMap() {
        checkMutable();
        // The empty placeholder is replaced by a real TreeMap the first time overflow is needed,
        // and the descending view is replaced with it.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            TreeMap treeMap = new TreeMap();
            this.overflow = treeMap;
            this.descendingView = treeMap.descendingMap();
        }
        return (SortedMap) this.overflow;
    }

    @Override
    public final int hashCode() {
        int size = this.listEntries.size();
        int hash = 0;
        for (int i = 0; i < size; i++) {
            // Sums entry hashes, the same rule the overflow map's hashCode follows, so a map
            // hashes the same however its entries are split.
            hash += ((SortedMapEntry) this.listEntries.get(i)).hashCode();
        }
        if (this.overflow.size() > 0) {
            return this.overflow.hashCode() + hash;
        }
        return hash;
    }

    public final Object removeAt(int index) {
        Iterator it;
        checkMutable();
        Object value = ((SortedMapEntry) this.listEntries.remove(index)).value;
        // Moves the smallest overflow entry to the end of the list, so the list stays full and in
        // order.
        if (!this.overflow.isEmpty()) {
            it = getOverflowMap().entrySet().iterator();
            List list = this.listEntries;
            Map.Entry next = (Map.Entry) it.next();
            list.add(new SortedMapEntry(this, (Comparable) next.getKey(), next.getValue()));
            it.remove();
        }
        return value;
    }

    @Override
    public final Object put(Object key, Object value) {
        return putEntry((Comparable) key, value);
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();
        Comparable comparable = (Comparable) obj;
        int index = findIndex(comparable);
        if (index >= 0) {
            return removeAt(index);
        }
        if (this.overflow.isEmpty()) {
            return null;
        }
        return this.overflow.remove(comparable);
    }

    @Override
    public final int size() {
        return this.overflow.size() + this.listEntries.size();
    }

    public final Object putEntry(Comparable key, Object value) {
        checkMutable();
        int index = findIndex(key);
        if (index >= 0) {
            return ((SortedMapEntry) this.listEntries.get(index)).setValue(value);
        }
        checkMutable();
        // The first insert replaces the empty placeholder with a mutable list of capacity 16.
        if (this.listEntries.isEmpty() && !(this.listEntries instanceof ArrayList)) {
            this.listEntries = new ArrayList(16);
        }
        // For example, index -4 becomes insertion point 3.
        int insertionPoint = -(index + 1);
        // A key that would land at position 16 or later goes straight to overflow.
        if (insertionPoint >= 16) {
            return getOverflowMap().put(key, value);
        }
        if (this.listEntries.size() == 16) {
            // The list is full, so its largest entry moves to overflow first, keeping the list at
            // 16 after the insert.
            SortedMapEntry last = (SortedMapEntry) this.listEntries.remove(15);
            getOverflowMap().put(last.key, last.value);
        }
        this.listEntries.add(insertionPoint, new SortedMapEntry(this, key, value));
        // A new key returns null; an existing list key returns the result of setValue.
        return null;
    }
}
