package unnamed;

import android.content.Context;
import android.os.Handler;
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

/**
 * One runnable type for three unrelated jobs; kind is fixed by the constructor used and selects
 * the branch in run, so the fields mean different things per kind.
 */
public final class MultiTaskRunnable2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final String name;
    public final Serializable extra;
    public final boolean flag;

    public MultiTaskRunnable2(DownloadFragment downloadFragment, String str, String str2, String str3, String str4, String str5, boolean z) {
        this.kind = 0;
        this.target = downloadFragment;
        this.name = str;
        this.arg1 = str2;
        this.arg2 = str3;
        this.arg3 = str4;
        this.extra = str5;
        this.flag = z;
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

    public MultiTaskRunnable2(WorkDatabase workDatabase, WorkSpec workSpec, WorkSpec workSpec2, List list, String str, LinkedHashSet linkedHashSet, boolean z) {
        this.kind = 2;
        this.target = workDatabase;
        this.arg1 = workSpec;
        this.arg2 = workSpec2;
        this.arg3 = list;
        this.name = str;
        this.extra = linkedHashSet;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DownloaderDcf downloaderDcf;
        int hashCode;
        switch (this.kind) {
            case 0:
                DownloadFragment downloadFragment = (DownloadFragment) this.target;
                String str = (String) this.arg1;
                String str2 = (String) this.arg2;
                String str3 = (String) this.arg3;
                String str4 = (String) this.extra;
                boolean z = this.flag;
                // All sizes arrive as decimal strings; a non-numeric value throws
                // NumberFormatException on the posting thread's looper.
                long parseLong = Long.parseLong(this.name);
                long parseLong2 = Long.parseLong(str);
                long parseLong3 = Long.parseLong(str2);
                long j = -1;
                // The part count is parsed only when the total part count is positive; otherwise j
                // stays -1 and the plain text form is shown.
                if (parseLong3 > 0) {
                    j = Long.parseLong(str3);
                }
                TextView textView = downloadFragment.downloadedSizeText;
                if (textView != null) {
                    textView.setText(DownloadFragment.formatSize(str));
                    downloadFragment.dataToDownloadSizeText.setText(DownloadFragment.formatSize(this.name));
                    // Progress is in tenths of a percent, scale 0 to 1000; for example 250 of 1000
                    // bytes gives 250. A total of zero makes the division infinite or NaN before
                    // the int cast.
                    downloadFragment.progressCircle.setProgress((int) (((double) parseLong2 / parseLong) * 1000.0d));
                    if (j < 0 || parseLong3 < 0) {
                        downloadFragment.partProgressText.setText(str4 + " (" + str3 + ")");
                    } else {
                        downloadFragment.partProgressText.setText(str4 + " (" + DownloadFragment.formatSize(str3) + "/" + DownloadFragment.formatSize(str2) + ")");
                    }
                    // The deleting-old-maps message overrides the progress text set just above.
                    if (z) {
                        downloadFragment.partProgressText.setText(R.string.mgm_downloading_deleting_old_maps);
                    }
                    // 0 and 8 are View.VISIBLE and View.GONE.
                    downloadFragment.unknownTimeProgressBar.setVisibility(z ? 0 : 8);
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
                hashCode = Core.getLatestDataVersion();
                String result = DcfReader.fetchDcfAddress(context, str5, hashCode, str6, str7, dataVersionType, z2, false, true);
                // Results must reach the main thread; an activity context uses runOnUiThread, any
                // other context posts to its main looper.
                if (context instanceof MapManagerActivity) {
                    ((MapManagerActivity) context).runOnUiThread(new DcfResultRunnable(downloaderDcf, result, 0));
                    return;
                } else {
                    new Handler(context.getMainLooper()).post(new DcfResultRunnable(downloaderDcf, result, 1));
                    return;
                }
            default:
                WorkDatabase workDatabase = (WorkDatabase) this.target;
                WorkSpec workSpec = (WorkSpec) this.arg1;
                WorkSpec workSpec2 = (WorkSpec) this.arg2;
                List list = (List) this.arg3;
                String str8 = this.name;
                LinkedHashSet set = (LinkedHashSet) this.extra;
                boolean z3 = this.flag;
                WorkSpecDao workSpecDao = workDatabase.workSpecDao();
                WorkTagDao workTagDao = workDatabase.workTagDao();
                // The new spec keeps the old spec's id and run counters, with the generation
                // bumped by one, so replacing work counts as a new generation of the same id.
                WorkSpec newSpec = workSpec2.copy(workSpec2.id, workSpec.state, workSpec2.workerClassName, workSpec2.inputMergerClassName,
                        workSpec2.input, workSpec2.output, workSpec2.initialDelay, workSpec2.intervalDuration, workSpec2.flexDuration,
                        workSpec2.constraints, workSpec.runAttemptCount, workSpec2.backoffPolicy, workSpec2.backoffDelayDuration,
                        workSpec.lastEnqueueTime, workSpec2.minimumRetentionDuration, workSpec2.scheduleRequestedAt, workSpec2.expedited,
                        workSpec2.outOfQuotaPolicy, workSpec.getPeriodCount(), workSpec.getGeneration() + 1, workSpec.getNextScheduleTimeOverride(),
                        workSpec.getNextScheduleTimeOverrideGeneration(), workSpec2.getStopReason(), workSpec2.getTraceTag(),
                        workSpec2.getBackOffOnSystemInterruptions());
                // When the replacement's override generation is 1, its own override time is kept
                // and the override generation continues from the old spec's count plus one.
                if (workSpec2.getNextScheduleTimeOverrideGeneration() == 1) {
                    newSpec.setNextScheduleTimeOverride(workSpec2.getNextScheduleTimeOverride());
                    newSpec.setNextScheduleTimeOverrideGeneration(workSpec.getNextScheduleTimeOverrideGeneration() + 1);
                }
                workSpecDao.updateWorkSpec(EnqueueUtilsKt.wrapWorkSpecIfNeeded(list, newSpec));
                // Old tags are deleted before the new set is inserted, so tags are replaced, not
                // merged.
                workTagDao.deleteByWorkSpecId(str8);
                workTagDao.insertTags(str8, set);
                // Unless the flag is set, the schedule time is reset to -1 and the id's progress is
                // removed.
                if (!z3) {
                    workSpecDao.markWorkSpecScheduled(str8, -1L);
                    workDatabase.workProgressDao().delete(str8);
                    return;
                }
                return;
        }
    }
}
