/*
 * Handles a dialog click in one of two ways chosen by the kind byte. Kind 0 treats the clicked
 * position as an index into the activity's backup display names and looks up the matching key in
 * backupPairs. If a key is found, it dispatches a FileDataLoader for that key to the backup task
 * and posts a follow-up DialogActionRunnable to the main looper. Any other kind finishes the
 * activity through finishAfterPendingTasks(false).
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.altevo.navigator.preferences.ResetToDefaultActivity;

import java.util.ArrayList;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final byte kind;
    public final DriveFileListCallback owner;

    public DialogClickListener2(DriveFileListCallback dialogResponse, byte kind) {
        this.kind = kind;
        this.owner = dialogResponse;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0: {
                ResetToDefaultActivity activity = this.owner.holder.activity;
                String selected = (String) activity.backups.get(i);
                // Cleared first so that a name with no matching pair leaves it null and the early
                // return below fires.
                activity.unusedText = null;
                // Map the chosen display name back to its key
                if (selected != null) {
                    ArrayList backupPairs = activity.backupPairs;
                    int size = backupPairs.size();
                    for (int index = 0; index < size; index++) {
                        Pair pair = (Pair) backupPairs.get(index);
                        // The first pair whose second element equals the name wins; later
                        // duplicates are never reached.
                        if (((String) pair.second).equals(selected)) {
                            activity.unusedText = (String) pair.first;
                            break;
                        }
                    }
                }
                if (activity.unusedText == null) {
                    return;
                }
                TaskDispatcher.dispatch(AppHolder.BACKUP_TASK, new FileDataLoader(activity.unusedText, (byte) 1));
                // Posting to the main looper runs the follow-up on the UI thread, after this
                // handler returns.
                new Handler(Looper.getMainLooper()).post(new DialogActionRunnable(this.owner, (byte) 3));
                return;
            }
            default:
                int[] resIds = ResetToDefaultActivity.descriptionResIds;
                this.owner.holder.activity.finishAfterPendingTasks(false);
                return;
        }
    }
}
