package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.HashSet;

/**
 * kind fixes the type expected in target: 0 needs an EventFilterHolder, and any other value needs
 * a RoleDelegate. A wrong type fails with a ClassCastException.
 */
public final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener {
    public final byte kind;
    public final Object target;

    public AnalyticsEventForwarder(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void onEvent(String str, String str2, Bundle bundle, long j) {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 0:
                EventFilterHolder eventFilterHolder = (EventFilterHolder) obj;
                // Only names in the holder's set are forwarded, as message 2.
                if (((HashSet) eventFilterHolder.eventNames).contains(str2)) {
                    Bundle bundle2 = new Bundle();
                    String checkEventName = EventNameUtils.checkEventName(str2, EventNameUtils.INTERNAL_NAMES, EventNameUtils.PUBLIC_NAMES);
                    // Falls back to the unchanged name when checkEventName returns null.
                    if (checkEventName != null) {
                        str2 = checkEventName;
                    }
                    bundle2.putString("events", str2);
                    eventFilterHolder.messageTarget.onMessageTriggered(2, bundle2);
                    return;
                }
                return;
            default:
                // Forwards only when str is non-null and the name is outside ALLOWED_EVENTS. The
                // message carries the name, timestamp and original params.
                if (str != null && !EventConstants.ALLOWED_EVENTS.contains(str2)) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("name", str2);
                    bundle3.putLong("timestampInMillis", j);
                    bundle3.putBundle("params", bundle);
                    ((AnalyticsConnector.AnalyticsConnectorListener) ((RoleDelegate) obj).eventCallback).onMessageTriggered(3, bundle3);
                    return;
                }
                return;
        }
    }
}
