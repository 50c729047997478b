package unnamed;

import java.util.ArrayList;

/**
 * The listener of a deferred component: the waiters queued before a listener was set and the
 * result kept for it.
 */
public final class ListenerSlot {
    public ValueListener listener;
    public final ArrayList waiters = new ArrayList();
    public Object pendingResult;
}
