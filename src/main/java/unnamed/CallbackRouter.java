/*
 * Routes route-preview and preference-click callbacks to one target object, picking the cast and
 * action from the kind byte set at construction. execute logs and forwards a name when kind is 2,
 * and otherwise hands it to the preview screen's pending callback. onPreferenceClick opens the
 * scheme editor for kind 0, the premium features page for kind 1, and the compass activity for any
 * other kind. showNavigationHint ignores kind and replaces the car session's secondary routing
 * point.
 */
package unnamed;

import android.content.Intent;

import androidx.preference.Preference;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.NavigatorCarAppService;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.auto.RoutePreviewScreen;
import com.altevo.navigator.auto.support.ScreenExecutable;
import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.preferences.CompassActivity;
import com.altevo.navigator.preferences.MapCustomisationPreferenceFragment;
import com.altevo.navigator.preferences.NavigationPreferenceFragment;
import com.altevo.navigator.preferences.OrientationPreferenceFragment;

public final class CallbackRouter implements RoutePreviewScreen.Listener, Preference.OnPreferenceClickListener {

    /**
     * Chooses the branch in both callbacks, so target must have the type that branch casts to or a
     * ClassCastException follows.
     */
    public final byte kind;

    public final Object target;

    public CallbackRouter(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void execute(String name) {
        switch (kind) {
            case 2:
                NavigatorSession.log.logInfo("RoutePreviewScreen execute: ".concat(name));
                ((ScreenExecutable) target).execute(name);
                break;
            default:
                ((RoutePreviewScreen) target).pendingCallback.execute(name);
                break;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 0:
                ((MapCustomisationPreferenceFragment) target).settingsActivity.handleAction("ACTION_START_SCHEME_EDITOR");
                break;
            case 1:
                ((NavigationPreferenceFragment) target).settingsActivity.handleAction("ACTION_SHOW_PREMIUM_FEATURES");
                break;
            default:
                ((OrientationPreferenceFragment) target).startActivity(new Intent(MapActivity.instance, CompassActivity.class));
                break;
        }
        // The click is reported as handled for every kind.
        return true;
    }

    public void showNavigationHint(int code, int turnTo, String msg) {
        NavigationService navigationService = NavigatorCarAppService.instance.session.navigationService;
        try {
            // Any failure while deleting the previous point is swallowed, so a stale id never
            // stops the new point from being set.
            if (navigationService.secondaryId != null) {
                RtgNav.getInstance().deleteRoutingPoint(navigationService.secondaryId);
            }
        } catch (Exception ignored) {
        }
        // The new id is kept so that the next call deletes this point before placing another one.
        navigationService.secondaryId = RtgNav.getInstance().setPoint(1, code, msg, false, turnTo, -1);
    }
}
