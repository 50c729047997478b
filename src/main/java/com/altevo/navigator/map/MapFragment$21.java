/*
 * Runnable that resolves the mediator's current screen position. It converts that position into
 * map coordinates in a two-element array. It then starts a location lookup for the same screen
 * position and hands the array and mode to the callback.
 */
package com.altevo.navigator.map;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.search.Search;

class MapFragment$21 implements Runnable {
    public final MapFragment fragment;
    public final int mode;

    public MapFragment$21(MapFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        int[] iaScreen = new int[2];

        MapFragment mf = fragment;
        Map map = mf.app.map;
        MapMediator mediator = mf.mediator;
        int d1 = mediator.x;
        int d2 = mediator.y;

        // screenToMap fills iaScreen in place, and the callback later reads that array as the
        // point's coordinates.
        map.screenToMap(iaScreen, d1, d2);

        Search searchInst = Search.getInstance();
        FragmentActivity activity = fragment.getActivity();
        MapMediator mediator2 = fragment.mediator;
        int d3 = mediator2.x;
        int d4 = mediator2.y;

        searchInst.startLocationInfo(activity, d3, d4, new MapFragment$21$1(this, iaScreen));
    }
}
