/*
 * Implements the value-accessor operations with five reflective field updaters. These cover a
 * waiter's thread and next link, and a completer's waiter head, state and value. The three
 * compare-and-set methods share one loop: they retry while the field still holds the expected
 * reference and return false only once some other reference is seen. Waiter fields are written
 * with lazySet rather than a full volatile write.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicReferenceUpdaters extends ValueAccessor {
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater headUpdater;
    public final AtomicReferenceFieldUpdater stateUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    /**
     * Arguments arrive in the order thread, next, head, state, value, which differs from the field
     * declaration order, so callers must pass the updaters in exactly this order.
     */
    public AtomicReferenceUpdaters(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        this.threadUpdater = atomicReferenceFieldUpdater;
        this.nextUpdater = atomicReferenceFieldUpdater2;
        this.headUpdater = atomicReferenceFieldUpdater3;
        this.stateUpdater = atomicReferenceFieldUpdater4;
        this.valueUpdater = atomicReferenceFieldUpdater5;
    }

    @Override
    public final void setThread(Waiter waiter, Thread thread) {
        // lazySet gives an ordered write that other threads may see later than a plain volatile
        // set would.
        this.threadUpdater.lazySet(waiter, thread);
    }

    @Override
    public final boolean casState(Completer abstractFuture, State state, State state2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        // compareAndSet compares by reference. If it fails while get still returns the expected
        // reference, the attempt is repeated, so false means the field held some other reference.
        do {
            atomicReferenceFieldUpdater = this.stateUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(abstractFuture, state, state2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(abstractFuture) == state);
        return false;
    }

    @Override
    public final boolean casValue(Completer abstractFuture, Object obj, Object obj2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.valueUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(abstractFuture, obj, obj2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(abstractFuture) == obj);
        return false;
    }

    @Override
    public final boolean casHead(Completer abstractFuture, Waiter waiter, Waiter waiter2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.headUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(abstractFuture, waiter, waiter2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(abstractFuture) == waiter);
        return false;
    }

    @Override
    public final void setNext(Waiter waiter, Waiter waiter2) {
        this.nextUpdater.lazySet(waiter, waiter2);
    }
}
