package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.altevo.navigator.preferences.DriveDownloadRunnable;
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
            new Handler(Looper.getMainLooper()).post(new SwitchRunnable(this, (byte) 17));
    }

    @Override
    public final void run() {
        // One Drive download task per file of the backup named by tag, on GoogleDriveBackup.executor:
        // the typed DriveDownloadRunnable submits them; its listeners write the files and count
        // pendingCount down.
        new DriveDownloadRunnable(activity, pendingCount, items, tag).run();
        activity.pendingTasks--;
    }
}
