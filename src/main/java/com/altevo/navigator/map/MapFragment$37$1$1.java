/*
 * Handles a choice from a list dialog of map actions by comparing the chosen item's text with
 * string resources and running the first match. The actions clear routes and user objects, open
 * the map scale or disabled-POI dialog, mute or unmute sounds, and switch full screen. Others open
 * speed or POI options, start MapFragment$16, stop navigation, or hide the POI view.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.SoundsPlayer;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.preferences.DisabledPoisDlg;
import com.altevo.navigator.preferences.MapScaleDialogFragment;

import java.util.ArrayList;

import unnamed.DelayedStartTask;

class MapFragment$37$1$1
implements DialogInterface.OnClickListener {
    /**
     * The clicked position indexes this list, and each item's toString is the text that is
     * compared.
     */
    public final ArrayList items;
    public final DialogInterface.OnDismissListener dismissListener;
    public final MapFragment$37$1 owner;

    public MapFragment$37$1$1(MapFragment$37$1 owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
        // Used by the disabled-POI dialog: on dismiss it resumes the map view and scrolls it by
        // (0, 5).
        this.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MapFragment$37$1 mapFragment$37$1 = MapFragment$37$1$1.this.owner;
                mapFragment$37$1.parent.fragment.mapView.onResume();
                mapFragment$37$1.parent.fragment.mapView.scrollBy(0, 5);
            }
        };
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every selection clears resumed first, as the sibling cancel and click listeners also do.
        this.owner.parent.fragment.resumed = false;
        String text = this.items.get(which).toString();
        // compareTo returns 0 only for identical text, so the first equal resource in this chain
        // wins. Unmatched text does nothing except clear resumed.
        if (this.owner.parent.fragment.getString(2132017657).compareTo(text) == 0) {
            // A route index of -1 means no route. The route is deleted first and the index then
            // reset, so later code sees no active route.
            if (NavigationStatus.routeIndex >= 0) {
                RtgNav.getInstance().deleteRoute(NavigationStatus.routeIndex, true);
                NavigationStatus.routeIndex = -1;
            }
            RtgNav.getInstance().deleteUserObjects();
            RtgNav.getInstance().gpsIoClear();
        } else if (this.owner.parent.fragment.getString(2132018816).compareTo(text) == 0) {
            MapScaleDialogFragment fragment = new MapScaleDialogFragment();
            fragment.seekbarListener = new MapFragment$37$1$1$2(this);
            fragment.show(this.owner.parent.fragment.getParentFragmentManager(), "MapScaleDialogFragment");
        } else if (this.owner.parent.fragment.getString(2132018804).compareTo(text) == 0) {
            Context context = this.owner.parent.fragment.getContext();
            // The dialog's context and default shared preferences are set as fields before show.
            DisabledPoisDlg browser = new DisabledPoisDlg(context, 0);
            browser.context = context;
            browser.preferences = PreferenceManager.getDefaultSharedPreferences(context);
            browser.setOnDismissListener(this.dismissListener);
            browser.show();
        } else if (this.owner.parent.fragment.getString(2132019170).compareTo(text) == 0) {
            SoundsPlayer.setMuted(true);
        } else if (this.owner.parent.fragment.getString(2132019171).compareTo(text) == 0) {
            SoundsPlayer.setMuted(false);
        } else if (this.owner.parent.fragment.getString(2132017837).compareTo(text) == 0) {
            this.owner.parent.fragment.applyFullScreen(true, false);
        } else if (this.owner.parent.fragment.getString(2132017836).compareTo(text) == 0) {
            this.owner.parent.fragment.applyFullScreen(false, false);
        } else if (this.owner.parent.fragment.getString(2132017685).compareTo(text) == 0) {
            this.owner.parent.fragment.showSpeedMenu();
        } else if (this.owner.parent.fragment.getString(2132017684).compareTo(text) == 0) {
            new MapFragment$16(this.owner.parent.fragment).start();
        } else if (this.owner.parent.fragment.getString(2132019183).compareTo(text) == 0) {
            RtgNav.getInstance().stopNavigate();
        } else if (this.owner.parent.fragment.getString(2132018318).compareTo(text) == 0) {
            new Thread((Runnable) new DelayedStartTask(this.owner.parent.fragment, 19), "MF MapFragment::showPoiCategoryDialog").start();
        } else if (this.owner.parent.fragment.getString(2132018317).compareTo(text) == 0) {
            // Hides the POI view, marks it disabled, and stores false under a key read from a
            // string resource. apply writes asynchronously.
            this.owner.parent.fragment.poiView.setVisibility(View.GONE);
            this.owner.parent.fragment.poiView.enabled = Boolean.FALSE;
            this.owner.parent.fragment.poiView.preferences.edit().putBoolean(this.owner.parent.fragment.poiView.getContext().getString(2132017516), false).apply();
        }
    }
}
