package unnamed;

import android.preference.PreferenceManager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

public final class MapActivityAction implements Runnable {
    public final byte kind;
    public final MapActivity activity;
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
                    if (this.reloadRequired) {
                        Dialogs.create(this.activity, R.string.warning_caption, R.string.warning_geo_intent_failed, 0, null).show();
                    } else {
                        Dialogs.create(this.activity, R.string.warning_caption, R.string.warning_geo_intent_failed_no_internet, 0, null)
                                .show();
                    }
                }
                return;
            default:
                String modeName = UiModeSettings.currentName;
                UiModeApplier applier = NavigatorApplication.instance.uiModeApplier;
                if (applier != null) {
                    applier.apply(PreferenceManager.getDefaultSharedPreferences(this.activity), UiModeSettings.current());
                }
                if (!this.reloadRequired) {
                    this.activity.recreate();
                }
                return;
        }
    }
}
