/*
 * Pairs a size counter with a deque. EMPTY is one shared instance built when the class loads, and
 * each constructor call creates its own empty deque.
 */
package unnamed;

import kotlin.collections.ArrayDeque;

public final class HistoryStack {

    public static final HistoryStack EMPTY;
    public int size;
    public final ArrayDeque queue;

    static {
        EMPTY = new HistoryStack();
    }

    public HistoryStack()
    {
        this.queue = new ArrayDeque<>();
    }
}
