/*
 * Runs the periodic new-data check on a background thread. doWork fails when the library is not
 * loaded and retries while the application instance is null. Otherwise it builds a
 * NotificationsTask and returns the Result of running it on a fresh single-thread executor. The
 * task field is shared with onStopped through lock.
 */
package com.altevo.navigator.notifications

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.altevo.navigator.LibraryHelper
import com.altevo.navigator.NavigatorApplication
import java.util.concurrent.Executors

class NewDataCheckWorker(context: Context, workerParams: WorkerParameters)
    : Worker(context, workerParams)
{
    private val lock = Object()
    private var task: NotificationsTask? = null

    override fun onStopped() {
        synchronized(lock) {
            task = null
        }
    }

    override fun doWork(): Result {
        if (!LibraryHelper.isLibraryLoaded())
            return Result.failure()

        val app = NavigatorApplication.instance ?: return Result.retry()

        synchronized(lock) {
            task = NotificationsTask(app, this)
            // Copies the flag that the last buildRequest call in this process stored; it is false
            // if none ran.
            task!!.earlyMaps = NewDataCheckWorkerRequest.notificationsEnabled
            val executor = Executors.newSingleThreadExecutor()
            try {
                return executor.submit(task!!).get() as Result
            } finally {
                // Shutting down in finally releases the executor's thread even when get throws.
                executor.shutdown()
            }
        }
    }
}
