package unnamed;

import android.app.Activity;
import android.location.LocationManager;
import android.view.View;

/**
 * The restart button of the GPS status screen: stops the tracker's update loop and, once it has
 * ended, starts a new one and asks the location manager for updates again.
 */
public final class RestartClickListener implements View.OnClickListener {
    public final Activity activity;

    public RestartClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final GpsLocationTracker tracker = GpsLocationTracker.getInstance(activity);
        tracker.enabled = false;
        tracker.locationManager.removeUpdates(tracker);
        new Thread("MF GPS restart") {
            @Override
            public void run() {
                while (!tracker.paused) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new GpsPollThread(tracker).start();
                        LocationManager manager = tracker.locationManager;
                        try {
                            if (manager.getProvider(LocationManager.GPS_PROVIDER) != null) {
                                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0F, tracker);
                            }
                            if (manager.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
                                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0F, tracker);
                            }
                        } catch (SecurityException e) {
                            AppLogger.LOGGER.logException(e);
                        }
                    }
                });
            }
        }.start();
    }
}
