/*
 * Iterates over the values selected by indices packed into one int, reading each from the primary
 * pool or, past its end, the secondary pool, and casting it to the entry's value class.
 */
package unnamed;

import java.util.Iterator;

public final class PersistentVectorIterator implements Iterator {
    public final MetadataEntry type;
    public int vector4;
    public int vector5;
    public final MetadataIndex vector6;

    public PersistentVectorIterator(MetadataIndex metadataIndex, MetadataEntry metadataEntry, int i) {
        this.vector6 = metadataIndex;
        this.type = metadataEntry;
        // The low five bits hold the first index, the bits above them flag the following ones.
        this.vector5 = i & 0x1f;
        // For i = 642, the first index is 2 and vector4 is 642 >>> 7 = 5 (binary 101), so next
        // yields 2, 3, then 5: set bit k means index first + 1 + k.
        this.vector4 = i >>> (this.vector5 + 5);
    }

    @Override
    public final boolean hasNext() {
        // The first index is always 0 to 31, so at least one value is yielded, and -1 marks the
        // end.
        return this.vector5 >= 0;
    }

    @Override
    public final Object next() {
        Object obj;
        int i = this.vector5;
        IntProperties intProperties = this.vector6.primaryPool;
        int size = intProperties.size();
        // With 10 primary entries, index 12 reads secondary entry 2.
        if (i >= size) {
            obj = this.vector6.secondaryPool.get(i - size);
        } else {
            obj = intProperties.get(i);
        }
        Object value = this.type.valueClass.cast(obj);
        int bitmap = this.vector4;
        if (bitmap == 0) {
            this.vector5 = -1;
        } else {
            int numberOfTrailingZeros = Integer.numberOfTrailingZeros(bitmap) + 1;
            this.vector4 >>>= numberOfTrailingZeros;
            this.vector5 += numberOfTrailingZeros;
        }
        return value;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
