/*
 * A Runnable that performs one of two map screen actions, chosen by a byte given at construction.
 * Kind 0 shows a warning that a geo intent failed, and the boolean picks which of two messages
 * appears. Any other kind applies the map colour scheme, using night mode when the current UI mode
 * is night. It then recreates the activity only when the boolean is false.
 */
package unnamed;

import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

public final class MapActivityAction implements Runnable {
    public final byte kind;
    public final MapActivity activity;
    /**
     * Read differently per kind: it picks the warning text for kind 0, and for other kinds true
     * suppresses the recreate.
     */
    public final boolean reloadRequired;

    public MapActivityAction(MapActivity activity, boolean z, byte b) {
        this.kind = b;
        this.activity = activity;
        this.reloadRequired = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Warn that the geo intent failed, unless the activity is going away
                if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                    // True gives the plain failure message, false the message variant for no
                    // internet.
                    if (this.reloadRequired) {
                        DialogUtils.createWarningDialogWithListener(this.activity, R.string.warning_caption, R.string.warning_geo_intent_failed, 0, null).show();
                    } else {
                        DialogUtils.createWarningDialogWithListener(this.activity, R.string.warning_caption, R.string.warning_geo_intent_failed_no_internet, 0, null)
                                .show();
                    }
                }
                return;
            default:
                // The map colour scheme of the day or night mode just chosen, then the new theme.
                PreferencesManager applier = NavigatorApplication.instance.settingsHandler;
                // With no settings handler the colour scheme is skipped, but the recreate below
                // still runs.
                if (applier != null) {
                    applier.applyColorScheme(PreferenceManager.getDefaultSharedPreferences(this.activity),
                            NightModeHelper.currentUiMode == Configuration.UI_MODE_NIGHT_YES);
                }
                if (!this.reloadRequired) {
                    this.activity.recreate();
                }
                return;
        }
    }
}
