/*
 * Click handler for the back-to-navigation button. It opens the MENU fragment, and does nothing
 * once the owning fragment has no activity.
 */
package com.altevo.navigator.map;

import android.view.View;

class MapFragment$32$1
implements View.OnClickListener {
    public final MapFragment$32 owner;

    public MapFragment$32$1(MapFragment$32 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.mapFragment.getActivity() != null)
            MapActivity.fragmentsManager.showFragment("MENU");
    }
}
