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

/**
 * Applies one UI change to the fragment, chosen by mode. The accepted object must be a
 * MapActivity.
 */
public final class MapFragmentUpdater implements Consumer {

    /** Destination for the update. */
    public final MapFragment fragment;
    public final byte mode;

    public MapFragmentUpdater(MapFragment fragment, byte mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void accept(Object o) {
        MapFragment fragment = this.fragment;
        MapActivity activity = (MapActivity) o;
        switch (this.mode) {
            case 0:
                // Visibility 8 is View.GONE and 0 is View.VISIBLE.
                fragment.simulationPanel.setVisibility(8);
                fragment.updateActiveIndicator();
                // Panels are hidden only with an active car session, a hidden HUD, and no
                // picture-in-picture.
                if (fragment.app.getCarSession().hasPremiumHud(fragment.getContext()) && HUD.hidden && !MapActivity.pipEntered) {
                    fragment.applyHudMode(false);
                }
                // In picture-in-picture, mode 6 is queued to strip the full-screen controls. It
                // needs a non-null rootView.
                if (MapActivity.pipEntered && fragment.rootView != null) {
                    MapFragment.runOnUi(new MapFragmentUpdater(fragment, (byte) 6));
                }
                return;
            case 1:
                NavModeManager.getInstance().applyMode(5);
                fragment.nmeaPlayer.setVisibility(8);
                fragment.mapController.redraw();
                fragment.updateActiveIndicator();
                return;
            case 2:
                SimulateRoute scaleSettings = fragment.app.licenseChecker;
                // Integer division: a 250 ms interval shows x4 and 300 ms shows x3. Without
                // settings the factor is 1.
                final int speedFactor = scaleSettings != null ? 1000 / scaleSettings.stepDelay : 1;
                fragment.simulationSpeed.setText("x" + speedFactor);
                fragment.simulationSeekBar.setProgress(speedFactor);
                fragment.simulationPanel.setVisibility(0);
                fragment.updateActiveIndicator();
                return;
            case 3:
                NavModeManager.getInstance().applyMode(6);
                ProgressBar bar = fragment.nmeaSeekBar;
                Player replay = fragment.app.logSession.player;
                int total;
                // totalLines is read under the replay's monitor, the same lock its synchronized
                // users take.
                synchronized (replay) {
                    total = replay.lastIndex;
                }
                bar.setMax(total);
                fragment.nmeaPlayer.setVisibility(0);
                fragment.updateActiveIndicator();
                return;
            case 4:
                fragment.nmeaRecorder.setVisibility(8);
                fragment.updateActiveIndicator();
                return;
            case 5:
                fragment.nmeaRecorder.setVisibility(0);
                fragment.updateActiveIndicator();
                return;
            // Picture-in-picture layout: each full-screen control that exists is hidden and the
            // PiP manoeuvre panel is shown. rootView itself is dereferenced without a check.
            case 6:
                View view = fragment.toolbar;
                if (view != null) {
                    view.setVisibility(8);
                }
                View view2 = fragment.zoomBar;
                if (view2 != null) {
                    view2.setVisibility(8);
                }
                View view3 = fragment.scoutView;
                if (view3 != null) {
                    view3.setVisibility(8);
                }
                ImageView imageView = fragment.noSoundIcon;
                if (imageView != null) {
                    imageView.setVisibility(8);
                }
                View view4 = fragment.infoPanel;
                if (view4 != null) {
                    view4.setVisibility(8);
                }
                View view5 = fragment.manouvrePanel;
                if (view5 != null) {
                    view5.setVisibility(8);
                }
                View floatingActionButton = fragment.mapModeButton;
                if (floatingActionButton != null) {
                    floatingActionButton.setVisibility(8);
                }
                View view6 = fragment.compassIndicator;
                if (view6 != null) {
                    view6.setVisibility(8);
                }
                View view7 = fragment.distanceMeasuring;
                if (view7 != null) {
                    view7.setVisibility(8);
                }
                View view8 = fragment.nearestPoiView;
                if (view8 != null) {
                    view8.setVisibility(8);
                }
                View view9 = fragment.manouvrePanelPip;
                if (view9 != null) {
                    view9.setVisibility(0);
                }
                View view10 = (Button) fragment.rootView.findViewById(R.id.tablet_menu);
                if (view10 != null) {
                    view10.setVisibility(8);
                }
                return;
            case 7:
                // The flag is cleared and logged only when the HUD was actually hidden.
                if (HUD.hidden) {
                    HUD.hidden = false;
                    FileLogger.LOGGER.dump("HUD deactivated");
                }
                fragment.hudView.setVisibility(8);
                // The HUD panels are unregistered before panels change and the normal ones registered afterwards.
                fragment.unregisterPanels(true);
                if (!MapActivity.pipEntered) {
                    fragment.applyHudMode(false);
                } else if (fragment.rootView != null) {
                    MapFragment.runOnUi(new MapFragmentUpdater(fragment, (byte) 6));
                }
                fragment.registerPanels(false);
                return;
            // Any other mode only refreshes the location.
            default:
            fragment.refreshPosition();
        }
    }
}
