package unnamed;

import android.app.Activity;

import androidx.car.app.IOnDoneCallback;
import androidx.car.app.utils.RemoteUtils;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;
import androidx.tracing.Trace;
import androidx.work.Configuration;
import androidx.work.Tracer;
import androidx.work.Operation;
import androidx.work.impl.Scheduler;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.mapmanager.BuyDialogFragment;
import com.altevo.navigator.routeinfo.NavigationCompleteInfo;
import com.altevo.navigator.search.NearestPOIAlongRoute;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiTaskRunnable
implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object extra;
    public final Object argument;
    public final Object callback;

    /**
     * Here extra is the third parameter and callback the fourth, and the argument must be a
     * String.
     */
    public MultiTaskRunnable(int kind, Object receiver, Object extra, Object callback, String argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.extra = extra;
        this.argument = argument;
        this.callback = callback;
    }

    /**
     * Here argument comes second and kind last, so a call must follow this order, not the first
     * constructor's.
     */
    public MultiTaskRunnable(Object receiver, Object argument, Object extra, Object callback, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
        this.extra = extra;
        this.callback = callback;
    }

    /**
     * The block goes to receiver, the label to argument, the live data to extra and the completer
     * to callback; the tracer is not stored.
     */
    public MultiTaskRunnable(Tracer tracer, String label, Function0 block, MutableLiveData mutableLiveData, CallbackToFutureAdapter.Completer completer) {
        this.kind = 3;
        this.argument = label;
        this.receiver = block;
        this.extra = mutableLiveData;
        this.callback = completer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                // Any kind not listed is treated as the metadata update: the user id, keys and
                // rollouts are written for the new session.
                ((UserMetadata)this.receiver).setNewSession((String)this.argument);
                return;
            }
            case 5: {
                List list = (List)this.receiver;
                WorkGenerationalId workGenerationalId = (WorkGenerationalId)this.argument;
                Configuration configuration = (Configuration)this.extra;
                WorkDatabase workDatabase = (WorkDatabase)this.callback;
                // Every scheduler first cancels the work spec's id, and only then are all of them
                // asked to schedule again with the configuration and database.
                for (Scheduler scheduler : (List<Scheduler>)list) {
                    scheduler.cancel(workGenerationalId.getWorkSpecId());
                }
                Schedulers.schedule(configuration, workDatabase, list);
                return;
            }
            case 4: {
                Lifecycle lifecycle = (Lifecycle)this.receiver;
                // A call from the host is served only while the lifecycle is at least created.
                if (lifecycle != null && lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    RemoteUtils.dispatchCallFromHost((IOnDoneCallback)this.extra, (String)this.argument, (RemoteUtils.HostCall)this.callback);
                } else {
                    RemoteUtils.sendFailureResponseToHost((IOnDoneCallback)this.extra, (String)this.argument,
                            new IllegalStateException("Lifecycle is not at least created when dispatching " + this.callback));
                }
                return;
            }
            case 3: {
                String label = (String)this.argument;
                Function0 block = (Function0)this.receiver;
                MutableLiveData mutableLiveData = (MutableLiveData)this.extra;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer)this.callback;
                // Tracing is checked once, so the section is ended in finally only when it was
                // begun, even if posting the state throws.
                boolean tracing = Trace.isEnabled();
                try {
                    if (tracing) {
                        Trace.beginSection(label);
                    }
                    try {
                        // A throw from the block is caught: the live data gets a FAILURE state
                        // holding it and the future completes with it as an exception. On success
                        // SUCCESS is posted and set.
                        block.invoke();
                        Operation.State.SUCCESS state = Operation.SUCCESS;
                        mutableLiveData.postValue(state);
                        completer.set(state);
                    }
                    catch (Throwable throwable) {
                        mutableLiveData.postValue(new Operation.State.FAILURE(throwable));
                        completer.setException(throwable);
                    }
                    Unit unit = Unit.INSTANCE;
                    return;
                }
                finally {
                    if (tracing) {
                        Trace.endSection();
                    }
                }
            }
            case 2: {
                NearestPOIAlongRoute nearestPOIAlongRoute = (NearestPOIAlongRoute)this.receiver;
                ArrayList list = (ArrayList)this.extra;
                String firstText = (String)this.argument;
                String secondText = (String)this.callback;
                ArrayList results = nearestPOIAlongRoute.results;
                // Results are reported when present. With none, the search is reported finished
                // only while less than 200000 metres remain to the destination, and otherwise
                // nothing is reported.
                if (results != null && !results.isEmpty()) {
                    nearestPOIAlongRoute.taskCallback.onTaskResult(list, firstText, secondText);
                } else if (NavigationCompleteInfo.getCurrent().distanceToDestination < 200000) {
                    nearestPOIAlongRoute.taskCallback.onTaskFinished();
                }
                return;
            }
            case 1: {
                DefaultScheduler defaultScheduler = (DefaultScheduler)this.receiver;
                TransportContext transportContext = (TransportContext)this.argument;
                TransportScheduleCallback scheduleCallback = (TransportScheduleCallback)this.extra;
                EventInternal eventInternal = (EventInternal)this.callback;
                // The scheduler looks up the backend, stores the decorated event for upload and
                // reports to the callback: null on success, the exception otherwise.
                defaultScheduler.schedule(transportContext, eventInternal, scheduleCallback);
                return;
            }
            case 0: 
        }
        BuyDialogFragment buyDialogFragment = (BuyDialogFragment)this.receiver;
        String productId = (String)this.argument;
        Activity activity = (FragmentActivity)this.extra;
        FragmentManager fragmentManager = (FragmentManager)this.callback;
        // This branch blocks its thread while it polls the billing helper every 500 ms until a
        // purchase result appears, so it must not run on the UI thread. An interrupt ends the wait
        // early with the result possibly still null, and the UI runnable is posted either way.
        buyDialogFragment.purchaseResult = NavigatorApplication.instance.getBillingHelper().getPurchaseResult(productId);
        // poll until the purchase details are available
        while (buyDialogFragment.purchaseResult == null) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException interruptedException) {
                break;
            }
            buyDialogFragment.purchaseResult = NavigatorApplication.instance.getBillingHelper().getPurchaseResult(productId);
        }
        // The result goes back to the fragment on the activity's UI thread, together with the
        // fragment manager and the product id.
        activity.runOnUiThread(new com.altevo.navigator.mapmanager.BuyDialogResultRunnable(buyDialogFragment, fragmentManager, productId, 0));
    }
}
