/*
 * A collection view of element-count entries over a counting source, read and changed through
 * CountEntry objects. The kind byte sets how source is read: kind 0 treats it as SetCounts, which
 * is itself the CountTable, and any other kind treats it as MapCounts whose delegate is the
 * CountTable. Membership and removal both need the entry's count to equal the stored count.
 * Removal writes a count of 0 to the backing collection, and clear empties it.
 */
package unnamed;

import java.util.Iterator;

public final class CollectionView extends AbstractCollectionView {
    public final CollectionSource source;
    public final byte kind;
    public CollectionView(CollectionSource source, byte kind) {
        super();
        this.kind = kind;
        this.source = source;
    }

    /**
     * Kind 0 casts the source to SetCounts and any other kind casts it to MapCounts, so a source
     * of the other type throws ClassCastException.
     */
    public final CountedCollection backing() {
        byte kind = this.kind;
        CollectionSource source = this.source;
        switch (kind) {
            default:
                return (MapCounts) source;
            case 0:
                return (SetCounts) source;
        }
    }

    @Override
    public final boolean contains(Object element) {
        if (element instanceof CountEntry) {
            CountEntry count = (CountEntry) element;
            int n = count.getCount();
            // A count of 0 never matches, so an element that is absent is never reported.
            return n > 0 &&
                    backing().countOf(count.getElement()) == n;
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        byte kind = this.kind;
        CollectionSource source = this.source;
        switch (kind) {
            default:
                // The iterator's mode byte follows kind: 0 for a set source over the source
                // itself, 1 for a map source over its delegate.
                return new CountTableIterator((CountTable) ((MapCounts) source).delegate, (byte) 1);
            case 0:
                return new CountTableIterator((CountTable) (SetCounts) source, (byte) 0);
        }
    }

    @Override
    public final boolean remove(Object object) {
        if (object instanceof CountEntry) {
            CountEntry count = (CountEntry) object;
            Object element = count.getElement();
            int n = count.getCount();
            // An entry with count 0, or one whose count is not the stored count, changes nothing and
            // returns false; objects that are not entries also return false.
            if (n != 0)
            {
                return contains(count) && backing().setCount(0, element) == n;
            }
        }
        return false;
    }

    @Override
    public final int size() {
        byte kind = this.kind;
        CollectionSource source = this.source;
        switch (kind) {
            default:
                break;
            case 0:
                return MathUtil.toIntClamped(((CountTable) (SetCounts) source).aggregate(2));
        }
        MapCounts countMap = (MapCounts) source;
        // A map source reports the size of its delegate's entry set, which must itself be a
        // CollectionView for this cast to succeed.
        return ((CollectionView) countMap.delegate.entrySet()).size();
    }

    @Override
    public final void clear() {
        backing().clear();
    }
}
