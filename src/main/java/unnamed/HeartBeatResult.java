/*
 * Immutable value that pairs a user agent string with a list of used dates and compares, hashes
 * and prints by both fields. A null user agent is reported through ErrorReporter, and then
 * construction fails, so no instance ever has a null agent.
 */
package unnamed;

import java.util.ArrayList;

public final class HeartBeatResult {
    public final String userAgent;
    public final ArrayList usedDates;

    public HeartBeatResult(String userAgent, ArrayList usedDates) {
        if (userAgent != null) {
            this.userAgent = userAgent;
            this.usedDates = usedDates;
        } else {
            ErrorReporter.nullValue("Null userAgent");
            // throw null raises a NullPointerException, so construction always fails on this path
            // after the report.
            throw null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other != this) {
            if (other instanceof HeartBeatResult) {
                HeartBeatResult result = (HeartBeatResult) other;
                if (this.userAgent.equals(result.userAgent) && this.usedDates.equals(result.usedDates)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Mixes both field hashes as (agentHash ^ 1000003) * 1000003 ^ datesHash. The product
        // wraps on int overflow, which does not matter for hashing, and equal objects still get
        // equal hashes.
        return (this.userAgent.hashCode() ^ 1000003) * 1000003 ^ this.usedDates.hashCode();
    }

    @Override
    public final String toString() {
        String agent = this.userAgent;
        String dates = String.valueOf(this.usedDates);
        StringBuilder builder = new StringBuilder();
        builder.append("HeartBeatResult{userAgent=");
        builder.append(agent);
        builder.append(", usedDates=");
        builder.append(dates);
        builder.append("}");
        return builder.toString();
    }
}
