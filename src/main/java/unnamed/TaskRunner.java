/*
 * A Runnable whose byte type picks one app-level action to run, typically posted to another thread
 * or executor. Types 0, 2, 5 and 7 do nothing. Others notify core listeners, end the process,
 * select a data path, choose a data set and resume startup, reset preferences, or show warnings.
 * Any type outside 0 to 10 applies truck restrictions. Instances hold no state but the type, so
 * one can be reused.
 */
package unnamed;

import com.altevo.navigator.utils.DataPathSelector;

import android.app.Activity;
import android.os.Process;
import android.widget.Toast;

import androidx.car.app.CarToast;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.NavigatorCarAppService;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.preferences.ResetToDefaultActivity;

import java.util.List;

public final class TaskRunner implements Runnable {
    public final byte type;

    public TaskRunner(byte type) {
        this.type = type;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // the alarm receiver's upload completion: nothing to do when it ends
                return;
            case 1:
                // Listeners are called while the list's monitor is held, so code that locks the
                // same list waits until all of them have run.
                List<NavEventListener> list = Core.listeners;
                synchronized (list) {
                    for (NavEventListener listener : list) {
                        listener.onCoreInitialized();
                    }
                }
                return;
            case 2:
                // the crash worker's await marker: it only has to run
                break;
            case 3:
                NavigatorApplication application = NavigatorApplication.instance;
                // Ends this app's own process by its pid.
                Process.killProcess(Process.myPid());
                break;
            case 4:
                // the data directory for the car start: the only storage is taken without a dialog
                new DataPathSelector(new CompatCallbacks(21)).autoSelectSingle();
                break;
            case 5:
                // a startup stage the car session leaves waiting
                break;
            case 6:
                // The data set must be set before startup resumes from the DATA_SELECTOR stage.
                NavigatorApplication.instance.setDataSet("earth_osm");
                NavigatorApplication.instance.continueInit(StartupStage.DATA_SELECTOR);
                break;
            case 7:
                break;
            case 8:
                int[] descriptions = ResetToDefaultActivity.descriptionResIds;
                // the stored preferences are cleared and filled again from the screens' defaults
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(NavigatorApplication.instance).edit().clear().apply();
                // apply() updates the in-memory preferences at once, so loadPreferences already
                // sees them cleared even though the disk write is asynchronous.
                NavigatorApplication.instance.settingsHandler.loadPreferences();
                break;
            case 9:
                Activity mapActivity = MapActivity.instance;
                // With no map activity, the message is dropped.
                if (mapActivity != null) {
                    Toast.makeText(mapActivity, R.string.rtg_point_in_restricted_ares, Toast.LENGTH_LONG).show();
                }
                break;
            case 10:
                Activity activity = MapActivity.instance;
                // The dialog is skipped for a finishing activity, so none is attached to an
                // activity on its way out.
                if (activity != null && !activity.isFinishing()) {
                    DialogUtils.createWarningDialogWithListener(activity, R.string.warning_caption, R.string.pedestrian_too_quick, 0, null).show();
                }

                // The car toast is independent of the dialog, so the phone and the car screen can
                // both warn at once.
                NavigatorCarAppService car = NavigatorCarAppService.instance;
                if (car != null) {
                    CarToast.makeText(car.session.getCarContext(), R.string.pedestrian_too_quick, CarToast.LENGTH_LONG).show();
                }

                return;
            default:
                // Reached for any type above 10 or below 0.
                RtgNav.getInstance().applyTruckRestrictions();
        }

    }

    private final void onIdle() {
    }
}
