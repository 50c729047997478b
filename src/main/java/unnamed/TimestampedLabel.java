/*
 * Pairs a label with the elapsed-realtime reading taken at construction; the provider's clock is
 * only checked for null, and the time itself comes from SystemClock.
 */
package unnamed;

import android.os.SystemClock;

public final class TimestampedLabel {
    public final String label;
    public final long startTimeMillis;

    public TimestampedLabel(ClockProvider provider, String str) {
        this.label = str;
        // Fails fast when no clock is available
        provider.getClock().getClass();
        this.startTimeMillis = SystemClock.elapsedRealtime();
    }
}
