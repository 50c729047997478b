package com.altevo.navigator.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.altevo.navigator.ProVersion
import com.altevo.navigator.R
import com.altevo.navigator.billing.BuyProVersionMapsActivity
import java.time.Instant
import java.util.concurrent.TimeUnit

/**
 * A worker that shows a promotional offer
 */
class PromoOfferWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams)
{
    /**
     * The offer is only posted when no pro licence exists. The periodic schedule below is set up
     * either way.
     */
    override fun doWork(): Result {
        val context = applicationContext

        if (ProVersion.getProLicenses(context).isEmpty()) {
            val title = context.getString(R.string.promo_offer_title)
            val text = context.getString(R.string.promo_offer_text)

            // The stop worker handles canceling the notification
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager

            // Prepare notification activity intent
            val mapIntent = Intent(context, BuyProVersionMapsActivity::class.java)
            // Opens the purchase screen in a fresh task, clearing any existing activities in it.
            mapIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            mapIntent.putExtra("PROMO_OFFER", true)
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras. A mutability flag must be given on newer Android releases.
            val mapPendingIntent = PendingIntent.getActivity(
                context,0, mapIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Create channel for Android Oreo
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists has no effect, so this can run on
                // every pass.
                notificationManager.createNotificationChannel(
                    NotificationChannel("promo_channel",
                        "Promo", NotificationManager.IMPORTANCE_DEFAULT))
            }

            // Build notification
            val notificationBuilder = NotificationCompat.Builder(context, "promo_channel")
            notificationBuilder.setSmallIcon(R.drawable.ic_notification)
            notificationBuilder.setContentIntent(mapPendingIntent)
            notificationBuilder.setContentTitle(title)
            notificationBuilder.setContentText(text)
            // Tapping the notification removes it.
            notificationBuilder.setAutoCancel(true)
            val notification = notificationBuilder.build()
            // Posting with the same id replaces any earlier offer. The stop work below is unique
            // with REPLACE, so each new offer restarts its 7-day removal timer.
            notificationManager.notify(777, notification)

            // Remember notification has been started
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = prefs.edit()
            // This is true while the offer is showing. PromoOfferStopWorker sets it back to false.
            editor.putBoolean(ContextCompat.getString(context, R.string.notification_dismissed), true)
            editor.apply()

            // Set up work to remove the notification after a while
            WorkManager.getInstance(context)
                .beginUniqueWork(
                    "PROMO_OFFER_STOP_WORK", ExistingWorkPolicy.REPLACE,
                    OneTimeWorkRequestBuilder<PromoOfferStopWorker>()
                        .setInitialDelay(7, TimeUnit.DAYS)
                        .build())
                .enqueue()
        }

        // Set up periodics
        // If this isn't the initial run of the worker,
        // the next run is already set up periodically.
        if (inputData.getBoolean("isInitial", false)) {
            // Only the run flagged "isInitial" schedules this. REPLACE drops any existing schedule
            // and restarts the 14-day cycle.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    "PROMO_OFFER_PERIODIC",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    PeriodicWorkRequestBuilder<PromoOfferWorker>(14, TimeUnit.DAYS)
                        .build()
                )
        }

        // Success is returned even when no offer was shown, so a pro user is not retried.
        return Result.success()
    }

    companion object {
        /**
         * Schedules a remote campaign's offer: posted at [startEpochSeconds] (now when that has
         * passed) and removed [durationHours] after it. Returns false, scheduling nothing, when
         * the campaign window is already over.
         */
        @JvmStatic
        fun scheduleCampaign(context: Context, startEpochSeconds: Long, durationHours: Float): Boolean {
            val now = Instant.now().epochSecond
            val startDelay = maxOf(0L, startEpochSeconds - now)
            val stopDelay = startEpochSeconds + (durationHours * 3600).toLong() - now
            if (stopDelay <= startDelay) {
                return false
            }
            val workManager = WorkManager.getInstance(context)
            workManager.beginUniqueWork(
                "PROMO_CAMPAIGN_WORK", ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<PromoOfferWorker>()
                    .setInitialDelay(startDelay, TimeUnit.SECONDS)
                    .build())
                .enqueue()
            // Its own unique name: the offer's 7-day stop work must not replace the campaign end.
            workManager.beginUniqueWork(
                "PROMO_CAMPAIGN_STOP_WORK", ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<PromoOfferStopWorker>()
                    .setInitialDelay(stopDelay, TimeUnit.SECONDS)
                    .build())
                .enqueue()
            return true
        }
    }
}
