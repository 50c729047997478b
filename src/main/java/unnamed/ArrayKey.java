/*
 * Pooled key for looking up arrays by class and size: equals and hashCode use both mutable fields,
 * and release hands the instance back to its ArrayKeyPool for reuse.
 */
package unnamed;

public final class ArrayKey implements Releasable {
    public final ArrayKeyPool pool;
    public int size;
    public Class arrayClass;

    public ArrayKey(ArrayKeyPool pool) {
        this.pool = pool;
    }

    @Override
    public final void release() {
        pool.offer(this);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ArrayKey) {
            ArrayKey other = (ArrayKey) o;
            return size == other.size && arrayClass == other.arrayClass;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31 multiplier, so size 4 with a null arrayClass hashes to 124; a key must
        // not be refilled while it sits in a hash-based map.
        int result = size;
        result = 31 * result + (arrayClass != null ? arrayClass.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "Key{" + "size=" + size + "array=" + arrayClass + '}';
    }
}
