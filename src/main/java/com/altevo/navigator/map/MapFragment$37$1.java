/*
 * Builds and shows the map's main menu as an AlertDialog on the UI thread, with entries chosen
 * from the current navigation state. Labels are gathered into a list and copied into an array for
 * setItems. The same list goes to the click handler MapFragment$37$1$1, while cancelling and the
 * negative button each have their own handler.
 */
package com.altevo.navigator.map;

import android.media.AudioManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.SoundsPlayer;
import com.altevo.navigator.navigation.NavigationStatus;

import java.util.ArrayList;

class MapFragment$37$1 implements Runnable
    {
        @Override
        public void run()
        {
            // Any status other than idle or navigating shows no menu at all.
            if ((NavigationStatus.status == NavigationStatus.Status.EIdle) ||
                    NavigationStatus.isNavigating(false))
            {
                MapFragment owner = parent.fragment;
                ArrayList<String> mainItems = new ArrayList<String>();

                // Idle gives four entries: current position, fullscreen toggle, settings and help.
                // Navigating gives seven, adding the roads, sound and POI toggles after stop
                // navigation.
                boolean idle = (NavigationStatus.status == NavigationStatus.Status.EIdle);
                // Navigate
                if (idle)
                    mainItems.add(owner.getString(R.string.ROUTE_CURRENT_POSITION));
                else
                    mainItems.add(owner.getString(R.string.ROUTE_STOP_NAVIGATION));

                if (!idle)
                {
                    // navigating - roads may be disabled
                    if (RtgNav.getInstance().hasDisabledLinks)
                        mainItems.add(owner.getString(R.string.ROUTE_REENABLE_ROADS));
                    else
                        mainItems.add(owner.getString(R.string.ROUTE_DISABLE_ROADS));

                    // Turn sound
                    boolean mute;
                    // audioManager and muted are read while holding the SoundsPlayer class
                    // monitor. A null audioManager counts as not muted, so TURN_SOUND_OFF is
                    // offered. With muted false but a stream volume of 0, mute is true and
                    // TURN_SOUND_ON is offered.
                    synchronized (SoundsPlayer.class)
                    {
                        AudioManager audioManager = SoundsPlayer.audioManager;
                        mute = (audioManager != null) && (SoundsPlayer.muted || audioManager.getStreamVolume(SoundsPlayer.streamType) == 0);
                    }
                    if (mute)
                        mainItems.add(owner.getString(R.string.TURN_SOUND_ON));
                    else
                        mainItems.add(owner.getString(R.string.TURN_SOUND_OFF));

                    if (owner.poiView.getVisibility() == View.VISIBLE)
                        mainItems.add(owner.getString(R.string.ROUTE_HIDE_POI));
                    else
                        mainItems.add(owner.getString(R.string.ROUTE_SHOW_POI));
                }

                if (MapFragment.fullScreen)
                    mainItems.add(owner.getString(R.string.ROUTE_LEAVE_FULLSCREEN_MODE));
                else
                    mainItems.add(owner.getString(R.string.ROUTE_ENTER_FULLSCREEN_MODE));

                mainItems.add(owner.getString(R.string._GEN_SETTINGS));
                mainItems.add(owner.getString(R.string._GEN_HELP));

                // Positions shift with the state: the fullscreen toggle is index 1 when idle but
                // index 4 when navigating. For that reason the label list itself is handed to the
                // click handler below.
                CharSequence[] ms = new CharSequence[mainItems.size()];

                for (int i = 0; i < mainItems.size(); i++)
                    ms[i] = mainItems.get(i);

                AlertDialog.Builder builder = new AlertDialog.Builder(owner.getContext());

                builder.setTitle(owner.getString(R.string._GEN_MENU))
                        .setItems(ms, new MapFragment$37$1$1(this, mainItems))
                        .setOnCancelListener(new MapFragment$37$1$2(this))
                        .setNegativeButton(MapActivity.instance.getString(android.R.string.cancel),
                                new MapFragment$37$1$3(this));

                builder.show();
            }
        }

        public final MapFragment$37 parent;

        public MapFragment$37$1(MapFragment$37 p)
        {
            parent = p;
        }
    }
