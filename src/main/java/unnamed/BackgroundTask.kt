/*
 * Runs one of many small jobs, chosen by the kind byte, on whatever thread executes it. run()
 * switches on kind and casts owner, payload and argument to the types that job needs, so a caller
 * must pass values that match the kind or a ClassCastException follows. The jobs include copying
 * picked files into a directory, HTTP calls for unsubscribe and promo codes, GPX route export,
 * forwarding to Crashlytics, EmojiCompat, Firebase messaging, fragment transitions and car-host
 * calls, and finishing WorkManager work. Some jobs hand their result to the main thread through a
 * main-looper Handler or Activity.runOnUiThread, and kind 2 does so by posting another
 * BackgroundTask of kind 3. Any kind without its own branch is treated as a worker outcome to
 * record in the WorkManager database.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Xml
import android.view.View
import android.view.ViewGroup

import androidx.car.app.IOnDoneCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.car.app.mediaextensions.analytics.client.AnalyticsCallback
import androidx.car.app.mediaextensions.analytics.client.AnalyticsParser
import androidx.car.app.utils.RemoteUtils
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.core.app.SharedElementCallback
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.ExecutionListener
import androidx.work.impl.Processor
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkDatabase

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.messaging.FirebaseMessagingService
import com.altevo.navigator.NavigatorApplication
import com.altevo.navigator.R
import com.altevo.navigator.gps.io.GPXExport
import com.altevo.navigator.gps.io.GPXWaypointData
import com.altevo.navigator.RtgNav
import com.altevo.navigator.auto.NavigatorSession
import com.altevo.navigator.auto.RouteBitmapUpdater
import com.altevo.navigator.mapmanager.BuyDialogFragment
import com.altevo.navigator.mapmanager.BuyFragmentGP
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport
import com.altevo.navigator.mapmanager.PurchaseOrUsbCopyTask
import com.altevo.navigator.preferences.AdvancedPreferenceFragment
import com.altevo.navigator.preferences.UnsubscribeConfirmListener
import com.altevo.navigator.preferences.SettingsActivity
import com.altevo.navigator.preferences.UnsubscribeResultTask

import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.text.Collator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

/**
 * Holds three untyped slots and a kind. What each slot means depends on the kind, and nothing
 * checks the slots until run() casts them.
 */
