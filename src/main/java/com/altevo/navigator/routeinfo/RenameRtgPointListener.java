/*
 * Takes the text from an input dialog for one routing point, renames that point in the shared
 * navigator by its id and redraws the fragment's route views; cancel and neutral buttons do
 * nothing.
 */
package com.altevo.navigator.routeinfo;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.utils.CommonDlgs;

class RenameRtgPointListener implements CommonDlgs.onInputButton {
    public final RtgPointsFragment fragment;

    public final RtgPointsAdapter.RouteInfoItem item;

    public RenameRtgPointListener(RtgPointsFragment rtgPointsFragment, RtgPointsAdapter.RouteInfoItem routeInfoItem) {
        this.fragment = rtgPointsFragment;
        this.item = routeInfoItem;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onInputButton
    public final void onCancel() {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onInputButton
    public final void onNeutral() {
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onInputButton
    public final void onInput(String str) {
        // An unchanged name skips both the rename and the refresh; the comparison is
        // case-sensitive, and a null str would throw here.
        if (!str.equals(this.item.point.name)) {
            RtgNav.getInstance().renameRoutingPoint(this.item.point.id, str);
            this.fragment.refreshRouteUi();
        }
    }
}
