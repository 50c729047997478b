/*
 * A read-only window over a contiguous range of another IndexedList that stores only the source,
 * the offset and the length. Indexes are shifted by offset into the source, and the backing array
 * and bounds are reported in the source's terms.
 */
package unnamed;

public final class ListSlice extends IndexedList {
    public final transient int length;
    public final transient int offset;
    public final IndexedList source;

    public ListSlice(IndexedList source, int offset, int length) {
        super((byte) 1);
        this.source = source;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        // Index is checked against the slice length, not the source size, so the slice cannot read
        // past its own range.
        Messages.checkElementIndex(index, this.length);
        return this.source.get(index + this.offset);
    }

    @Override
    public final Object[] internalArray() {
        return this.source.internalArray();
    }

    @Override
    public final int getStartIndex() {
        return this.source.getStartIndex() + this.offset;
    }

    @Override
    public final int getEndIndex() {
        // The end is exclusive and absolute in the backing array: source start 4, offset 2 and
        // length 3 give the range 6 to 9.
        return this.source.getStartIndex() + this.offset + this.length;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final IndexedList subList(int fromIndex, int toIndex) {
        Messages.checkPositionIndexes(fromIndex, toIndex, this.length);
        int offset = this.offset;
        // Asks the source directly with shifted bounds; for offset 2, subList(1, 3) becomes
        // source.subList(3, 5).
        return this.source.subList(fromIndex + offset, toIndex + offset);
    }
}
