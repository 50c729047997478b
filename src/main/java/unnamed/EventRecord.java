package unnamed;

import android.os.Bundle;

/**
 * One analytics event: its name, parameters, origin ("app", "auto" ...) and time in milliseconds.
 */
public final class EventRecord {
    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestamp;

    public EventRecord(String name, Bundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "origin=" + origin + ",name=" + name + ",params=" + params;
    }
}
