/*
 * Read-only list iterator that moves a cursor between 0 and the list size captured at
 * construction; add and set always throw.
 */
package unnamed;

import java.util.ListIterator;

public final class ListItemIterator extends BaseIterator implements ListIterator {// read-only list iterator over an indexed list
  public final int size;
  public int position;
  public final IndexedList list;

  public ListItemIterator(IndexedList list, int position) {
    super((byte) 2);
    int size = list.size();
    // The cursor may equal size, which places it after the last element. Anything outside 0..size
    // is reported and, if reporting returns, raises a NullPointerException.
    if (position < 0 || position > size) {
      Logger2.reportIndexError(Messages.formatBoundsMessage(position, size, "index"));
      throw null;
    }
    this.size = size;
    this.position = position;
    this.list = list;
  }

  public final Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public final void add(Object o) {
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
    if (!hasNext()) {
      FactoryLog.noSuchElement();
      return null;
    }
    return getItem(position++);
  }

  @Override
  public final int nextIndex() {
    return position;
  }

  @Override
  public final Object previous() {
    if (!hasPrevious()) {
      FactoryLog.noSuchElement();
      return null;
    }
    // The pre-decrement mirrors next's post-increment, so next then previous return the same
    // element: at position 2, next gives item 2, and previous then gives item 2 again.
    return getItem(--position);
  }

  @Override
  public final int previousIndex() {
    return position - 1;
  }

  @Override
  public final void set(Object o) {
    throw new UnsupportedOperationException();
  }
}
