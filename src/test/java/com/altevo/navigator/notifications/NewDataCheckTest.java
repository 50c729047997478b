package com.altevo.navigator.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.ListView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.UpdateServerProcess;
import com.altevo.navigator.preferences.SettingsHandler;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NewDataCheckTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void region(File dir, int version) throws Exception {
        dir.mkdirs();
        Path map = Paths.get("stubs/server/data/ta/slovakia.mca");
        Files.copy(map, dir.toPath().resolve("slovakia.mca"));
        Files.write(dir.toPath().resolve("versions.properties"), ("slovakia=" + version + "\n").getBytes());
    }

    @Test
    public void aNewerRegionOnTheUpdateServerPostsANotificationThatListsTheUpdate() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        File server = tmp.newFolder("server");
        region(new File(server, "ta"), 2);
        File device = tmp.newFolder("device");
        region(new File(device, "data"), 1);
        NotificationHelperKt.getPreferences(app).edit().putString(app.getString(R.string.mf_key_data_path), device.getPath()).commit();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(app,
                new Configuration.Builder().setDefaultProcessName(android.app.Application.getProcessName()).setExecutor(Runnable::run).build(), new WorkManagerTaskExecutor(Runnable::run)));

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try (UpdateServerProcess ignored = new UpdateServerProcess(server)) {
            new SettingsHandler(app).updateNewDataCheckWork();
            for (int i = 0; i < 300 && shadowOf(manager).getNotification(666) == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
        } finally {
            WorkManagerImpl.setDelegate(null);
        }
        Notification notification = shadowOf(manager).getNotification(666);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.mf_check_updates_prompt), shadowOf(notification).getContentText());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, open).setup().get();
        ListView list = activity.findViewById(R.id.notificationsListView);
        UpdateNotification update = (UpdateNotification) list.getItemAtPosition(0);
        assertEquals("earth_ta", update.type);
        assertEquals("slovakia (2)", update.label);
        shadowOf(list).performItemClick(0);
        assertTrue(activity.isFinishing());
    }
}
