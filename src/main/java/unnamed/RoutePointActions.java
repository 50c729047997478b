/*
 * Reacts to callbacks for one routing point shown in RtgPointsFragment. Entering text renames the
 * point through RtgNav, but only when the text differs from its current name. resume deletes the
 * point. Both then refresh the fragment's route UI, and the other callbacks do nothing.
 */
package unnamed;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.routeinfo.RtgPointsFragment;

public final class RoutePointActions implements PlaybackControl, DispatchInterfaceD {
    public final RtgPointsFragment fragment;
    public final RoutePointItem holder;

    @Override
    public void onCancel() {
    }

    public void onStop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void setMuted(boolean z) {
    }

    public RoutePointActions(RtgPointsFragment rtgPointsFragment, RoutePointItem valueHolder) {
        this.fragment = rtgPointsFragment;
        this.holder = valueHolder;
    }

    @Override
    public void onTextEntered(String str) {
        RoutePointItem valueHolder = this.holder;
        // Comparing with the stored name skips both the rename and the refresh when the text is
        // unchanged; str must not be null.
        if (!str.equals(valueHolder.value.name)) {
            RtgNav.getInstance().renameRoutingPoint(valueHolder.value.id, str);
            this.fragment.refreshRouteUi();
        }
    }

    @Override
    public void resume() {
        RtgNav.getInstance().deleteRoutingPoint(this.holder.value.id);
        this.fragment.refreshRouteUi();
    }
}
