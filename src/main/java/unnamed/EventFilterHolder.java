package unnamed;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.HashSet;

/**
 * The events a connector listener asked for, by name, and the listener.
 */
public final class EventFilterHolder {
    public final HashSet<String> eventNames = new HashSet<>();
    public final AnalyticsConnector.AnalyticsConnectorListener messageTarget;

    public EventFilterHolder(AnalyticsConnector.AnalyticsConnectorListener messageTarget) {
        this.messageTarget = messageTarget;
    }
}
