/*
 * Serves as one callback object for many interfaces: Android Auto list selection, screen results
 * and toggles, Play services task continuations, a SQLite helper factory and a supplier. The
 * target's type depends on which interface method is called. Kind picks between branches only in
 * onComplete, get and then; the other methods ignore it. Every method casts target without
 * checking, so each target must be paired with the interface it is registered under.
 */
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
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.gms.tasks.TaskCompletionSource;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.altevo.navigator.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;

public final class CallbackDispatcher3 implements ItemList.OnSelectedListener, OnScreenResultListener, ThenCallback, SupportSQLiteOpenHelper.Factory, Supplier, Toggle.OnCheckedChangeListener, DispatchInterfaceJ {
    public final byte kind;
    public final Object target;

    public CallbackDispatcher3(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.car.app.model.Toggle.OnCheckedChangeListener
    public final void onCheckedChange(boolean isChecked) {
        RoutingPoint waypointRow = (RoutingPoint) this.target;
        // The bypass flag changes at once on the caller's thread. The routing engine is updated on
        // a new named thread with the point's id and the new checked state.
        waypointRow.bypassed = !isChecked;
        new Thread(new RtgNavRunnable3(waypointRow.id, isChecked), "MF WaypointScreen::createToggleRow").start();
    }

    @Override // androidx.car.app.model.ItemList.OnSelectedListener
    public final void onSelected(int i) {
        SearchEngineSwitchScreen searchEngineScreen = (SearchEngineSwitchScreen) this.target;
        String str = (String) searchEngineScreen.engineIds.get(i);
        // Reselecting the current engine saves nothing and sets no result.
        if (!searchEngineScreen.selectedEngine.equals(str)) {
            PreferenceManager.getDefaultSharedPreferences(searchEngineScreen.getCarContext()).edit().putString(searchEngineScreen.getCarContext().getString(R.string.cfg_current_search_engine), str).apply();
            searchEngineScreen.setResult(str);
        }
    }

    @Override // androidx.car.app.OnScreenResultListener
    public final void onScreenResult(Object obj) {
        SearchScreen searchScreen = (SearchScreen) this.target;
        // A null result leaves the selection as it is. Otherwise the key is stored on the screen
        // before selectEngine runs, and then the screen is redrawn.
        if (obj != null) {
            searchScreen.selectEngine(searchScreen.selectedEngineKey = (String) obj);
            searchScreen.postInvalidate();
        }
    }

    @Override
    public final void onComplete(com.google.android.gms.tasks.Task pendingTask) {
        switch (this.kind) {
            case 8:
                ((TaskCompletionSource) this.target).trySetResult(null);
                break;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                break;
        }
    }

    @Override
    public final SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration config) {
        // the same no-backup helper factory as CompositeDelegate's (target: the Context)
        return new CompositeDelegate(this.target, 0).create(config);
    }

    @Override
    public final Object get() {
        // Both branches return null, so the supplier is used only for its side effect.
        switch (this.kind) {
            case 5: {
                // dropped-event counts are cleared and the metrics upload time stamped
                ((ClientHealthMetricsStore) this.target).resetClientMetrics();
                return null;
            }
            default: {
                // every transport context with stored events is scheduled for upload again
                ((WorkInitializer) this.target).ensureContextsScheduled();
                return null;
            }
        }
    }

    @Override
    public final Object then(com.google.android.gms.tasks.Task pendingTask) {
        switch (this.kind) {
            case 2:
                // the coordinator's own handling of a sent report (it has no public entry)
                try {
                    // The method is looked up again on every call.
                    Method onSent = SessionReportingCoordinator.class.getDeclaredMethod("onReportSendComplete", com.google.android.gms.tasks.Task.class);
                    onSent.setAccessible(true);
                    return onSent.invoke(this.target, pendingTask);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            default:
                // the finished task releases its waiter
                ((CountDownLatch) this.target).countDown();
                return null;
        }
    }
}
