/*
 * Screen for resetting, backing up, restoring and deleting the app's data files, both locally and
 * on Google Drive. Local backups are folders named by a yyyyMMddHHmmss timestamp under a "backup"
 * folder in the data directory. backupFile copies one listed file into such a folder, and
 * preferences travel as a text dump that dumpPreferences writes and restorePreferences reads back.
 * onCreate builds the file labels and gives the eight action preferences one shared click
 * listener. Drive actions go through requestGoogleSignIn, onActivityResult and handleGoogleSignIn,
 * keyed by request codes 3, 4 and 6.
 */
package com.altevo.navigator.preferences;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;

import com.altevo.navigator.support_utility.GoogleDriveBackup;
import unnamed.FlavorConfig;
import unnamed.DialogUtils;
import unnamed.FileLogger;
import unnamed.MultiCallbackAdapter;
import unnamed.ClickHandler;
import unnamed.NightModeHelper;
import unnamed.SuccessCallback;
import unnamed.FinishRunnable;
import unnamed.MoveResultListener;
import unnamed.PreferenceStore;
import unnamed.ResetPreferenceChangeListener;
import unnamed.SelectionCallback;
import unnamed.BackupEntry;
import unnamed.BackupRestoreState;

public class ResetToDefaultActivity extends PreferenceActivity {

    /**
     * Counter of unfinished work; finishAfterPendingTasks polls it and blocks until it is back at
     * zero.
     */
    public int pendingTasks = 0;
    // Drive transfers: running batches, and finished, failed and total files of the current one.
    public int uploadsInProgress, uploadDone, uploadFailed, uploadTotal;
    /**
     * Action preferences looked up by key in onCreate; each gets clickListener as its click
     * listener.
     */
    public Preference  localDeleteBackupPreference;
    public Preference driveBackupPreference, driveRestorePreference, driveDeletePreference;
    public Preference  localResetPreference, localBackupPreference;
    public Preference  localBackupAndResetPreference, localRestorePreference;

    /**
     * Backup id and readable date pairs from the last formatBackupDates call, in the same order as
     * the labels it returned, so a chosen list position maps back to its backup id.
     */
    public ArrayList<Pair<String, String>> mBackupEntries = null;

    public AlertDialog driveDialog;
    public AlertDialog localDialog;
    public AlertDialog selectDialog;
    public AlertDialog restoreDialog;

    public int selectedIndex;
    public int checkedIndex;
    public int chosenIndex;

    public String selectedBackupId;
    public ArrayAdapter backupsAdapter;
    public ArrayList backupsList;


