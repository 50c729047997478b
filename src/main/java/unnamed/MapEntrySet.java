/*
 * An entry-set view whose behaviour is chosen by kind and which works on the owner it wraps. Kind
 * 0 iterates and sizes a SmallArrayMap, kind 1 a SmallSortedMap, kind 2 an UnknownFieldSet3, and
 * any other kind uses RangeIterator and a MetadataIndex count. For kinds 1 and 2, add, remove,
 * contains and clear write through to the owner map. Other kinds fall back to AbstractSet's
 * defaults, which are built on iterator().
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapEntrySet extends AbstractSet {

    /**
     * The owner's type must match kind, or the casts in every method fail.
     */
    public final Object owner;
    public final byte kind;

    public MapEntrySet(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean add(Object obj) {
        byte kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 1: {
                Map.Entry entry = (Map.Entry) obj;
                // Adding an entry whose key already maps to an equal value changes nothing and
                // returns false. A different value for the key is overwritten through putEntry and
                // returns true.
                if (!contains(entry)) {
                    ((SmallSortedMap) owner).putEntry((Comparable) entry.getKey(), entry.getValue());
                    return true;
                }
                return false;
            }
            case 2: {
                Map.Entry entry = (Map.Entry) obj;
                if (!contains(entry)) {
                    ((UnknownFieldSet3) owner).putEntry((Comparable) entry.getKey(), entry.getValue());
                    return true;
                }
                return false;
            }
            default:
                return super.add(obj);
        }
    }

    @Override
    public void clear() {
        byte kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 1:
                ((SmallSortedMap) owner).clear();
                return;
            case 2:
                ((UnknownFieldSet3) owner).clear();
                return;
            default:
                super.clear();
                return;
        }
    }

    @Override
    public boolean contains(Object obj) {
        boolean result;
        boolean equal;
        byte kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 1: {
                Map.Entry entry = (Map.Entry) obj;
                // An entry matches when the owner's value is the same reference or equal to it.
                // For kind 1, an entry with a null value also matches an absent key, because get
                // returns null for both.
                Object current = ((SmallSortedMap) owner).get(entry.getKey());
                Object value = entry.getValue();
                if (current != value) {
                    if (current == null || !current.equals(value)) {
                        equal = false;
                    } else {
                        equal = true;
                    }
                    if (!equal) {
                        result = false;
                        return result;
                    }
                }
                result = true;
                return result;
            }
            case 2: {
                Map.Entry entry = (Map.Entry) obj;
                Object key = entry.getKey();
                Object current = ((UnknownFieldSet3) owner).get(key);
                Object value = entry.getValue();
                if (current != value) {
                    if (current == null || !current.equals(value)) {
                        equal = false;
                    } else {
                        equal = true;
                    }
                    if (!equal) {
                        result = false;
                        return result;
                    }
                }
                result = true;
                return result;
            }
            default:
                return super.contains(obj);
        }
    }

    @Override
    public Iterator iterator() {
        byte kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                return new ArrayMapIterator((SmallArrayMap) owner);
            case 1:
                return new EntryIterator((SmallSortedMap) owner, (byte) 0);
            case 2:
                return new EntryIterator((UnknownFieldSet3) owner, (byte) 1);
            default:
                // Other kinds iterate over this set through RangeIterator.
                return new RangeIterator(this, (byte) 2);
        }
    }

    @Override
    public boolean remove(Object obj) {
        byte kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 1: {
                Map.Entry entry = (Map.Entry) obj;
                // Removes the key only when the whole entry matches, so an entry with a stale
                // value leaves the map unchanged.
                if (contains(entry)) {
                    ((SmallSortedMap) owner).remove(entry.getKey());
                    return true;
                }
                return false;
            }
            case 2: {
                Map.Entry entry = (Map.Entry) obj;
                if (contains(entry)) {
                    ((UnknownFieldSet3) owner).remove(entry.getKey());
                    return true;
                }
                return false;
            }
            default:
                return super.remove(obj);
        }
    }

    @Override
    public final int size() {
        byte kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                return ((SmallArrayMap) owner).size;
            case 1:
                return ((SmallSortedMap) owner).size();
            case 2:
                return ((UnknownFieldSet3) owner).size();
            default:
                // Other kinds take their size from the MetadataIndex count field.
                return ((MetadataIndex) owner).count;
        }
    }
}
