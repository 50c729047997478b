package unnamed;

import android.os.Bundle;

import com.altevo.navigator.NavigatorApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's usage events, sent to Firebase Analytics: an event name with an optional value
 * (parameter "value").
 */
public final class Analytics {

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, String value) {
        NavigatorApplication app = NavigatorApplication.instance;
        if (app == null) {
            return;
        }
        Bundle params = new Bundle();
        if (value != null) {
            params.putString("value", value);
        }
        FirebaseAnalytics.getInstance(app).logEvent(event, params);
    }
}
