package com.altevo.navigator.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.ListView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.altevo.navigator.Core;
import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.UpdateServerProcess;

import unnamed.PreferencesManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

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

    private static WorkManagerImpl testWorkManager(NavigatorApplication app) {
        WorkManagerImpl workManager = WorkManagerImplExtKt.createTestWorkManager(app,
                new Configuration.Builder().setDefaultProcessName(android.app.Application.getProcessName()).setExecutor(Runnable::run).build(), new WorkManagerTaskExecutor(Runnable::run));
        WorkManagerImpl.setDelegate(workManager);
        return workManager;
    }

    @Test
    public void theStartQueuesTheCheckAndANewerRegionOnTheServerPostsANoticeThatListsIt() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        File server = tmp.newFolder("server");
        region(new File(server, "ta"), 2);
        // the data folder the app keeps (cfg_app_data_dir), with an older map
        app.getAppDataStore().setRootDirectory(tmp.newFolder("device"));
        region(app.getAppDataStore().getDataDir(), 1);
        testWorkManager(app);

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try (UpdateServerProcess ignored = new UpdateServerProcess(server)) {
            // the start's engines step loads the settings, which queue the repeated check
            LibraryHelper.loadLibrary();
            String dir = app.getFilesDir().getAbsolutePath();
            assertTrue(Core.initialize(app.getPackageName(), dir, dir, "", 160, false, false, false, ""));
            app.initEngines();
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

    @Test
    public void switchingTheCheckOffCancelsItAndOnOrEarlyMapsQueuesItAgain() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        WorkManagerImpl workManager = testWorkManager(app);
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
            // as the start's engines step does
            app.settingsHandler = new PreferencesManager(app);
            prefs.registerOnSharedPreferenceChangeListener(app.settingsHandler);
            String check = app.getString(R.string.cfg_app_check_for_updates);

            prefs.edit().putBoolean(check, true).commit();
            WorkInfo queued = checkWork(workManager);
            assertEquals(WorkInfo.State.ENQUEUED, queued.getState());
            prefs.edit().putBoolean(check, false).commit();
            assertEquals(WorkInfo.State.CANCELLED, checkWork(workManager).getState());
            prefs.edit().putBoolean(check, true).commit();
            WorkInfo again = checkWork(workManager);
            assertEquals(WorkInfo.State.ENQUEUED, again.getState());
            assertNotEquals(queued.getId(), again.getId());

            // early maps on: the check starts again at once (REPLACE), off leaves it
            prefs.edit().putBoolean(app.getString(R.string.cfg_app_early_maps), true).commit();
            WorkInfo early = checkWork(workManager);
            assertNotEquals(again.getId(), early.getId());
            prefs.edit().putBoolean(app.getString(R.string.cfg_app_early_maps), false).commit();
            assertEquals(early.getId(), checkWork(workManager).getId());
        } finally {
            WorkManagerImpl.setDelegate(null);
        }
    }

    private static WorkInfo checkWork(WorkManagerImpl workManager) throws Exception {
        List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork("repeated-check-for-new-data").get();
        return infos.get(infos.size() - 1);
    }
}
