package unnamed

import android.app.Activity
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
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkDatabase

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.messaging.FirebaseMessagingService
import com.altevo.navigator.NavigatorApplication
import com.altevo.navigator.R
import com.altevo.navigator.gps.io.GPXExport
import com.altevo.navigator.gps.io.GPXWaypointData
import com.altevo.navigator.RtgNav
import com.altevo.navigator.mapmanager.BuyDialogFragment
import com.altevo.navigator.mapmanager.BuyFragmentGP
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport
import com.altevo.navigator.mapmanager.PurchaseOrUsbCopyTask
import com.altevo.navigator.preferences.SettingsActivity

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
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

class BackgroundTask(
    val owner: Any?,
    val payload: Any?,
    val argument: Any?,
    val kind: Byte
) : Runnable {

    constructor(payload: String?, activity: FragmentActivity?, argument: String?) : this(activity, payload, argument, 12)

    constructor(kind: Byte, owner: Any?, argument: Any?, payload: String?) : this(owner, payload, argument, kind)

    constructor(helper: ServiceHelper?, activity: Activity?, payload: String?, argument: String?) : this(activity, payload, argument, 3)

    // Copies the picked files into the target directory and reports whether all of them were copied.
    private fun copyUrisToDir() {
        val activity = owner as SettingsActivity
        val uris = payload as List<*>
        val targetDir = argument as File
        var copied = 0
        var failed = 0
        for (index in 0 until uris.size) {
            val uri = uris[index] as Uri
            val scheme = uri.scheme
            var name: String? = null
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
            if (name == null) {
                name = uri.path
                val lastSlash = name?.lastIndexOf('/') ?: -1
                if (lastSlash != -1) {
                    name = name!!.substring(lastSlash + 1)
                }
            }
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
                if (file.canonicalFile.parentFile != targetDir.canonicalFile) {
                    throw IOException("Invalid file name '$name'")
                }
                val input = activity.contentResolver.openInputStream(source)
                val output: OutputStream = FileOutputStream(file)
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
        val success = copied > 0 && failed == 0
        Handler(Looper.getMainLooper()).post(ResultCall(4, activity, uris, success))
    }

    // The library's Processor starts the work: it looks up the WorkSpec, checks the generation and
    // runs the worker, or reports the work as finished.
    private fun enqueueWork() {
        (owner as Processor).startWork(payload as StartStopToken)
    }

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

    override fun run() {
        when (kind.toInt()) {
            0 -> {
                val helper = owner as ServiceHelper?
                val code = payload as String
                val tag = argument as String?
                try {
                    val req = java.net.URL("https://www.vendor.example/en/unregister/" + code).openConnection() as HttpURLConnection
                    req.readTimeout = 10000
                    req.connectTimeout = 10000
                    req.doInput = true
                    req.requestMethod = "GET"
                    req.connect()
                    val responseCode = req.responseCode
                    Handler(Looper.getMainLooper()).post(KeyResponseTask(0, responseCode, helper, tag))
                }
                catch (e: IOException) {
                    AppLogger.LOGGER.logException(e)
                }
            }
            1 -> {
                AnalyticsParser.parseAnalyticsAction(payload as String, argument as Bundle?, owner as AnalyticsCallback)
            }
            2 -> {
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
                    val bytesRead = inStream.read(buf)
                    inStream.close()
                    val message = String(buf).substring(0, bytesRead)
                    activity.runOnUiThread(BackgroundTask(helper, activity, code, message))
                } catch (e: Exception) {
                    AppLogger.LOGGER.dump(e.toString())
                    activity.runOnUiThread(BackgroundTask(helper, activity, code, "FAILED"))
                }
            }
            3 -> {
                ServiceHelper.showPromoCodeResult(owner as Activity?, payload as String?, argument as String?)
            }
            4 -> {
                // Telling the BUY screen about a finished purchase is PurchaseOrUsbCopyTask's job (its mode 0).
                PurchaseOrUsbCopyTask(owner, argument, payload as String?, 0).run()
            }
            5 -> {
                val database = owner as WorkDatabase
                val workSpecId = payload as String
                val runtime = argument as WorkRuntime?
                val workSpecTable = database.w()
                for (id in DbCalls.perform(workSpecTable.database, true, false, StringQuery(workSpecId, 18)) as List<String>) {
                    WorkCancellation.cancel(runtime, id)
                }
            }
            6 -> {
                val core = owner as CrashlyticsCore
                val keys = argument as Map<String, String>?
                if (keys != null) {
                    core.setCustomKeys(keys)
                }
                core.logException(payload as Throwable)
            }
            7 -> {
                val container = owner as ViewGroup
                val view = payload as View?
                val effect = argument as androidx.fragment.app.c
                container.endViewTransition(view)
                effect.c.a.c(effect)
            }
            8 -> {
                val firstOperation = owner as androidx.fragment.app.g0
                val lastOperation = payload as androidx.fragment.app.g0
                val info = argument as androidx.fragment.app.g
                val fragment = firstOperation.c
                val lastFragment = lastOperation.c
                val isPop = info.o
                if (isPop) {
                    lastFragment.getEnterTransitionCallback()
                } else {
                    fragment.getEnterTransitionCallback()
                }
            }
            9 -> {
                val holder = owner as DispatchAdapter
                val first = payload as ArrayList<Any?>?
                val second = argument as ArrayList<Any?>?
                (holder.target as ResultListener3).onResults(first, second)
            }
            10 -> {
                val metadataLoader = owner as FontMetadataLoader
                val callback = payload as MetadataLoaderCallback
                val executor = argument as ThreadPoolExecutor
                try {
                    val config = EmojiFontProviders.create(metadataLoader.context)
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val fontLoader = config.loader as FontRequestLoader
                    synchronized(fontLoader.lock) { fontLoader.executor = executor }
                    config.loader.load(ExecutorLoaderCallback(callback, executor))
                } catch (t: Throwable) {
                    callback.onFailed(t)
                    executor.shutdown()
                }
            }
            11 -> {
                val service = owner as FirebaseMessagingService
                val intent = payload as Intent?
                val completion = argument as TaskCompletionSource<Any?>
                try { service.handleIntent(intent) } finally { completion.setResult(null) }
            }
            12 -> {
                val routeId = payload as String?
                val activity = owner as FragmentActivity?
                val title = argument as String?
                RtgNav.getInstance().loadRoutingPoints(routeId)
                val route = RtgNav.getInstance().activeRoutingSet()
                var name = StringHelper.concat(title, ".gpx")
                var fileName: Uri? = null
                if (route != null && route.isNotEmpty() && activity != null) {
                    if (!name.endsWith(".gpx")) {
                        name += ".gpx"
                    }
                    val wpts = ArrayList<GPXWaypointData>()
                    for (wp in route) {
                        val gpxWp = GPXWaypointData(wp.y / 3600000.0, wp.x / 3600000.0, wp.name, 0.0)
                        wpts.add(gpxWp)
                    }

                    val serializer = Xml.newSerializer()

                    serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true)
                    try {
                        val f = File(NavigatorApplication.instance.getInstallation().rootDir, "temp")
                        if (!f.exists() && !f.mkdirs()) {
                            AppLogger.LOGGER.error("Failed to create temp directory for GPX export file '$f'")
                        } else {
                            val file = File(f, name)
                            val fos = FileOutputStream(file.absolutePath)
                            val writer = OutputStreamWriter(fos)
                            try {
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
                    activity!!.runOnUiThread(GPXExport.GpxExportSuccess(activity, fileName))
                }
            }
            13 -> {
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
                val imageCallback = owner as MapImageCallback
                val bitmap = payload as Bitmap?
                val imageInfo = argument as IntArray?
                val session = imageCallback.session
                val currentScreen = session.currentScreen()
                if (currentScreen != null) {
                    val mapScreen = session.mapScreen
                    if (mapScreen != null && currentScreen == mapScreen) {
                        session.mapScreen!!.mapImage = bitmap
                        session.mapScreen!!.imageInfo = imageInfo
                        session.mapScreen!!.refresh()
                    }
                }
            }
            15 -> {
                // The USB map copy is PurchaseOrUsbCopyTask's job (its mode 1).
                PurchaseOrUsbCopyTask(owner, payload, argument as ArrayList<*>, 1).run()
            }
            16 -> {
                val host = owner as MapLayerHost
                val first = payload as String?
                val second = argument as String?
                val listener = host.listener
                if (listener != null) listener.onEvent(host.source, first, second)
            }
            17 -> {
                val processor = owner as WorkProcessor
                val job = payload as ListenableJob
                val runner = argument as WorkerRunner

                var needsReschedule = true
                try { needsReschedule = job.future.get() as Boolean } catch (ignore: InterruptedException) { } catch (ignore: ExecutionException) { }

                val workSpecId: GenerationalId
                val listeners: ArrayList<Any?>
                synchronized(processor.lock) {
                    workSpecId = WorkSpecs.idOf(runner.workSpec)
                    val runningWorkSpecId = workSpecId.workSpecId
                    if (processor.runnerFor(runningWorkSpecId) === runner) {
                        processor.removeRunner(runningWorkSpecId)
                    }
                    WorkLogger.get().debug(WorkProcessor.TAG, WorkProcessor::class.java.simpleName + " " + runningWorkSpecId + " executed; reschedule = " + needsReschedule)
                    listeners = ArrayList<Any?>(processor.listeners)
                }
                for (listener in listeners) {
                    (listener as ExecutionListener).onExecuted(workSpecId, needsReschedule)
                }
            }
            18 -> {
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
                this.copyUrisToDir()
            }
            21 -> {
                val mainRunner = owner as MainThreadRunner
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
                mainRunner.handler.post { pending.setResult(result) }
            }
            22 -> {
                this.enqueueWork()
            }
            23 -> {
                this.invokeAndReport()
            }
            else -> {
                val outcome = this.owner as RunOutcome
                val reschedule = this.payload as Ref.BooleanRef
                val runner = this.argument as WorkerRunner
                var needsReschedule = true
                if (outcome is CompletedOutcome) {
                    val result = outcome.result
                    val workSpecTable = runner.workSpecTable
                    val workSpecId = runner.workSpecId
                    val state = workSpecTable.stateOf(workSpecId)
                    val progressTable = runner.workDatabase.v()
                    DbCalls.perform(progressTable.database, false, true, StringQuery(workSpecId, 8))
                    if (state != null) {
                        if (state == WorkStatus.RUNNING) {
                            val workSpec = runner.workSpec
                            val description = runner.description
                            if (result is SuccessResult) {
                                WorkLogger.get().info(WorkerLog.TAG, "Worker result SUCCESS for ".plus(description))
                                if (workSpec.isPeriodic()) {
                                    runner.resetPeriodic()
                                }
                                else {
                                    workSpecTable.setState(WorkStatus.SUCCEEDED, workSpecId)
                                    val output = result.outputData
                                    DbCalls.perform(workSpecTable.database, false, true, PairQuery(output, workSpecId, 7))
                                    val currentTimeMillis = System.currentTimeMillis()
                                    val dependencies = runner.dependencyTable
                                    for (id in dependencies.dependentsOf(workSpecId) as List<String>) {
                                        if (workSpecTable.stateOf(id) == WorkStatus.BLOCKED
                                                && DbCalls.perform(dependencies.database, true, false, StringQuery(id, 2)) as Boolean) {
                                            WorkLogger.get().info(WorkerLog.TAG, "Setting status to enqueued for ".plus(id))
                                            workSpecTable.setState(WorkStatus.ENQUEUED, id)
                                            workSpecTable.setLastEnqueueTime(id, currentTimeMillis)
                                            runner.enqueuedIds.add(id)
                                        }
                                    }
                                }
                                needsReschedule = false
                            } else if (result is RetryResult) {
                                WorkLogger.get().info(WorkerLog.TAG, "Worker result RETRY for ".plus(description))
                                runner.retry(-256)
                            } else {
                                WorkLogger.get().info(WorkerLog.TAG, "Worker result FAILURE for ".plus(description))
                                if (workSpec.isPeriodic()) {
                                    runner.resetPeriodic()
                                }
                                else {
                                    runner.fail(result)
                                }
                                needsReschedule = false
                            }
                        } else if (!state.isFinished()) {
                            runner.retry(-512)
                        } else {
                            needsReschedule = false
                        }
                    } else {
                        needsReschedule = false
                    }
                    reschedule.element = needsReschedule
                }
                else if (outcome is FailedOutcome) {
                    runner.complete(FailureResult())
                    reschedule.element = false
                }
                else if (outcome is StoppedOutcome) {
                    reschedule.element = runner.interrupt(outcome.reason)
                }
                else if (outcome is CancelledOutcome) {
                    var interrupted = false
                    if (outcome.retry) {
                        interrupted = runner.interrupt(-256)
                    }
                    else {
                        runner.complete(FailureResult())
                    }
                    reschedule.element = interrupted
                }
                else {
                    Errors.unreachable()
                }
            }
        }
    }
}
