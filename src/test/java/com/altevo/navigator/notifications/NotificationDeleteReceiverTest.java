package com.altevo.navigator.notifications;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.mapmanager.region.RegionAction;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationDeleteReceiverTest {

    @Test
    public void swipingTheNoticeAwayConfirmsItsUpdatesSoTheNextCheckDoesNotShowThemAgain() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        RegionAction region = new RegionAction();
        region.code = "sk";
        region.name = "Slovakia";
        region.version = 2;
        new NotificationsTask(app, null);
        NotificationsTask.notifications.add(new UpdateNotification("earth_ta", new ArrayList<>(Arrays.asList(region))));
        NotificationsTask.showNotifications(app);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(666);
        assertNotNull(notice);

        notice.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationsTask.notificationText = null;
        NotificationsTask.showNotifications(app);
        assertNull(shadowOf(manager).getNotification(666));
    }
}
