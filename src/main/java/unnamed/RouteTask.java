package unnamed;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;

/**
 * Work of the map toolbar's route items, run off the UI thread. Kind 0 ("Navigate") makes the
 * pressed point the destination and, once there is one, starts navigation on the UI thread;
 * kind 1 skips the next waypoint.
 */
public final class RouteTask implements Runnable
{
    public final DispatchAdapter handler;
    public final byte kind;

    public RouteTask(DispatchAdapter handler, byte kind)
    {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run()
    {
        if (kind == 1) {
            RtgNav.getInstance().skipNextWaypoint();
            return;
        }
        MapFragment fragment = (MapFragment) handler.target;
        fragment.setNavPoint(1, true);
        if (RtgNav.getInstance().hasDestination()) {
            final MapActivity activity = MapActivity.instance;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.setNavigation(true, true, false);
                }
            });
        }
    }
}
