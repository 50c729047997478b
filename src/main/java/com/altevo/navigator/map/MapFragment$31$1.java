/*
 * When run, copies the streetText computed by its owning MapFragment$31 into the info text panel.
 */
package com.altevo.navigator.map;

class MapFragment$31$1
implements Runnable {
    public final MapFragment$31 owner;

    public MapFragment$31$1(MapFragment$31 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.mapFragment.infoTextPanel.setStreetText(this.owner.streetText);
    }
}
