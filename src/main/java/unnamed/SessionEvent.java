package unnamed;

import android.os.Bundle;

/**
 * An event with a name, an origin, params and a start and end time. It converts to and from
 * EventRecord.
 */
public final class SessionEvent {
    /**
     * Name of the event.
     */
    public final String name;

    /**
     * Origin of the event.
     */
    public final String origin;

    /**
     * Params of the event.
     */
    public final Bundle params;
    public final long startTime;
    public final long endTime;

    public SessionEvent(long startTime, long endTime, Bundle bundle, String name, String origin) {
        this.name = name;
        this.origin = origin;
        this.params = bundle;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Creates a SessionEvent from a record.
     *
     * @param record the record to copy.
     * @return A SessionEvent object built from the record.
     */
    public static SessionEvent fromRecord(EventRecord record) {
        String name = record.name;
        String origin = record.origin;
        // The record's params are turned into a Bundle for this event.
        Bundle bundle = record.params.toBundle();

        return new SessionEvent(record.startTime, record.endTime, bundle, name, origin);
    }

    public final EventRecord toRecord() {
        // The params go into a new Bundle, so later changes to this event's Bundle are not seen
        // through the record. The copy is shallow.
        EventParams recordParams = new EventParams(new Bundle(params));
        return new EventRecord(this.name, recordParams, this.origin, this.startTime, this.endTime);
    }

    @Override
    public final String toString() {
        String bundle = this.params.toString();
        String origin = this.origin;
        String name = this.name;
        // Presized buffer: 13 is the length of "origin=" plus ",name=", and 8 is the length of
        // ",params=". String.valueOf counts a null as "null".
        StringBuilder sb =
                new StringBuilder(String.valueOf(origin).length() + 13 + String.valueOf(name).length() + 8 + bundle.length());
        StringUtils.append(sb, "origin=", origin, ",name=", name);
        return StringUtils.appendToString(sb, ",params=", bundle);
    }
}
