/*
 * Runs Callable tasks one at a time on a single background thread, keeping a handler on the main
 * looper beside the executor.
 */
package com.altevo.navigator.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.TaskRunnable;

public class TaskRunner {
    public final ExecutorService executor;
    public final Handler mainHandler;

    public TaskRunner () {
        // One worker thread, so tasks run in submission order and never overlap.
        executor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public interface Callback<R> {
        void onSuccess(R result);
        void onError(Exception e);
    }

    public final void runTask (
            final Callable callable,
            final Callback callback) {

        // Each task is wrapped in a TaskRunnable that receives this runner, the callable and the
        // callback.
        Runnable r = new TaskRunnable(13, this, callable, callback);
        executor.execute(r);
    }
}
