/*
 * Callback for the location lookup of a map point. It builds an address label from the results and
 * stores the point in navigation under the outer task's mode. It then shows dialog 30 if setPoint
 * returns 0, otherwise it redraws the map.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.search.Search;

class MapFragment$21$1 implements Search.FindLocationListener {
    public final MapFragment$21 task;
    public final int[] coords;

    public MapFragment$21$1(MapFragment$21 task, int[] coords) {
        this.task = task;
        this.coords = coords;
    }

    @Override
    public final void onLocationsFound(String[] locations) {
        MapFragment$21 outer = task;
        MapFragment fragment = outer.fragment;

        String address = null;
        if (locations.length > 0) {
            address = locations[0];
            // At most the first three results are joined, so ["A","B","C","D"] becomes "A, B, C";
            // a single result is used as it is.
            int min = Math.min(3, locations.length);
            for (int i = 1; i < min; i++) {
                StringBuilder sb = new StringBuilder();
                sb.append(address);
                sb.append(", ");
                sb.append(locations[i]);
                address = sb.toString();
            }
        } else {
            // With no results, a fixed string resource is used as the label.
            address = fragment.getString(2132018324);
        }
        RtgNav nav = fragment.app.rtgNav;
        int[] coordsData = coords;
        int result = nav.setPoint(outer.mode,
                coordsData[1], address, false, coordsData[0], -1);

        if (result == 0) {
            fragment.getActivity().showDialog(30);
        } else {
            fragment.mapView.redraw();
        }
        // Cleared whether or not setPoint accepted the point.
        fragment.navPointPending = false;
    }
}
