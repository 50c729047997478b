/*
 * Lock-based updater for a future's waiter list, listener list and value. Each compare-and-set and
 * get-and-clear takes the future's own monitor, so these operations are atomic with respect to
 * each other on the same future. setThread and setNext write node fields without taking any lock.
 */
package unnamed;

public abstract class SynchronizedUpdater {
    public void setThread(WaiterNode node, Thread thread) {
        node.thread = thread;
    }

    public void setNext(WaiterNode node, WaiterNode next) {
        node.next = next;
    }

    public boolean compareAndSetWaiters(FutureBase node, WaiterNode expect, WaiterNode update) {
        synchronized (node) {
            // Compares by reference, not equals, so only the exact expected node lets the swap
            // happen.
            if (node.waiters != expect) {
                return false;
            }
            node.waiters = update;
            return true;
        }
    }

    public boolean compareAndSetListeners(FutureBase node, ListenerNode expect, ListenerNode update) {
        synchronized (node) {
            if (node.listeners != expect) {
                return false;
            }
            node.listeners = update;
            return true;
        }
    }

    public boolean compareAndSetValue(FutureBase node, Object expect, Object update) {
        synchronized (node) {
            if (node.value != expect) {
                return false;
            }
            node.value = update;
            return true;
        }
    }

    public WaiterNode getAndClearWaiters(FutureBase trusted) {
        // After the first call the field holds SENTINEL, so a later call returns SENTINEL itself,
        // which lets callers tell a repeat from the first drain.
        WaiterNode waiters = WaiterNode.SENTINEL;
        synchronized (trusted) {
            WaiterNode oldValue = trusted.waiters;
            if (oldValue != waiters) {
                trusted.waiters = waiters;
            }
            return oldValue;
        }
    }

    public ListenerNode getAndClearListeners(FutureBase trusted) {
        // Same drain as for waiters, using the listener sentinel.
        ListenerNode listeners = ListenerNode.SENTINEL;
        synchronized (trusted) {
            ListenerNode oldValue = trusted.listeners;
            if (oldValue != listeners) {
                trusted.listeners = listeners;
            }
            return oldValue;
        }
    }
}
