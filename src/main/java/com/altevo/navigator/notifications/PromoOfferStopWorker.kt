package com.altevo.navigator.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.altevo.navigator.R

/**
 * A worker that cancels the promo offer notification
 * and records in preferences that it is no longer needed
 */
class PromoOfferStopWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams)
{
    override fun doWork(): Result {
        // Id 777 must match the id PromoOfferWorker posts with.
        val context = applicationContext
        (context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager).cancel(777)
        // Remember notification has been (un-)dismissed
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val editor = prefs.edit()
        // Reset to false. PromoOfferWorker sets the same key to true when it posts the offer.
        editor.putBoolean(ContextCompat.getString(context, R.string.notification_dismissed), false)
        // apply() writes in the background and does not report errors.
        editor.apply()

        return Result.success()
    }
}
