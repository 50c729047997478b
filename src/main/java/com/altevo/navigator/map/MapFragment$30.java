/*
 * Hides the player panel and then calls the fragment's findPanelIcon, in that order.
 */
package com.altevo.navigator.map;

import android.view.View;

class MapFragment$30
implements Runnable {
    public final MapFragment mapFragment;

    public MapFragment$30(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void run() {
        this.mapFragment.playerPanel.setVisibility(View.GONE);
        this.mapFragment.findPanelIcon();
    }
}
