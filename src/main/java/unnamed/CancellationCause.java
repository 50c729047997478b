/*
 * Pairs an optional Throwable with a boolean flag to describe a cancellation. The two shared
 * no-cause instances exist only when DebugFlags.GENERATE_CANCELLATION_CAUSES is off; when it is
 * on, both stay null.
 */
package unnamed;

public final class CancellationCause {
    public static CancellationCause NO_CAUSE;
    public static CancellationCause NO_CAUSE_FLAGGED;
    public final boolean flag;
    public final Throwable cause;

    static {
        if (DebugFlags.GENERATE_CANCELLATION_CAUSES) {
            NO_CAUSE = null;
            NO_CAUSE_FLAGGED = null;
        } else {
            NO_CAUSE = new CancellationCause(null, false);
            NO_CAUSE_FLAGGED = new CancellationCause(null, true);
        }
    }

    public CancellationCause(Throwable th, boolean z) {
        this.flag = z;
        this.cause = th;
    }
}
