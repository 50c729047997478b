/*
 * Schedules a Drive download for each name in files on GoogleDriveBackup.executor. Each download
 * is a DriveFileIdLookup task built from code 1, the file name and dateStamp. Success goes to a
 * MultiActionListener and failure to a DownloadResultListener that shares the pending counter.
 * onPartDone posts a main-thread DialogRunnable only for part 0.
 */
package com.altevo.navigator.preferences;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.altevo.navigator.support_utility.GoogleDriveBackup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DriveFileIdLookup;

public class DriveDownloadRunnable implements Runnable {
    public final ResetToDefaultActivity activity;
    public final AtomicInteger pending;
    /**
     * Raw list whose elements are cast to String in run, so a non-String element throws
     * ClassCastException.
     */
    public final ArrayList files;
    public final String dateStamp;

    public DriveDownloadRunnable(ResetToDefaultActivity activity, AtomicInteger pending, ArrayList files, String dateStamp) {
        this.activity = activity;
        this.pending = pending;
        this.files = files;
        this.dateStamp = dateStamp;
    }

    public void onPartDone(int partnum) {
        if (partnum == 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new DialogRunnable(this, 6));
        }
    }

    @Override
    public void run() {
        Iterator it = files.iterator();
        while (it.hasNext()) {
            String file = (String) it.next();
            ExecutorService executor = GoogleDriveBackup.executor;
            Task downloadTask = Tasks.call(executor, new DriveFileIdLookup(1, file, dateStamp));
            downloadTask.addOnSuccessListener(new MultiActionListener(3, this, file));
            downloadTask.addOnFailureListener(new DownloadResultListener(this, file, pending));
        }
        GoogleDriveBackup.UtilGD.log("DONE");
        // Decremented once after every task is scheduled, not when the tasks complete, because run
        // does not wait on them.
        activity.uploadsInProgress--;
    }
}
