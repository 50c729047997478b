package com.altevo.navigator.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.region.RegionAction;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Test
    public void openingANoticeConfirmsTheTickedOnesOnly() {
        Application app = RuntimeEnvironment.getApplication();
        RegionAction region = new RegionAction();
        region.code = "at";
        region.name = "Austria";
        region.version = 3;
        UpgradeNotification upgrade = new UpgradeNotification(50);
        UpdateNotification update = new UpdateNotification("earth_osm", new ArrayList<>(Arrays.asList(region)));
        Intent intent = new Intent(app, NotificationsActivity.class)
                .putParcelableArrayListExtra("NOTIFICATIONS_LIST", new ArrayList<NavigatorNotification>(Arrays.asList(upgrade, update)));
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.notificationsListView);
        shadowOf(list).populateItems();

        assertEquals(app.getString(R.string.Navigator_OSM),
                ((TextView) list.getChildAt(1).findViewById(R.id.notification_update_title)).getText().toString());
        list.getChildAt(0).findViewById(R.id.notification_upgrade_check).performClick();
        list.getChildAt(1).findViewById(R.id.notification_update_message).performClick();

        assertTrue(upgrade.isConfirmed(app));
        assertFalse(update.isConfirmed(app));
        assertTrue(activity.isFinishing());
    }
}
