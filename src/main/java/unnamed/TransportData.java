/*
 * Holds a backend name, an extras map, a priority and a ConfigMessage payload in final fields set
 * once by the constructor, with no behavior of its own.
 */
package unnamed;

import java.util.Map;

public final class TransportData {
    public final String backendName;
    public final Map extras;
    public final TransportPriority priority;
    public final ConfigMessage payload;

    public TransportData(String backendName, Map extras, TransportPriority priority, ConfigMessage payload) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
        this.payload = payload;
    }
}
