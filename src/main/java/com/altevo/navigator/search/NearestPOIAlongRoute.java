/*
 * Searches for points of one group/type along the active route, keeping sorted results between
 * calls and reporting them on the main thread. The search and its follow-up sort run in turn on
 * one background thread, while results are handed back through runnables posted to a main-looper
 * Handler. Route recalculation clears the results and blocks new searches until it finishes, then
 * asks the listener to refresh. When navigation stops or the route is lost, the executor is shut
 * down and the static instance and key are reset. A later search then has its submissions
 * rejected, which is caught and reported on the main thread.
 */
package com.altevo.navigator.search;

import android.os.Handler;
import android.os.Looper;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.navigator.routeinfo.NavigationCompleteInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;

import unnamed.NearestPoiRouteRunnable;
import unnamed.NearestPoiSortTask;
import unnamed.NearestResultExtractor;
import unnamed.SearchOrWorkTagCallable;
import unnamed.TaskRunnable;

public class NearestPOIAlongRoute implements RtgNav.NavigationListener, RtgNav.RouteRecalculateListener
{
    public static int maxDistance = 1000;
    public static int maxCount = 50;

    public static NearestPOIAlongRoute instance = null;
    public static String routeKey = ""; // format group/type
    public static String routeName = "";

    public static boolean active = false;

    /**
     * A single thread runs tasks in the order they were submitted, so the search FutureTask
     * completes before the sort task queued after it starts.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public int revision = 0;
    public ArrayList results = null;
    public TaskCallback taskCallback;
    public final ForceUpdateListener forceUpdateListener;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because recomputation callbacks write it without taking the lock that
     * searchAlongRoute holds while it reads it.
     */
    public volatile boolean cancelled = false;

    public NearestPOIAlongRoute(String group, String type, String name,
                                ForceUpdateListener forceUpdateListener) {
        // Posting queues the runnable on the main looper instead of running it here, so it does
        // not run inline in this constructor.
        mainHandler.post(new NearestPoiRouteRunnable(this, 1));

        routeKey = group + "/" + type;
        routeName = name;
        // Callback called after recalculation
        this.forceUpdateListener = forceUpdateListener;
    }

    public interface TaskCallback {
        void onTaskStarted();
        void onTaskFinished();
        void onTaskResult(ArrayList groupResults, String group, String type);
        void onTaskCancelled();
    }

    public interface ForceUpdateListener {
        void onForceUpdate();
    }


    @Override
    public void onNavigationStateChanged(boolean on, NavigationStatus.Status status)
    {
        if (!on) {
            results = null;
            revision = 0;
            NearestPoiRouteRunnable runnable = new NearestPoiRouteRunnable(this, 0);
            mainHandler.post(runnable);
            // After shutdown the executor rejects new tasks, which searchAlongRoute catches.
            executor.shutdown();
            if (taskCallback != null)
                taskCallback.onTaskCancelled();
            instance = null;
            routeKey = "";
        }
    }

    @Override
    public void onDestinationReached() {}

    @Override
    public void onRoutePointReached2() {}

    @Override
    public void onAlternativeSelected(int alternative) {
    }

    @Override
    public void onRecomputeStart()
    {
        // Delete all results while the route is recalculated
        cancelled = true;
        taskCallback.onTaskStarted();
        results = null;
        revision = 0;
    }

    @Override
    public void onRecomputeFinish()
    {
        cancelled = false;
        if (forceUpdateListener != null)
            forceUpdateListener.onForceUpdate();
    }

    @Override
    public void onRouteNotFound() {}

    @Override
    public void onRouteLost()
    {
        // Same teardown as when navigation switches off.
        results = null;
        revision = 0;
        NearestPoiRouteRunnable runnable = new NearestPoiRouteRunnable(this, 0);
        mainHandler.post(runnable);
        executor.shutdown();
        if (taskCallback != null)
            taskCallback.onTaskCancelled();
        instance = null;
        routeKey = "";
    }

    public final void searchAlongRoute() {
        synchronized (this) {
            if (cancelled) return;
            Search search = Search.getInstance();
            if (NavigationStatus.isNavigating(false) || SimulateRoute.getInstance().isRunning()) {
                // Splits the key at the first slash, e.g. "food/cafe" gives pos 4, group "food"
                // and type "cafe".
                int pos = routeKey.indexOf("/");
                String group = routeKey.substring(0, pos);
                String type = routeKey.substring(pos + 1);

                // Cached results are re-sorted by the first extracted key and then by the second,
                // and posted without a new search.
                if (results != null && !results.isEmpty() && !cancelled) {
                    Collections.sort(results, Comparator
                            .comparingInt(new NearestResultExtractor(0))
                            .thenComparingInt(new NearestResultExtractor(1))
                    );
                    mainHandler.post(new TaskRunnable(8, this, group, type));
                } else {
                    // Distance to destination is captured now and passed to the sort task, which
                    // runs after the search finishes.
                    int whichPathToAsk = NavigationCompleteInfo.getCurrent().distanceToDestination;
                    FutureTask futureTask = new FutureTask(new SearchOrWorkTagCallable(search, group, type));
                    try {
                        // Checked again because recomputation can set the flag without holding
                        // this lock.
                        if (!cancelled) {
                            executor.execute(futureTask);
                            executor.execute(new NearestPoiSortTask(this, futureTask, whichPathToAsk, group, type));
                        }
                    } catch (RejectedExecutionException e) {
                        // Reached when the executor was already shut down, and the outcome is
                        // reported on the main thread.
                        mainHandler.post(new NearestPoiRouteRunnable(this, 2));
                    }
                }
            } else {
                // Neither navigating nor simulating, so stale results are dropped and the callback
                // is told the task was cancelled.
                results = null;
                revision = 0;
                taskCallback.onTaskCancelled();
            }
        }
    }
}