    /**
     * Root for the file paths in this class: the data files, preferences.dmp and the backup folder
     * all sit here; onCreate finishes the activity when it is null.
     */
    public static File getBackupDirectory()
    {
        return NavigatorApplication.instance.getAppDataStore().getDataDir();
    }
    
    
    /**
     * Deletes one local backup folder, given its name as a 14-digit yyyyMMddHHmmss string. A name
     * that does not parse only prints a stack trace, and nothing is deleted.
     */
    public static void deleteBackup(String directory)
    {
        File path = new File(getBackupDirectory(), "backup");
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date = null;
        try {
            date = df.parse(directory);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            // The folder name is rebuilt from the parsed date, so the path always has the 14-digit
            // pattern form.
            File p = new File(path, df.format(date.getTime()));
            if (p.exists() && p.isDirectory()) {
                boolean res = true;
                // Only entries directly inside the folder are deleted. res stays true only if
                // every delete, including the folder's own, succeeds, and the outcome is logged
                // either way.
                for (String cFile : p.list()) {
                    File f = new File(p, cFile);
                    res &= f.delete();
                }
                res &= p.delete();
                if (res) GoogleDriveBackup.UtilGD.log("Backup '" + p + "' successfully deleted");
                else GoogleDriveBackup.UtilGD.log("Backup '" + p + "' failed to delete");
            }
        }
    }

    
    /**
     * Create a backup of one file
     *
     * @return the backup directory
     */
    public final File backupFile(File backup, String ofile)
    {        
    	File f = new File(getBackupDirectory(), "backup");
        if (!f.canWrite()) {
            GoogleDriveBackup.UtilGD.log("'" + f + "' not writable, trying '"+ getBackupDirectory() + "'");
            f = new File(getBackupDirectory(), "backup");
        }

        // preferences.dmp is produced on demand: the current preferences are dumped into the data
        // directory first, so the copy below picks up fresh values.
        if (ofile.compareTo("preferences.dmp") == 0) {
            dumpPreferences();
        }

        DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // A null backup starts a new folder named by the current time; callers pass the returned
        // folder back in to collect several files in the same backup.
        if (backup == null) {
            backup = new File(f, df.format(Calendar.getInstance().getTime()));
        }

        if (!backup.exists()) {
            backup.mkdirs();
            GoogleDriveBackup.UtilGD.log("Backup directory created");
        }

        // A source file that does not exist is skipped without a log entry, but the folder,
        // possibly empty, is still returned.
        File orig = new File(getBackupDirectory(), ofile);
        if (orig.exists()) {
            GoogleDriveBackup.UtilGD.log(ofile + " found");
            File backupsrc = new File(backup, ofile);

            boolean result = GoogleDriveBackup.UtilGD.copyFile(orig, backupsrc);
            if (result) {
                GoogleDriveBackup.UtilGD.log(ofile + " backup created '" + orig + "' --> '" + backupsrc + "'");
            } else {
                GoogleDriveBackup.UtilGD.log("Error while copying file '" + orig + "' --> '" + backupsrc + "'");
            }
        }
        
        return backup;
    }
    
    
    /**
     * Dumps preferences into the 'preferences.dmp' file in the backup directory
     */
    public final void dumpPreferences()
    {
        // Writes one line per key as 'type key value', the format that restorePreferences parses.
        // Each type is tried in turn, and a ClassCastException moves on to the next one, so the
        // order float, boolean, int, long, string is part of the logic.
        try 
        {
        	File f = new File(getBackupDirectory(), "preferences.dmp");
            FileOutputStream fos = new FileOutputStream(f);
            SharedPreferences pref = getPreferenceScreen().getSharedPreferences();
            String total = "";
            for (String k : pref.getAll().keySet()) {
                try {
                    // getFloat throws ClassCastException for any stored value that is not a Float,
                    // so only real floats are written here.
                    float val = pref.getFloat(k, 0.0f);
                    total = "float " + k + " " + val + "\n";
                    fos.write(total.getBytes());
                    continue;
                } catch (ClassCastException e) {
                }

                try {
                    boolean val = pref.getBoolean(k, false);
                    total = "boolean " + k + " " + val + "\n";
                    fos.write(total.getBytes());
                    continue;
                } catch (ClassCastException e) {
                }

                try {
                    int val = pref.getInt(k, 0);
                    total = "int " + k + " " + val + "\n";
                    fos.write(total.getBytes());
                    continue;
                } catch (ClassCastException e) {
                }

                try {
                    long val = pref.getLong(k, 0);
                    total = "long " + k + " " + val + "\n";
                    fos.write(total.getBytes());
                    continue;
                } catch (ClassCastException e) {
                }

                try {
                    String val = pref.getString(k, "");
                    total = "string " + k + " " + val + "\n";
                    fos.write(total.getBytes());
                    continue;
                } catch (ClassCastException e) {
                    // Values of none of the tried types, such as string sets, are logged and left
                    // out of the dump.
                    FileLogger.LOGGER.error("ResetToDefaultAcitivity.java::dumpPreferences - invalid format for key "+ k);
                }
            }
            fos.close();
            GoogleDriveBackup.UtilGD.log("User preferences dumped");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * Preference descriptions and the matching file names
     */
    public static final int descriptionResIds[] = {
        R.string.desc_album_style,
        R.string.desc_disabled_links,
        R.string.desc_favourites,
        R.string.desc_link_params,
        R.string.desc_preferences,
        R.string.desc_routing_points,
        R.string.desc_teleatlas,
        R.string.desc_vehicle_profiles,
    };
    /**
     * Files offered for backup and restore, indexed in step with descriptionResIds and
     * defaultSelections; all three must keep the same length and order.
     */
    public static final String fileNames[] = {
        "album.style",
        "disabled_links.xml",
        "favourites.xml",
        "link_params.xml",
        "preferences.dmp",
        "routing_points.xml",
        "teleatlas.map",
        "vehicle_profiles.xml",
    };

    /**
     * Dialog labels of the form 'description (file name)', filled in onCreate; they stay null
     * until an instance has been created.
     */
    public static final String fileLabels[] = new String[descriptionResIds.length];


    /**
     * Blocks the calling thread, checking every 100 ms, until pendingTasks reaches zero. With
     * whenFinished false the activity is then finished directly; otherwise a FinishRunnable with
     * code 1 is posted to the UI thread.
     */
    public final void finishAfterPendingTasks(final boolean whenFinished)
    {
        // wait all pending progresses to be ready
        while (pendingTasks > 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!whenFinished) {
            finish();
            return;
        }

        runOnUiThread(new FinishRunnable(this, (byte) 1));
    }

    
    /**
     * Converts the timestamps of the backups to readable dates
     *
     * @param list of backups
     * @return readable dates of the backups
     */
    public final ArrayList<String> formatBackupDates(ArrayList<BackupEntry> list)
    {
        // Turns each entry's yyyyMMddHHmmss timestamp into Date.toString() text. Entries whose
        // timestamp fails to parse are dropped from both mBackupEntries and the returned labels,
        // so the two stay index-aligned; an empty input gives an empty list.
        ArrayList<Pair<String, String>> dates = new ArrayList<Pair<String, String>>();
        if (list.size() > 0) {
            for (BackupEntry entry : list) {
                SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                Date date = null;
                try {
                    date = in.parse(entry.timestamp);
                    dates.add(new Pair<String, String>(entry.id, date.toString()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // keep the list in a field for later selection
        mBackupEntries = dates;

        // Labels are the pairs' second elements, the date text, in the same order as
        // mBackupEntries.
        ArrayList<String> labels = new ArrayList<String>();
        for (Pair<String, String> s : mBackupEntries) {
            labels.add(s.second);
        }

        return labels;
    }


    /**
     * Selection state of the listed files
     */
    public static final boolean[] defaultSelections = {
        true,
        true,
        true,
        true,
        true,
        true,
        true,
        true,
    };

    /**
     * Click listener
     */
    public final BackupRestoreState clickListener = new BackupRestoreState(this);

    /**
     * Ok listener
     */
    public final ClickHandler okListener = new ClickHandler(this, (byte) 22);

    public ProgressDialog progressDialog;


    /**
     * Request code 5 returns from the folder picker for local backups; 3, 4 and 6 return from
     * Google sign-in for Drive backup, restore and delete. The superclass is called for every
     * code, including unknown ones.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        switch (requestCode) {
        case 5:
            SharedPreferences preferences = getSharedPreferences(
                    PreferenceStore.getPreferencesName(this), Context.MODE_PRIVATE);
            if (resultCode == RESULT_OK) {
                Uri linkUri = null;
                boolean movedStatus = false;
                if (data != null) {
                    linkUri = data.getData();
                }
                if (linkUri != null && !linkUri.toString().isEmpty()) {
                    // Persisting read and write grants keeps access to the picked folder after the
                    // app restarts; the URI is then saved so later runs can find it.
                    int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                    getContentResolver().takePersistableUriPermission(linkUri, takeFlags);
                    preferences.edit()
                               .putString(getString(R.string.cfg_local_backups_uri), linkUri.toString())
                               .apply();

                    // moveToUserDir moves the current backup folder into the picked location; its
                    // result decides which dialog follows.
                    movedStatus = UserDataManager.moveToUserDir(this,
                            new File(getBackupDirectory(), "backup"), null);
                }
                if (movedStatus) {
                    DialogUtils.createMessageDialog(this, R.string.app_name,
                            R.string.local_backups_successfully_moved,
                            0,
                            new MoveResultListener(this, (byte) 0))
                               .show();
                } else {
                    // A failed move or a missing URI falls back to the app directory setting, so
                    // later backups keep using the private folder.
                    preferences
                            .edit()
                            .putString(getString(R.string.cfg_local_backups_directory_type),
                                    "app_directory")
                            .apply();
                    DialogUtils.createWarningDialogWithListener(this, R.string.app_name,
                            R.string.failed_moving_local_backups_to_public_dir,
                            0,
                            new MoveResultListener(this, (byte) 1))
                               .show();
                }
            } else {
                // Cancelling the picker also reverts to the app directory and closes the screen.
                preferences
                        .edit()
                        .putString(getString(R.string.cfg_local_backups_directory_type),
                                "app_directory")
                        .apply();
                finish();
            }
            break;
        case 3:
            // Sign-in results are passed on only when the result is OK and data is present,
            // because handleGoogleSignIn requires non-null data; other outcomes are only logged
            // with their result code.
            if (resultCode == RESULT_OK && data != null) {
                handleGoogleSignIn(3, data);
            } else {
                GoogleDriveBackup.UtilGD.log("Google drive sign in for backup FAILED (" + resultCode + ")");
            }
            break;
        case 4:
            if (resultCode == RESULT_OK && data != null) {
                handleGoogleSignIn(4, data);
            } else {
                GoogleDriveBackup.UtilGD.log("Google drive sign in for restore FAILED (" + resultCode + ")");
            }
            break;
        case 6:
            if (resultCode == RESULT_OK && data != null) {
                handleGoogleSignIn(6, data);
            } else {
                GoogleDriveBackup.UtilGD.log("Google drive sign in for delete FAILED (" + resultCode + ")");
            }
            break;
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The theme is applied and the window background set before super.onCreate, so the first frame
     * already uses them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        NightModeHelper.applyTheme(this, this.getTheme());

        final TypedValue value = new TypedValue();
        getTheme().resolveAttribute(R.attr.background_color, value, true);        
         
        getWindow().setBackgroundDrawable(new ColorDrawable(value.data));

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_to_default);

        addPreferencesFromResource(R.xml.reset_to_default_prefs);

        Preference prefLocalBackupsDirectoryType = findPreference(getString(R.string.cfg_local_backups_directory_type));
        if (prefLocalBackupsDirectoryType != null) {
            prefLocalBackupsDirectoryType
                    .setOnPreferenceChangeListener(new ResetPreferenceChangeListener(this));
        }

        // Labels are rebuilt for every instance; createSelectDialog relies on them being filled.
        for (int i = 0; i  < fileLabels.length; i++) {
            fileLabels[i] = getString(descriptionResIds[i]) + " (" + fileNames[i] +")";
        }


        // Drive preferences are looked up before their category may be removed, so the listener
        // calls below still have objects to work on.
        driveBackupPreference = findPreference("drive_backup");
        driveRestorePreference = findPreference("drive_restore");
        driveDeletePreference = findPreference("drive_delete");

        // Hide Google Drive backup if not allowed
        if (!FlavorConfig.getBoolean(this, "google_drive_backup", true)) {
            // The Drive category is dropped when the build flavor disables it; when the flag is
            // not set it defaults to shown.
            PreferenceScreen screen = (PreferenceScreen) findPreference("preference_main_screen");
            PreferenceCategory category = (PreferenceCategory) findPreference("cat_googleDrive_backup");
            screen.removePreference(category);
        }


        localResetPreference = findPreference("local_reset");
        localBackupPreference = findPreference("local_backup");
        localBackupAndResetPreference = findPreference("local_backup_and_reset");
        localRestorePreference = findPreference("local_restore");
        localDeleteBackupPreference = findPreference("local_delete_backup_files");

        // One shared listener instance serves all eight action preferences.
        driveBackupPreference.setOnPreferenceClickListener(clickListener);
        driveRestorePreference.setOnPreferenceClickListener(clickListener);
        driveDeletePreference.setOnPreferenceClickListener(clickListener);

        localResetPreference.setOnPreferenceClickListener(clickListener);
        localBackupPreference.setOnPreferenceClickListener(clickListener);
        localBackupAndResetPreference.setOnPreferenceClickListener(clickListener);
        localRestorePreference.setOnPreferenceClickListener(clickListener);
        localDeleteBackupPreference.setOnPreferenceClickListener(clickListener);

        // With no data directory the activity is finished, though the rest of onCreate still runs.
        if (getBackupDirectory() == null) {
            finish();
        }

        NightModeHelper.setupInsets(findViewById(R.id.my_toolbar), findViewById(R.id.container), false, null, getResources());
    }


    /**
     * Builds sign-in options from the default ones plus the drive.file and drive.appdata scopes.
     * It then starts the sign-in intent, whose result comes back in onActivityResult under
     * requestCode.
     */
    public final void requestGoogleSignIn(Context context, int requestCode) {
        Log.d("GOOGLE_BACKUP", "Requesting sign-in");

        GoogleSignInOptions gsi = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"),
                        new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .build();
        Intent intent = GoogleSignIn.getClient(context, gsi).getSignInIntent();
        startActivityForResult(intent, requestCode);
    }
    

    /**
     * data must be non-null; the callers check this. An account in the result means success;
     * anything else fails the task with the result's status.
     */
    public final void handleGoogleSignIn(int requestCode, Intent data ) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

        SuccessCallback successcallback = new SuccessCallback(this, requestCode);
        // The success callback runs on the main thread and carries the request code (3, 4 or 6
        // from onActivityResult); failures go to an adapter built with code 25.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, successcallback);
        MultiCallbackAdapter multicallbackadapter = new MultiCallbackAdapter(this, (byte) 25);
        task.addOnFailureListener(multicallbackadapter);
    }
    
    
    /**
     * Builds, but does not show, a multi-choice dialog over fileLabels, with OK handled by
     * okListener. All boxes start checked; with reducedList, files missing from the data directory
     * start unchecked instead.
     */
    public final AlertDialog.Builder createSelectDialog(boolean reducedList)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // set the title
        builder.setTitle(R.string.text_select_preferences);

        // the selection state is kept in the shared array
        final boolean[] selections = defaultSelections;
        // defaultSelections is static and handed to the dialog as its checked-state array, so it
        // is reset to all true on every build rather than keeping the previous dialog's choices.
        Arrays.fill(selections, true);

        if (reducedList) {
            for (int i = 0; i < defaultSelections.length; i++) {
                String name = fileNames[i];

                // preferences.dmp stays checked even when absent, because backupFile writes it
                // fresh before copying.
                if (name.equals("preferences.dmp")) {
                    // always in backup
                    continue;
                }

                File f = new File(getBackupDirectory(), name);
                if (!f.exists()) selections[i] = false;
            }
        }

        SelectionCallback listener = new SelectionCallback();
        builder.setMultiChoiceItems(fileLabels, selections, listener);

        // add OK and Cancel buttons
        builder.setPositiveButton(R.string.button_select_preferences_ok, okListener);
        // Cancel has no listener; the dialog just closes.
        builder.setNegativeButton(R.string.button_select_preferences_cancel, null);

        return builder;
    }


    /**
     * Restores preferences from the 'preferences.dmp' file in the backup directory
     */
    public final void restorePreferences()
    {
        // Reads the dump written by dumpPreferences line by line and stages each value in one
        // editor, which is applied once at the end. For example, 'int k 12' calls putInt(k, 12),
        // and 'boolean k TRUE' stores false because only the exact text true counts.
        try 
        {
            SharedPreferences pref = getPreferenceScreen().getSharedPreferences();
            SharedPreferences.Editor editor = pref.edit();

            File f = new File(getBackupDirectory(), "preferences.dmp");
            Scanner s = new Scanner(new FileInputStream(f));

            while (s.hasNext()) {
                String line = s.nextLine();
                // Lines that mention App Restrictions and lines that start with a space are
                // skipped rather than parsed as entries.
                if (line.contains("App Restrictions")) {
                    continue;
                }
                if (line.startsWith(" ")) {
                    continue;
                }
                Scanner ls = new Scanner(line);
                // Lines with fewer than two tokens carry no key and are ignored.
                if (!ls.hasNext()) continue;
                String type = ls.next();
                if (!ls.hasNext()) continue;
                String key = ls.next();

                // The value is rebuilt from the remaining tokens joined by single spaces, so
                // 'string k a  b' restores 'a b', and 'string k' restores an empty string.
                StringBuilder rem = new StringBuilder();
                while(ls.hasNext()) {
                    if (rem.length() > 0)
                        rem.append(" ");
                    rem.append(ls.next());
                }

                if (type.compareTo("float") == 0) {
                    editor.putFloat(key, Float.parseFloat(rem.toString()));
                } else if (type.compareTo("boolean") == 0) {
                    editor.putBoolean(key, rem.toString().compareTo("true") == 0);
                } else if (type.compareTo("int") == 0) {
                    editor.putInt(key, Integer.parseInt(rem.toString()));
                } else if (type.compareTo("long") == 0) {
                    editor.putLong(key, Long.parseLong(rem.toString()));
                } else if (type.compareTo("string") == 0) {
                    editor.putString(key, rem.toString());
                } else {
                    // Unknown type words are logged and skipped; the rest of the file is still
                    // read.
                    FileLogger.LOGGER.error("ResetToDefaultAcitivity.java::restorePreferences - invalid format for key " + key);
                }
            }
            s.close();
            editor.apply();
        } catch (FileNotFoundException e) {
            // A missing dump leaves the preferences unchanged.
            e.printStackTrace();
        }
    }
}
