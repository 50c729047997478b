/*
 * Reverse-order view of another list, made without copying. Element index i maps to size - 1 - i,
 * and insertion position p maps to size - p. Reads, writes, insertions and removals go straight to
 * the backing list, so a change made through either list is seen in both. Iteration wraps the
 * backing list's iterator, started at the mapped position, in IndexMappingIterator. Sub-lists are
 * taken from the backing list with mapped bounds and reversed again.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ReversedList extends AbstractList {

    public ReversedList(List forwardList) {
        // getClass() throws NullPointerException for a null list, which rejects it at
        // construction.
        forwardList.getClass();
        original = (List) forwardList;
    }

    @Override
    public final void add(int index, Object element) {
        original.add(reverseIndex(index), element);
    }

    @Override
    public final void clear() {
        original.clear();
    }

    /**
     * Maps an insertion position, which may equal size, to the backing list; with size 3, position
     * 0 maps to 3 and position 3 maps to 0.
     */
    public final int reverseIndex(int index) {
        int size = original.size();
        Checks.checkPositionIndex(index, size);
        return size - index;
    }

    @Override
    public final Object get(int index) {
        List original = this.original;
        int size = original.size();
        Checks.checkElementIndex(index, size);
        // With size 4, index 0 reads backing index 3.
        return original.get(size - 1 - index);
    }

    @Override
    public final Iterator iterator() {
        return listIterator();
    }

    @Override
    public final ListIterator listIterator(int index) {
        int reverseIndex = reverseIndex(index);
        ListIterator listIterator = original.listIterator(reverseIndex);
        return new IndexMappingIterator(this, listIterator);
    }

    @Override
    public final Object remove(int index) {
        List original = this.original;
        int size = original.size();
        Checks.checkElementIndex(index, size);
        return original.remove(size - 1 - index);
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        subList(fromIndex, toIndex).clear();
    }

    @Override
    public final Object set(int index, Object element) {
        List original = this.original;
        int size = original.size();
        Checks.checkElementIndex(index, size);
        return original.set(size - 1 - index, element);
    }

    @Override
    public final int size() {
        return original.size();
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        List original = this.original;

        Checks.checkPositionIndexes(fromIndex, toIndex, original.size());
        // fromIndex 1 and toIndex 3 on size 5 give backing bounds 2 and 4; reversing backing
        // indices 2 and 3 yields view indices 1 and 2.
        int tmp = reverseIndex(toIndex);
        int tmp1 = reverseIndex(fromIndex);
        return Preconditions2.reverse(original.subList(tmp, tmp1));
    }

    public final List original;

}
