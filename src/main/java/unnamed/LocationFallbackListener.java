package unnamed;

import android.location.Location;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Receives the outcome of a fresh current-location request made when no last location was known:
 * a location found is handed to the GPS tracker as its first fix; a failure is only logged.
 */
public final class LocationFallbackListener implements OnSuccessListener, OnFailureListener {
    public final DispatchAdapter adapter;

    public LocationFallbackListener(DispatchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            GpsLocationTracker tracker = ((GpsPollThread) adapter.target).tracker;
            tracker.started = true;
            tracker.dispatchLocation((Location) result, false);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        AppLogger.LOGGER.dump("GPS: current location request failed - " + exception);
    }
}
