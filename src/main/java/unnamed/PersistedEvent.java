/*
 * Immutable record of an event id with its transport context and event. Equality and hashing use
 * all three fields.
 */
package unnamed;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public final class PersistedEvent {

	public final long eventId;
	public final TransportContext transportContext;
	public final EventInternal event;

	public PersistedEvent(long eventId, TransportContext transportContext, EventInternal event) {

		this.eventId = eventId;
		this.transportContext = transportContext;
		this.event = event;
	}

	public final boolean equals(Object o) {

		if (o == this) {
			return true;
		}

		if (!(o instanceof PersistedEvent)) {
			return false;
		}

		PersistedEvent that = (PersistedEvent) o;
		return eventId == that.eventId &&
			transportContext.equals(that.transportContext) &&
			event.equals(that.event);
	}

	public final int hashCode() {

		long l = eventId;
		// Folds the 64-bit id into an int by xoring its two halves, so id 1 folds to 1. Each field
		// hash is then mixed in with xor and the 1000003 multiplier.
		int f = (((((int) ((l >>> 32) ^ l)) ^ 1000003) * 1000003) ^
			transportContext.hashCode()) * 1000003;

		return event.hashCode() ^ f;
	}

	public final String toString() {

		return "PersistedEvent{id=" + eventId + ", transportContext=" + transportContext +
			", event=" + event + "}";
	}
}
