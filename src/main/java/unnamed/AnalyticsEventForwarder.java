/*
 * Listens for measurement events and forwards chosen ones as Bundle messages to a callback reached
 * through the target object, with kind selecting the routing rule. Kind 0 forwards only names
 * found in the filter holder's event set, under the key "events" with code 2. Any other kind sends
 * code 3 through the role delegate's eventCallback.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.HashSet;

public final class AnalyticsEventForwarder implements AppMeasurementSdk.OnEventListener {
    public final byte kind;
    public final Object target;

    /**
     * The kind fixes how onEvent casts target, so a target of the other type fails with a
     * ClassCastException on the first event.
     */
    public AnalyticsEventForwarder(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestampMillis) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                EventFilterHolder eventFilterHolder = (EventFilterHolder) target;
                if (((HashSet) eventFilterHolder.eventNames).contains(name)) {
                    Bundle data = new Bundle();
                    // When the name lookup yields null, the original name is sent unchanged.
                    String checkedName = EventNameUtils.checkEventName(name, EventNameUtils.INTERNAL_NAMES, EventNameUtils.PUBLIC_NAMES);
                    if (checkedName != null) {
                        name = checkedName;
                    }
                    data.putString("events", name);
                    eventFilterHolder.messageTarget.onMessageTriggered(2, data);
                    return;
                }
                return;
            default:
                // Forwards only when origin is non-null and the name is outside ALLOWED_EVENTS. The
                // message carries the name, timestamp and original params.
                if (origin != null && !EventConstants.ALLOWED_EVENTS.contains(name)) {
                    Bundle data = new Bundle();
                    data.putString("name", name);
                    data.putLong("timestampInMillis", timestampMillis);
                    data.putBundle("params", params);
                    ((AnalyticsConnector.AnalyticsConnectorListener) ((RoleDelegate) target).eventCallback).onMessageTriggered(3, data);
                    return;
                }
                return;
        }
    }
}
