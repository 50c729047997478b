/*
 * Shows the notifications handed over in the launching intent and lets the user dismiss selected
 * ones or open the map for one. onCreate reads the parcelable list stored under
 * "NOTIFICATIONS_LIST". It closes the activity at once when that list is missing or empty, and
 * otherwise binds it to the list view with a click handler and a back-press callback. A
 * non-exported receiver for "UPDATE_NOTIFICATIONS_LIST" is kept only between onStart and onStop.
 * openMapForNotification compares a notification's dataset with the one the running navigator
 * service uses before it starts MapActivity.
 */
package com.altevo.navigator.notifications;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractCallableTask;
import unnamed.BackPressCallback;
import unnamed.DispatchReceiver;
import unnamed.FlavorConfig;
import unnamed.NightModeHelper;
import unnamed.ItemClickHandler;

public class NotificationsActivity extends NightModeHelper {
    /**
     * Stays null when the intent has no extras; dismissSelectedNotifications looks ids up here
     * rather than in the adapter.
     */
    public ArrayList notifications;
    /**
     * A new receiver is made on each onStart and unregistered in onStop, so the two must stay
     * paired.
     */
    public DispatchReceiver updateReceiver;

    public static final int defaultCode = 0;

    /**
     * Dismisses the notification behind each selected row, matched by id against the list this
     * activity was started with. Every adapter position is visited.
     */
    public final void dismissSelectedNotifications() {
        ListView listView = (ListView) findViewById(R.id.notificationsListView);
        int i = 0;
        // Every row is cast to NavigatorNotification, so the adapter must hold only those.
        while (i < listView.getCount()) {
            NavigatorNotification notification = (NavigatorNotification) listView.getItemAtPosition(i);
            i++;
            if (notification.selected) {
                int selectedId = notification.id;
                int j = 0;
                // Linear search by id that confirms only the first match; a selected id that is
                // not in the list confirms nothing. Example: selected rows 4 and 7 against the
                // list [7, 4] match at j=1 and j=0.
                while (true) {
                    if (j >= this.notifications.size()) {
                        ArrayList arrayList = AbstractCallableTask.pendingTasks;
                        break;
                    } else {
                        if (((NavigatorNotification) this.notifications.get(j)).id == selectedId) {
                            ((NavigatorNotification) this.notifications.get(j)).confirm(this);
                            ArrayList arrayList = AbstractCallableTask.pendingTasks;
                            getBaseContext();
                            break;
                        }
                        j++;
                    }
                }
            }
        }
    }

    public final void openMapForNotification(int notificationType, String dataset) {
        String activeDataset;
        // With no running service there is no dataset check: activeDataset stays null and the map
        // is opened. With providers 1 and 2 both allowed, the saved choice is used, defaulting to
        // "earth_osm"; with only provider 2, "earth_ta"; otherwise "earth_osm".
        if (NavigatorService.instance == null) {
            activeDataset = null;
        } else if (FlavorConfig.isProviderAllowed(this, 1) && FlavorConfig.isProviderAllowed(this, 2)) {
            activeDataset = getBaseContext().getSharedPreferences(getBaseContext().getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS).getString(getString(R.string.cfg_saved_dataset), "earth_osm");
        } else if (FlavorConfig.isProviderAllowed(this, 2)) {
            activeDataset = "earth_ta";
        } else {
            activeDataset = "earth_osm";
        }
        if (activeDataset != null && !dataset.equals(activeDataset)) {
            // Any running dataset other than "earth_ta" gets the OSM message; in either case the
            // map is not opened.
            if (activeDataset.equals("earth_ta")) {
                Toast.makeText(getApplicationContext(), getBaseContext().getString(R.string.notifications_running_ta), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), getBaseContext().getString(R.string.notifications_running_osm), Toast.LENGTH_LONG).show();
            }
        } else {
            // The notification's type and dataset are handed to MapActivity as extras.
            Intent intent = new Intent(getBaseContext(), MapActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing MapActivity in the task is reused and
            // receives the intent through onNewIntent, and the activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(getBaseContext().getString(R.string.string_7f140292), notificationType);
            intent.putExtra(getBaseContext().getString(R.string.extra_notification_dataset), dataset);
            // Launches only when a new activity instance is needed for the intent; the boolean
            // result is ignored.
            startActivityIfNeeded(intent, 0);
            ArrayList arrayList = AbstractCallableTask.pendingTasks;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(NightModeHelper.getThemeResId(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        ((TextView) findViewById(R.id.captionTextView)).setText(getString(R.string.notifications_list_caption));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.notifications = extras.getParcelableArrayList("NOTIFICATIONS_LIST");
        }
        List list = this.notifications;
        if (list != null && !list.isEmpty()) {
            ListView listView = (ListView) findViewById(R.id.notificationsListView);
            listView.setAdapter(new NotificationsListAdapter(this, 0, this.notifications));
            listView.setOnItemClickListener(new ItemClickHandler(0, this, listView));
            getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, (byte) 6));
            return;
        }
        finish();
    }

    @Override
    public final void onStart() {
        this.updateReceiver = new DispatchReceiver(this, (byte) 5);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UPDATE_NOTIFICATIONS_LIST");
        ContextCompat.registerReceiver(this, this.updateReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onStart();
    }

    @Override
    public final void onStop() {
        unregisterReceiver(this.updateReceiver);
        super.onStop();
    }
}
