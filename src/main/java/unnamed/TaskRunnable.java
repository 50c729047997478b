/*
 * Carries many unrelated background and UI steps in one Runnable type, chosen by kind and fed by
 * three untyped slots. Each case casts first, second and third to the types it expects, so every
 * kind must be paired with matching objects or a ClassCastException follows. Several cases hand
 * work across threads: kind 1 reads a promo-code reply over a URL connection and sends the outcome
 * to the UI thread, and kind 12 copies picked files and posts a settings dialog to the main
 * looper. Kind 13 runs a Callable and delivers its result through the TaskRunner's main handler.
 * Other cases complete futures, dispatch car host calls, cancel work or report crashes.
 */
package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;

import androidx.car.app.IOnDoneCallback;
import androidx.car.app.mediaextensions.analytics.client.AnalyticsCallback;
import androidx.car.app.mediaextensions.analytics.client.AnalyticsParser;
import androidx.car.app.utils.RemoteUtils;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentTransitionImpl;
import androidx.lifecycle.Lifecycle;
import androidx.work.Logger;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.CancelWorkRunnable;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.navigator.mapmanager.DownloaderDcf;
import com.altevo.navigator.preferences.SettingsActivity;
import com.altevo.navigator.preferences.ShowSettingsDialogRunnable;
import com.altevo.navigator.preferences.UserDataManager;
import com.altevo.navigator.search.NearestPOIAlongRoute;
import com.altevo.navigator.utils.TaskRunner;
import com.altevo.utils.log.LogCore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run(); the general constructor takes it as an argument, while the two
     * three-object constructors fix it at 10 and 2.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    @Override
    public final void run() {
        // Only case 9 reads this; declaring it before the switch gives that case its default of
        // true.
        boolean reschedule = true;
        int i = 0;
        switch (this.kind) {
            case 0:
                // Passing Runnable::run as the executor makes the callback methods run
                // synchronously on whichever thread is running this case.
                AnalyticsParser.parseAnalyticsAction((String) this.second, (Bundle) this.third, Runnable::run, (AnalyticsCallback) this.first);
                return;
            case 1:
                final BillingHelper bh = (BillingHelper) this.first;
                final String promoCode = (String) this.second;
                final Activity activity = (Activity) this.third;
                URL url;
                try {
                    url = new URL("https://promo-validation.example/".concat(promoCode));
                    LogCore.defaultLogger.info("Applying promo code ".concat(promoCode));
                    URLConnection conn = url.openConnection();
                    // Both timeouts are 5000 ms, so a stalled connect or read raises an exception
                    // into the catch branch after about five seconds each.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream inputStream = new BufferedInputStream(conn.getInputStream());
                    byte buf[] = new byte[1024];
                    // A single read of up to 1024 bytes is taken, so only the first chunk the
                    // stream delivers becomes msg.
                    int count = inputStream.read(buf);
                    inputStream.close();
                    // substring keeps the first count characters of the decoded buffer; a read
                    // that returned -1 makes substring throw, which sends control to the catch
                    // branch.
                    final String msg = new String(buf).substring(0, count);
                    // The four-argument constructor sets kind 2, so the reply reaches
                    // ServiceHelper.showPromoCodeResult on the UI thread together with the
                    // activity and promo code.
                    activity.runOnUiThread(new TaskRunnable(bh, activity, promoCode, msg));
                } catch (Exception e) {
                    LogCore.defaultLogger.info(e.toString());
                    // Any exception from building the URL, connecting, reading or slicing the
                    // reply is logged and answered with a DeferredTask2 on the UI thread instead.
                    activity.runOnUiThread(new DeferredTask2(bh, activity, promoCode));
                }
                return;
            case 2:
                // The slots hold activity, promo code and reply text, in the order the kind 2
                // constructor assigns them.
                ServiceHelper.showPromoCodeResult((Activity) this.first, (String) this.second, (String) this.third);
                return;
            case 3:
                WorkDatabase workDatabase = (WorkDatabase) this.first;
                String id = (String) this.second;
                WorkManagerImpl workManager = (WorkManagerImpl) this.third;
                // Every unfinished work spec carrying the tag held in second is cancelled one at a
                // time; an empty result cancels nothing.
                Iterator it = workDatabase.workSpecDao().getUnfinishedWorkWithTag(id).iterator();
                while (it.hasNext()) {
                    // Each returned string must parse as a UUID, or UUID.fromString throws
                    // IllegalArgumentException and the remaining specs are left uncancelled.
                    CancelWorkRunnable.forId(UUID.fromString((String) it.next()), workManager);
                }
                return;
            // The custom keys are set before the exception is logged, so they are already in place
            // when that exception is recorded.
            case 4:
                ((CrashlyticsCore) this.first).setCustomKeys((Map) this.third);
                ((CrashlyticsCore) this.first).logException((Throwable) this.second);
                return;
            case 5:
                ((FragmentTransitionImpl) this.first).getClass();
                // the view's bounds on screen into the rect
                View boundsView = (View) this.second;
                // location receives the view's top-left screen coordinates, and adding width and
                // height gives the right and bottom edges; for example, a 100x40 view at (20, 300)
                // yields Rect(20, 300, 120, 340).
                int[] location = new int[2];
                boundsView.getLocationOnScreen(location);
                ((Rect) this.third).set(location[0], location[1], location[0] + boundsView.getWidth(), location[1] + boundsView.getHeight());
                return;
            case 6:
                DownloaderDcf downloader = (DownloaderDcf) this.first;
                // The listener receives the two lists exactly as stored in second and third, in
                // that order.
                downloader.listener.onResults((ArrayList)this.second,(ArrayList)this.third);
                return;
            case 7:
                AtomicBoolean cancelled = (AtomicBoolean) this.first;
                CallbackToFutureAdapter.Completer voidCompleter = (CallbackToFutureAdapter.Completer) this.second;
                Function0 callback = (Function0) this.third;
                // A set cancelled flag makes the case return without touching the completer, so
                // the callback never runs and the future is not completed here.
                if (cancelled.get()) {
                    return;
                }
                try {
                    callback.invoke();
                    // Completes with null only after invoke returns; a throw goes to setException instead, so
                    // the completer is finished exactly once.
                    voidCompleter.set(null);
                    return;
                } catch (Throwable th) {
                    voidCompleter.setException(th);
                    return;
                }
            case 8:
                NearestPOIAlongRoute nearestPOIAlongRoute = (NearestPOIAlongRoute) this.first;
                String routeID = (String) this.second;
                String maneuverID = (String) this.third;
                // The results list is read from the NearestPOIAlongRoute when this runs, not when
                // the runnable was created, and is passed with the route and maneuver IDs from the
                // other slots.
                nearestPOIAlongRoute.taskCallback.onTaskResult(nearestPOIAlongRoute.results, routeID, maneuverID);
                return;
            case 9:
                Processor processor = (Processor) this.first;
                ListenableFuture future = (ListenableFuture) this.second;
                WorkerWrapper workerWrapper = (WorkerWrapper) this.third;
                try {
                    // future.get() blocks until the worker's future finishes, and the unboxed
                    // Boolean becomes the reschedule flag passed on below.
                    reschedule = (Boolean) future.get();
                } catch (InterruptedException | ExecutionException e) {
                    // reschedule stays true when the result is unavailable
                }
                // the processor's own completion step: drops the wrapper and tells its execution
                // listeners (it has no public entry)
                try {
                    Method onExecuted = Processor.class.getDeclaredMethod("onExecuted", WorkerWrapper.class, boolean.class);
                    onExecuted.setAccessible(true);
                    onExecuted.invoke(processor, workerWrapper, reschedule);
                } catch (ReflectiveOperationException e) {
                    // Any reflective failure, such as the method not being found, is rethrown as
                    // an unchecked exception out of run().
                    throw new IllegalStateException(e);
                }
                return;
            case 10:
                // The Lifecycle constructor also produces kind 10; kinds 10 and 11 differ only in
                // whether the call is dispatched with a Lifecycle or an IOnDoneCallback.
                RemoteUtils.dispatchCallFromHost((Lifecycle) this.first, (String) this.second, (RemoteUtils.HostCall) this.third);
                return;
            case 11:
                RemoteUtils.dispatchCallFromHost((IOnDoneCallback) this.first, (String) this.second, (RemoteUtils.HostCall) this.third);
                return;
            case 12:
                final SettingsActivity settingsActivity = (SettingsActivity)this.first;
                final List<Uri> uris = (List<Uri>)this.second;
                // third holds the directory that receives the copied files.
                File modelDir = (File)this.third;
                final int[] themes = SettingsActivity.themes;

                int nCopied = 0;
                int nFailed = 0;
                for (int j = 0; j < uris.size(); j++) {
                    // retrieve the display name
                    String file_name_orig = null;
                    String path = null;
                    // Only content-scheme URIs are queried for a display name; other schemes go
                    // straight to the path-based fallbacks.
                    if (uris.get(j).getScheme() != null && uris.get(j).getScheme().equals("content")) {
                        Cursor cursor = settingsActivity.getContentResolver().query(uris.get(j), null, null, null, null);
                        try {
                            if (cursor != null && cursor.moveToFirst()) {
                                int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                // getColumnIndex returns -1 when the provider has no display-name
                                // column, which leaves the name null for the fallbacks below.
                                if (idx >= 0)
                                    file_name_orig = cursor.getString(idx);
                            }
                        } finally {
                            if (cursor != null)
                                cursor.close();
                        }
                    }
                    if (file_name_orig == null) {
                        // try to extract the file name from the path
                        path = uris.get(j).getPath();
                        file_name_orig = path;
                        // With a path of /storage/maps/a.mca the cut lands on the last '/', giving
                        // a.mca; a path without '/' is kept whole, and a null path leaves the name
                        // null.
                        int cut = path != null ? path.lastIndexOf('/') : -1;
                        if (cut != -1)
                            file_name_orig = path.substring(cut + 1);
                    }
                    if (file_name_orig == null) {
                        // last resort -- use just the segment after the last slash
                        List<String> segments = uris.get(j).getPathSegments();
                        file_name_orig = segments.get(segments.size() - 1);
                        file_name_orig = file_name_orig.substring(file_name_orig.lastIndexOf(File.separator) + 1);
                        // The .mca suffix is added only in this last-resort branch; names found by
                        // the earlier steps keep whatever extension they had.
                        if (file_name_orig.endsWith(".mca") == false)
                            file_name_orig = file_name_orig + ".mca";
                    }
                    // keep only the last path part so the copy stays inside the target directory
                    file_name_orig = file_name_orig.substring(file_name_orig.lastIndexOf('/') + 1);
                    Uri uri = uris.get(j);
                    String backupDir = UserDataManager.backupDirName;
                    try {
                        DocumentFile.fromSingleUri(settingsActivity, uri);
                        // FileOutputStream truncates an existing file, so a copy replaces any file
                        // of the same name already in modelDir.
                        File target = new File(modelDir, file_name_orig);
                        InputStream input = settingsActivity.getContentResolver().openInputStream(uri);
                        OutputStream output = null;
                        // The stream is copied in 64 KiB chunks, and read returns -1 only at end
                        // of stream, which ends the loop.
                        byte[] buffer = new byte[65536];
                        // A null stream counts as failed, and no target file is created.
                        if (input != null) {
                            try {
                                output = new FileOutputStream(target);
                                int read;
                                while ((read = input.read(buffer)) != -1) {
                                    output.write(buffer, 0, read);
                                }
                                output.flush();
                                output.close();
                                // Clearing output after a clean close tells the finally block the
                                // copy succeeded; if anything threw first, output is still set, so
                                // finally closes it and deletes the partial target file.
                                output = null;
                            } finally {
                                if (output != null) {
                                    try {
                                        output.close();
                                    } catch (Exception ignored) {
                                    }
                                    target.delete();
                                }
                                // input is closed in every outcome; an exception from the copy
                                // still propagates past finally to the catch below and is counted
                                // as a failure.
                                input.close();
                            }
                            // continue skips the failure increment, so each URI that reaches the
                            // copy step adds to exactly one of the two counters.
                            nCopied+=1;
                            continue;
                        }
                    } catch (Exception e) {
                        LogCore.defaultLogger.error(e.getMessage());
                    }
                    nFailed +=1;
                }

                // For example, 3 URIs with 3 copies give true, while 2 copies with 1 failure, or
                // an empty list, give false.
                final boolean success = (nCopied > 0 && nFailed == 0);
                // Posting to the main looper runs the dialog on the UI thread whatever thread ran
                // this case, and it receives both the outcome and the original URI list.
                new Handler(Looper.getMainLooper()).post(new ShowSettingsDialogRunnable(settingsActivity,success,uris));
                return;
            case 13:
                final TaskRunner taskRunner = (TaskRunner) this.first;
                Callable callable = (Callable) this.second;
                final TaskRunner.Callback taskCallback = (TaskRunner.Callback) this.third;

                final Object result;
                try {
                    // Only exceptions thrown by call() reach onError, which is then invoked
                    // directly on the thread running this case rather than through the main
                    // handler.
                    result = callable.call();
                } catch (final Exception exception) {
                    taskCallback.onError(exception);
                    return;
                }

                // A successful result is handed back through a MultiActionRunnable of kind 11
                // posted on the TaskRunner's mainHandler, so it is delivered on that handler's
                // thread.
                taskRunner.mainHandler.post(new MultiActionRunnable(11,taskCallback, result));
                return;
            default:
                AtomicBoolean isCancelled = (AtomicBoolean) this.first;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.second;
                Function0 function= (Function0) this.third;
                if (isCancelled.get()) {
                    return;
                }
                try{
                    // Unlike kind 7, this case completes the future with the function's return
                    // value instead of null; a throw goes to setException, so the completer is
                    // finished once.
                    completer.set(function.invoke());
                    return;
                }catch(Throwable th){
                    completer.setException(th);
                }
        }
    }

    /**
     * General constructor: kind first, then the three slots in the order run() casts them.
     */
    public TaskRunnable(int kind, Object first,Object second,Object third) {
        this.kind=kind;
        this.first=first;
        this.second=second;
        this.third=third;
    }

    /**
     * Fixes kind 10 and stores the call name in second, so here the argument order differs from
     * the slot order, with hostCall going to third.
     */
    public TaskRunnable(Lifecycle lifecycle, RemoteUtils.HostCall hostCall, String callName) {
        this.kind = 10;
        this.first = lifecycle;
        this.third = hostCall;
        this.second = callName;
    }

      /**
       * Builds the kind 2 step from kind 1's result; billingHelper is not stored, and the
       * activity, promo code and reply fill first, second and third.
       */
      public TaskRunnable(BillingHelper billingHelper, Activity activity, String str, String str2) {
        this.kind=2;
        this.first=activity;
        this.second=str;
        this.third=str2;
    }
}
