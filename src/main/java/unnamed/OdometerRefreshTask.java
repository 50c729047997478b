package unnamed;

import com.altevo.navigator.odometer.OdometersFragment;

import java.util.Locale;

/**
 * Shows the current journey on the odometers tab: where it started, its distance (metres) and its
 * duration as h:mm. Runs on the UI thread.
 */
public final class OdometerRefreshTask implements Runnable {
    public final OdometersFragment fragment;
    public final long durationMillis;
    public final String startPlace;
    public final float distance;

    public OdometerRefreshTask(OdometersFragment fragment, long durationMillis, String startPlace, float distance) {
        this.fragment = fragment;
        this.durationMillis = durationMillis;
        this.startPlace = startPlace;
        this.distance = distance;
    }

    @Override
    public final void run() {
        if (fragment.journeyWidget == null) {
            return;
        }
        fragment.journeyStartText.setText(startPlace);
        fragment.journeyWidget.setValue(distance);
        long minutes = durationMillis / 60000;
        fragment.journeyTimeText.setText(String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60));
    }
}
