/*
 * Applies one change to the map screen when handed the map activity, with the change chosen by the
 * mode byte fixed at construction. Modes 0 to 5 show or hide the route simulation panel, the NMEA
 * replay player and the recorder, and then refresh the active indicator. Mode 6 strips the screen
 * down for picture-in-picture, mode 7 leaves the HUD, and any other value refreshes the position.
 * Modes 0 and 7 queue a new updater with mode 6 for the UI thread while picture-in-picture is
 * active.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.altevo.navigator.gps.io.Player;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.navigator.R;
import com.altevo.navigator.map.HUD;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;

import java.util.function.Consumer;

public final class MapFragmentUpdater implements Consumer {

    /** Destination for the update. */
    public final MapFragment fragment;
    /**
     * Values 0 to 7 each have their own branch in accept; any other value falls to the position
     * refresh.
     */
    public final byte mode;

    public MapFragmentUpdater(MapFragment fragment, byte mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void accept(Object o) {
        MapFragment fragment = this.fragment;
        // A non-null argument that is not a MapActivity throws ClassCastException here, before any
        // branch runs.
        MapActivity activity = (MapActivity) o;
        switch (this.mode) {
            case 0:
                fragment.simulationPanel.setVisibility(View.GONE);
                fragment.updateActiveIndicator();
                // HUD mode is turned off only when the premium HUD is available, the HUD is
                // flagged hidden and picture-in-picture is not active.
                if (fragment.app.getCarSession().hasPremiumHud(fragment.getContext()) && HUD.hidden && !MapActivity.pipEntered) {
                    fragment.applyHudMode(false);
                }
                // In picture-in-picture the stripped-down layout of mode 6 is applied again by a
                // fresh updater handed to runOnUi.
                if (MapActivity.pipEntered && fragment.rootView != null) {
                    MapFragment.runOnUi(new MapFragmentUpdater(fragment, (byte) 6));
                }
                return;
            case 1:
                NavModeManager.getInstance().applyMode(5);
                fragment.nmeaPlayer.setVisibility(View.GONE);
                fragment.mapController.redraw();
                fragment.updateActiveIndicator();
                return;
            case 2:
                SimulateRoute scaleSettings = fragment.app.licenseChecker;
                // The factor is steps per second in whole numbers. A step delay of 250 gives 1000
                // / 250 = x4, and 400 truncates 2.5 to x2. Without a simulator the factor is 1.
                final int speedFactor = scaleSettings != null ? 1000 / scaleSettings.stepDelay : 1;
                fragment.simulationSpeed.setText("x" + speedFactor);
                fragment.simulationSeekBar.setProgress(speedFactor);
                fragment.simulationPanel.setVisibility(View.VISIBLE);
                fragment.updateActiveIndicator();
                return;
            case 3:
                NavModeManager.getInstance().applyMode(6);
                ProgressBar bar = fragment.nmeaSeekBar;
                Player replay = fragment.app.logSession.player;
                int total;
                // The last index is read while holding the player's monitor, and that value
                // becomes the seek bar maximum.
                synchronized (replay) {
                    total = replay.lastIndex;
                }
                bar.setMax(total);
                fragment.nmeaPlayer.setVisibility(View.VISIBLE);
                fragment.updateActiveIndicator();
                return;
            case 4:
                fragment.nmeaRecorder.setVisibility(View.GONE);
                fragment.updateActiveIndicator();
                return;
            case 5:
                fragment.nmeaRecorder.setVisibility(View.VISIBLE);
                fragment.updateActiveIndicator();
                return;
            case 6:
                // Each overlay is hidden only if its view exists; the picture-in-picture manoeuvre
                // panel is the one view made visible.
                View toolbar = fragment.toolbar;
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                }
                View zoomBar = fragment.zoomBar;
                if (zoomBar != null) {
                    zoomBar.setVisibility(View.GONE);
                }
                View scoutView = fragment.scoutView;
                if (scoutView != null) {
                    scoutView.setVisibility(View.GONE);
                }
                ImageView noSoundIcon = fragment.noSoundIcon;
                if (noSoundIcon != null) {
                    noSoundIcon.setVisibility(View.GONE);
                }
                View infoPanel = fragment.infoPanel;
                if (infoPanel != null) {
                    infoPanel.setVisibility(View.GONE);
                }
                View manouvrePanel = fragment.manouvrePanel;
                if (manouvrePanel != null) {
                    manouvrePanel.setVisibility(View.GONE);
                }
                View mapModeButton = fragment.mapModeButton;
                if (mapModeButton != null) {
                    mapModeButton.setVisibility(View.GONE);
                }
                View compassIndicator = fragment.compassIndicator;
                if (compassIndicator != null) {
                    compassIndicator.setVisibility(View.GONE);
                }
                View distanceMeasuring = fragment.distanceMeasuring;
                if (distanceMeasuring != null) {
                    distanceMeasuring.setVisibility(View.GONE);
                }
                View nearestPoiView = fragment.nearestPoiView;
                if (nearestPoiView != null) {
                    nearestPoiView.setVisibility(View.GONE);
                }
                View manouvrePanelPip = fragment.manouvrePanelPip;
                if (manouvrePanelPip != null) {
                    manouvrePanelPip.setVisibility(View.VISIBLE);
                }
                // The tablet menu is looked up by id in rootView and is hidden only when the
                // layout contains it.
                View tabletMenu = (Button) fragment.rootView.findViewById(R.id.tablet_menu);
                if (tabletMenu != null) {
                    tabletMenu.setVisibility(View.GONE);
                }
                return;
            case 7:
                // The flag is cleared and logged only on the change from hidden, so repeated calls
                // log once.
                if (HUD.hidden) {
                    HUD.hidden = false;
                    FileLogger.LOGGER.dump("HUD deactivated");
                }
                fragment.hudView.setVisibility(View.GONE);
                // The HUD panels are unregistered before panels change and the normal ones registered afterwards.
                fragment.unregisterPanels(true);
                // Outside picture-in-picture the fragment leaves HUD mode directly. Inside it, the
                // mode 6 layout is queued instead, and only when rootView exists.
                if (!MapActivity.pipEntered) {
                    fragment.applyHudMode(false);
                } else if (fragment.rootView != null) {
                    MapFragment.runOnUi(new MapFragmentUpdater(fragment, (byte) 6));
                }
                fragment.registerPanels(false);
                return;
            default:
            // Any mode outside 0 to 7 lands here.
            fragment.refreshPosition();
        }
    }
}
