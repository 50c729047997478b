/*
 * Dispatches map toolbar item ids to actions at the last touched map point. Before the switch, the
 * screen point mediator.lastX/lastY is converted to map coordinates, and in driver view the
 * MapViewCache position replaces it. A SharedPreferences editor is also opened for the two toggle
 * items. Work for ids 2, 4, 12 and 15 runs on new threads through the helper runnables; dialogs,
 * preference writes and view changes run directly.
 */
package com.altevo.navigator.map;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.R;
import com.altevo.navigator.myplaces.FavouritesRecyclerAdapter;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.routeinfo.ItineraryData;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.IntentParser;
import com.altevo.utils.log.LogCore;

class MapFragment$5 implements MapToolbar.OnItemClickListener
{
    @Override
    public void onItemClick(MapToolbar toolbar, int itemId)
    {
        // mapPos holds [x, y]. In driver view it is overwritten with [longitude, latitude] from
        // MapViewCache, whatever point was touched.
        int[] mapPos = new int[2];
        fragment.app.map.screenToMap(mapPos, fragment.mediator.lastX, fragment.mediator.lastY);

        if (MapModeManager.getInstance().mode == MapModeManager.Mode.MODE_NAV_DRIVER_VIEW)
        {
            mapPos[0] = MapViewCache.longitude;
            mapPos[1] = MapViewCache.latitude;
        }

        // The editor is created for every item, but only cases 10 and 11 write to it and apply it.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MapActivity.instance);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        switch (itemId)
        {
        case 0:
            fragment.setNavPoint(2, false);
            break;

        case 1:
            fragment.setNavPoint(1, false);
            break;

        case 2:
            // 'Add waypoint'
        {
            Thread thread = new Thread(new MapFragment$5$2(this, toolbar),"MF MapFragment::onCreateView ITEM_ID_ADDWAYPOINT");
            thread.start();
            break;
        }

        case 3:
            fragment.getActivity().showDialog(9);
            break;

        case 4:
            // 'Info'
        {
            Thread thread = new Thread(new MapFragment$5$4(this, mapPos), "MF MapFragment::onCreateView ITEM_ID_NEAREST");
            thread.start();
        }
        break;

        case 5:
            // 'Add to my places'
        {
            // The dialog's default text comes from describeGroup over the existing groups. mapPos
            // is captured now, so the later thread uses the position from this click.
            String name = FavouritesRecyclerAdapter.describeGroup(fragment.app.myPlaces.getGroups(), fragment.app.getApplicationContext());

            CommonDlgs.showInputDialog(fragment.getActivity(),
                    fragment.getString(R.string._GEN_ADDTOMYPLACES_TITLE),   // title
                    fragment.getString(R.string._GEN_NAME),                  // prompt
                    name,                                                    // default value
                    new MapFragment$5$5(this, mapPos))
                    .show();
        }
        break;

        case 6:
            fragment.showSpeedMenu();
            break;

        case 7:
            new MapFragment$16(fragment).start();
            break;

        case 8:
            // show the first itinerary item
            if (NavigationStatus.isNavigating(false) && fragment.app.rtgNav.itineraryCurrentSize() > 0)
            {
                // The guard above ensures index 0 exists, and itineraryItems(0, 1) fetches that
                // single item. The map then switches to MODE_NAV_MAN_OVERVIEW, shows the item, and
                // turns to the angle rtgNav gives for it. Finally it rescales and redraws.
                ItineraryData data = fragment.app.rtgNav.itineraryItems(0, 1)[0];
                MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_NAV_MAN_OVERVIEW);
                fragment.app.rtgNav.showManOnMap("", data.x, data.y, data.linkIndex);
                int azimuth = fragment.app.rtgNav.getAngle(data.x, data.y, data.linkIndex);
                fragment.mapView.setAzimuth(azimuth);
                fragment.app.rtgNav.updateNavigationScale();
                fragment.mapView.refresh();
            }
            break;

        case 9:
        {
            // HUD starts only when getHud().canActivate allows it; otherwise a long toast shows
            // HUD_AUTO_OFF. Listeners are detached with false and reattached with true around the
            // flag change, and the panel is made visible last. The info line is logged only when
            // HUD was not already active.
            if (fragment.app.getHud().canActivate(fragment.getContext()))
            {
                fragment.toolbar.setVisibility(View.GONE);
                fragment.detachListeners(false);

                // activate HUD
                if (!HUD.active)
                {
                    HUD.active = true;
                    LogCore.defaultLogger.info("HUD activated");
                }

                fragment.attachListeners(true);
                fragment.setPanelVisibility(true);

            }
            else
                Toast.makeText(MapActivity.instance, fragment.getString(R.string.HUD_AUTO_OFF), Toast.LENGTH_LONG).show();

        }

        break;

        case 10:
        {
            // toggle Scout Zoom checkbox
            String pn = fragment.getString(R.string.PREF_SCOUT_ZOOM);
            // The preference is stored as a string, and any value other than "0" counts as
            // checked. So "1" becomes "0", while "0" or a missing key becomes "1".
            boolean checked = sharedPreferences.getString(pn, "0").compareTo("0") != 0;

            editor.putString(pn, (checked) ? "0" : "1");
            editor.apply();
        }

        break;

        case 11:
        {
            // toggle Night theme checkbox
            String pn = fragment.getString(R.string._GEN_THEME);
            // The current state comes from MpfcActivity.isNightUiMode, not from the stored value.
            // Night mode writes "off", otherwise "on" is written.
            boolean checked = MpfcActivity.isNightUiMode();

            editor.putString(pn, (checked) ? "off" : "on");
            editor.apply();
        }

        break;

        case 12:
            // 'Navigate'
        {
            Thread thread = new Thread(new MapFragment$5$1(this), "MF MapFragment::onCreateView ITEM_ID_NAVIGATE");
            thread.start();
        }
        break;

        case 13:
            // 'Share'
        {
            // createShareIntent receives mapPos[1] before mapPos[0], that is, y then x. The
            // chooser is titled with _GEN_SHARE.
            Intent intent = IntentParser.createShareIntent(mapPos[1], mapPos[0], "");
            fragment.startActivity(Intent.createChooser(intent, fragment.app.getApplicationContext().getString(R.string._GEN_SHARE)));
        }

        break;

        case 14:
            // 'More info'
        {
            // Unlike the touch path in MapFragment$4$1, this shows nearestResults in place under
            // the lock and leaves them set on the fragment, so the same results can be shown
            // again.
            synchronized (fragment.lock)
            {
                if ((fragment.nearestResults != null) && (fragment.nearestResults.items != null))
                    Search.getInstance().showNearestResults(fragment.nearestResults, MapActivity.instance);
            }
        }

        break;

        case 15:
        {
            Thread thread = new Thread(new MapFragment$5$3(this), "MF MapFragment::onCreateView ITEM_ID_SKIPWAYPOINT");
            thread.start();
        }
        break;

        default:
            break;
        }



    }

    public final MapFragment fragment;

    public MapFragment$5(MapFragment f)
    {
        fragment = f;
    }
}
