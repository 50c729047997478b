/*
 * A three-page support wizard: page 1 picks tasks, page 2 lists the user data files, and page 3
 * shows a result for each task. performSelectedActions runs the chosen tasks in a fixed order:
 * kill the navigator processes, restore, back up, delete, reset preferences, then zip the logs and
 * user data into the temp folder. It ends by handing everything to the email helper, or by showing
 * the results page when nothing is to be sent. Each task records a result code in a field, which
 * the results page turns into a row. Every choice and result is saved in the instance state, so a
 * recreated activity reopens on the same page.
 */
package com.altevo.navigator.support_utility;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.altevo.navigator.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.BackupUtils;
import unnamed.CheckedChangeHandler;
import unnamed.CheckedChangeListener;
import unnamed.DialogButtonListener;
import unnamed.DialogUtils2;
import unnamed.ItemSelectionListener;
import unnamed.MultiTypeArrayAdapter;
import unnamed.NightModeHelper;
import unnamed.ResultStatus;
import unnamed.StringUtils;
import unnamed.TextWatcherListener;
import unnamed.UserDataAdapter;
import unnamed.UserDataItem;

public class SupportActivity extends NightModeHelper
{
    public static final int defaultCode;
    public ArrayList userDataItems;
    /**
     * 1 is the task page, 2 the user data file page, and 3 the results page.
     */
    public int currentPage;
    public boolean attachLogs;
    public boolean attachUserData;
    public boolean attachMessage;
    public String attachMessageText;
    /**
     * 1 does nothing; 2 deletes files; 3 backs up, then deletes only if the backup gave 2; 4 only
     * backs up; 5 restores from backupTimestamp.
     */
    public int userDataAction;
    /**
     * Read only by the restore step, which parses it as a yyyyMMddHHmmss folder name under
     * data/backup.
     */
    public String backupTimestamp;
    /**
     * Result codes start at 1 before a step runs. The file steps then set 2 when nothing failed
     * (including nothing to copy), 3 when some files failed, and 4 when all failed or the folder
     * step failed.
     */
    public int backupResult;
    public int deleteResult;
    public int restoreResult;
    public boolean resetSettings;
    public int resetSettingsResult;
    public boolean killNavigator;
    
    public SupportActivity() {
        this.currentPage = 1;
        this.attachLogs = true;
        this.attachUserData = false;
        this.attachMessage = false;
        this.attachMessageText = "";
        this.userDataAction = 1;
        this.backupResult = 1;
        this.deleteResult = 1;
        this.restoreResult = 1;
        this.resetSettings = false;
        this.resetSettingsResult = 1;
        this.killNavigator = false;
    }
    
