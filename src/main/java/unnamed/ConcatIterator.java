/*
 * Yields every value of the first iterator and then every value of the second, turning each into a
 * StringKey from its text: the first iterator must yield Integer objects and the second String
 * objects. The container argument is not kept.
 */
package unnamed;

import java.util.Iterator;

public final class  ConcatIterator implements Iterator {
    public final Iterator first;
    public final Iterator second;

    public ConcatIterator(final KeyContainer container, 
                          final Iterator first, final Iterator second) {
        this.first = first;
        this.second = second;
    }

    public boolean hasNext() {
        if (this.first.hasNext()) {
            return true;
        }
        return this.second.hasNext();
    }

    public Object next() {
        if (this.first.hasNext()) {
            return new StringKey(((Integer) this.first.next()).toString());
        }
        if (this.second.hasNext()) {
            return new StringKey((String) this.second.next());
        }
        // Reached only when both iterators are exhausted; null is returned if this call comes back
        // normally.
        FactoryLog.unreachable();
        return null;
    }
}
