/*
 * Reapplies the app colour scheme and, unless told to skip it, recreates the map screen.
 */
package unnamed;

import android.preference.PreferenceManager;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.map.MapActivity;

public final class SettingsApplier implements Runnable {
    public final boolean skipRecreate;

    public SettingsApplier(boolean skipRecreate) {
        this.skipRecreate = skipRecreate;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PreferencesManager settingsHandler = NavigatorApplication.instance.settingsHandler;
        if (settingsHandler != null) {
            // The scheme is read from the map activity's default shared preferences together with
            // the current night-mode flag; a missing settings handler skips only this step.
            settingsHandler.applyColorScheme(PreferenceManager.getDefaultSharedPreferences(MapActivity.instance), MpfcActivity.isNightUiMode());
        }
        if (this.skipRecreate) {
            return;
        }
        // Recreating the activity rebuilds its views so the new scheme shows; it still runs when
        // the handler was null and relies on MapActivity.instance being set.
        MapActivity.instance.recreate();
    }
}
