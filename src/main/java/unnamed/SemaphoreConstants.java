/*
 * Holds semaphore tuning values read through IntProperties.getInt with defaults of 100 spin cycles
 * and a segment size of 16. Setting the named system property replaces a default. Four named
 * FilterText markers stand for the PERMIT, TAKEN, BROKEN and CANCELLED states.
 */
package unnamed;

public abstract class SemaphoreConstants {
    public static final int SEGMENT_SIZE;

    public static final FilterText PERMIT;

    public static final FilterText TAKEN;

    public static final FilterText BROKEN;

    public static final FilterText CANCELLED;

    public static final int MAX_SPIN_CYCLES;

    static {
        int defaultMaxSpinCycles = 100;
        MAX_SPIN_CYCLES = IntProperties.getInt(defaultMaxSpinCycles, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");

        FilterText permit = new FilterText("PERMIT", (byte) 3);
        PERMIT = permit;

        FilterText taken = new FilterText("TAKEN", (byte) 3);
        TAKEN = taken;

        FilterText broken = new FilterText("BROKEN", (byte) 3);
        BROKEN = broken;

        FilterText cancelled = new FilterText("CANCELLED", (byte) 3);
        CANCELLED = cancelled;

        // SEGMENT_SIZE is set after the markers and stays 16 unless its property is set.
        int defaultSegmentSize = 16;
        SEGMENT_SIZE = IntProperties.getInt(defaultSegmentSize, 12, "kotlinx.coroutines.semaphore.segmentSize");
    }
}
