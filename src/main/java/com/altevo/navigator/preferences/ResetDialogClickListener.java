/*
 * Turns a click on a backup row into a backup name by matching the row's name against the second
 * value of each pair, storing the first value as backupDirName on the activity. For the
 * local_restore preference it then opens a multi-choice dialog of backupLabels whose positive
 * button goes to DialogClickListener with the directory, and stops there. For other preferences it
 * acts on the backup either in the user data folder or through deleteBackup, then posts
 * ShowConfirmDialogRunnable with which 0.
 */
package com.altevo.navigator.preferences;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.util.Pair;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;
import java.util.Iterator;

///
/// Click listener for the list of backups. Restores the chosen backup or deletes it, then shows the confirmation dialog.
final public class ResetDialogClickListener implements DialogInterface.OnClickListener {

  public final ResetToDefaultActivity$1 owner;
  public final ArrayList names;
  public final ArrayList pairs;
  public final String directory;
  public final Preference preference;

  public ResetDialogClickListener(ResetToDefaultActivity$1 owner, ArrayList names, ArrayList pairs, Preference preference, String directory) {
    this.owner = owner;
    this.names = names;
    this.pairs = pairs;
    this.preference = preference;
    this.directory = directory;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String name = (String)names.get(which);
    ResetToDefaultActivity activity = owner.this$0;
    // Reset first so that a name with no matching pair leaves it null instead of keeping an
    // earlier choice.
    activity.backupDirName = null;
    if (name != null) {
      for (Iterator i = pairs.iterator(); i.hasNext();) {
        Pair p = (Pair)i.next();
        if (((String)p.second).equals(name)) {
          activity.backupDirName = (String)p.first;
          break;
        }
      }
    }
    if (preference.getKey().equals("local_restore")) {
      // Restoring: let the user pick the items to restore
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.j(2132019298);
      builder.d(ResetToDefaultActivity.backupLabels, null, null);
      builder.g(2132017362, new DialogClickListener(1, owner, directory));
      builder.e(2132017361, null);
      AlertDialog dialog1 = builder.a();
      // The stored directory setting, defaulting to app_directory, is handed to the hierarchy
      // listener of the dialog's list.
      SharedPreferences prefs = activity.getPreferenceScreen().getSharedPreferences();
      String dirKey = activity.getString(2132017461);
      String selDir = prefs.getString(dirKey, "app_directory");
      ListView list = dialog1.f();
      list.setOnHierarchyChangeListener(new ResetToDefaultActivity$3(activity, selDir));
      dialog1.show();
      // Returning here skips the confirmation dialog; the restore path continues from the buttons
      // of the item dialog.
      return;
    } else if (directory != null && !directory.equals("app_directory")) {
      // Look for the backup in the user data directory
      String backupName = activity.backupDirName;
      DocumentFile root = UserDataManager.getUserDataDir(activity);
      if (root != null) {
        DocumentFile folder = root.e(UserDataManager.backupFolder);
        if (folder != null) {
          for (DocumentFile file : folder.listFiles()) {
            // Matches by name suffix and acts on the first match only.
            if (file.h() != null && file.h().endsWith(backupName)) {
              file.c();
              break;
            }
          }
        }
      }
    } else {
      // Delete local folder
      ResetToDefaultActivity.deleteBackup(activity.backupDirName);
    }
    // Delayed call of a runnable that shows confirm dialog
    Runnable dialogRunnable = new ShowConfirmDialogRunnable(owner, 0);
    // Posting defers the dialog until this click handler has returned.
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(dialogRunnable);
  }

} // class ResetDialogClickListener
