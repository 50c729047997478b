/*
 * Window of length elements, starting at offset, inside another ImmutableArrayList, sharing that
 * list's backing array. Indexes are checked against the window and shifted by offset before they
 * reach the backing list. A sublist of this view is taken from the backing list directly, so views
 * never stack.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

public final class SubListView extends ImmutableArrayList {
    public final ImmutableArrayList backing;
    public final transient int length;
    public final transient int offset;

    public SubListView(ImmutableArrayList backing, int offset, int length) {
        this.backing = backing;
        this.offset = offset;
        this.length = length;
    }

    public final Object get(int i) {
        // The index is checked against length, not the backing size; with offset 2 and length 3,
        // get(1) reads backing index 3 and get(3) fails.
        Checks.checkElementIndex(i, this.length);
        return this.backing.get(i + this.offset);
    }

    @Override
    public final Object[] backingArray() {
        return this.backing.backingArray();
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final int arrayEnd() {
        // With a backing start of 5, an offset of 2 and a length of 3, the range is 7 to 10.
        return this.backing.arrayStart() + this.offset + this.length;
    }

    @Override
    public final int arrayStart() {
        return this.backing.arrayStart() + this.offset;
    }

    public final int size() {
        return this.length;
    }

    public final ImmutableArrayList subList(int i, int i2) {
        Checks.checkPositionIndexes(i, i2, this.length);
        int i3 = this.offset;
        // Bounds are checked against this view and then shifted; with offset 2, subList(1, 3) asks
        // the backing list for 3 to 5.
        return this.backing.subList(i + i3, i2 + i3);
    }
}
