package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The user's privacy (GDPR) consent status, kept in the default preferences: 0 unknown, 1 not
 * required, 2 required (the user is asked again), 3 obtained. ClickHandler kind 0 sets it back to 2.
 */
public final class GdprConsent {
    public static final String KEY = "gdpr_consent_status";

    public final SharedPreferences prefs;

    public GdprConsent(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final void reset(int status) {
        prefs.edit().putInt(KEY, status).apply();
    }
}
