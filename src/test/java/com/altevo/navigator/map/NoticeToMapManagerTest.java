package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.MapManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * A new-data notice tapped in the notices list opens the map (NotificationsActivity.openMapForNotification, by
 * startActivityIfNeeded, which Robolectric does not record: its intent is made here), which goes on to the map manager.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeToMapManagerTest {

    @Test
    public void anUpdateNoticeOpensTheMapManagerDownload() {
        MapActivity map = MapScreen.open();
        Intent notice = new Intent(map, MapActivity.class).putExtra(map.getString(R.string.string_7f140292), 2)
                .putExtra(map.getString(R.string.extra_notification_dataset), "earth_osm");
        MapActivity reopened = Robolectric.buildActivity(MapActivity.class, notice).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(reopened).getNextStartedActivity();
        assertEquals(MapManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString().contains("DOWNLOAD"));
    }
}
