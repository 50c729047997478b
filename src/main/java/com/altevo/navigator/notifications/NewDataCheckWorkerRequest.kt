/*
 * Builds the periodic request for NewDataCheckWorker, which always needs a network connection. It
 * runs daily when the notifications_enabled preference is true and weekly otherwise. buildRequest
 * also copies that preference into the companion, where the worker reads it.
 */
package com.altevo.navigator.notifications

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import com.altevo.navigator.R
import java.util.concurrent.TimeUnit

class NewDataCheckWorkerRequest(val context: Context) {

    fun buildRequest(): PeriodicWorkRequest {
        // An absent key reads as false, which picks the weekly interval.
        var notificationsEnabled = getPreferences(context)?.getBoolean(
            context.getString(R.string.notifications_enabled), false
        ) ?: false
        Companion.notificationsEnabled = notificationsEnabled
        // Setting on gives 86400 seconds between runs; setting off gives 86400 * 7 = 604800.
        val interval = if (notificationsEnabled) {
            dailyIntervalSeconds
        } else {
            weekIntervalSeconds
        }
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        return PeriodicWorkRequestBuilder<NewDataCheckWorker>(interval, TimeUnit.SECONDS)
            .setConstraints(constraints)
            // SettingsHandler cancels the check by this tag when the setting is turned off
            .addTag("repeated-check-for-new-data")
            .build()
    }

    companion object {
        var notificationsEnabled = false
        private val dailyIntervalSeconds: Long = 86400 // 1 day
        private val weekIntervalSeconds: Long = 86400 * 7 // 1 week
    }
}
