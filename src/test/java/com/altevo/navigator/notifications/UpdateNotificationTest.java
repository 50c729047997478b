package com.altevo.navigator.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.altevo.navigator.mapmanager.region.RegionAction;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateNotificationTest {

    private static RegionAction region(String code, String name, int version) {
        RegionAction region = new RegionAction();
        region.code = code;
        region.name = name;
        region.version = version;
        return region;
    }

    @Test
    public void savedUpdateIsReadBackAndAConfirmedOneStaysConfirmedUntilAVersionChanges() {
        Application app = RuntimeEnvironment.getApplication();
        UpdateNotification update = new UpdateNotification("earth_osm",
                new ArrayList<>(Arrays.asList(region("sk", "Slovakia", 5), region("at", "Austria", 3))));
        assertEquals("at (3),sk (5)", update.label);

        UpdateNotification.saveNotifications(app, new ArrayList<NavigatorNotification>(Arrays.asList(update)));
        ArrayList<NavigatorNotification> loaded = UpdateNotification.loadNotifications(app);
        assertEquals(1, loaded.size());
        UpdateNotification read = (UpdateNotification) loaded.get(0);
        assertEquals("earth_osm", read.type);
        assertEquals("Austria, Slovakia", read.regions);

        read.confirm(app);
        assertTrue(update.isConfirmed(app));
        assertFalse(new UpdateNotification("earth_osm",
                new ArrayList<>(Arrays.asList(region("at", "Austria", 4)))).isConfirmed(app));
    }
}