    /**
     * The root folder comes from the default shared preferences. onCreate refuses to show the task
     * page when this folder does not exist.
     */
    public final String getAppDataDir() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString(this.getString(R.string.cfg_app_data_dir), "");
    }

    /** The root's data folder, where the app keeps the user files and Settings its backups. */
    public final String getUserDataDir() {
        return new File(this.getAppDataDir(), "data").getPath();
    }
    
    /**
     * Runs every selected task in turn and stores its outcome in the result fields. It must run
     * after the task page and, for actions 2 to 5, after the file page. Only the steps that are
     * switched on do any work.
     */
    public final void performSelectedActions() {
        // Nothing is chosen when every option is off and the message is unchecked or only
        // whitespace; the user is told so and nothing runs.
        if (!this.attachLogs && !this.attachUserData && this.userDataAction == 1 && (!this.attachMessage || this.attachMessageText.trim().length() == 0) && !this.resetSettings && !this.killNavigator) {
            final AlertDialog.Builder dialogBuilderWrapper = new AlertDialog.Builder(this);
            dialogBuilderWrapper.setMessage(R.string.message_no_action);
            dialogBuilderWrapper.setPositiveButton("Ok", (dialog, which) -> dialog.dismiss());
            dialogBuilderWrapper.create().show();
            return;
        }
        if (this.killNavigator) {
            // Signal 9 is SIGKILL. Every process named com.altevo.navigator is killed before
            // any file step below. onCreate hides this checkbox and forces it off.
            for (final ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager)this.getSystemService("activity")).getRunningAppProcesses()) {
                if (processInfo.processName.equals("com.altevo.navigator")) {
                    Process.sendSignal(processInfo.pid, 9);
                    Process.killProcess(processInfo.pid);
                }
            }
        }
        // backupTimestamp is parsed and re-formatted, so only a yyyyMMddHHmmss string names a
        // backup directory. No backup chosen (null parses as "null"), a parse failure or a missing
        // directory gives 4.
        if (this.userDataAction == 5) {
            try {
                final File file = new File(this.getUserDataDir(), "backup");
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                final Date parse = simpleDateFormat.parse(String.valueOf(this.backupTimestamp));
                final File backupDir = new File(file, simpleDateFormat.format(parse.getTime()));
                if (backupDir.exists() && backupDir.isDirectory()) {
                    final String absolutePath = backupDir.getAbsolutePath();
                    final String appDataDir = this.getUserDataDir();
                    int copied = 0;
                    int failed = 0;
                    // Only items marked selected are restored. A file with no copy in the backup
                    // folder is skipped and counted neither as copied nor as failed.
                    for (final Object entry : BackupUtils.defaultFiles) {
                        final UserDataItem userDataItem = (UserDataItem)entry;
                        if (userDataItem.selected) {
                            final File source = new File(absolutePath, userDataItem.fileName);
                            final File target = new File(appDataDir, userDataItem.fileName);
                            if (!source.exists()) {
                                continue;
                            }
                            if (BackupUtils.copyFile(source, target)) {
                                ++copied;
                            }
                            else {
                                ++failed;
                            }
                        }
                    }
                    // Examples: 3 copied and 0 failed gives 2; 0 and 0 gives 2; 0 copied and 2
                    // failed gives 4; 2 copied and 1 failed gives 3.
                    if (copied > 0 && failed == 0) {
                        this.restoreResult = 2;
                    }
                    else if (copied == 0 && failed == 0) {
                        this.restoreResult = 2;
                    }
                    else if (copied == 0 && failed > 0) {
                        this.restoreResult = 4;
                    }
                    else {
                        this.restoreResult = 3;
                    }
                }
                else {
                    this.restoreResult = 4;
                }
            }
            catch (ParseException ex) {
                this.restoreResult = 4;
                ex.printStackTrace();
            }
        }
        // The backup root is created when it is missing. Each backup goes into a new folder named
        // after the current time to the second.
        if (this.userDataAction == 3 || this.userDataAction == 4) {
            final String appDataDir = this.getUserDataDir();
            final File backupRoot = new File(appDataDir, "backup");
            int backupResult;
            if (backupRoot.exists() || backupRoot.mkdir()) {
                final File backupDir = new File(backupRoot, new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Calendar.getInstance().getTime()));
                // mkdir returns false if a folder with that timestamp already exists or cannot be
                // made, and either case counts as a failed backup (4).
                if (backupDir.mkdir()) {
                    int failed = 0;
                    int copied = 0;
                    for (final Object entry : BackupUtils.defaultFiles) {
                        final UserDataItem userDataItem = (UserDataItem)entry;
                        if (userDataItem.selected) {
                            final File source = new File(appDataDir, userDataItem.fileName);
                            final File target = new File(backupDir, userDataItem.fileName);
                            if (!source.exists()) {
                                continue;
                            }
                            if (BackupUtils.copyFile(source, target)) {
                                ++copied;
                            }
                            else {
                                ++failed;
                            }
                        }
                    }
                    // The same mapping as restore: no failures gives 2, all failures gives 4, and
                    // a mix gives 3.
                    if (copied > 0 && failed == 0) {
                        backupResult = 2;
                    }
                    else if (copied == 0 && failed == 0) {
                        backupResult = 2;
                    }
                    else if (copied == 0 && failed > 0) {
                        backupResult = 4;
                    }
                    else {
                        backupResult = 3;
                    }
                }
                else {
                    backupResult = 4;
                }
            }
            else {
                backupResult = 4;
            }
            this.backupResult = backupResult;
        }
        // Runs for action 2, and for action 3 only after a backup that gave 2.
        if (this.userDataAction == 2 || (this.userDataAction == 3 && this.backupResult == 2)) {
            final String appDataDir = this.getUserDataDir();
            int deleted = 0;
            int failed = 0;
            for (final Object entry : BackupUtils.defaultFiles) {
                final UserDataItem userDataItem = (UserDataItem)entry;
                if (userDataItem.selected) {
                    // Deletes the selected files from the user data folder; missing files are
                    // skipped without counting.
                    final File file = new File(appDataDir, userDataItem.fileName);
                    if (!file.exists()) {
                        continue;
                    }
                    if (file.delete()) {
                        ++deleted;
                    }
                    else {
                        ++failed;
                    }
                }
            }
            if (deleted > 0 && failed == 0) {
                this.deleteResult = 2;
            }
            else if (deleted == 0 && failed == 0) {
                this.deleteResult = 2;
            }
            else if (deleted == 0 && failed > 0) {
                this.deleteResult = 4;
            }
            else {
                this.deleteResult = 3;
            }
        }
        // The logs and temp folders are resolved from the app data root, not from its data
        // subfolder.
        final String dataRoot = this.getAppDataDir();
        if (this.resetSettings) {
            // commit writes the cleared preferences at once and reports success, which maps to 2,
            // or failure, which maps to 4.
            if (!PreferenceManager.getDefaultSharedPreferences(this).edit().clear().commit()) {
                this.resetSettingsResult = 4;
            }
            else {
                this.resetSettingsResult = 2;
            }
        }
        else {
            // Left at 1 so the results page shows the reset as skipped.
            this.resetSettingsResult = 1;
        }
        File logsFile = null;
        // The logs are zipped into temp/logs_<timestamp>.zip. Any exception, including a missing
        // log folder for which listFiles returns null, sets logsFile to null, so the email then
        // goes out without this attachment.
        if (this.attachLogs) {
            final String absolutePath = new File(dataRoot, "temp").getAbsolutePath();
            final String appDataDir = dataRoot;
            try {
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                logsFile = new File(absolutePath, "logs_" + simpleDateFormat.format(Calendar.getInstance().getTime()) + ".zip");
                new File(absolutePath).mkdirs();
                final ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(logsFile));
                // The copy loop reads up to 4096 bytes at a time and stops on a read of zero or
                // less.
                final byte[] buffer = new byte[4096];
                for (final File logFile : new File(appDataDir, "log").listFiles()) {
                    final ZipEntry zipEntry = new ZipEntry(logFile.getName());
                    zipOutputStream.putNextEntry(zipEntry);
                    final FileInputStream fileInputStream = new FileInputStream(logFile);
                    while (true) {
                        final int read = fileInputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        zipOutputStream.write(buffer, 0, read);
                    }
                    fileInputStream.close();
                }
                zipOutputStream.flush();
                zipOutputStream.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                logsFile = null;
            }
        }
        File userDataFile = null;
        // This zip takes every default user data file that exists, whatever was selected on page
        // 2, and stores each one flat under its file name.
        if (this.attachUserData) {
            final Resources resources = this.getResources();
            final String absolutePath = new File(dataRoot, "temp").getAbsolutePath();
            final String appDataDir = new File(dataRoot, "data").getPath();
            try {
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                userDataFile = new File(absolutePath, "user_data_" + simpleDateFormat.format(Calendar.getInstance().getTime()) + ".zip");
                new File(absolutePath).mkdirs();
                final ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(userDataFile));
                final byte[] buffer = new byte[4096];
                for (final Object entry : BackupUtils.buildDefaultFiles(resources)) {
                    final UserDataItem userDataItem = (UserDataItem)entry;
                    final File file = new File(appDataDir, userDataItem.fileName);
                    if (!file.exists()) {
                        continue;
                    }
                    final ZipEntry zipEntry = new ZipEntry(file.getName());
                    zipOutputStream.putNextEntry(zipEntry);
                    final FileInputStream fileInputStream = new FileInputStream(file);
                    while (true) {
                        final int read = fileInputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        zipOutputStream.write(buffer, 0, read);
                    }
                    fileInputStream.close();
                }
                zipOutputStream.flush();
                zipOutputStream.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                userDataFile = null;
            }
        }
        String message = null;
        if (this.attachMessage) {
            message = this.attachMessageText.trim();
        }
        // The results page is shown straight away only when nothing is to be emailed. Otherwise it
        // appears from onActivityResult for request code 666.
        if (!this.attachLogs && !this.attachUserData && !this.attachMessage) {
            this.showResultsPage();
        }
        else {
            DialogUtils2.sendSupportEmail(this, logsFile, userDataFile, message);
        }
    }
    
    /**
     * The file list is rebuilt from the defaults each time this page opens.
     */
    public final void showUserDataPage() {
        this.setContentView(R.layout.support_user_data);
        this.currentPage = 2;
        final ListView listView = (ListView)this.findViewById(R.id.userDatalistView);
        final ArrayList items = BackupUtils.buildDefaultFiles(this.getResources());
        final UserDataAdapter adapter = new UserDataAdapter(this, 0, items);
        adapter.items = items;
        listView.setAdapter(adapter);
    }
    
    /**
     * Adds one row for each task in a fixed order: email, delete, backup, restore, reset. A task
     * that was not chosen, or whose code is still 1, gets status 1 with the skipped label.
     */
    public final void showResultsPage() {
        this.setContentView(R.layout.support_results);
        this.currentPage = 3;
        final ArrayAdapter adapter = new MultiTypeArrayAdapter(this, R.layout.support_result_listview_item);
        if (!this.attachLogs && !this.attachUserData && !this.attachMessage) {
            adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_email), new ResultStatus(1, this.getResources().getString(R.string.result_skipped))));
        }
        else {
            adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_email), new ResultStatus(2, this.getResources().getString(R.string.result_passed_to_email_client))));
        }
        // The StringUtils.ordinal value of the code picks the label: 1 means succeeded, 2 or 3
        // means failed, and anything else means skipped.
        if ((this.userDataAction == 3 || this.userDataAction == 2) && this.deleteResult != 1) {
            final int ordinal = StringUtils.ordinal(this.deleteResult);
            if (ordinal == 1) {
                adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_user_data_delete), new ResultStatus(this.deleteResult, this.getResources().getString(R.string.result_succeeded))));
            }
            else if (ordinal == 2 || ordinal == 3) {
                adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_user_data_delete), new ResultStatus(this.deleteResult, this.getResources().getString(R.string.result_failed))));
            }
            else {
                adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_user_data_delete), new ResultStatus(this.deleteResult, this.getResources().getString(R.string.result_skipped))));
            }
        }
        else {
            adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_user_data_delete), new ResultStatus(1, this.getResources().getString(R.string.result_skipped))));
        }
        if ((this.userDataAction == 3 || this.userDataAction == 4) && this.backupResult != 1) {
            final int ordinal = StringUtils.ordinal(this.backupResult);
            if (ordinal == 1) {
                adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_user_data_backup), new ResultStatus(this.backupResult, this.getResources().getString(R.string.result_succeeded))));
            }
            else if (ordinal == 2 || ordinal == 3) {
                adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_user_data_backup), new ResultStatus(this.backupResult, this.getResources().getString(R.string.result_failed))));
            }
            else {
                adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_user_data_backup), new ResultStatus(this.backupResult, this.getResources().getString(R.string.result_skipped))));
            }
        }
        else {
            adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_user_data_backup), new ResultStatus(1, this.getResources().getString(R.string.result_skipped))));
        }
        if (this.userDataAction == 5 && this.restoreResult != 1) {
            final int ordinal = StringUtils.ordinal(this.restoreResult);
            if (ordinal == 1) {
                adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_user_data_restore), new ResultStatus(this.restoreResult, this.getResources().getString(R.string.result_succeeded))));
            }
            else if (ordinal == 2 || ordinal == 3) {
                adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_user_data_restore), new ResultStatus(this.restoreResult, this.getResources().getString(R.string.result_failed))));
            }
            else {
                adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_user_data_restore), new ResultStatus(this.restoreResult, this.getResources().getString(R.string.result_skipped))));
            }
        }
        else {
            adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_user_data_restore), new ResultStatus(1, this.getResources().getString(R.string.result_skipped))));
        }
        if (this.resetSettings) {
            final int ordinal = StringUtils.ordinal(this.resetSettingsResult);
            if (ordinal == 1) {
                adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_reset_settings), new ResultStatus(this.resetSettingsResult, this.getResources().getString(R.string.result_succeeded))));
            }
            else if (ordinal == 2 || ordinal == 3) {
                adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_reset_settings), new ResultStatus(this.resetSettingsResult, this.getResources().getString(R.string.result_failed))));
            }
            else {
                adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_reset_settings), new ResultStatus(this.resetSettingsResult, this.getResources().getString(R.string.result_skipped))));
            }
        }
        else {
            adapter.add(new Pair<>(this.getResources().getString(R.string.result_name_reset_settings), new ResultStatus(1, this.getResources().getString(R.string.result_skipped))));
        }
        ((ListView)this.findViewById(R.id.resultsListView)).setAdapter(adapter);
    }
    
    /**
     * The process is killed after finish, so no state of this wizard survives.
     */
    public void finishButtonClicked(final View view) {
        this.finish();
        Process.killProcess(Process.myPid());
    }
    
    public void nextButtonClicked(final View view) {
        // With no file action chosen, the file page is skipped and the tasks run at once.
        if (this.currentPage == 1) {
            if (this.userDataAction == 1) {
                this.performSelectedActions();
            }
            else {
                this.showUserDataPage();
            }
        }
        else if (this.currentPage == 2) {
            this.performSelectedActions();
        }
    }
    
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Only request code 666 leads to the results page.
        if (requestCode != 666) {
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }
        this.showResultsPage();
    }
    
    @Override
    public final void onCreate(@Nullable final Bundle bundle) {
        // The theme is set before super.onCreate so that it applies to the views inflated below.
        this.setTheme(NightModeHelper.getThemeResId(this));
        super.onCreate(bundle);
        // Only the page number is restored before this branch. Pages 2 and 3 also restore every
        // choice and result. Page 2 rebuilds the file list from defaults. Page 1 or any value above 3
        // falls through to the task page.
        if (bundle != null) {
            this.currentPage = bundle.getInt("current_page");
        }
        final int page = this.currentPage;
        if (page != 1 && page <= 3) {
            if (page == 2 || page == 3) {
                this.attachLogs = bundle.getBoolean("attach_logs");
                this.attachUserData = bundle.getBoolean("attach_user_data");
                this.attachMessage = bundle.getBoolean("attach_message");
                this.attachMessageText = bundle.getString("attach_message_text");
                // Each saved int is used as an index into the StringUtils.values array (5 entries
                // for the action, 4 for each result) and pairs with the StringUtils.ordinal
                // encoding written in onSaveInstanceState.
                this.userDataAction = StringUtils.values(5)[bundle.getInt("user_data_action")];
                this.backupResult = StringUtils.values(4)[bundle.getInt("backup_data_result")];
                this.deleteResult = StringUtils.values(4)[bundle.getInt("delete_data_result")];
                this.restoreResult = StringUtils.values(4)[bundle.getInt("restore_data_result")];
                this.resetSettings = bundle.getBoolean("reset_settings");
                this.resetSettingsResult = StringUtils.values(4)[bundle.getInt("reset_settings_result")];
                this.killNavigator = bundle.getBoolean("kill_navigator");
                this.backupTimestamp = bundle.getString("backup_timestamp");
                if (page == 2) {
                    this.showUserDataPage();
                    return;
                }
                this.showResultsPage();
            }
            return;
        }
        final String appDataDir = this.getAppDataDir();
        // Without an existing app data folder, the dialog closes the activity when OK is pressed
        // and the task page is never built.
        if (appDataDir == null || !new File(appDataDir).exists()) {
            final AlertDialog.Builder dialogBuilderWrapper = new AlertDialog.Builder(this);
            dialogBuilderWrapper.setMessage(R.string.message_no_navigator);
            dialogBuilderWrapper.setPositiveButton("Ok", (dialog, which) -> this.finish());
            dialogBuilderWrapper.create().show();
            return;
        }
        this.setContentView(R.layout.support_tasks);
        this.currentPage = 1;
        final CheckBox checkBox = (CheckBox)this.findViewById(R.id.emailLogsCheckBox);
        final CheckBox userDataCheckBox = (CheckBox)this.findViewById(R.id.emailUserDataCheckBox);
        final CheckBox messageCheckBox = (CheckBox)this.findViewById(R.id.attachMailMessageCheckBox);
        final EditText editText = (EditText)this.findViewById(R.id.mailMessageEditText);
        final Spinner spinner = (Spinner)this.findViewById(R.id.userDataActionSpinner);
        final TextView textView = (TextView)this.findViewById(R.id.selectBackupTextView);
        final Spinner backupsSpinner = (Spinner)this.findViewById(R.id.backupsListSpinner);
        final CheckBox resetSettingsCheckBox = (CheckBox)this.findViewById(R.id.resetSettingsCheckBox);
        final CheckBox killNavigatorCheckBox = (CheckBox)this.findViewById(R.id.killNavigatorCheckBox);
        // The widgets are seeded from the fields, so a fresh start shows only the logs box
        // checked.
        checkBox.setChecked(this.attachLogs);
        userDataCheckBox.setChecked(this.attachUserData);
        messageCheckBox.setChecked(this.attachMessage);
        editText.setText(this.attachMessageText);
        // The message box is visible only while the message checkbox is checked; the handler on
        // that checkbox receives the edit text.
        editText.setVisibility(messageCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.user_data_actions_names, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The spinner position comes from the StringUtils.ordinal value of the current action
        // code.
        spinner.setSelection(StringUtils.ordinal(this.userDataAction));
        resetSettingsCheckBox.setChecked(this.resetSettings);
        killNavigatorCheckBox.setChecked(this.killNavigator);
        killNavigatorCheckBox.setChecked(false);
        killNavigatorCheckBox.setVisibility(View.GONE);
        // A single listener class serves four checkboxes, each given this activity and a distinct
        // byte tag from 0 to 3.
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, (byte)0));
        userDataCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, (byte)1));
        messageCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(this, editText, (byte)2));
        editText.addTextChangedListener(new TextWatcherListener(this, (byte)8));
        // The action spinner's listener also receives the backup label and the backup list
        // spinner.
        spinner.setOnItemSelectedListener(new ItemSelectionListener(this, textView, backupsSpinner, (byte)1));
        resetSettingsCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, (byte)2));
        killNavigatorCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, (byte)3));
    }
    
    @Override
    public final void onSaveInstanceState(@NonNull final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Keys and encodings must match what onCreate reads for pages 2 and 3.
        bundle.putInt("current_page", this.currentPage);
        bundle.putBoolean("attach_logs", this.attachLogs);
        bundle.putBoolean("attach_user_data", this.attachUserData);
        bundle.putBoolean("attach_message", this.attachMessage);
        bundle.putString("attach_message_text", this.attachMessageText);
        bundle.putInt("user_data_action", StringUtils.ordinal(this.userDataAction));
        bundle.putInt("backup_data_result", StringUtils.ordinal(this.backupResult));
        bundle.putInt("delete_data_result", StringUtils.ordinal(this.deleteResult));
        bundle.putInt("restore_data_result", StringUtils.ordinal(this.restoreResult));
        bundle.putBoolean("reset_settings", this.resetSettings);
        bundle.putInt("reset_settings_result", StringUtils.ordinal(this.resetSettingsResult));
        bundle.putBoolean("kill_navigator", this.killNavigator);
        bundle.putString("backup_timestamp", this.backupTimestamp);
    }
    
    static {
        defaultCode = 0;
    }
}
