/*
 * Immutable list over the first length slots of a backing array, which it exposes directly for
 * bulk copies rather than copying it.
 */
package unnamed;

import java.util.Objects;

public final class RegularImmutableList extends IndexedList {
  public static final RegularImmutableList EMPTY = new RegularImmutableList(0, new Object[0]);

  /**
   * Slots from length onward are ignored, and the array is stored as given, so later writes to it
   * show through the list.
   */
  public final transient Object[] elements;
  public final transient int length;

  public RegularImmutableList(int length, Object[] elements) {
    super((byte) 1);
    this.elements = elements;
    this.length = length;
  }

  @Override
  public final Object get(int index) {
    // Bounds are checked against length, not the array size, and a null slot makes get throw.
    IndexChecks.checkElementIndex(index, this.length);
    Object element = this.elements[index];
    Objects.requireNonNull(element);
    return element;
  }

  @Override
  public final Object[] internalArray() {
    return this.elements;
  }

  @Override
  public final int internalArrayStart() {
    return 0;
  }

  @Override
  public final int internalArrayEnd() {
    return this.length;
  }

  @Override
  public final int copyIntoArray(Object[] target) {
    Object[] elements = this.elements;
    int length = this.length;
    // The target must have room for length elements from index 0; the returned count tells the
    // caller how many were written.
    System.arraycopy(elements, 0, target, 0, length);
    return length;
  }

  @Override
  public final int size() {
    return this.length;
  }
}
