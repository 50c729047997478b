package com.altevo.navigator.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import androidx.preference.PreferenceManager;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.altevo.navigator.R;
import com.altevo.navigator.billing.BuyProVersionMapsActivity;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoOfferTest {

    @Test
    public void theOfferIsPostedAfterTwoWeeksWithoutAProLicenceAndRemovedAWeekLater() {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerImpl workManager = WorkManagerImplExtKt.createTestWorkManager(app, new Configuration.Builder()
                .setDefaultProcessName(Application.getProcessName()).setClock(SystemClock::uptimeMillis).setExecutor(Runnable::run).build(),
                new WorkManagerTaskExecutor(Runnable::run));
        WorkManagerImpl.setDelegate(workManager);
        try {
            workManager.enqueue(new OneTimeWorkRequest.Builder(PromoOfferWorker.class).setInitialDelay(14L, TimeUnit.DAYS)
                    .setInputData(new Data.Builder().putBoolean("isInitial", true).build()).build());
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(13));
            assertNull(shadowOf(manager).getNotification(777));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
            Notification offer = shadowOf(manager).getNotification(777);
            Intent buy = shadowOf(offer.contentIntent).getSavedIntent();
            assertEquals(BuyProVersionMapsActivity.class.getName(), buy.getComponent().getClassName());
            assertTrue(buy.getBooleanExtra("PROMO_OFFER", false));
            assertTrue(prefs.getBoolean(app.getString(R.string.notification_dismissed), false));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(7));
            assertNull(shadowOf(manager).getNotification(777));
            assertFalse(prefs.getBoolean(app.getString(R.string.notification_dismissed), true));
        } finally {
            WorkManagerImpl.setDelegate(null);
        }
    }
}
