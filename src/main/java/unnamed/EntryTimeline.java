/*
 * Mutable holder for a list of entries and its first and last timestamps, both starting at zero.
 */
package unnamed;

import java.util.ArrayList;

public final class EntryTimeline {
    public final ArrayList entries = new ArrayList();
    public long firstTimestamp = 0;
    public long lastTimestamp = 0;
}