class BackgroundTask(
    val owner: Any?,
    val payload: Any?,
    val argument: Any?,
    val kind: Byte
) : Runnable {

    /**
     * Builds kind 12, the GPX export. The activity becomes owner, the route id becomes payload and
     * the title becomes argument.
     */
    constructor(payload: String?, activity: FragmentActivity?, argument: String?) : this(activity, payload, argument, 12)

    /**
     * Takes kind first and payload last, then reorders them into the primary constructor's owner,
     * payload, argument, kind order.
     */
    constructor(kind: Byte, owner: Any?, argument: Any?, payload: String?) : this(owner, payload, argument, kind)

    /**
     * Builds kind 3, which shows a promo-code result. The activity is owner, the code is payload
     * and the server message or FAILED is argument; kind 2 uses this to get back to the UI thread.
     */
    constructor(helper: ServiceHelper?, activity: Activity?, payload: String?, argument: String?) : this(activity, payload, argument, 3)

    // Copies the picked files into the target directory and reports whether all of them were copied.
    private fun copyUrisToDir() {
        // Owner, payload and argument must be a SettingsActivity, a list whose items are all Uri,
        // and the target directory.
        val activity = owner as SettingsActivity
        val uris = payload as List<*>
        val targetDir = argument as File
        // Every uri ends up counted in exactly one of these, because the successful path continues
        // past failed++.
        var copied = 0
        var failed = 0
        for (index in 0 until uris.size) {
            val uri = uris[index] as Uri
            val scheme = uri.scheme
            var name: String? = null
            // For content uris the resolver's display name column is used, keeping only the part
            // after its last slash. A null cursor, an empty cursor or a missing column leaves name
            // null.
            if (scheme != null && uri.scheme == "content") {
                val cursor = activity.contentResolver.query(uri, null, null, null, null)
                name = cursor?.use {
                    var displayName: String? = null
                    if (it.moveToFirst()) {
                        val columnIndex = it.getColumnIndex("_display_name")
                        if (columnIndex >= 0) {
                            displayName = it.getString(columnIndex)
                        }
                    }
                    displayName?.substringAfterLast('/')
                }
            }
            // Otherwise the uri path's last part is used, so a path /maps/alps.mca gives alps.mca.
            // A path with no slash is taken whole.
            if (name == null) {
                name = uri.path
                val lastSlash = name?.lastIndexOf('/') ?: -1
                if (lastSlash != -1) {
                    name = name!!.substring(lastSlash + 1)
                }
            }
            // Reached only when the path is null. The last path segment is used and .mca is
            // appended when absent, so a segment alps becomes alps.mca.
            if (name == null) {
                val pathSegments = (uris[index] as Uri).pathSegments
                val lastSegment = pathSegments[pathSegments.size - 1]
                name = lastSegment.substring(lastSegment.lastIndexOf(File.separator) + 1)
                if (!name.endsWith(".mca")) {
                    name += ".mca"
                }
            }
            val source = uris[index] as Uri
            try {
                val file = File(targetDir, name)
                // Comparing canonical parents rejects a name that resolves outside targetDir, such
                // as ../x or a path through a symlink. The exception is logged and the uri is
                // counted as failed.
                if (file.canonicalFile.parentFile != targetDir.canonicalFile) {
                    throw IOException("Invalid file name '$name'")
                }
                // When the resolver returns a null stream, the output is closed and the uri is
                // counted as failed.
                val input = activity.contentResolver.openInputStream(source)
                val output: OutputStream = FileOutputStream(file)
                // Copies in 64 KiB chunks until read returns -1.
                val buffer = ByteArray(65536)
                if (input != null) {
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) {
                            break
                        }
                        output.write(buffer, 0, read)
                    }
                    input.close()
                    output.flush()
                    output.close()
                    copied++
                    continue
                }
                output.close()
            } catch (e: Exception) {
                AppLogger.LOGGER.error(e.message)
            }
            failed++
        }
        // An empty list gives copied 0, and so shows the failure message. A single failed file
        // among successes also shows the failure message.
        val success = copied > 0 && failed == 0
        // The dialog is posted to the main looper because this method runs on whatever thread
        // called run().
        Handler(Looper.getMainLooper()).post {
            DialogUtils.createMessageDialog(activity, R.string.app_name,
                if (success) R.string.map_data_import_done else R.string.map_data_import_failed, 0, null).show()
        }
    }

    // The library's Processor starts the work: it looks up the WorkSpec, checks the generation and
    // runs the worker, or reports the work as finished.
    private fun enqueueWork() {
        (owner as Processor).startWork(payload as StartStopToken)
    }

    /**
     * Kind 23: unless the flag is already set, runs the action and completes the completer with
     * its return value or with whatever it threw. When the flag is set, it returns and leaves the
     * completer untouched.
     */
    private fun invokeAndReport() {
        val cancelled = owner as AtomicBoolean
        val completer = payload as CallbackToFutureAdapter.Completer<Any?>
        val action = argument as () -> Any?
        if (cancelled.get()) {
            return
        }
        try {
            completer.set(action.invoke())
        } catch (t: Throwable) {
            completer.setException(t)
        }
    }

    /**
     * Kinds 0 to 23 have their own branches. Every other value, including negative bytes, goes to
     * the worker-outcome branch at the end.
     */
    override fun run() {
        when (kind.toInt()) {
            0 -> {
                // Kind 0 sends the unsubscribe request for code and hands the HTTP status to the
                // settings screen on the main thread.
                val helper = owner as ServiceHelper?
                val code = payload as String
                val tag = argument as String?
                var req: HttpURLConnection? = null
                try {
                    // The code is appended to the path as given, and both timeouts are 10 s.
                    req = java.net.URL("https://www.vendor.example/en/unregister/" + code).openConnection() as HttpURLConnection
                    req.readTimeout = 10000
                    req.connectTimeout = 10000
                    req.doInput = true
                    req.requestMethod = "GET"
                    req.connect()
                    // Any response code is passed on, error codes included. Only IOException, such
                    // as a timeout, is caught and logged, and in that case nothing reaches the UI.
                    val responseCode = req.responseCode
                    // The helper's state is the settings fragment that asked; the answer is shown as UnsubscribeResultTask does.
                    Handler(Looper.getMainLooper()).post(UnsubscribeResultTask(
                        UnsubscribeConfirmListener(helper!!.state as AdvancedPreferenceFragment, tag), responseCode, tag))
                }
                catch (e: IOException) {
                    AppLogger.LOGGER.logException(e)
                }
                finally {
                    // Runs on success and failure alike. req stays null if the URL or the
                    // connection could not be created.
                    req?.disconnect()
                }
            }
            1 -> {
                // Kind 1 parses an analytics action string together with its extras and reports
                // the result to the callback.
                AnalyticsParser.parseAnalyticsAction(payload as String, argument as Bundle?, owner as AnalyticsCallback)
            }
            2 -> {
                // Kind 2 checks a promo code over HTTP with 5 s timeouts and posts a kind 3 task
                // carrying the answer to the activity's UI thread.
                val helper = owner as ServiceHelper?
                val code = payload as String
                val activity = argument as Activity
                try {
                    val url = java.net.URL("http://promo.example/$code")
                    AppLogger.LOGGER.dump("Applying promo code $code")
                    val con = url.openConnection()
                    con.connectTimeout = 5000
                    con.readTimeout = 5000
                    var inStream = BufferedInputStream(con.getInputStream())
                    val buf = ByteArray(1024)
                    // Only one read of up to 1024 bytes is made, so the message is whatever
                    // arrived first. For example, a body OK gives bytesRead 2 and the message OK.
                    val bytesRead = inStream.read(buf)
                    inStream.close()
                    val message = String(buf).substring(0, bytesRead)
                    activity.runOnUiThread(BackgroundTask(helper, activity, code, message))
                } catch (e: Exception) {
                    AppLogger.LOGGER.dump(e.toString())
                    // Any exception, including one from the read or the substring, reports FAILED
                    // as the message instead.
                    activity.runOnUiThread(BackgroundTask(helper, activity, code, "FAILED"))
                }
            }
            3 -> {
                // Runs on the UI thread when kind 2 posts it, passing the activity, code and
                // message to ServiceHelper.showPromoCodeResult.
                ServiceHelper.showPromoCodeResult(owner as Activity?, payload as String?, argument as String?)
            }
            4 -> {
                // Telling the BUY screen about a finished purchase is PurchaseOrUsbCopyTask's job (its mode 0).
                PurchaseOrUsbCopyTask(owner, argument, payload as String?, 0).run()
            }
            5 -> {
                val database = owner as WorkDatabase
                // Cancels the unfinished work of one unique work name.
                val workName = payload as String
                val runtime = argument as WorkManagerImpl
                val workSpecTable = database.workSpecDao()
                // The DAO returns ids as strings, which are parsed back into UUIDs before
                // cancelling. A name with no unfinished work cancels nothing.
                for (id in workSpecTable.getUnfinishedWorkWithName(workName)) {
                    runtime.cancelWorkById(UUID.fromString(id))
                }
            }
            6 -> {
                // Kind 6 records a non-fatal throwable with Crashlytics. When custom keys are
                // given, they are set before the exception is logged.
                val core = owner as CrashlyticsCore
                val keys = argument as Map<String, String>?
                if (keys != null) {
                    core.setCustomKeys(keys)
                }
                core.logException(payload as Throwable)
            }
            7 -> {
                // Kind 7 ends the view's transition in the container first and only then runs the
                // completion runnable.
                val container = owner as ViewGroup
                val view = payload as View?
                // the animation effect's completion
                val effect = argument as Runnable
                container.endViewTransition(view)
                effect.run()
            }
            8 -> {
                // The shared element callback (the exiting fragment's when popping, else the entering one's)
                // hears of the shared elements at the start or end of the transition.
                val callback = owner as SharedElementCallback?
                val sharedElements = payload as Map<String, View>
                val isStart = argument as Boolean
                if (callback != null) {
                    // Names and views are copied from the same map, so they line up by position.
                    // The snapshots argument is passed as null.
                    val names = ArrayList<String>(sharedElements.keys)
                    val views = ArrayList<View>(sharedElements.values)
                    if (isStart) {
                        callback.onSharedElementStart(names, views, null)
                    } else {
                        callback.onSharedElementEnd(names, views, null)
                    }
                }
            }
            9 -> {
                // Kind 9 passes both lists, either of which may be null, to the holder's target,
                // which must be a ResultListener3.
                val holder = owner as DispatchAdapter
                val first = payload as ArrayList<Any?>?
                val second = argument as ArrayList<Any?>?
                (holder.target as ResultListener3).onResults(first, second)
            }
            10 -> {
                // Kind 10 initialises EmojiCompat with the default font-provider config and loads
                // on the given executor.
                val context = owner as Context
                val callback = payload as EmojiCompat.InitCallback
                val executor = argument as ThreadPoolExecutor
                try {
                    val config = DefaultEmojiCompatConfig.create(context)
                    if (config == null) {
                        // A null config means there is no font provider. The throw lands in the
                        // catch below, which reports it to callback and shuts the executor down.
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    config.setLoadingExecutor(executor)
                    config.registerInitCallback(callback)
                    // This second callback shuts the executor down once loading ends, whether it
                    // succeeded or failed.
                    config.registerInitCallback(object : EmojiCompat.InitCallback() {
                        override fun onInitialized() { executor.shutdown() }
                        override fun onFailed(throwable: Throwable?) { executor.shutdown() }
                    })
                    EmojiCompat.init(config)
                } catch (t: Throwable) {
                    callback.onFailed(t)
                    executor.shutdown()
                }
            }
            11 -> {
                // Kind 11 lets the messaging service handle the intent. The finally completes the
                // task with null even if handling throws, though the exception still leaves run().
                val service = owner as FirebaseMessagingService
                val intent = payload as Intent?
                val completion = argument as TaskCompletionSource<Any?>
                try { service.handleIntent(intent) } finally { completion.setResult(null) }
            }
            12 -> {
                // Kind 12 exports the route loaded for routeId as a GPX 1.1 route into the temp
                // folder and reports the file to the activity on its UI thread.
                val routeId = payload as String?
                val activity = owner as FragmentActivity?
                val title = argument as String?
                RtgNav.getInstance().loadRoutingPoints(routeId)
                val route = RtgNav.getInstance().activeRoutingSet()
                var name = StringHelper.concat(title, ".gpx")
                var fileName: Uri? = null
                // Nothing is written when the active route is null or empty or there is no
                // activity. fileName then stays null and nothing is posted.
                if (route != null && route.isNotEmpty() && activity != null) {
                    // The .gpx suffix is added again only if the name does not already end with
                    // it.
                    if (!name.endsWith(".gpx")) {
                        name += ".gpx"
                    }
                    val wpts = ArrayList<GPXWaypointData>()
                    for (wp in route) {
                        // Each coordinate is divided by 3600000.0, with y passed first and x
                        // second; for example, y 180000000 gives 50.0. The last value is always
                        // 0.0.
                        val gpxWp = GPXWaypointData(wp.y / 3600000.0, wp.x / 3600000.0, wp.name, 0.0)
                        wpts.add(gpxWp)
                    }

                    val serializer = Xml.newSerializer()

                    // Indented output is switched on before any output is set.
                    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true)
                    try {
                        val tempDir = File(NavigatorApplication.instance.getInstallation().rootDir, "temp")
                        // If the temp folder is missing and cannot be created, the failure is
                        // logged and no file is written.
                        if (!tempDir.exists() && !tempDir.mkdirs()) {
                            AppLogger.LOGGER.error("Failed to create temp directory for GPX export file '$tempDir'")
                        } else {
                            val file = File(tempDir, name)
                            // FileOutputStream replaces any earlier file of the same name. Opening
                            // it can throw FileNotFoundException, which the outer try catches.
                            val fos = FileOutputStream(file.absolutePath)
                            val writer = OutputStreamWriter(fos)
                            try {
                                // The US locale keeps the timestamp's digits from depending on the
                                // device language.
                                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                                val currentTime = sdf.format(Date())
                                serializer.setOutput(writer)
                                serializer.startDocument("UTF-8", false)
                                serializer.startTag("", "gpx")
                                serializer.attribute("", "xmlns", "http://www.topografix.com/GPX/1/1")
                                serializer.attribute("", "version", "1.1")
                                serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance")
                                serializer.attribute("", "xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd")
                                serializer.attribute("", "creator", "com.example.navigator")
                                serializer.startTag("", "metadata")
                                serializer.startTag("", "link")
                                serializer.attribute("", "href", "http://www.vendor.example")
                                serializer.startTag("", "text")
                                serializer.text(activity.getString(R.string.gpx_export_metadata))
                                serializer.endTag("", "text")
                                serializer.endTag("", "link")
                                serializer.startTag("", "time")
                                serializer.text(currentTime)
                                serializer.endTag("", "time")
                                serializer.endTag("", "metadata")
                                serializer.startTag("", "rte")
                                serializer.startTag("", "name")
                                serializer.text(title)
                                serializer.endTag("", "name")
                                for (wpt in wpts) {
                                    wpt.writePoint(serializer, "rtept", false)
                                }
                                serializer.endTag("", "rte")
                                serializer.endTag("", "gpx")
                                // endDocument closes any open tags and flushes the output.
                                // fileName is set only after that, so a write that throws is never
                                // reported as done.
                                serializer.endDocument()
                                fileName = Uri.fromFile(file)
                            }
                            catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                    catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    }
                }
                if (fileName != null) {
                    // fileName is set only inside the branch that checked activity for null.
                    activity!!.runOnUiThread(GPXExport.GpxExportSuccess(activity, fileName))
                }
            }
            13 -> {
                // Kind 13 is the Unit form of invokeAndReport: after the action returns, the
                // completer is set to null. A set flag skips both the action and the completer.
                val cancelled = owner as AtomicBoolean
                val completer = payload as CallbackToFutureAdapter.Completer<Any?>
                val action = argument as () -> Unit
                if (!cancelled.get()) {
                    try {
                        action.invoke()
                        completer.set(null)
                    } catch (t: Throwable) {
                        completer.setException(t)
                    }
                }
            }
            14 -> {
                // The car session's lanes image goes to its routing screen while that screen is on top.
                val session = owner as NavigatorSession
                val bitmap = payload as Bitmap?
                val imageInfo = argument as IntArray?
                RouteBitmapUpdater(session, bitmap, imageInfo).run()
            }
            15 -> {
                // The USB map copy is PurchaseOrUsbCopyTask's job (its mode 1).
                PurchaseOrUsbCopyTask(owner, payload, argument as ArrayList<*>, 1).run()
            }
            16 -> {
                // Kind 16 forwards the two strings, together with the host's source, to its
                // current listener. When no listener is set, the event is dropped.
                val host = owner as MapLayerHost
                val first = payload as String?
                val second = argument as String?
                val listener = host.listener
                if (listener != null) listener.onEvent(host.source, first, second)
            }
            17 -> {
                // A worker's run has ended: its listener hears whether the work needs rescheduling.
                val listener = owner as ExecutionListener
                val future = payload as ListenableFuture<Boolean>
                val runner = argument as WorkerWrapper

                // future.get() blocks until the worker's future completes. If the wait is
                // interrupted or the future failed, needsReschedule stays true.
                var needsReschedule = true
                try { needsReschedule = future.get() } catch (ignore: InterruptedException) { } catch (ignore: ExecutionException) { }

                val workSpecId = runner.workGenerationalId
                Logger.get().debug("Processor", "Processor " + workSpecId.workSpecId + " executed; reschedule = " + needsReschedule)
                // The listener receives the generational id, not just the work spec id.
                listener.onExecuted(workSpecId, needsReschedule)
            }
            18 -> {
                // Kinds 18 and 19 dispatch a call from the car host through RemoteUtils. Kind 18
                // passes the lifecycle, which may be null, and kind 19 passes the done callback.
                val lifecycle = owner as Lifecycle?
                val hostCall = argument as RemoteUtils.HostCall
                val callName = payload as String
                RemoteUtils.dispatchCallFromHost(lifecycle, callName, hostCall)
            }
            19 -> {
                val callback = owner as IOnDoneCallback
                val callName = payload as String
                val hostCall = argument as RemoteUtils.HostCall
                RemoteUtils.dispatchCallFromHost(callback, callName, hostCall)
            }
            20 -> {
                // Kind 20 imports picked files through copyUrisToDir.
                this.copyUrisToDir()
            }
            21 -> {
                // Kind 21 runs the callable on the current thread. An exception fails the task at
                // once, while a successful result is posted through handler.
                val handler = owner as Handler
                val callable = payload as Callable<*>
                val pending = argument as TaskCompletionSource<Any?>
                var result: Any?

                try {
                    result = callable.call()
                } catch (e: Exception) {
                    pending.setException(e)
                    return
                }
                // The result is handed over on the runner's thread.
                handler.post { pending.setResult(result) }
            }
            22 -> {
                // Kind 22 needs owner to be the Processor and payload its StartStopToken.
                this.enqueueWork()
            }
            23 -> {
                this.invokeAndReport()
            }
            else -> {
                // How a worker's run ended: its Result when it finished, the stop reason (Int) when it was
                // stopped, the retry flag (Boolean) when it was cancelled, null when it could not run.
                val outcome = this.owner
                // reschedule is the caller's out value. Each handled outcome type sets element,
                // while an unknown type throws before setting it.
                val reschedule = this.payload as Ref.BooleanRef
                val runner = this.argument as WorkerWrapper
                // Needs WorkManager to be initialised; if getInstance() returns null, this line
                // throws.
                val workManager = WorkManagerImpl.getInstance()!!
                val database = workManager.workDatabase
                val workSpecTable = database.workSpecDao()
                val workSpec = runner.workSpec
                val workSpecId = workSpec.id
                val description = workSpec.workerClassName
                // A Result is applied only while the stored state is RUNNING. A missing row or a
                // finished state means nothing is done and no rescheduling is requested.
                if (outcome is ListenableWorker.Result) {
                    var needsReschedule = true
                    val state = workSpecTable.getState(workSpecId)
                    // The work's progress is deleted whatever the result, before the state is
                    // examined.
                    database.workProgressDao().delete(workSpecId)
                    if (state != null) {
                        if (state == WorkInfo.State.RUNNING) {
                            if (outcome is ListenableWorker.Result.Success) {
                                Logger.get().info(WORKER_TAG, "Worker result SUCCESS for ".plus(description))
                                // A successful periodic work is queued for its next period instead
                                // of being marked SUCCEEDED.
                                if (workSpec.isPeriodic) {
                                    enqueueAgain(workSpecTable, workSpecId, true)
                                }
                                else {
                                    workSpecTable.setState(WorkInfo.State.SUCCEEDED, workSpecId)
                                    workSpecTable.setOutput(workSpecId, outcome.outputData)
                                    val currentTimeMillis = System.currentTimeMillis()
                                    val dependencies = database.dependencyDao()
                                    var unblocked = false
                                    // Dependents that are BLOCKED and now have all prerequisites
                                    // done move to ENQUEUED with this same enqueue time. For
                                    // example, when A succeeds and B depends on A and C, B is
                                    // enqueued only if C has also completed.
                                    for (id in dependencies.getDependentWorkIds(workSpecId)) {
                                        if (workSpecTable.getState(id) == WorkInfo.State.BLOCKED
                                                && dependencies.hasCompletedAllPrerequisites(id)) {
                                            Logger.get().info(WORKER_TAG, "Setting status to enqueued for ".plus(id))
                                            workSpecTable.setState(WorkInfo.State.ENQUEUED, id)
                                            workSpecTable.setLastEnqueueTime(id, currentTimeMillis)
                                            unblocked = true
                                        }
                                    }
                                    if (unblocked) {
                                        // The schedulers run only when at least one dependent was
                                        // unblocked.
                                        Schedulers.schedule(workManager.configuration, database, workManager.schedulers)
                                    }
                                }
                                needsReschedule = false
                            } else if (outcome is ListenableWorker.Result.Retry) {
                                Logger.get().info(WORKER_TAG, "Worker result RETRY for ".plus(description))
                                // Retry leaves needsReschedule true and keeps the run attempt
                                // count.
                                enqueueAgain(workSpecTable, workSpecId, false)
                            } else {
                                Logger.get().info(WORKER_TAG, "Worker result FAILURE for ".plus(description))
                                if (workSpec.isPeriodic) {
                                    enqueueAgain(workSpecTable, workSpecId, true)
                                }
                                else {
                                    // A failed one-time work is passed to the wrapper's setFailed
                                    // with the failure result.
                                    runner.setFailed(outcome)
                                }
                                needsReschedule = false
                            }
                        } else if (!state.isFinished) {
                            enqueueAgain(workSpecTable, workSpecId, false)
                        } else {
                            needsReschedule = false
                        }
                    } else {
                        needsReschedule = false
                    }
                    reschedule.element = needsReschedule
                }
                else if (outcome == null) {
                    // A null outcome means the worker could not run, so the work is failed and not
                    // rescheduled.
                    runner.setFailed(ListenableWorker.Result.failure())
                    reschedule.element = false
                }
                else if (outcome is Int) {
                    // An Int is a stop reason passed to interrupt. Rescheduling then happens only
                    // if the state is still known and unfinished.
                    runner.interrupt(outcome)
                    reschedule.element = workSpecTable.getState(workSpecId)?.isFinished == false
                }
                else if (outcome is Boolean) {
                    var interrupted = false
                    // true interrupts with STOP_REASON_NOT_STOPPED and reschedules if the work is
                    // still unfinished. false fails the work and never reschedules.
                    if (outcome) {
                        runner.interrupt(WorkInfo.STOP_REASON_NOT_STOPPED)
                        interrupted = workSpecTable.getState(workSpecId)?.isFinished == false
                    }
                    else {
                        runner.setFailed(ListenableWorker.Result.failure())
                    }
                    reschedule.element = interrupted
                }
                else {
                    throw IllegalStateException("Unknown worker outcome " + outcome)
                }
            }
        }
    }

    // Puts the work back in the queue: a periodic work for its next period, a retried one with its attempt kept.
    private fun enqueueAgain(workSpecTable: WorkSpecDao, workSpecId: String, nextPeriod: Boolean) {
        // Sets ENQUEUED and records the current time as the last enqueue time.
        workSpecTable.setState(WorkInfo.State.ENQUEUED, workSpecId)
        workSpecTable.setLastEnqueueTime(workSpecId, System.currentTimeMillis())
        if (nextPeriod) {
            // For a new period, the period count goes up and the run attempt count is reset; a
            // retry keeps both.
            workSpecTable.incrementPeriodCount(workSpecId)
            workSpecTable.resetWorkSpecRunAttemptCount(workSpecId)
        }
        // Marks the work as not yet scheduled, so a scheduler can pick it up again.
        workSpecTable.markWorkSpecScheduled(workSpecId, WorkSpec.SCHEDULE_NOT_REQUESTED_YET)
    }

    companion object {
        /**
         * Log tag for the worker-result messages written in the outcome branch.
         */
        private const val WORKER_TAG = "WM-WorkerWrapper"
    }
}
