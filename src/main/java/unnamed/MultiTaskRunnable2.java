/*
 * Runs one of three deferred jobs selected by kind, each built by its own constructor that spreads
 * its inputs over the shared fields. Kind 0 writes download progress, given as decimal strings,
 * into a DownloadFragment's views. Kind 1 fetches a DCF address for the latest data version and
 * hands the result to a DcfResultRunnable on the main thread. Any other kind rewrites a stored
 * WorkManager spec from a replacement while keeping the old spec's run state, then replaces its
 * tags. A field means different things per kind, so each constructor's assignments decide how run
 * reads them.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.model.WorkTagDao;
import androidx.work.impl.utils.EnqueueUtilsKt;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.DcfReader;
import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.mapmanager.DownloaderDcf;
import com.altevo.navigator.mapmanager.MapManagerActivity;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.List;

public final class MultiTaskRunnable2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * This holds the total size for kind 0, the first string argument for kind 1 and the work spec
     * id otherwise.
     */
    public final String name;
    /**
     * This holds the item name, the data version type or the tag set, depending on kind.
     */
    public final Serializable extra;
    /**
     * For kind 0 this marks that old maps are being deleted; for kind 1 it is passed to the fetch;
     * otherwise it tells whether the work is enqueued.
     */
    public final boolean flag;

    public MultiTaskRunnable2(DownloadFragment downloadFragment, String totalSize, String totalDone, String size, String done, String itemName, boolean deleting) {
        this.kind = 0;
        this.target = downloadFragment;
        this.name = totalSize;
        this.arg1 = totalDone;
        this.arg2 = size;
        this.arg3 = done;
        this.extra = itemName;
        this.flag = deleting;
    }

    public MultiTaskRunnable2(DownloaderDcf downloaderDcf, Context context, String str, String str2, String str3, DcfReader.DataVersionType dataVersionType, boolean z) {
        this.kind = 1;
        this.target = downloaderDcf;
        this.arg3 = context;
        this.name = str;
        this.arg1 = str2;
        this.arg2 = str3;
        this.extra = dataVersionType;
        this.flag = z;
    }

    public MultiTaskRunnable2(WorkDatabase workDatabase, WorkSpec oldSpec, WorkSpec replacementSpec, List schedulers, String workSpecId, LinkedHashSet tags, boolean isEnqueued) {
        this.kind = 2;
        this.target = workDatabase;
        this.arg1 = oldSpec;
        this.arg2 = replacementSpec;
        this.arg3 = schedulers;
        this.name = workSpecId;
        this.extra = tags;
        this.flag = isEnqueued;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DownloaderDcf downloaderDcf;
        int hashCode;
        switch (this.kind) {
            case 0:
                DownloadFragment downloadFragment = (DownloadFragment) this.target;
                String totalDone = (String) this.arg1;
                String size = (String) this.arg2;
                String done = (String) this.arg3;
                String itemName = (String) this.extra;
                boolean deleting = this.flag;
                // Each parsed string must be a decimal integer, or parseLong throws
                // NumberFormatException out of run.
                long totalBytes = Long.parseLong(this.name);
                long totalDoneBytes = Long.parseLong(totalDone);
                long sizeBytes = Long.parseLong(size);
                long doneBytes = -1;
                // The part count is parsed only when the total part count is positive; otherwise doneBytes
                // stays -1 and the plain text form is shown.
                if (sizeBytes > 0) {
                    doneBytes = Long.parseLong(done);
                }
                // Only downloadedSizeText is checked; when it is null, no view is touched.
                TextView textView = downloadFragment.downloadedSizeText;
                if (textView != null) {
                    textView.setText(DownloadFragment.formatSize(totalDone));
                    downloadFragment.dataToDownloadSizeText.setText(DownloadFragment.formatSize(this.name));
                    // Progress is in thousandths, so 250 of 1000 bytes gives 250. A total of 0
                    // gives NaN or infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                    downloadFragment.progressCircle.setProgress((int) (((double) totalDoneBytes / totalBytes) * 1000.0d));
                    // With size 2048 and done 1024, the text shows the item name and both
                    // formatted sizes; with a size of 0 or below, done is shown as given.
                    if (doneBytes < 0 || sizeBytes < 0) {
                        downloadFragment.partProgressText.setText(itemName + " (" + done + ")");
                    } else {
                        downloadFragment.partProgressText.setText(itemName + " (" + DownloadFragment.formatSize(done) + "/" + DownloadFragment.formatSize(size) + ")");
                    }
                    // Deleting overrides the part text set just above, and it is the only case
                    // that shows the indeterminate bar.
                    if (deleting) {
                        downloadFragment.partProgressText.setText(R.string.mgm_downloading_deleting_old_maps);
                    }
                    downloadFragment.unknownTimeProgressBar.setVisibility(deleting ? View.VISIBLE : View.GONE);
                    return;
                }
                return;
            case 1:
                downloaderDcf = (DownloaderDcf) this.target;
                Context context = (Context) this.arg3;
                String str5 = (String) this.name;
                String str6 = (String) this.arg1;
                String str7 = (String) this.arg2;
                DcfReader.DataVersionType dataVersionType = (DcfReader.DataVersionType) this.extra;
                boolean z2 = this.flag;
                // The latest data version is read when the job runs, not when the runnable is
                // built.
                hashCode = Core.getLatestDataVersion();
                String result = DcfReader.fetchDcfAddress(context, str5, hashCode, str6, str7, dataVersionType, z2, false, true);
                // Either path delivers the result on the main thread: runOnUiThread runs it at
                // once when already on that thread, while the Handler always queues it.
                // DcfResultRunnable kind 0 goes with the activity path and kind 1 with the Handler
                // path.
                if (context instanceof MapManagerActivity) {
                    ((MapManagerActivity) context).runOnUiThread(new DcfResultRunnable(downloaderDcf, result, 0));
                    return;
                } else {
                    new Handler(context.getMainLooper()).post(new DcfResultRunnable(downloaderDcf, result, 1));
                    return;
                }
            default:
                WorkDatabase workDatabase = (WorkDatabase) this.target;
                WorkSpec oldSpec = (WorkSpec) this.arg1;
                WorkSpec replacementSpec = (WorkSpec) this.arg2;
                List schedulers = (List) this.arg3;
                String workSpecId = this.name;
                LinkedHashSet tags = (LinkedHashSet) this.extra;
                boolean isEnqueued = this.flag;
                WorkSpecDao workSpecDao = workDatabase.workSpecDao();
                WorkTagDao workTagDao = workDatabase.workTagDao();
                // The replacement supplies the definition fields, while the old spec keeps its
                // state, run attempt count, last enqueue time, period count, and override time and
                // generation. The generation rises by one, so old generation 3 gives 4.
                WorkSpec newSpec = replacementSpec.copy(replacementSpec.id, oldSpec.state, replacementSpec.workerClassName, replacementSpec.inputMergerClassName,
                        replacementSpec.input, replacementSpec.output, replacementSpec.initialDelay, replacementSpec.intervalDuration, replacementSpec.flexDuration,
                        replacementSpec.constraints, oldSpec.runAttemptCount, replacementSpec.backoffPolicy, replacementSpec.backoffDelayDuration,
                        oldSpec.lastEnqueueTime, replacementSpec.minimumRetentionDuration, replacementSpec.scheduleRequestedAt, replacementSpec.expedited,
                        replacementSpec.outOfQuotaPolicy, oldSpec.getPeriodCount(), oldSpec.getGeneration() + 1, oldSpec.getNextScheduleTimeOverride(),
                        oldSpec.getNextScheduleTimeOverrideGeneration(), replacementSpec.getStopReason(), replacementSpec.getTraceTag(),
                        replacementSpec.getBackOffOnSystemInterruptions());
                // When the replacement's override generation is 1, its own override time is kept
                // and the override generation continues from the old spec's count plus one.
                if (replacementSpec.getNextScheduleTimeOverrideGeneration() == 1) {
                    newSpec.setNextScheduleTimeOverride(replacementSpec.getNextScheduleTimeOverride());
                    // For example, an old override generation of 2 with a replacement at 1 gives
                    // 3.
                    newSpec.setNextScheduleTimeOverrideGeneration(oldSpec.getNextScheduleTimeOverrideGeneration() + 1);
                }
                // The spec passes through wrapWorkSpecIfNeeded with the scheduler list before it
                // is written.
                workSpecDao.updateWorkSpec(EnqueueUtilsKt.wrapWorkSpecIfNeeded(schedulers, newSpec));
                // Tags are deleted before insertion, so the new set replaces the old one rather
                // than merging with it.
                workTagDao.deleteByWorkSpecId(workSpecId);
                workTagDao.insertTags(workSpecId, tags);
                // Unless the flag is set, the schedule time is reset to -1 and the id's progress is
                // removed.
                if (!isEnqueued) {
                    workSpecDao.markWorkSpecScheduled(workSpecId, -1L);
                    workDatabase.workProgressDao().delete(workSpecId);
                    return;
                }
                return;
        }
    }
}
