/*
 * One click listener whose behaviour is chosen by the action byte. The target and payload fields
 * are untyped and are cast in onClick according to that action, so each constructor must store
 * objects matching its action. Case 0 handles a map manager dialog's items. Case 1 clears a rating
 * comment placeholder, and case 2 opens the sub-region picker. Case 3 handles speed camera
 * settings, and case 4 forwards a home item to a window callback. Every other value starts an
 * activity.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.view.menu.ActionMenuItem;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.rate.RateDlg;
import com.altevo.navigator.mapmanager.SubRegionsPicker;

public final class ClickActionHandler implements View.OnClickListener {
    public final Object target;
    public final Object payload;
    /**
     * Picks the branch in onClick. Values 0 to 4 have their own branches, and any other value,
     * including the 5 set by the Context/Intent constructor, starts an activity.
     */
    public final byte action;

    public ClickActionHandler(Object target, Object payload, byte action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Sets action 4: the menu holder becomes the target, and a home item built from its toolbar's
     * context and title becomes the payload.
     */
    public ClickActionHandler(MenuHolder menuHolder) {
        this.action = 4;
        this.target = menuHolder;
        Context context = menuHolder.toolbar.getContext();
        CharSequence title = menuHolder.title;
        // Navigation item reported to the window callback on click
        ActionMenuItem navItem = new ActionMenuItem(context, 0, android.R.id.home, 0, 0, title);
        this.payload = navItem;
    }

    /**
     * Stores the Context as payload and the Intent as target, the roles the default branch casts
     * them to.
     */
    public ClickActionHandler(Context context, Intent intent) {
        this.action = 5;
        this.payload = context;
        this.target = intent;
    }

    @Override
    public final void onClick(View view) {
        int id;
        switch (action) {
            case 0:
        MapActivity activity = (MapActivity) target;
        id = view.getId();
        // Whatever the id, the dialog held in payload is dismissed afterwards, even when the id
        // matches none of the three items.
        if (id == R.id.menu_map_manager_download) {
            activity.startMapManagerAction("DOWNLOAD", null);
        } else if (id == R.id.menu_map_manager_delete) {
            activity.startMapManagerAction("DELETE", null);
        } else if (id == R.id.menu_map_manager_buy) {
            // With an OSM data set, "buy" starts the purchase instead of opening the map
            // manager.
            if (activity.getNavigatorApp().isOsm())
                activity.getNavigatorApp().showBuyEarth();
            else activity.startMapManagerAction("BUY", null);
        }
        ((AlertDialog) payload).dismiss();
                break;
            case 1:
        RateDlg rateOwner = (RateDlg) target;
        Resources resources = (Resources) payload;
        // Clears the field only while it still holds the rate_comment resource text, so text the
        // user typed is kept.
        if (rateOwner.commentField.getText().toString().equals(resources.getString(R.string.rate_comment))) {
            rateOwner.commentField.setText("");
        }
                break;
            case 2:
        RegionsExpandableAdapter regionsAdapter = (RegionsExpandableAdapter) target;
        FragmentActivity fragmentActivity = regionsAdapter.context;
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        SubRegionsPicker subRegionsPicker = new SubRegionsPicker();
                // Data reaches the picker through static fields rather than arguments, so each
                // click overwrites the values stored by the previous one.
                SubRegionsPicker.regionData = (NamedTaskList) payload;
                SubRegionsPicker.regionsAdapter = regionsAdapter;
        
                // On the back stack, so Back closes the picker before the download screen.
                transaction.add(android.R.id.content, subRegionsPicker, "SUBREGIONS");
            transaction.addToBackStack(null);
            transaction.commit();
                break;
            case 3:
                Setting clickedSetting = (Setting) payload;
        ScoutSpeedAdapter speedAdapter = (ScoutSpeedAdapter) target;
        
        // compareTo returning 0 is an exact string match; a key other than THRESHOLD or DOWNLOAD
        // does nothing.
        if (clickedSetting.key.compareTo("THRESHOLD") == 0) {
            Context context = speedAdapter.context;
            SpeedWarningDialog dialog = new SpeedWarningDialog(context, 0);
            dialog.preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // True when the unit-system preference is "1" or absent, since "1" is the default
            // passed to getString.
            dialog.thresholdUnset = dialog.preferences
                    .getString(context.getString(R.string.cfg_app_unitsystem), "1").equals("1");
            dialog.show();
        } else if (clickedSetting.key.compareTo("DOWNLOAD") == 0) {
            Fragment fragment = speedAdapter.fragment;
            Bundle result = new Bundle();
            result.putBoolean(fragment.getString(R.string.extra_download_speedcameras), true);
            FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
            String requestKey = Integer.toString(2);
            // The result is delivered now if a listener for key "2" is at least STARTED;
            // otherwise it is stored until one is.
            parentFragmentManager.setFragmentResult(requestKey, result);
        }
                break;
            case 4:
                MenuHolder menuHolder = (MenuHolder) target;
                Window.Callback callback = menuHolder.windowCallback;
                // The home item is forwarded only when a callback exists and the menu is marked
                // prepared; otherwise the click is ignored.
                if (callback != null && menuHolder.menuPrepared) {
                    callback.onMenuItemSelected(0, (ActionMenuItem) payload);
                }
                break;
            default:
                try {
                    ((Context) payload).startActivity((Intent) target);
                } catch (ActivityNotFoundException e) {
                    // A missing activity for the Intent is logged and swallowed, so the click has
                    // no visible effect.
                    Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", e);
                }
        }
    }
}
