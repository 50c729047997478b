package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.altevo.navigator.R;
import com.altevo.navigator.gps.io.IOManager;
import com.altevo.navigator.map.HUD;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.navigation.SimulateRoute;

/**
 * Clicks on the map screen's own buttons, by kind: 0 recorder stop, 1 recorder pause, 2 simulation
 * stop, 3 no-sound icon, 4 cancel route calculation, 5 menu, 6 HUD mirror switch, 7 replay stop.
 */
public final class ButtonClickHandler implements View.OnClickListener {
    public final MapFragment fragment;
    public final byte kind;

    public ButtonClickHandler(MapFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        MapFragment fragment = this.fragment;
        IOManager io = fragment.app.logSession;
        switch (kind) {
            case 0:
                if (io != null) io.recorder.stop();
                return;
            case 1:
                if (io != null) io.recorder.togglePause();
                return;
            case 2:
                SimulateRoute simulator = fragment.app.licenseChecker;
                if (simulator != null) simulator.stop();
                return;
            case 3:
                // Sound is off: the voice choice is in the settings.
                ((MapActivity) fragment.getActivity()).handleMenuItem(R.id.settings);
                return;
            case 4:
                // The engine polls onBreakProgress() while it computes.
                fragment.app.routingEngine.breakProgress = true;
                return;
            case 5:
                ((MapActivity) fragment.getActivity()).handleMenuItem(R.id.menu);
                return;
            case 6:
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
                String key = fragment.getString(R.string.cfg_nav_hud_mirrored);
                prefs.edit().putBoolean(key, !HUD.isMirrored(fragment.getContext())).apply();
                fragment.applyHudMode(fragment.hudMode);
                return;
            default:
                if (io != null) io.player.stop();
        }
    }
}
