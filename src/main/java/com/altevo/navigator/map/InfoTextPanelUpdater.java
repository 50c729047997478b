/*
 * Runnable that puts the road name of the first itinerary item into the panel's street text view,
 * prefixed with the nearby string when flagged and emptied in full screen. The distance and
 * maneuver values are kept in the panel's maxWidth and maxHeight fields and compared on the next
 * run, so while navigating the text is rebuilt only when one of them changes or the text is empty.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;

class InfoTextPanelUpdater implements Runnable {
    public final InfoTextPanel panel;
    public final int distance;
    public final int maneuver;

    public InfoTextPanelUpdater(InfoTextPanel infoTextPanel, int distance, int maneuver){
        panel = infoTextPanel;
        this.distance = distance;
        this.maneuver = maneuver;
    }

    @Override
    public final void run() {
        // Set on every run, before any check.
        panel.active = true;
        boolean navigating = NavigationStatus.isNavigating(false);
        // When not navigating, the stored values are still updated but the text is left as is.
        if (!navigating || (panel.maxWidth != distance || panel.maxHeight != maneuver || panel.getStreetTextView().getText().length() <= 0)) {
            panel.maxWidth = distance;
            panel.maxHeight = maneuver;
            if (navigating) {
                boolean nearby = RtgNav.getInstance().itineraryItem(0).nearby;
                String roadName = RtgNav.getInstance().itineraryItem(0).roadName;
                if (nearby)
                    roadName = panel.getContext().getString(R.string.nearby) + " " + roadName;
                if (MapFragment.fullScreen)
                    roadName = "";
                // Only differing text is written to the view.
                if (roadName.compareTo(panel.getStreetTextView().getText().toString()) != 0 && (navigating || panel.active)) {
                    panel.getStreetTextView().setText(roadName);
                }
            }
        }
    }
}
