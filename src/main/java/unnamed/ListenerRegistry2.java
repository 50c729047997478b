/*
 * Keeps event handlers grouped by event type, each mapping a handler to the Executor that should
 * run it. addListener files every handler under the TypeUtil.class key, and the queue starts out
 * empty.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class ListenerRegistry2 implements TaskSource, EventPublisher {
    public final HashMap handlersByType;
    public ArrayDeque queue;

    public ListenerRegistry2() {
        MainThreadExecutor defaultExecutor = MainThreadExecutor.INSTANCE;
        this.handlersByType = new HashMap();
        this.queue = new ArrayDeque();
    }

    public final void addListener(Executor executor, EventHandler handler) {
        synchronized (this) {
            // The inner map is created under the lock the first time. Adding the same handler
            // again replaces its executor rather than adding a duplicate.
            if (!this.handlersByType.containsKey(TypeUtil.class)) {
                this.handlersByType.put(TypeUtil.class, new ConcurrentHashMap());
            }
            ((ConcurrentHashMap) this.handlersByType.get(TypeUtil.class)).put(handler, executor);
        }
    }

}
