package unnamed;

import com.altevo.navigator.support_utility.GoogleDriveBackup;

import android.os.Handler;
import android.os.Looper;

import com.altevo.navigator.preferences.ResetToDefaultActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Resets each listed region by submitting one task per name on the shared executor.
 */
public final class ResetTask implements Runnable {
    public final ResetToDefaultActivity activity;
    public final AtomicInteger pendingCount;
    public final ArrayList items;
    public final String tag;

    public ResetTask(ResetToDefaultActivity activity, AtomicInteger atomic, ArrayList mylist, String s) {
        this.activity = activity;
        this.pendingCount = atomic;
        this.items = mylist;
        this.tag = s;
    }

    /**
     * Only a status of 0 posts work to the main thread. Other values do nothing.
     */
    public final void onStatus(int i) {
        if (i == 0)
            new Handler(Looper.getMainLooper()).post(new LambdaRunnable(this, (byte) 17));
    }

    @Override
    public final void run() {
        ArrayList arrayList = items;
        int size = arrayList.size();
        int i = 0;
        while (i < size) {
            String regionName = (String) arrayList.get(i);
            i++;
            py3 task = sg3.c(GoogleDriveBackup.executor, new ResetCallable(regionName, tag, (byte) 1));
            task.f(ng2.a, new MultiTaskRunner(this, regionName, (byte) 20));
            task.c(new ResetCompleteListener(this, regionName, pendingCount));
        }
        // Runs as soon as all tasks are submitted, not when they finish. Completion is reported
        // through ResetCompleteListener and pendingCount.
        GoogleDriveBackup.UtilGD.log("DONE");
        activity.pendingTasks--;
    }
}
