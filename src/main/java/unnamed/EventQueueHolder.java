package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Events waiting to be handled; TypedRunnable kind 6 adds one, blocking while the queue is full.
 */
public final class EventQueueHolder {
    public final BlockingQueue<Event> queue = new LinkedBlockingQueue<>();
}
