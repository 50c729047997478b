/*
 * Handles two map seek bars by mode: mode 0 sets the route simulation speed and step delay, and
 * any other mode seeks the replay player. Both react only to user changes, and touch start and
 * stop do nothing.
 */
package unnamed;

import android.widget.SeekBar;
import com.altevo.navigator.navigation.SimulateRoute;

import com.altevo.navigator.gps.io.Player;
import com.altevo.navigator.map.MapFragment;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * 0 selects the simulation speed bar; every other value selects the replay bar.
     */
    public final byte mode;
    public final MapFragment fragment;

    public SeekBarListener(MapFragment fragment, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private final void onSpeedTrackingStarted(SeekBar seekBar) {
    }

    private final void onReplayTrackingStarted(SeekBar seekBar) {
    }

    private final void onSpeedTrackingStopped(SeekBar seekBar) {
    }

    private final void onReplayTrackingStopped(SeekBar seekBar) {
    }
    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.mode) {
            case 0:
                MapFragment fragment = this.fragment;
                // Progress 0 is skipped, which keeps 1/i away from zero. Example: i = 4 shows "x4"
                // and sets the step delay to 250 ms.
                if (z && i > 0) {
                    // Runs only for user drags; progress set in code changes neither the label nor
                    // the delay.
                    fragment.simulationSpeed.setText("x" + i);
                    SimulateRoute simulator = fragment.app.licenseChecker;
                    // With no simulator the label still updates but no delay is stored.
                    if (simulator != null) {
                        simulator.stepDelay = (int) ((1.0f / i) * 1000.0f);
                    }
                }
                break;
            default:
                if (z) {
                    // The thread is started before the seek, so it may run before or after the new
                    // position is set.
                    new Thread(new ActionRunnable2(this, (byte) 7), "MF MapFragment::onCreateView onProgressChanged").start();
                    Player replayPlayer = this.fragment.app.logSession.player;
                    // The seek position is set under the player's lock, then its thread is
                    // interrupted.
                    replayPlayer.seek(i);
                }
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
