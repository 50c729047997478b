/*
 * Passes a newly built Link with true to routing.highlightLink, then stops the map view.
 */
package com.altevo.navigator.map;

import unnamed.Link;

class MapFragment$35
implements Runnable {
    public final MapFragment mapFragment;

    public MapFragment$35(MapFragment mapFragment) {
            this.mapFragment = mapFragment;
        }

    @Override
    public void run() {
        this.mapFragment.app.routing.highlightLink(new Link(), true);
        this.mapFragment.mapView.stop();
    }
}
