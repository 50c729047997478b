/*
 * Handles a tap on one entry of a backup list dialog. It maps the tapped label back to its stored
 * value through the label/value pairs and keeps that value on the activity. The preference key
 * then picks the path: "local_restore" opens a second dialog to choose which files to restore, and
 * any other key deletes the matching backup. The directory type decides where a deletion happens,
 * and after a deletion a BackupRestoreTask is posted to the main thread.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.util.Pair;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.ResetToDefaultActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class BackupSelectionListener implements DialogInterface.OnClickListener {
    public final BackupRestoreState state;
    /**
     * Display labels in the same order as the dialog items, so the click index selects one
     * directly.
     */
    public final ArrayList labels;
    /**
     * Pairs of stored value and label; a label is matched against second and the value is taken
     * from first.
     */
    public final ArrayList entries;
    public final Preference preference;
    public final String directoryType;

    public BackupSelectionListener(BackupRestoreState backupRestoreState, ArrayList labels, ArrayList entries, Preference preference, String directoryType) {
        this.state = backupRestoreState;
        this.labels = labels;
        this.entries = entries;
        this.preference = preference;
        this.directoryType = directoryType;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        ArrayList arrayList = this.labels;
        String label = (String) arrayList.get(i);
        BackupRestoreState backupRestoreState = this.state;
        ResetToDefaultActivity resetToDefaultActivity = backupRestoreState.activity;
        // Cleared first so a label with no matching pair leaves null rather than the value from an
        // earlier click.
        resetToDefaultActivity.unusedText = null;
        if (label != null) {
            Iterator it = this.entries.iterator();
            while (it.hasNext()) {
                Pair pair = (Pair) it.next();
                if (((String) pair.second).equals(label)) {
                    resetToDefaultActivity.unusedText = (String) pair.first;
                    // Only the first pair whose label matches is used.
                    break;
                }
            }
        }
        String type = this.directoryType;
        if (this.preference.getKey().equals("local_restore")) {
            AlertDialog.Builder dialogBuilderWrapper = new AlertDialog.Builder(resetToDefaultActivity);
            dialogBuilderWrapper.setTitle(R.string.text_select_files);
            // No items start checked and no per-item change listener is attached.
            dialogBuilderWrapper.setMultiChoiceItems(ResetToDefaultActivity.fileLabels, null, null);
            dialogBuilderWrapper.setPositiveButton(R.string.button_select_preferences_ok, new DialogClickListener4(backupRestoreState, type, (byte) 7));
            dialogBuilderWrapper.setNegativeButton(R.string.button_select_preferences_cancel, null);
            AlertDialog buildDialog = dialogBuilderWrapper.create();
            // The list view's hierarchy listener gets the configured local backup directory type,
            // read from shared preferences with "app_directory" as the default when unset.
            buildDialog.getListView().setOnHierarchyChangeListener(new BackupListHierarchyListener(resetToDefaultActivity, resetToDefaultActivity.getPreferenceScreen().getSharedPreferences().getString(resetToDefaultActivity.getString(R.string.cfg_local_backups_directory_type), "app_directory")));
            buildDialog.show();
            // Returning here keeps the restore path from deleting anything or posting the task.
            return;
        }
        String selected = resetToDefaultActivity.unusedText;
        // A null type is treated the same as "app_directory".
        if (type == null || type.equals("app_directory")) {
            ResetToDefaultActivity.deleteBackup(resetToDefaultActivity.unusedText);
        } else {
            // Otherwise the backup lives in a folder under a root directory; a missing root or a
            // missing backup folder means nothing is deleted.
            BufferTracker root = BackupCopier.getRootDirectory(resetToDefaultActivity);
            if (root != null) {
                BufferTracker folder = root.findFile(BackupCopier.backupFolderName);
                if (folder != null) {
                    for (BufferTracker bufferTracker : folder.listFiles()) {
                        // Matches by name suffix: the first listed file whose name ends with the
                        // selected value is deleted and the search stops.
                        if (bufferTracker.getName() != null && bufferTracker.getName().endsWith(selected)) {
                            bufferTracker.delete();
                            break;
                        }
                    }
                }
            }
        }
        // Queued on the main thread's looper rather than run inline, so it runs after this click
        // handler has returned.
        new Handler(Looper.getMainLooper()).post(new BackupRestoreTask(backupRestoreState, (byte) 0));
    }
}
