/*
 * Builds the list of items near a screen point and the street text shown for them. Under the
 * fragment's lock, it replaces nearestResults with an on-screen search and reorders the results so
 * entries with an icon code come first, sorted when there are several. Traffic incidents at the
 * point go in front of them, and a coordinate entry for the point itself goes at the very front.
 * The first result's label and phone number, or the first incident's time info, becomes
 * streetText. MapFragment$31$1 posts that text to the panel unless navigation is active.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.search.NearestResult;
import com.altevo.navigator.search.NearestResults;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.utils.Format;

import java.text.Collator;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

class MapFragment$31
implements Runnable {
    public final int touchX;
    public final int touchY;
    public final MapFragment mapFragment;
    /**
     * Starts empty, so the panel is cleared when nothing is found.
     */
    public String streetText = "";

    public MapFragment$31(MapFragment mapFragment, int touchX, int touchY) {
        this.mapFragment = mapFragment;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    @Override
    public void run() {
        int index;
        Collator collator;
        // The whole rebuild holds the lock, so onScroll's reset of nearestResults cannot
        // interleave with it.
        synchronized (this.mapFragment.lock) {
            this.mapFragment.nearestResults = Search.getInstance().findOnScreen(this.touchX, this.touchY, false);
            if (this.mapFragment.nearestResults != null && this.mapFragment.nearestResults.items != null && !this.mapFragment.nearestResults.items.isEmpty()) {
                NearestResult result = (NearestResult) this.mapFragment.nearestResults.items.get(0);
                streetText = result.label + ", " + result.phoneNumber;
            }
            // The list is split and reordered only when there are two or more results.
            if (this.mapFragment.nearestResults != null && this.mapFragment.nearestResults.items != null && !this.mapFragment.nearestResults.items.isEmpty() && this.mapFragment.nearestResults.items.size() > 1) {
                Vector<NearestResult> pois = new Vector<NearestResult>();
                Vector<NearestResult> other = new Vector<NearestResult>();
                collator = Collator.getInstance();
                // PRIMARY strength makes the collator ignore case and accent differences wherever
                // the comparator uses it.
                collator.setStrength(Collator.PRIMARY);
                for (NearestResult result : (Vector<NearestResult>) this.mapFragment.nearestResults.items) {
                    // Results without a non-blank icon code go to other. The rest have their icon
                    // code and label trimmed in place, and a null label becomes empty.
                    if (result.iconCode == null || result.iconCode.trim().isEmpty()) {
                        other.add(result);
                        continue;
                    }
                    result.iconCode = result.iconCode.trim();
                    if (result.label == null)
                        result.label = "";
                    else
                        result.label = result.label.trim();
                    pois.add(result);
                }
                if (pois.size() > 1) {
                    // These maps, with every value true, act as two sets of icon codes. One holds
                    // codes with at least one usable label; the other holds codes with an empty
                    // label or one containing "ID=". A code can be in both.
                    HashMap<String, Boolean> iconCodes = new HashMap<String, Boolean>();
                    HashMap<String, Boolean> noLabelIconCodes = new HashMap<String, Boolean>();
                    for (NearestResult result : pois) {
                        String iconCode = result.iconCode == null ? "" : result.iconCode;
                        String label = result.label == null ? "" : result.label;
                        if (label.isEmpty() || label.contains("ID=")) {
                            noLabelIconCodes.put(iconCode, true);
                            continue;
                        }
                        iconCodes.put(iconCode, true);
                    }
                    Collections.sort(pois, new NearestResultComparator(this, collator, iconCodes, noLabelIconCodes));
                }
                // Rewrites the shared list in place: icon-code results first, then the others in
                // their original order.
                this.mapFragment.nearestResults.items.clear();
                this.mapFragment.nearestResults.items.addAll(pois);
                this.mapFragment.nearestResults.items.addAll(other);
            }
            // Each incident is inserted at index 0, so incidents end up in reverse order ahead of
            // the search results. For example, A then B gives B, A, results.
            NearestResults newResults = Otis.findOnScreenTrafficIncidents(this.touchX, this.touchY);
            if (newResults != null && newResults.items != null) {
                // When the search returned null, a fresh NearestResults is created before
                // incidents are added.
                if (this.mapFragment.nearestResults == null) {
                    this.mapFragment.nearestResults = new NearestResults();
                }
                for (index = 0; index < newResults.items.size(); ++index) {
                    this.mapFragment.nearestResults.items.add(0, (NearestResult) newResults.items.get(index));
                    if (index != 0) continue;
                    streetText = ((NearestResult) newResults.items.get(0)).timeInfo;
                }
            }
            // screenToMap fills both slots, and the label puts lonlat[1] before lonlat[0].
            int[] lonlat = new int[2];
            Map.getInstance().screenToMap(lonlat, this.touchX, this.touchY);
            final String label = Format.formatCoordinate(lonlat[1]) + ", " + Format.formatCoordinate(lonlat[0]);
            // When a list exists, the coordinate entry always goes to index 0, using
            // Integer.MAX_VALUE for two int fields.
            if (this.mapFragment.nearestResults != null && this.mapFragment.nearestResults.items != null)
                this.mapFragment.nearestResults.items.add(0, new NearestResult(label, "", "", Integer.MAX_VALUE, Integer.MAX_VALUE, "", (short) 0, (short) 0, -1, true, null));
            // The panel is updated through post on its view, and not at all while navigating.
            if (!NavigationStatus.isNavigating(false)) {
                this.mapFragment.infoTextPanel.post(new MapFragment$31$1(this));
            }
        }
    }
}
