/*
 * Handles clicks on the route info screen, where the which byte selects one of three actions.
 * Action 0 returns a "move_map" or "show_route" result. Action 1 returns a "navigate" result,
 * either directly or after a ResetHandler. Any other value opens the options menu. Both result
 * paths find the fragment of the view pager's current page by tag and branch on whether it is an
 * RtgPointsFragment. Each result is an Intent whose extra keys come from string resources; it is
 * set with RESULT_OK, and then the activity finishes.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.routeinfo.RouteInfoActivity;
import com.altevo.navigator.routeinfo.RtgPointsFragment;

public final class RouteInfoClickListener implements View.OnClickListener {
    public final RouteInfoActivity activity;
    public final byte which;

    public RouteInfoClickListener(RouteInfoActivity activity, byte flag) {
        which = flag;
        this.activity = activity;
    }

    /** Returns "navigate" to the map and closes the route info. */
    public final void finishWithNavigate() {
        Intent intent = new Intent();
        intent.putExtra(activity.getString(R.string.extra_action), "navigate");
        // The no-waypoint-check extra is always true on this path, while elevation is 0.0 and name
        // is empty.
        intent.putExtra(activity.getString(R.string.extra_no_waypoint_check), true);
        intent.putExtra(activity.getString(R.string.extra_elevation), 0.0);
        intent.putExtra(activity.getString(R.string.extra_name), "");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        Object fragment;
        switch (which) {
            case 0:
                // The tag is a fixed prefix plus the pager's current item index, so it resolves to
                // the fragment of the page now shown. A missing fragment gives null, which takes
                // the else branch.
                fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131428936:" + activity.viewPager.getCurrentItem());
                if (fragment instanceof RtgPointsFragment) {
                    // A route zoom is queued on the RtgNav singleton only when not already
                    // navigating, before returning to the map.
                    if (!NavigationStatus.isNavigating(true)) {
                        RtgNav.getInstance().pendingRouteZoom = true;
                    }
                    intent = new Intent();
                    intent.putExtra(activity.getString(R.string.extra_action), "move_map");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                } else {
                    // Any page other than the points page returns "show_route" with elevation 0.0
                    // and an empty name.
                    intent = new Intent();
                    intent.putExtra(activity.getString(R.string.extra_action), "show_route");
                    intent.putExtra(activity.getString(R.string.extra_elevation), 0.0);
                    intent.putExtra(activity.getString(R.string.extra_name), "");
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                }
            case 1:
                fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131428936:" + activity.viewPager.getCurrentItem());
                // On the points page, ResetHandler receives finishWithNavigate as its callback
                // instead of finishing here. On other pages, the result is returned at once.
                if (fragment instanceof RtgPointsFragment) {
                    // navigation starts once the route check passes
                    new ResetHandler(activity, 2, this::finishWithNavigate, (byte) 0).show();
                    return;
                } else {
                    finishWithNavigate();
                    return;
                }
            default:
                activity.openOptionsMenu(); // RouteInfo menüsünü aç
        }
    }
}
