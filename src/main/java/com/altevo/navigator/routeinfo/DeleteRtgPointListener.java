/*
 * Answers a yes/no dialog for one routing point: the positive button deletes that point from the
 * shared navigator by its id, then redraws the owning fragment's route views, while the negative
 * button and the result callback do nothing.
 */
package com.altevo.navigator.routeinfo;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.utils.CommonDlgs;

class DeleteRtgPointListener implements CommonDlgs.onQuestionButton {
    public final RtgPointsFragment fragment;

    public final RtgPointsAdapter.RouteInfoItem item;

    public DeleteRtgPointListener(RtgPointsFragment rtgPointsFragment, RtgPointsAdapter.RouteInfoItem routeInfoItem) {
        this.fragment = rtgPointsFragment;
        this.item = routeInfoItem;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public final void onResult(boolean z) {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public final void onPositive() {
        // Deletion runs before the refresh so the redrawn list no longer shows the point.
        RtgNav.getInstance().deleteRoutingPoint(this.item.point.id);
        this.fragment.refreshRouteUi();
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public final void onNegative() {
    }
}
