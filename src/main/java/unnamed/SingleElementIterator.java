/*
 * Iterator over exactly one element: the first next call returns it and sets consumed, after which
 * hasNext is false.
 */
package unnamed;

public final class SingleElementIterator extends AbstractList2 {
    public final Object element;
    public boolean consumed;

    public SingleElementIterator(Object obj) {
        super((byte) 3);
        this.element = obj;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (this.consumed) {
            // A repeated next call goes to ErrorUtils.noSuchElement.
            ErrorUtils.noSuchElement();
            return null;
        }
        this.consumed = true;
        return this.element;
    }
}
