/*
 * Holds a copy-on-write listener list. ensureEmpty returns quietly for an empty list and otherwise
 * throws the failure that CommonUtils.castFailure builds from the list's iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public CopyOnWriteArrayList listeners;

    public static void ensureEmpty(final List list) {
        final Iterator iterator = list.iterator();
        if (iterator.hasNext()) {
            throw CommonUtils.castFailure(iterator);
        }
    }
}
