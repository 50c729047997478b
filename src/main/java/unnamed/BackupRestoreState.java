package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.util.Pair;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.ResetToDefaultActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Click listener of the backup screen's entries. Drive entries sign in first (request codes 3
 * backup, 4 restore, 6 delete). Local entries open the file choice whose OK (ClickHandler 22)
 * backs up (localDialog), resets (selectDialog) or backs up and resets (restoreDialog) the chosen
 * files, or list the local backups to restore or delete one.
 */
public final class BackupRestoreState implements Preference.OnPreferenceClickListener {
    public final ResetToDefaultActivity activity;

    public BackupRestoreState(ResetToDefaultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ResetToDefaultActivity a = this.activity;
        switch (preference.getKey()) {
            case "drive_backup":
                a.requestGoogleSignIn(a, 3);
                return true;
            case "drive_restore":
                a.requestGoogleSignIn(a, 4);
                return true;
            case "drive_delete":
                a.requestGoogleSignIn(a, 6);
                return true;
            case "local_backup":
                a.localDialog = a.createSelectDialog(true).create();
                a.localDialog.show();
                return true;
            case "local_reset":
                a.selectDialog = a.createSelectDialog(false).create();
                a.selectDialog.show();
                return true;
            case "local_backup_and_reset":
                a.restoreDialog = a.createSelectDialog(true).create();
                a.restoreDialog.show();
                return true;
            case "local_restore":
                showBackups(true);
                return true;
            case "local_delete_backup_files":
                showBackups(false);
                return true;
            default:
                return false;
        }
    }

    /** Lists the local backups, newest first as listed; the chosen one is restored or deleted. */
    public final void showBackups(boolean restore) {
        ResetToDefaultActivity a = this.activity;
        ArrayList backups = BackupUtils.listBackups(ResetToDefaultActivity.getBackupDirectory().getPath());
        if (backups == null || backups.isEmpty()) {
            Toast.makeText(a, R.string.message_no_restore_data, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<BackupEntry> entries = new ArrayList<>();
        for (Object o : backups) {
            String name = (String) ((Pair) o).first;
            entries.add(new BackupEntry(name, name));
        }
        ArrayList<String> labels = a.formatBackupDates(entries);
        new AlertDialog.Builder(a)
                .setTitle(preferenceTitle(restore))
                .setItems(labels.toArray(new CharSequence[0]), (dialog, which) -> {
                    String id = a.mBackupEntries.get(which).first;
                    if (restore) {
                        restoreBackup(id);
                        Toast.makeText(a, R.string.toast_drive_backup_restored, Toast.LENGTH_SHORT).show();
                    } else {
                        ResetToDefaultActivity.deleteBackup(id);
                        Toast.makeText(a, R.string.toast_local_backup_deleted, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private CharSequence preferenceTitle(boolean restore) {
        Preference p = activity.findPreference(restore ? "local_restore" : "local_delete_backup_files");
        return p != null ? p.getTitle() : null;
    }

    /**
     * Copies the files of backup id back into the data directory; the preference dump is read
     * back into the preferences.
     */
    public final void restoreBackup(String id) {
        File dataDir = ResetToDefaultActivity.getBackupDirectory();
        File backup = new File(new File(dataDir, "backup"), id);
        for (String name : ResetToDefaultActivity.fileNames) {
            File source = new File(backup, name);
            if (source.exists()) {
                BackupUtils.copyFile(source, new File(dataDir, name));
                if (name.equals("preferences.dmp")) {
                    activity.restorePreferences();
                }
            }
        }
        // the map reloads the restored files as it restarts
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(activity.getString(R.string.extra_restart), true));
    }
}
