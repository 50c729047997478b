/*
 * Immutable record of a start time, an end time, a boolean flag and the event source it came from.
 */
package unnamed;

public final class TimedEntry {
    public final long endTime;
    public final boolean flag;
    public final long startTime;
    public final EventSource source;

    public TimedEntry(long startTime, long endTime, boolean flag, EventSource source) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.flag = flag;
        this.source = source;
    }
}
