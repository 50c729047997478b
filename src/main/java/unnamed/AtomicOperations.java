/*
 * Performs compare-and-set and clear operations on listener, waiter and value fields by locking
 * the object that owns each field, so every check and write happens under that object's monitor.
 * The clear methods put a tombstone node in place and return the previous list. setNext and
 * setThread write plain fields without any lock.
 */
package unnamed;

public final class AtomicOperations extends IntProperties {

	@Override
	public final ListenerNode clearListeners(ListenableState task) {

		ListenerNode prev;
		ListenerNode update;

		synchronized (task) {

			// The write is skipped when the tombstone is already in place, but the previous value
			// is still returned, so a second clear returns the tombstone itself.
			if ((prev = task.listeners) != (update = ListenerNode.TOMBSTONE)) {
				task.listeners = update;
			}
		}

		return prev;
	}

	@Override
	public final WaiterNode clearWaiters(ListenableState tracer) {

		WaiterNode prev;
		WaiterNode update;

		synchronized (tracer) {

			if ((prev = tracer.waiters) != (update = WaiterNode.TOMBSTONE)) {
				tracer.waiters = update;
			}
		}

		return prev;
	}

	@Override
	public final void setNext(WaiterNode waiter, WaiterNode next) {

		waiter.next = next;
	}

	@Override
	public final void setThread(WaiterNode waiter, Thread newThread) {

		waiter.thread = newThread;
	}

	@Override
	public final boolean compareAndSetListeners(ListenableState task, ListenerNode expect, ListenerNode update) {

		synchronized (task) {

			if (task.listeners != expect) {
				return false;
			}

			task.listeners = update;
		}

		return true;
	}

	@Override
	public final boolean compareAndSetValue(ValueHolder writer, Object expect, Object update) {

		synchronized (writer) {

			if (writer.value != expect) {
				return false;
			}

			writer.value = update;
		}

		return true;
	}

	@Override
	public final boolean compareAndSetWaiters(ValueHolder w, WaiterNode expect, WaiterNode w1) {

		synchronized (w) {

			if (w.waiters != expect) {
				return false;
			}

			w.waiters = w1;
		}

		return true;
	}
}
