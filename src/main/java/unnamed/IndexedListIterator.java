/*
 * Read-only bidirectional ListIterator over an ImmutableList, whose cursor moves between 0 and the
 * list size; add and set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

public final class IndexedListIterator extends BaseIterator implements ListIterator {
    public final int size;
    public final ImmutableList list;
    public int position;

    public IndexedListIterator(ImmutableList immutableList, int i) {
        super((byte) 3);
        int listSize = immutableList.size();
        // The start index is checked against the size before any field is set, and the size read
        // here bounds every later move.
        IndexChecks.checkPositionIndex(i, listSize);
        this.size = listSize;
        this.position = i;
        this.list = immutableList;
    }

    public final Object getElement(int i) {
        return list.get(i);
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            // Returns the element at the cursor, then advances: with position 0 and size 2, next
            // returns get(0) and leaves position at 1.
            return getElement(position++);
        } else {
            Failures.noSuchElement();
            return null;
        }
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final Object previous() {
        if (hasPrevious()) {
            // Steps back first, so calling previous right after next returns the same element.
            return getElement(--position);
        } else {
            Failures.noSuchElement();
            return null;
        }
    }

    @Override
    public final int previousIndex() {
        // This is -1 at the start, as the ListIterator contract requires.
        return position - 1;
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
