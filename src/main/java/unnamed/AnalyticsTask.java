/*
 * Defers one measurement call as a BaseTask, and kind chooses which call executeTask makes. Kind 0
 * clears a conditional user property with a Bundle payload, kind 1 fetches conditional user
 * properties into a ConditionalPropertyCallback payload, and any other kind sets the current
 * screen from an ActivityTaskKey payload. The four-argument constructor always builds the screen
 * kind, while the five-argument one takes the kind as given.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class AnalyticsTask extends BaseTask {
    /**
     * Fixed at construction and must match the payload's type, or the cast in executeTask or
     * cancelTask throws ClassCastException.
     */
    public final byte kind;
    public final String origin;
    public final String name;
    public final Object payload;
    public final AnalyticsService host;

    public AnalyticsTask(AnalyticsService analyticsService, ActivityTaskKey activityTaskKey, String str, String str2) {
        super(analyticsService, true);
        this.kind = 2;

        this.payload = activityTaskKey;
        this.origin = str;
        this.name = str2;
        Objects.requireNonNull(analyticsService);
        this.host = analyticsService;
    }

    @Override
    public final void executeTask() {
        switch (this.kind) {
            case 0: {
                MeasurementProxy measurement = this.host.measurement;
                Preconditions2.checkNotNull(measurement);
                measurement.clearConditionalUserProperty(this.origin, this.name, (Bundle) this.payload);
                break;
            }
            case 1: {
                MeasurementProxy measurement = this.host.measurement;
                Preconditions2.checkNotNull(measurement);
                measurement.getConditionalUserProperties(this.origin, this.name, (ConditionalPropertyCallback) this.payload);
                break;
            }
            default: {
                MeasurementProxy measurement = this.host.measurement;
                Preconditions2.checkNotNull(measurement);
                // timestamp is inherited from BaseTask, not set here.
                measurement.setCurrentScreenByScionActivityInfo((ActivityTaskKey) this.payload, this.origin, this.name, this.timestamp);
            }
        }

    }

    @Override
    public void cancelTask() {
        // Cancelling a kind 1 task still calls its callback, with null, so whoever waits on it
        // gets an answer; other kinds do nothing.
        switch (this.kind) {
            case 1:
                ((ConditionalPropertyCallback) this.payload).onResult(null);
                return;
            default:

        }
    }

    public AnalyticsTask(AnalyticsService analyticsService, String str, String str2, Object obj, byte b) {
        super(analyticsService, true);
        this.kind = b;

        this.origin = str;
        this.name = str2;
        this.payload = obj;
        this.host = analyticsService;
    }
}
