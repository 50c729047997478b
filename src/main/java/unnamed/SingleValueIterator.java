/*
 * Iterates over exactly one value: hasNext stays true until next returns it, and any later next
 * call goes to FactoryLog.throwNoSuchElement.
 */
package unnamed;

public final class SingleValueIterator extends AbstractList2 {
    public final Object value;
    public boolean consumed;

    public SingleValueIterator(Object value) {
        super((byte) 0);
        this.value = value;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (this.consumed) {
            FactoryLog.throwNoSuchElement();
            return null;
        }
        this.consumed = true;
        return this.value;
    }
}
