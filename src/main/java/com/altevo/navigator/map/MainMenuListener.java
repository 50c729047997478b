/*
 * Holds the activity for main menu actions and declares no methods of its own.
 */
package com.altevo.navigator.map;

class MainMenuListener implements MenuFragment.MainMenuActionListener {
    public final MapActivity activity;

    public MainMenuListener(MapActivity activity) {
        this.activity = activity;
    }
}
