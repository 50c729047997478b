/*
 * Immutable record of one logged event: the constructor stores nine values and equals, hashCode
 * and toString are all built from those same nine fields. Two records are equal only when every
 * field matches, which keeps equal records on equal hash codes as hash-based collections require.
 * Nullable object fields are compared and hashed null-safely, with null hashing to 0.
 */
package unnamed;

import java.util.Arrays;

/**
 * Value class describing a single logged event.
 */
public final class LogEventRecord extends LogEventBase {
    /**
     * Wall-clock and uptime values are kept apart so both can be compared and hashed on their own.
     */
    public final long eventTimeMs;
    public final Integer eventCode;
    public final ComplianceInfo complianceData;
    public final long eventUptimeMs;
    /**
     * Array field: equals, hashCode and toString use the Arrays helpers, so two records with
     * different arrays of equal content count as equal.
     */
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    public final long timezoneOffsetSeconds;
    public final NetworkConnectionDetails networkConnectionInfo;
    public final ExperimentIdList experimentIds;

    /**
     * Stores each argument as given; nulls are accepted for every reference field.
     */
    public LogEventRecord(
            long eventTimeMs,
            Integer eventCode,
            ComplianceInfo complianceData,
            long eventUptimeMs,
            byte[] sourceExtension,
            String sourceExtensionJsonProto3,
            long timezoneOffsetSeconds,
            NetworkConnectionDetails networkConnectionInfo,
            ExperimentIdList experimentIds) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.complianceData = complianceData;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
        this.experimentIds = experimentIds;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity check lets a record equal itself without comparing fields.
        if (o == this) {
            return true;
        }
        if (o instanceof LogEventBase) {
            LogEventBase base = (LogEventBase) o;
            LogEventRecord other = (LogEventRecord) base;
            // Primitive fields are compared with ==, object fields with equals after a null check,
            // and the byte array by content.
            return eventTimeMs == other.eventTimeMs
                    && (eventCode == null ? other.eventCode == null : eventCode.equals(other.eventCode))
                    && (complianceData == null
                            ? other.complianceData == null
                            : complianceData.equals(other.complianceData))
                    && eventUptimeMs == other.eventUptimeMs
                    && Arrays.equals(sourceExtension,
                            base instanceof LogEventRecord
                                    ? ((LogEventRecord) base).sourceExtension
                                    : other.sourceExtension)
                    && (sourceExtensionJsonProto3 == null
                            ? other.sourceExtensionJsonProto3 == null
                            : sourceExtensionJsonProto3.equals(other.sourceExtensionJsonProto3))
                    && timezoneOffsetSeconds == other.timezoneOffsetSeconds
                    && (networkConnectionInfo == null
                            ? other.networkConnectionInfo == null
                            : networkConnectionInfo.equals(other.networkConnectionInfo))
                    && (experimentIds == null
                            ? other.experimentIds == null
                            : experimentIds.equals(other.experimentIds));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is mixed in by XOR and then multiplied by 1000003, so field order affects the
        // result; changing equals means changing this in step.
        int h = 1000003;
        // Folds the 64-bit value into 32 bits: for example 0x100000002 gives 1 ^ 2 = 3.
        h ^= (int) (eventTimeMs ^ (eventTimeMs >>> 32));
        h *= 1000003;
        h ^= eventCode == null ? 0 : eventCode.hashCode();
        h *= 1000003;
        h ^= complianceData == null ? 0 : complianceData.hashCode();
        h *= 1000003;
        h ^= (int) (eventUptimeMs ^ (eventUptimeMs >>> 32));
        h *= 1000003;
        h ^= Arrays.hashCode(sourceExtension);
        h *= 1000003;
        h ^= sourceExtensionJsonProto3 == null ? 0 : sourceExtensionJsonProto3.hashCode();
        h *= 1000003;
        h ^= (int) (timezoneOffsetSeconds ^ (timezoneOffsetSeconds >>> 32));
        h *= 1000003;
        h ^= networkConnectionInfo == null ? 0 : networkConnectionInfo.hashCode();
        h *= 1000003;
        h ^= experimentIds == null ? 0 : experimentIds.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        // The output starts with "LogEvent{" and prints the array's elements, not its identity.
        return "LogEvent{eventTimeMs=" + eventTimeMs + ", eventCode=" + eventCode
                + ", complianceData=" + complianceData + ", eventUptimeMs=" + eventUptimeMs
                + ", sourceExtension=" + Arrays.toString(sourceExtension)
                + ", sourceExtensionJsonProto3=" + sourceExtensionJsonProto3
                + ", timezoneOffsetSeconds=" + timezoneOffsetSeconds
                + ", networkConnectionInfo=" + networkConnectionInfo
                + ", experimentIds=" + experimentIds + "}";
    }
}
