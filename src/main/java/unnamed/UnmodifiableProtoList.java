/*
 * Presents a backing string list as a random-access List view. Reads go to the backing list's get,
 * size comes from its elements, and iteration uses dedicated iterator classes. Mutating
 * AbstractList methods are not overridden, so they throw UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableProtoList extends AbstractList implements RandomAccess, StringListView {
    public final BackedStringList backingList;

    public UnmodifiableProtoList(BackedStringList backingList) {
        this.backingList = backingList;
    }

    @Override
    public final Object get(int i) {
        return this.backingList.get(i);
    }

    @Override 
    public final Iterator iterator() {
        return new ListViewIterator(this);
    }

    @Override 
    public final ListIterator listIterator(int i) {
        return new ListViewListIterator(this, i);
    }

    @Override 
    public final int size() {
        return this.backingList.elements.size();
    }

    @Override
    public final StringListView asRandomAccess() {
        return this;
    }

    @Override
    public final List unmodifiableView() {
        // Returns a read-only wrapper over the backing elements rather than this view itself.
        return Collections.unmodifiableList(this.backingList.elements);
    }

}
