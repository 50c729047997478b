/*
 * Click handler that toggles the HUD preference. It reads the current enabled state, writes its
 * negation under the preference key from resources, and then shows the panel.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class MapFragment$2 implements View.OnClickListener {
    public final MapFragment fragment;

    public MapFragment$2(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MapFragment fragment1 = fragment;
        Context context = fragment1.getContext();
        boolean isHudEnabled = HUD.isHudEnabled(fragment1.getContext());
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(context.getString(2132017497), !isHudEnabled);
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so later
        // reads through these preferences see the new state.
        editor.apply();
        fragment1.setPanelVisibility(true);
    }
}
