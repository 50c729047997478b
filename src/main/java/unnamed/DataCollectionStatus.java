/*
 * Value object holding a performance collection state, a crashlytics collection state and a
 * session sampling rate, with equality, hashing and text form built from all three fields.
 */
package unnamed;

public final class DataCollectionStatus {
    public final CollectionState performance;
    public final CollectionState crashlytics;
    public final double sessionSamplingRate;

    public DataCollectionStatus(CollectionState performance, CollectionState crashlytics, double sessionSamplingRate) {
        this.performance = performance;
        this.crashlytics = crashlytics;
        this.sessionSamplingRate = sessionSamplingRate;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DataCollectionStatus)) {
            return false;
        }
        DataCollectionStatus data = (DataCollectionStatus) other;
        // States are compared by reference, and the rate with Double.compare, which treats NaN as
        // equal to NaN and 0.0 as different from -0.0, unlike ==.
        return this.performance == data.performance
                && this.crashlytics == data.crashlytics
                && Double.compare(this.sessionSamplingRate, data.sessionSamplingRate) == 0;
    }

    public final int hashCode() {
        CollectionState performanceState = this.performance;
        // Both states must be non-null here, since hashCode is called on each of them.
        int hash = performanceState.hashCode();
        CollectionState crashlyticsState = this.crashlytics;
        // Combines as (performance*31 + crashlytics)*31 + rate hash; for example, hashes 1, 2 and
        // 3 give (1*31+2)*31+3 = 1026.
        return Double.hashCode(this.sessionSamplingRate) + ((crashlyticsState.hashCode() + (hash * 31)) * 31);
    }

    public final String toString() {
        CollectionState performance = this.performance;
        CollectionState crashlytics = this.crashlytics;
        double sessionSamplingRate = this.sessionSamplingRate;
        StringBuilder builder = new StringBuilder();
        builder.append("DataCollectionStatus(");
        builder.append("performance=");
        builder.append(performance);
        builder.append(", crashlytics=");
        builder.append(crashlytics);
        builder.append(", sessionSamplingRate=");
        builder.append(sessionSamplingRate);
        builder.append(")");
        return builder.toString();
    }
}
