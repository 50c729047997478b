package unnamed;

import android.app.Activity;

import com.altevo.navigator.utils.ActionChecker;
import com.altevo.navigator.utils.ActionCheckerBase;

/**
 * Runs the checks of a route action (ActionChecker) for the route info screen and then the
 * listener's action. The type counts the check types from 1: 2 navigation without the waypoint
 * check, 4 simulation without it, 5 calculation.
 */
public final class ResetHandler {
    public final ActionChecker checker;

    public ResetHandler(Activity activity, int type, RouteRecalculateListener listener, byte kind) {
        this.checker = new ActionChecker(activity, ActionCheckerBase.CheckType.values()[type - 1], listener::recalculateRoute);
    }

    public final void execute() {
        checker.startChecks();
    }

    public final void show() {
        checker.startChecks();
    }
}
