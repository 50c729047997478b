package com.altevo.navigator.map;

/**
 * Holds the activity for the main menu listener; it adds no members of its own.
 */
class MapActivity$5 implements MenuFragment.MainMenuActionListener {
    public final MapActivity activity;

    public MapActivity$5(MapActivity activity) {
        this.activity = activity;
    }
}
