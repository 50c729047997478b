package com.altevo.navigator.notifications.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.altevo.navigator.R;

import java.time.Duration;
import java.time.Instant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteNotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void testWorkManager() {
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createTestWorkManager(app, new Configuration.Builder()
                .setDefaultProcessName(Application.getProcessName()).setClock(SystemClock::uptimeMillis).setExecutor(Runnable::run).build(),
                new WorkManagerTaskExecutor(Runnable::run)));
    }

    @After
    public void resetWorkManager() {
        WorkManagerImpl.setDelegate(null);
    }

    private void receive(String key, String value) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra(app.getString(R.string.extra_online_campaign_duration_hours), "24")
                .putExtra(key, value);
        Robolectric.buildService(RemoteNotificationService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int campaignWork() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("PROMO_CAMPAIGN_WORK").get().size();
    }

    @Test
    public void aCampaignMessagePostsTheOfferAtItsStartAndRemovesItAtItsEnd() {
        receive(app.getString(R.string.extra_online_campaign_start_timestamp), String.valueOf(Instant.now().getEpochSecond() + 3600));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(55));
        assertNull(shadowOf(manager).getNotification(777));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertNotNull(shadowOf(manager).getNotification(777));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
        assertNull(shadowOf(manager).getNotification(777));
    }

    @Test
    public void aCampaignThatHasEndedSchedulesNothing() throws Exception {
        receive(app.getString(R.string.extra_online_campaign_start_timestamp), String.valueOf(Instant.now().getEpochSecond() - 25 * 3600));
        assertEquals(0, campaignWork());
    }

    @Test
    public void aMessageWithoutTheCampaignStartSchedulesNothing() throws Exception {
        receive("note", "hello");
        assertEquals(0, campaignWork());
    }
}
