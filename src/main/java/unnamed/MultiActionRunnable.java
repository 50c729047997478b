package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.media.AudioTrack;

import androidx.car.app.Screen;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;
import androidx.room.TransactionExecutor;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkLauncher;
import androidx.work.impl.model.WorkGenerationalId;

import com.google.android.gms.common.api.ApiException;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;
import com.altevo.navigator.mapmanager.ResultsListAdapter;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.mapmanager.region.RegionDcf;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.RouteCalculator;
import com.altevo.navigator.utils.TaskRunner;
import com.altevo.utils.log.LogCore;

import java.util.ArrayList;
import java.util.List;

public final class MultiActionRunnable
implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiActionRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                // Any kind not listed is treated as this metadata update: the rollouts are stored
                // and written for the session.
                ((UserMetadata)this.first).updateRolloutsState((List)this.second);
                return;
            }
            case 13: {
                Runnable runnable = (Runnable)this.first;
                TransactionExecutor transactionExecutor = (TransactionExecutor)this.second;
                try {
                    // The next task is scheduled in finally, so a task that throws still lets the
                    // executor move on, and the exception still propagates.
                    runnable.run();
                }
                finally {
                    transactionExecutor.scheduleNext();
                }
                return;
            }
            case 12: {
                // The time limit of greedy work ran out: the launcher stops it (reason 3, timeout).
                WorkLauncher launcher = (WorkLauncher)this.first;
                StartStopToken startStopToken = (StartStopToken)this.second;
                launcher.stopWork(startStopToken, 3);
                return;
            }
            case 11: {
                ((TaskRunner.Callback)this.first).onSuccess(this.second);
                return;
            }
            case 10: {
                AudioTrack audioTrack = (AudioTrack)this.first;
                byte[] data = (byte[])this.second;
                // On a play or write failure the track is released before this returns.
                try {
                    audioTrack.play();
                    audioTrack.write(data, 0, data.length);
                }
                catch (Exception exception) {
                    LogCore.defaultLogger.error("SOUND: failed to play navigation message - " + exception.getMessage());
                    audioTrack.release();
                    return;
                }
                // After a successful write the track is stopped and released; a failure at this
                // step is only printed.
                try {
                    audioTrack.stop();
                    audioTrack.release();
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case 9: {
                CommonDlgs.buildMessageDialog((Activity)this.first, ((Exception)this.second).getMessage()).show();
                return;
            }
            case 8: {
                ((Screen)this.first).dispatchLifecycleEvent((Lifecycle.Event)this.second);
                return;
            }
            case 7: {
                // The int array is handed to showRouteChoices together with the navigator's app.
                RouteCalculator.showRouteChoices(((RtgNav)this.first).app, (int[])this.second);
                return;
            }
            case 6: {
                ((ResourcesCompat.FontCallback)this.first).onFontRetrieved((Typeface)this.second);
                return;
            }
            case 5: {
                ResetToDefaultActivity activity = (ResetToDefaultActivity)this.first;
                String message = (String)this.second;
                // The progress dialog is hidden first if it exists. A failed upload count above
                // zero then shows an error with the message; otherwise a positive done count shows
                // a simple dialog, and with neither nothing more is shown.
                Dialog progressDialog = activity.progressDialog;
                if (progressDialog != null) {
                    progressDialog.hide();
                }
                if (activity.uploadFailed > 0) {
                    CommonDlgs.buildMessageDialog(activity, activity.getString(2132019325) + ": " + message).show();
                    return;
                }
                if (activity.uploadDone <= 0) return;
                CommonDlgs.buildSimpleDialog(activity, 0, 2132019322, 0, null).show();
                return;
            }
            case 4: {
                ResetToDefaultActivity activity = (ResetToDefaultActivity)this.first;
                Exception exception = (Exception)this.second;
                // The exception is cast to ApiException to read its status code, so any other
                // exception type fails here with a ClassCastException.
                CommonDlgs.buildMessageDialog(activity, activity.getString(2132019327) + " (error " + ((ApiException)exception).getStatusCode() + ")").show();
                return;
            }
            case 3: {
                // The execution listeners of a processor are told that the work ran, with no
                // reschedule; the list is locked while they are told.
                ArrayList listeners = (ArrayList)this.first;
                WorkGenerationalId workGenerationalId = (WorkGenerationalId)this.second;
                synchronized (listeners) {
                    // The size is read once before the loop, so the list has to keep its length
                    // while the listeners are told.
                    int size = listeners.size();
                    int index = 0;
                    while (index < size) {
                        Object listener = listeners.get(index);
                        index++;
                        ((ExecutionListener)listener).onExecuted(workGenerationalId, false);
                    }
                }
                return;
            }
            case 2: {
                NavigatorUsbDataImport dataImport = (NavigatorUsbDataImport)this.first;
                RegionDcf regionDcf = (RegionAction)this.second;
                FileLogger log = NavigatorUsbDataImport.LOG;
                // The action is read as a RegionDcf, and its file name becomes the country name
                // shown.
                dataImport.countryName.setText(regionDcf.fileName);
                return;
            }
            case 1: {
                NavigatorUsbDataImport dataImport = (NavigatorUsbDataImport)this.first;
                ArrayList actions = (ArrayList)this.second;
                FileLogger log = NavigatorUsbDataImport.LOG;
                // The adapter is attached before describeAction runs for each action, and updateUi
                // then refreshes the screen; an empty list gives an empty adapter and still
                // updates the UI.
                ResultsListAdapter resultsListAdapter = new ResultsListAdapter(dataImport, ResultsListAdapter.ResultsType.RESULTS_DATA_DOWNLOAD, actions);
                dataImport.resultCountryList.setAdapter(resultsListAdapter);
                int size = actions.size();
                int index = 0;
                while (index < size) {
                    Object action = actions.get(index);
                    index++;
                    resultsListAdapter.describeAction((RegionAction)action, true);
                }
                dataImport.updateUi();
                return;
            }
            case 0: 
        }
        // Kind 0 writes the detail string into the import screen's status text.
        NavigatorUsbDataImport dataImport = (NavigatorUsbDataImport)this.first;
        String detail = (String)this.second;
        FileLogger log = NavigatorUsbDataImport.LOG;
        dataImport.statusText.setText(detail);
    }
}
