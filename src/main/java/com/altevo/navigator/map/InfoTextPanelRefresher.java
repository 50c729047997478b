/*
 * Runnable that shows a status message in the panel's street text view: either the
 * looking-for-position or the changing-view string, chosen when it is built, or empty text in full
 * screen.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.R;

class InfoTextPanelRefresher  implements Runnable {
    public final InfoTextPanel panel;
    public final boolean waitingForPosition;

    public InfoTextPanelRefresher(InfoTextPanel infoTextPanel, boolean waitingForPosition){
        panel = infoTextPanel;
        this.waitingForPosition = waitingForPosition;
    }

    @Override
    public final void run() {
        String newText = panel.getResources().getString(waitingForPosition ? R.string.position_looking_for : R.string.position_changing_view);
        if (MapFragment.fullScreen)
            newText = "";
        // Only differing text is written, so repeated runs with the same message leave the view
        // untouched.
        if (newText.compareTo(panel.getStreetTextView().getText().toString()) != 0) {
            panel.getStreetTextView().setText(newText);
        }
    }
}
