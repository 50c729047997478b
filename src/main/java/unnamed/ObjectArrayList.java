/*
 * Array-backed List whose first size slots of array hold the elements, with the rest of
 * array.length as spare capacity. Mutating methods call ensureMutable first, report bad indexes
 * through Logger2, grow the array with MathUtil.newCapacity when it is full and bump modCount.
 * mutableCopyWithCapacity produces a mutable copy, while EMPTY_LIST is a shared list created with
 * mutability off.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.RandomAccess;

public final class ObjectArrayList extends FixedSizeList implements RandomAccess {

    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static final ObjectArrayList EMPTY_LIST = new ObjectArrayList(EMPTY_ARRAY, 0, false);
    public Object[] array;
    public int size;

    public ObjectArrayList(Object[] array, int size, boolean isMutable) {
        super(isMutable);
        this.array = array;
        this.size = size;
    }

    @Override
    public final void add(int index, Object element) {
        ensureMutable();
        // Insertion allows index == size, which appends; anything outside 0..size is reported and,
        // if reportIndexError returns, nothing is inserted.
        if (index < 0 || index > this.size) {
            Logger2.reportIndexError(RecordHolder.concatParts(this.size, index, (byte)13, "Index:", ", Size:"));
            return;
        }
        int i = index + 1;
        // With spare room the tail shifts right in place; e.g. size 3 and index 1 move slots 1-2
        // to 2-3.
        if (this.size < this.array.length) {
            System.arraycopy(this.array, index, this.array, i, this.size - index);
        } else {
            // When full, the head and tail are copied into the larger array around a gap at index,
            // so no second shift is needed.
            Object[] newArray = new Object[MathUtil.newCapacity(this.array.length, 3, 2, 1, 10)];
            System.arraycopy(this.array, 0, newArray, 0, index);
            System.arraycopy(this.array, index, newArray, i, this.size - index);
            this.array = newArray;
        }
        this.array[index] = element;
        this.size++;
        this.modCount++;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof List)) {
            return false;
        }
        // Lists without RandomAccess use the superclass comparison instead of the indexed get loop
        // below.
        if (!(o instanceof RandomAccess)) {
            return super.equals(o);
        }
        List list = (List)o;
        int size = this.size;
        if (size != list.size()) {
            return false;
        }
        if (o instanceof ObjectArrayList) {
            ObjectArrayList other = (ObjectArrayList)o;
            for (int i = 0; i < size; i++) {
                // Compares the backing arrays directly, calling equals on this list's elements.
                if (!this.array[i].equals(other.array[i])) {
                    return false;
                }
            }
            return true;
        }
        for (int i = 0; i < size; i++) {
            if (!this.array[i].equals(list.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object get(int index) {
        checkIndex(index);
        return this.array[index];
    }

    public final void checkIndex(int index) {
        if (index >= 0 && index < this.size) {
            return;
        }
        Logger2.reportIndexError(RecordHolder.concatParts(this.size, index, (byte)13, "Index:", ", Size:"));
    }

    @Override
    public final int hashCode() {
        // Uses the same 31-multiplier formula as List.hashCode: hashes 5 and 7 give (31*1+5)*31+7
        // = 1123.
        int hashCode = 1;
        for (int i = 0; i < this.size; i++) {
            hashCode = (hashCode * 31) + this.array[i].hashCode();
        }
        return hashCode;
    }

    @Override
    public final Object remove(int index) {
        ensureMutable();
        checkIndex(index);
        Object[] objArr = this.array;
        Object element = objArr[index];
        // Removing the last element needs no shift; otherwise, e.g. with size 4 and index 1, 2
        // elements are copied one slot left.
        if (index < this.size - 1) {
            System.arraycopy(objArr, index + 1, objArr, index, (this.size - index) - 1);
        }
        this.size--;
        this.modCount++;
        return element;
    }

    @Override
    public final Object set(int index, Object element) {
        ensureMutable();
        checkIndex(index);
        Object[] objArr = this.array;
        Object previousValue = objArr[index];
        objArr[index] = element;
        this.modCount++;
        return previousValue;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final ProtoList mutableCopyWithCapacity(int capacity) {
        // The capacity must hold every element. A capacity of 0 is only possible for an empty list
        // and reuses the shared EMPTY_ARRAY, and the copy is always mutable.
        if (capacity >= this.size) {
            return new ObjectArrayList(capacity == 0 ? EMPTY_ARRAY : Arrays.copyOf(this.array, capacity), this.size, true);
        }
        // Too small a capacity is reported through ErrorReporter.fail, and null is returned if
        // that call returns.
        ErrorReporter.fail();
        return null;
    }

    @Override
    public final boolean add(Object obj) {
        ensureMutable();
        int i = this.size;
        Object[] objArr = this.array;
        // Growth happens only when the array is full, so an EMPTY_ARRAY-backed list grows on its
        // first add.
        if (i == objArr.length) {
            this.array = Arrays.copyOf(objArr, MathUtil.newCapacity(objArr.length, 3, 2, 1, 10));
        }
        Object[] objArr2 = this.array;
        int i2 = this.size;
        this.size = i2 + 1;
        objArr2[i2] = obj;
        this.modCount++;
        return true;
    }
}
