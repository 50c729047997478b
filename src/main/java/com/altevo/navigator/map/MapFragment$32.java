/*
 * Refreshes the fragment's panels and back button to match the map mode and the player, recorder
 * and simulation states. Each panel is shown only outside route-choice mode and only when its
 * related object exists and is active; otherwise it is gone. In route-choice mode the back button
 * is hidden. Elsewhere it is shown and given a listener that opens the menu.
 */
package com.altevo.navigator.map;

import android.view.View;
import android.widget.Button;

import com.altevo.navigator.R;

class MapFragment$32
implements Runnable {
    public final MapFragment mapFragment;

    public MapFragment$32(MapFragment mapFragment) {
            this.mapFragment = mapFragment;
        }

    @Override
    public void run() {
        View backButton;
        boolean isRouteChoiceMode;

        // True when the map is not in CHOOSE_ROUTE mode.
        isRouteChoiceMode = Map.getInstance().mode != Map.Mode.CHOOSE_ROUTE;

        // The null checks on ioManager and simulateRoute keep the panels hidden until those
        // objects exist.
        this.mapFragment.panelView.setVisibility(
                (isRouteChoiceMode && this.mapFragment.app.ioManager != null && this.mapFragment.app.ioManager.player.isPlaying())
                ? View.VISIBLE
                : View.GONE
        );

        this.mapFragment.playerPanel.setVisibility(
                (isRouteChoiceMode && this.mapFragment.app.ioManager != null && this.mapFragment.app.ioManager.recorder.isRecording())
                ? View.VISIBLE
                : View.GONE
        );

        this.mapFragment.simulationPanel.setVisibility(
                (isRouteChoiceMode && this.mapFragment.app.simulateRoute != null && this.mapFragment.app.simulateRoute.isRunning())
                ? View.VISIBLE
                : View.GONE
        );

        this.mapFragment.modeButton.postInvalidate();

        // The button may be absent from the layout, hence the null checks. A new listener is set
        // on each run.
        backButton = (Button) this.mapFragment.rootView.findViewById(R.id.backToNavigationButton);
        if (Map.getInstance().mode == Map.Mode.CHOOSE_ROUTE) {
            if (backButton != null)
                backButton.setVisibility(View.GONE);
        } else {
            if (backButton != null) {
                backButton.setVisibility(View.VISIBLE);
                backButton.setOnClickListener((View.OnClickListener) new MapFragment$32$1(this));
            }
        }
    }
}
