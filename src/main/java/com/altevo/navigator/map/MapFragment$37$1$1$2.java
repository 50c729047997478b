/*
 * Map scale dialog listener that resumes the owning fragment's map view when a seekbar drag starts
 * or stops. When a drag starts, it also scrolls the view by (0, 5).
 */
package com.altevo.navigator.map;

import com.altevo.navigator.preferences.MapScaleDialogFragment;

class MapFragment$37$1$1$2
implements MapScaleDialogFragment.OnSeekbarChangeListener {
    public final MapFragment$37$1$1 owner;

    public MapFragment$37$1$1$2(MapFragment$37$1$1 owner) {
        this.owner = owner;
    }

    @Override
    public void onDragStarted() {
        this.owner.owner.parent.fragment.mapView.onResume();
        this.owner.owner.parent.fragment.mapView.scrollBy(0, 5);
    }

    @Override
    public void onDragStopped() {
        this.owner.owner.parent.fragment.mapView.onResume();
    }
}
