/*
 * Gives each thread its own initial value on its first get, chosen by kind. The kinds yield a
 * 1024-char buffer, false, a zeroed counter, 0L, a registered ThreadState, or, for any other kind,
 * a new Random.
 */
package unnamed;

import java.util.Random;
import java.util.WeakHashMap;

public final class ThreadLocalInitializer extends ThreadLocal {
    public final byte kind;

    public ThreadLocalInitializer(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object initialValue() {
        switch (this.kind) {
            case 0:
                return new char[1024];
            case 1:
                return Boolean.FALSE;
            case 2:
                CounterHolder counterHolder = new CounterHolder();
                counterHolder.count = 0;
                return counterHolder;
            case 3:
                return 0L;
            case 4:
                // The new state is recorded under the map's lock because WeakHashMap is not
                // synchronized. Its weak keys let an entry go once its thread is collected.
                ThreadChecks.checkThread(Thread.currentThread());
                ThreadState threadState = new ThreadState();
                threadState.active = false;
                threadState.value = null;
                Thread currentThread = Thread.currentThread();
                WeakHashMap states = ThreadRegistry.states;
                synchronized (states) {
                    states.put(currentThread, threadState);
                }
                return threadState;
            default:
                return new Random();
        }
    }
}
