/*
 * Runs one of thirty deferred actions, chosen by the kind byte fixed at construction. Kinds 0 to
 * 28 each cast target to their own type, and any other kind treats target as a WorkInitializer.
 * The actions range from re-laying out or hiding views and invalidating car screens to starting
 * the navigation service, polling traffic incidents, persisting a preferences queue, settling a
 * side sheet and closing out a messaging task. Apart from its two fields the class holds no state;
 * shared state lives in the targets, such as the fragment counters and lock used by kind 11.
 */
package unnamed;

import androidx.car.app.Screen;

import com.altevo.navigator.navigation.NavigationStatus;
import android.content.Context;

import com.altevo.navigator.auto.SearchScreen;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.navigation.NavigationManagerCallback;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.here.sdk.mapview.MapView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.auto.support.StartNavigationTask;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.NearestPOIAlongRouteView;
import com.altevo.navigator.map.PoiListUpdater;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;
import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.otis.OtisDataFragment;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.search.NearestResults;
import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;

import java.util.ArrayDeque;
import java.util.ArrayList;

public final class SwitchRunnable implements Runnable {
    /**
     * Selects the case in run and fixes the type target must have; a mismatched pair throws
     * ClassCastException when run casts target.
     */
    public final byte kind;
    public final Object target;

    public SwitchRunnable(Object target, byte kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                MapView.b(((MapView)this.target));
                return;
            }
            case 1: {
                // The button lays its content out again and redraws (optical centre).
                ((MaterialButton)this.target).requestLayout();
                ((MaterialButton)this.target).invalidate();
                return;
            }
            case 2: {
                // Only acts while the keyboard input is shown: its fields are set again from the
                // picker's time. Otherwise this does nothing.
                MaterialTimePicker picker = (MaterialTimePicker)this.target;
                if(picker.getInputMode() == MaterialTimePicker.INPUT_MODE_KEYBOARD) {
                    picker.setHour(picker.getHour());
                }

                return;
            }
            case 3: {
                ((NavigationManagerCallback)this.target).onAutoDriveEnabled();
                return;
            }
            case 4: {
                // The manager hands the stop to its callback, if one is set.
                ((NavigationManager)this.target).onStopNavigation();
                return;
            }
            case 5: {
                NavigationService service = ((StartNavigationTask)this.target).navigationService;
                // The message is logged even when the service is then not started.
                NavigatorSession.log.info("Starting Navigation");
                // The service is started only while it is bound to a car session.
                if(service.carContext != null) {
                    service.startService(new Intent(service.getApplicationContext(), NavigationService.class));
                }

                return;
            }
            case 6: {
                // Start-up resumes from the stage held as target.
                NavigatorApplication.instance.continueInit((StartupStage)this.target);
                return;
            }
            case 7: {
                ((NavigatorUsbDataImport)this.target).startAnimation();
                return;
            }
            case 8: {
                ((NearestPOIAlongRouteView)this.target).setVisibility(View.GONE);
                return;
            }
            case 9: {
                ((PoiListUpdater)this.target).view.setVisibility(View.GONE);
                return;
            }
            case 10: {
                ((android.widget.BaseAdapter)this.target).notifyDataSetChanged();
                return;
            }
            case 11: {
                OtisDataTimerTask timerTask = ((OtisDataTimerTask)this.target);
                if(Otis.instance != null) {
                    OtisDataFragment fragment = timerTask.fragment;
                    // A query runs when retryCount is 0 or refreshCount is a multiple of 6;
                    // otherwise only refreshCount advances. For example, a retryCount of 3 with a
                    // refreshCount of 7 gives 7 % 6 = 1, so this tick just moves the count to 8,
                    // and the tick at 12 queries.
                    if(fragment.retryCount == 0 || fragment.refreshCount % 6 == 0) {
                        OtisDataFragment current;
                        // The check and set of scheduling happen under the lock, so a tick that
                        // arrives while a query is in progress returns without querying or
                        // counting.
                        synchronized(fragment.lock) {
                            current = timerTask.fragment;
                            if(current.scheduling) {
                                return;
                            }

                            current.scheduling = true;
                        }

                        Context context = current.getContext();
                        int[] position = new int[2];
                        // The GPS fix is used only while navigating; otherwise, or with no fix,
                        // the position stays 0,0.
                        if(NavigationStatus.isNavigating(false)) {
                            Location location = GpsLocationTracker.getInstance(context).getLastLocation();
                            if(location != null) {
                                // Degrees are scaled by 3,600,000 and rounded: a latitude of 48.5
                                // becomes 174,600,000, and even 180 degrees gives 648,000,000,
                                // which fits in an int.
                                position[0] = ((int)Math.round((location.getLatitude()) * 3600000));
                                position[1] = ((int)Math.round((location.getLongitude()) * 3600000));
                            }
                        }

                        // Without a location fix, use the map's current view position
                        if(position[0] == 0 && position[1] == 0) {
                            int[] view = new int[7];
                            // getView fills a seven-slot array, of which slots 2 and 3 are taken
                            // as the position.
                            Map.getInstance().getView(view);
                            position[0] = view[2];
                            position[1] = view[3];
                        }

                        NearestResults results = Otis.getTrafficIncidents(position[0], position[1]);
                        // retryCount becomes the number of incidents found, or 0 when the query
                        // returns null, so an empty or missing result makes the next tick query
                        // again.
                        timerTask.fragment.retryCount = results != null ? results.items.size() : 0;
                        // The adapter is updated through the main looper; the counter and flag
                        // below change without waiting for that post to run.
                        new Handler(Looper.getMainLooper()).post(() -> timerTask.fragment.adapter.setResults(results));
                        OtisDataFragment updated = timerTask.fragment;
                        ++updated.refreshCount;
                        synchronized(updated.lock) {
                            // Clearing the flag under the lock lets the next qualifying tick query
                            // again.
                            timerTask.fragment.scheduling = false;
                        }
                    }
                    else {
                        ++fragment.refreshCount;
                    }
                }

                return;
            }
            case 12: {
                ProcessLifecycleDispatch.dispatchDelayedPause((ProcessLifecycleOwner)this.target);
                return;
            }
            case 13: {
                ((Refreshable)this.target).refreshList();
                return;
            }
            case 14: {
                ResetToDefaultActivity activity = (ResetToDefaultActivity)((ActivityHolder)this.target).activity;
                // The progress dialog is hidden only if one exists; the warning dialog is then
                // shown and is passed no listener.
                if(activity.progressDialog != null) {
                    activity.progressDialog.hide();
                }

                DialogUtils.createWarningDialogWithListener(activity, R.string.app_name, R.string.toast_drive_folder_creation_error, 0, null).show();
                return;
            }
            case 15: {
                ResetToDefaultActivity activity = ((ResetActivityHost)this.target).activity;
                // Same steps as the case above, with the backup error text under the warning
                // caption.
                if(activity.progressDialog != null) {
                    activity.progressDialog.hide();
                }

                DialogUtils.createWarningDialogWithListener(activity, R.string.warning_caption, R.string.toast_drive_backup_error, 0, null).show();
                return;
            }
            case 16: {
                ResetToDefaultActivity activity = ((ResetActivityHost)this.target).activity;
                // Shows the same warning as the case above, for a host of the same type.
                if(activity.progressDialog != null) {
                    activity.progressDialog.hide();
                }

                DialogUtils.createWarningDialogWithListener(activity, R.string.warning_caption, R.string.toast_drive_backup_error, 0, null).show();
                return;
            }
            case 17: {
                ResetTask task = (ResetTask)this.target;
                // The restored message gets a DialogButtonListener of kind 12 bound to the task,
                // which handles the button press.
                DialogUtils.createMessageDialog(task.activity, 0, R.string.toast_drive_backup_restored, 0, new DialogButtonListener(task, (byte)12)).show();
                return;
            }
            case 18: {
                ((Screen)this.target).invalidate();
                return;
            }
            case 19: {
                SearchCenterAddressFragment fragment = ((AddressSearchTask)this.target).fragment;
                MultiModeAdapter adapter = fragment.placeholderAdapter;
                // A new empty list replaces the adapter's host list, and observers are notified
                // before the fragment refreshes its results with false.
                adapter.host = new ArrayList();
                adapter.notifyDataSetChanged();
                fragment.updateResults(false);
                return;
            }
            case 20: {
                ((SearchScreen)this.target).invalidate();
                return;
            }
            case 21: {
                PreferencesQueue node = (PreferencesQueue)this.target;
                // Holding the queue's monitor keeps the snapshot consistent with any other code
                // that changes the queue under the same lock.
                synchronized((ArrayDeque)node.queue) {
                    SharedPreferences.Editor editor = ((SharedPreferences)node.preferences).edit();
                    StringBuilder builder = new StringBuilder();
                    for(String entry : (ArrayDeque<String>)node.queue) {
                        // Each entry is followed by a comma, so entries a and b are stored as a,b,
                        // with a trailing comma.
                        builder.append(entry);
                        builder.append(",");
                    }

                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    editor.putString("topic_operation_queue", builder.toString()).apply();
                    return;
                }
            }
            case 22: {
                BottomSheetSettler settler = (BottomSheetSettler)this.target;
                // pending is cleared first so that a later settle can be posted again.
                settler.pending = false;
                SideSheetBehavior behavior = (SideSheetBehavior)settler.sheet;
                ViewDragHelper dragHelper = settler.dragHelper;
                // While the drag is still settling, settle is called again with the same target
                // state. Otherwise, the target state is applied directly while the sheet settles.
                if(dragHelper != null && dragHelper.continueSettling(true)) {
                    settler.settle(settler.targetState);
                }
                else if(behavior.getState() == SideSheetBehavior.STATE_SETTLING) {
                    behavior.setState(settler.targetState);
                }

                return;
            }
            case 23: {
                ((TextInputLayout)this.target).requestLayout();
                return;
            }
            case 24: {
                // The custom keys are written out again on the library's disk worker.
                UserMetadata metadata = (UserMetadata)this.target;
                metadata.setCustomKeys(metadata.getCustomKeys());
                return;
            }
            case 25: {
                ((VehicleSetupFragment)this.target).carousel.smoothScrollToPosition(0);
                return;
            }
            case 26: {
                VehicleSetupFragment fragment = ((VehicleSetupFragment)(((LayoutCallback)this.target).fragment));
                // The pages are looked up only while the fragment is added.
                if(fragment.isAdded()) {
                    int index = 0;
                    while(index < fragment.tabLayout.getTabCount()) {
                        // Pages are found by the tags f0, f1 and so on, one per tab; a tab with no
                        // page under its tag is skipped.
                        Refreshable page = (Refreshable)fragment.getChildFragmentManager().findFragmentByTag("f" + index);
                        if(page != null) {
                            page.refreshList();
                        }

                        ++index;
                    }
                }

                return;
            }
            case 27: {
                View view = (View)this.target;
                // SHOW_IMPLICIT marks the request as not coming directly from the user, so the
                // system may decline to show the keyboard.
                view.getContext().getSystemService(InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            case 28: {
                IntentTask task = (IntentTask)this.target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + task.intent.getAction() + " finishing.");
                // The completion source gets a null result, so anyone waiting on its task is
                // released; trySetResult leaves an already completed task as it is.
                task.completionSource.trySetResult(null);
                return;
            }
            default: {
                // every transport context with stored events is scheduled for upload again
                ((WorkInitializer)this.target).ensureContextsScheduled();
                return;
            }
        }
    }
}
