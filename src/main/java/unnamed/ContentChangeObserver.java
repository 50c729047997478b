/*
 * Invalidates a ContentQuery's cached result when observed content changes. It clears the cache
 * and bumps a static version counter under the query's cache lock, then walks the query's
 * listeners while holding the query's own monitor.
 */
package unnamed;

import android.database.ContentObserver;

import java.util.Iterator;

public final class ContentChangeObserver extends ContentObserver {
    public final ContentQuery owner;

    public ContentChangeObserver(ContentQuery owner) {
        // A null Handler makes onChange run directly on the thread that delivers the change
        // notification.
        super(null);
        this.owner = owner;
    }

    @Override
    public final void onChange(boolean selfChange) {
        ContentQuery owner = this.owner;
        final Object lock = owner.cacheLock;
        synchronized (lock) {
            owner.cache = null;
            ChangeCounter.version.incrementAndGet();
        }
        synchronized (owner) {
            Iterator iterator = owner.listeners.iterator();
            // no listener type is present, so any registered entry fails
            if (iterator.hasNext()) {
                if (iterator.next() == null) {
                    throw null;
                }
                throw new ClassCastException();
            }
        }
    }
}
