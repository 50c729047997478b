/*
 * One broadcast receiver class serves several unrelated listeners: the type byte fixed at
 * construction picks the branch of onReceive that runs and the class the target is cast to. The
 * branches cover measurement app-receiver actions, rebuilding the notifications list, copying
 * power-save mode to a weakly held renderer, connectivity changes that restart a request queue,
 * map-manager reconnect handling, WorkManager constraint trackers, and a plain owner callback.
 * onReceive casts target according to type, so a mismatched pair fails with ClassCastException at
 * the first broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.work.impl.constraints.trackers.BroadcastReceiverConstraintTracker;

import com.altevo.navigator.R;
import com.altevo.navigator.map.gles.GLESRenderer;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.notifications.NavigatorNotification;
import com.altevo.navigator.notifications.NotificationsActivity;
import com.altevo.navigator.notifications.NotificationsListAdapter;
import com.altevo.navigator.notifications.NotificationsTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import android.view.View;

public final class DispatchReceiver extends BroadcastReceiver {
    // Selects which kind of target handles the broadcast in onReceive
    public final byte type;
    /**
     * Typed as Object because its class depends on type; for type 4 it holds a WeakReference to
     * the renderer rather than the renderer itself.
     */
    public Object target;

    /**
     * The renderer is held weakly so a registered receiver does not keep it alive; once it is
     * collected, broadcasts are ignored.
     */
    public DispatchReceiver(GLESRenderer renderer) {
        this.type = 4;
        this.target = new WeakReference<>(renderer);
    }

    /**
     * The target must match the type. 0 is ReceiverOwner, 1 BroadcastReceiverConstraintTracker, 2
     * MapManagerActivity, 3 ConnectivityWatcher, 5 NotificationsActivity, and any other value is
     * ConsentManager.
     */
    public DispatchReceiver(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    public DispatchReceiver(ConsentManager manager) {
        this.type = 6;
        this.target = manager;
    }

    /**
     * Leaves target null, so it must be assigned through the public field before a broadcast
     * arrives, because the type-2 branch dereferences it at once.
     */
    public DispatchReceiver() {
        this.type = 2;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // The nested inequality tests act as a switch: 0 to 5 each take their own branch, and
        // every other value, such as 6 from the ConsentManager constructor, reaches the
        // measurement branch.
        byte type = this.type;
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4) {
                            if (type != 5) {
                                final ConsentManager manager = (ConsentManager) this.target;
                                // A null intent or null action is logged as an error and the
                                // broadcast is dropped. ensureReady is called on each manager
                                // component just before it is used.
                                if (intent == null) {
                                    MeasurementLog log = manager.log;
                                    ConsentManager.ensureReady(log);
                                    log.error.log("App receiver called with null intent");
                                } else {
                                    String action = intent.getAction();
                                    if (action == null) {
                                        MeasurementLog log = manager.log;
                                        ConsentManager.ensureReady(log);
                                        log.error.log("App receiver called with null action");
                                    } else {
                                        // String switch in hashCode-then-equals form: a hash match
                                        // alone is not enough, and equals rules out collisions.
                                        // actionKind stays -1 for any other action.
                                        byte actionKind = -1;
                                        switch (action.hashCode()) {
                                            case -1928239649:
                                                if (action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                                                    actionKind = 1;
                                                }
                                                break;
                                            case 1279883384:
                                                if (action.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                                                    actionKind = 0;
                                                }
                                        }

                                        // 0 is batches available, 1 is triggers available, and
                                        // anything else logs an unknown-action error.
                                        if (actionKind != 0) {
                                            if (actionKind != 1) {
                                                MeasurementLog log = manager.log;
                                                ConsentManager.ensureReady(log);
                                                log.error.log("App receiver called with unknown action");
                                            } else {
                                                TriggersFeature.compute();
                                                // Triggers are handled only when the
                                                // TRIGGERS_RECEIVER flag is on, checked with a null
                                                // first argument; when it is off, the broadcast is
                                                // dropped without a log.
                                                if (manager.config.isEnabled((String) null, MeasurementFlags.TRIGGERS_RECEIVER)) {
                                                    MeasurementLog log = manager.log;
                                                    ConsentManager.ensureReady(log);
                                                    log.verbose.log("App receiver notified triggers are available");
                                                    WorkerScheduler worker = manager.worker;
                                                    ConsentManager.ensureReady(worker);
                                                    worker.post(new MeasurementTask(manager, (byte) 18));
                                                }
                                            }
                                        } else {
                                            MeasurementLog log = manager.log;
                                            ConsentManager.ensureReady(log);
                                            log.verbose.log("[sgtm] App Receiver notified batches are available");
                                            WorkerScheduler worker = manager.worker;
                                            ConsentManager.ensureReady(worker);
                                            // Unlike the triggers task, which gets the manager and
                                            // code 18, the batches task gets this receiver and
                                            // code 17.
                                            worker.post(new MeasurementTask(this, (byte) 17));
                                        }
                                    }
                                }
                            } else if (intent.getAction() != null && intent.getAction().equals("UPDATE_NOTIFICATIONS_LIST")) {
                                final NotificationsActivity activity = (NotificationsActivity) this.target;
                                // Reads the static list shared through NotificationsTask; a null
                                // or empty list means nothing is left to show, so the activity
                                // finishes.
                                ArrayList pending = NotificationsTask.notifications;
                                if (pending != null && !pending.isEmpty()) {
                                    // The visible list is rebuilt under NotificationsTask.lock,
                                    // so pending is not walked while other holders of that lock
                                    // change it. Hidden entries are skipped.
                                    synchronized (NotificationsTask.lock) {
                                        activity.notifications = new ArrayList<>();
                                        int size = pending.size();

                                        for (int index = 0; index < size; ++index) {
                                            NavigatorNotification entry = (NavigatorNotification) pending.get(index);
                                            // Entries for which isConfirmed returns true, checked
                                            // against the activity as context, are the hidden
                                            // ones.
                                            if (!entry.isConfirmed(activity)) {
                                                activity.notifications.add(entry);
                                            }
                                        }
                                    }

                                    // If every pending entry was confirmed, the filtered list is
                                    // empty and the activity finishes, just as when no pending
                                    // list exists.
                                    if (activity.notifications != null && !activity.notifications.isEmpty()) {
                                        // Sorting runs outside the lock because it works on the
                                        // activity's own new list, not the shared one.
                                        Collections.sort(activity.notifications, new MultiTypeComparator((byte) 4));
                                        ListView listView = (ListView) activity.findViewById(R.id.notificationsListView);
                                        // With no adapter on the list view yet, the filtered list
                                        // is kept on the activity but the view is not touched.
                                        if (listView.getAdapter() != null) {
                                            ((NotificationsListAdapter) listView.getAdapter()).clear();

                                            // Adapter contents are replaced rather than merged:
                                            // cleared, refilled in sorted order, then refreshed
                                            // with a single notifyDataSetChanged.
                                            for (int index = 0; index < activity.notifications.size(); ++index) {
                                                ((NotificationsListAdapter) listView.getAdapter()).add((NavigatorNotification) activity.notifications.get(index));
                                            }

                                            ((NotificationsListAdapter) listView.getAdapter()).notifyDataSetChanged();
                                        }
                                    } else {
                                        activity.finish();
                                    }
                                } else {
                                    activity.finish();
                                }
                            }
                        } else {
                            // Type 4: if the renderer has been collected, the broadcast is
                            // ignored; otherwise its powerSaveMode is refreshed.
                            GLESRenderer renderer = (GLESRenderer) ((WeakReference) this.target).get();
                            if (renderer != null) {
                                try {
                                    // "power" is the PowerManager service name. If the lookup
                                    // returns null or anything throws, powerSaveMode keeps its
                                    // previous value and only the exception is logged.
                                    PowerManager powerManager = (PowerManager) context.getSystemService("power");
                                    if (powerManager != null) {
                                        renderer.powerSaveMode = powerManager.isPowerSaveMode();
                                    }
                                } catch (Exception e) {
                                    FileLogger.LOGGER.logException(e);
                                }
                            }
                        }
                    } else {
                        // Acts only when a fresh connectivity check differs from the stored flag.
                        // For example, stored false and now true: the change is logged when DEBUG
                        // logging is enabled, then all queued requests are restarted. A change to
                        // disconnected only updates the field and logs.
                        ConnectivityWatcher watcher = (ConnectivityWatcher) this.target;
                        boolean wasConnected = watcher.connected;
                        watcher.connected = ConnectivityWatcher.isConnected(context);
                        if (wasConnected != ((ConnectivityWatcher) this.target).connected) {
                            if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                                Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + ((ConnectivityWatcher) this.target).connected);
                            }

                            ConnectivityWatcher current = (ConnectivityWatcher) this.target;
                            ConnectivityListener listener = current.listener;
                            if (current.connected) {
                                // The restart runs while holding the controller's monitor, so it
                                // cannot interleave with other code synchronized on that object.
                                synchronized (listener.controller) {
                                    listener.queue.restartAll();
                                }
                            }
                        }
                    }
                } else {
                    MapManagerActivity activity = (MapManagerActivity) this.target;
                    // On reconnect, and only if no reconnect has been handled since the last
                    // disconnect, the current fragment is deactivated or, with no fragment, the
                    // activity state is advanced.
                    if (activity.isConnected()) {
                        MapManagerActivity.logger.dump("Internet connected");
                        // The static flag (optionFlag) makes a reconnect act once until a
                        // disconnect resets it. The flag is set only when a fragment is
                        // deactivated, not when the state is advanced.
                        if (!MapManagerActivity.optionFlag) {
                            Fragment fragment = activity.fragment;
                            if (fragment != null) {
                                MapManagerActivity.optionFlag = true;
                                // The fragment must implement StateListener, or this cast throws.
                                StateListener stateListener = (StateListener) fragment;
                                stateListener.setActive(false);
                            } else {
                                // Because the flag stays false on this path, advanceState(true)
                                // runs again on every later connected broadcast.
                                activity.advanceState(true);
                            }
                        }
                    } else {
                        // Clearing the flag lets the next connection be handled again.
                        MapManagerActivity.optionFlag = false;
                        // The progress text is hidden together with the bar, so it must be
                        // non-null whenever the bar is.
                        if (activity.initProgressBar != null) {
                            activity.initProgressBar.setVisibility(View.GONE);
                            activity.initTextView.setVisibility(View.GONE);
                        }

                        MapManagerActivity.logger.dump("Internet disconnected");
                    }
                }
            } else {
                // WorkManager's battery/storage constraint trackers read the broadcast themselves
                ((BroadcastReceiverConstraintTracker) this.target).onBroadcastReceive(intent);
            }
        } else {
            ((ReceiverOwner) this.target).handleBroadcast();
        }

    }
}
