package unnamed;

import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.auto.SearchEngineSwitchScreen;
import com.altevo.navigator.auto.SearchScreen;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Base64;

import androidx.car.app.OnScreenResultListener;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Toggle;

import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.altevo.navigator.R;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;

/**
 * One class serving many callback interfaces. The type of target depends on which callback runs
 * and, for onComplete, get and then, on kind.
 */
public final class CallbackDispatcher3 implements ItemList.OnSelectedListener, OnScreenResultListener, ThenCallback, DatabaseFactory, Supplier, Toggle.OnCheckedChangeListener, DispatchInterfaceJ, TaskContinuation {
    public final byte kind;
    public final Object target;

    public CallbackDispatcher3(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.car.app.model.Toggle.OnCheckedChangeListener
    public final void onCheckedChange(boolean isChecked) {
        RoutingPoint waypointRow = (RoutingPoint) this.target;
        waypointRow.bypassed = !isChecked;
        // The row's checked flag is updated at once, and the toggle work itself runs on a separate
        // named thread.
        new Thread(new RtgNavRunnable3(waypointRow.id, isChecked), "MF WaypointScreen::createToggleRow").start();
    }

    @Override // androidx.car.app.model.ItemList.OnSelectedListener
    public final void onSelected(int i) {
        SearchEngineSwitchScreen searchEngineScreen = (SearchEngineSwitchScreen) this.target;
        String str = (String) searchEngineScreen.engineIds.get(i);
        // Picking the engine already in use neither saves the preference nor sets a result.
        if (!searchEngineScreen.selectedEngine.equals(str)) {
            PreferenceManager.getDefaultSharedPreferences(searchEngineScreen.getCarContext()).edit().putString(searchEngineScreen.getCarContext().getString(R.string.cfg_current_search_engine), str).apply();
            searchEngineScreen.setResult(str);
        }
    }

    @Override // androidx.car.app.OnScreenResultListener
    public final void onScreenResult(Object obj) {
        SearchScreen searchScreen = (SearchScreen) this.target;
        // A null result leaves the engine and the list unchanged.
        if (obj != null) {
            searchScreen.selectEngine(searchScreen.selectedEngineKey = (String) obj);
            searchScreen.postInvalidate();
        }
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task pendingTask) {
        // Kind 8 completes the holder's source with null. Every other kind cancels the future
        // without interrupting it if it is running.
        switch (this.kind) {
            case 8:
                ((CompletionHolder) this.target).source.complete(null);
                break;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                break;
        }
    }

    @Override
    public final SupportDatabase create(DatabaseConfig config) {
        Context context = (Context) this.target;
        String str = config.name;
        DialogBuilderWrapper dialogBuilderWrapper = config.callback;
        // Dereferences the callback, so a null callback throws NullPointerException before the
        // name is checked.
        dialogBuilderWrapper.getClass();
        // A null or empty name logs an error and returns null instead of throwing.
        if (str != null && str.length() != 0) {
            return new NoBackupDatabase(context, str, dialogBuilderWrapper, true, true);
        }
        Logger2.error("Must set a non-null database name to a configuration that uses the no backup directory.");
        return null;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 5: {
                EventStore eventStore = ((EventStoreHolder) this.target).store;
                SQLiteDatabase database = eventStore.getDatabase();
                // Both statements share one transaction, so clearing dropped events and stamping
                // the upload time commit together. If either throws, endTransaction in the finally
                // rolls back both.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                ActiveScreen activeScreen = (ActiveScreen) this.target;
                SQLiteDatabase database = ((EventStore) activeScreen.eventStore).getDatabase();
                database.beginTransaction();
                ArrayList arrayList;
                try {
                    // DISTINCT returns each transport context once, however many events reference
                    // it. Contexts with no events are not returned.
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        arrayList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            ReferenceCleaner builder = Task.builder();
                            builder.setBackendName(cursor.getString(1));
                            builder.priority = PriorityMapping.fromValue(cursor.getInt(2));
                            String string = cursor.getString(3);
                            // Extras are stored as Base64 text, decoded with flag 0
                            // (Base64.DEFAULT). A null column gives null extras.
                            builder.extras = string == null ? null : Base64.decode(string, 0);
                            arrayList.add(builder.build());
                        }
                    } finally {
                        // The cursor is closed before the transaction ends, even when building a
                        // task throws.
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Scheduling runs after the transaction has ended, so no database transaction is
                // held while tasks are scheduled.
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    ((ReferenceCleaner) activeScreen.scheduler).schedule((Task) arrayList.get(i), 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public final Object then(com.google.android.gms.tasks.Task pendingTask) {
        // Kind 2 forwards to the session reporting coordinator. Every other kind forwards to the
        // latch helper.
        switch (this.kind) {
            case 2:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) this.target, pendingTask);
            default:
                return Utils.a((CountDownLatch) this.target, pendingTask);
        }
    }
}
