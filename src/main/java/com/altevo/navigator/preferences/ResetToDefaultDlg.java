/*
 * Lets the user delete, back up, back up then delete, or restore a set of user data files under
 * the application root, in two steps inside one dialog. The first view picks the action and, for a
 * restore, a backup set; the first OK press swaps to a checklist of files. The second press
 * gathers the checked names, closes the dialog and hands them to doRTDAction. That method runs on
 * a worker thread, copying between the application root and subdirectories of the backup
 * directory. finishRTD then either lists failures in an alert or restarts the engines and finishes
 * the activity.
 */
package com.altevo.navigator.preferences;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.support_utility.UserData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reset to default preference dialog.
 */
public class ResetToDefaultDlg extends AlertDialog {
    private ViewGroup mainView;
    /**
     * First view, holding the action radio group and the backup spinner; its visibility tells the
     * OK handler which step the dialog is on.
     */
    private LinearLayout llRTDBackup;
    private Spinner spinnerRTD;
    private RadioGroup radioGroupRTD;
    /**
     * Second view: the checklist of file rows that addFiles builds and gatherCheckedFiles reads.
     */
    private LinearLayout llRTDFiles;
    /**
     * Backup sets from UserData, each pair holding the directory name in first and the label shown
     * in the spinner in second; null until getBackups runs, or if the helper returns null.
     */
    private List<Pair<String, String>> mBackupsForRestore = null;
    /**
     * Backups live in this subdirectory of the application root, one subdirectory per set.
     */
    protected static final String BACKUPDIR = "backup";
    private PreferenceActivity mActivity;
    /**
     * Directory name of the backup whose label matched the spinner choice in the second view; null
     * for non-restore actions or when no label matched.
     */
    private String mSelectedBackupID;

    /**
     * Position matters: each index lines up with userDataFilesDescStringID, and doRTDAction leaves
     * the last entry out of its file loop and handles it as a shared-preferences reset instead.
     */
    private static final String[] userDataFiles = {"album.style", "editor.xml", "favourites.xml", "routing_points.xml", "teleatlas.map",
                                                "vehicle_profiles.xml", "link_params.xml", "preferences"};
    private static final int[] userDataFilesDescStringID = {
            R.string.desc_album_style, R.string.desc_editor, R.string.desc_favourites,
            R.string.desc_routing_points, R.string.desc_teleatlas, R.string.pref_vehicle_type, R.string.desc_link_params,
            R.string.desc_preferences};

    /**
     * The context must be a PreferenceActivity, since this cast fails otherwise, and its
     * application, preference screen and result are used later.
     */
    protected ResetToDefaultDlg(Context context) {
        super(context);
        mActivity = (PreferenceActivity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mainView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_reset_to_default, null, true);
        llRTDBackup = (LinearLayout) mainView.findViewById(R.id.llRTDBackup);

        spinnerRTD = (Spinner) mainView.findViewById(R.id.spinnerRTD);

        // Radio buttons map to actions: radio0 deletes, radio1 backs up, radio2 backs up then
        // deletes, and radio3 restores. Their labels come from entries 1 to 4 of the action-name
        // array, so entry 0 goes unused here.
        radioGroupRTD = (RadioGroup) mainView.findViewById(R.id.radioGroupRTD);
        // Get the strings array
        String[] list = getContext().getResources().getStringArray(R.array.user_data_actions_names);

        // Set labels
        ((RadioButton) radioGroupRTD.findViewById(R.id.radio0)).setText(list[1]);
        ((RadioButton) radioGroupRTD.findViewById(R.id.radio1)).setText(list[2]);
        ((RadioButton) radioGroupRTD.findViewById(R.id.radio2)).setText(list[3]);
        ((RadioButton) radioGroupRTD.findViewById(R.id.radio3)).setText(list[4]);

        NavigatorApplication app = (NavigatorApplication)mActivity.getApplication();
        // Fills mBackupsForRestore as a side effect; the returned list holds only the display
        // labels, in the same order.
        List<String> bckps = getBackups(app.installation.appRoot().getPath());

        // With no backup sets the restore choice is disabled, so the spinner never gets an adapter
        // and the OK handler cannot reach its restore branch.
        if ((bckps == null) || bckps.isEmpty()) {//no backups
            RadioButton radio3 = (RadioButton) radioGroupRTD.findViewById(R.id.radio3);
            radio3.setEnabled(false);
        }
        else {
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, bckps);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerRTD.setAdapter(spinnerAdapter);
        }
        // The spinner is shown only while radio3 is checked.
        spinnerRTD.setVisibility(View.GONE);
        radioGroupRTD.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                spinnerRTD.setVisibility(checkedId == R.id.radio3 ? View.VISIBLE : View.GONE);
            }
        });

        llRTDFiles = (LinearLayout) mainView.findViewById(R.id.llRTDFiles);
        llRTDFiles.setVisibility(View.GONE);

        // setView, setTitle and setButton run before super.onCreate at the end, because
        // AlertDialog builds its layout from them there.
        setView(mainView);
        setTitle(getContext().getString(R.string.caption_reset_to_default));
        setCancelable(true);

        // This no-op listener only makes the OK button exist; the real handler is attached in
        // onShow.
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {} });
        // Cancel dismisses the dialog, and switchToFirstView resets it so the next showing starts
        // on the action view with radio0 checked.
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switchToFirstView();
            } });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Set positive callback so the dialog doesn't get dismissed automatically
                Button b = getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int selectedActionId = radioGroupRTD.getCheckedRadioButtonId();
                        String selectedBackup = null;
                        // radio3 is enabled only when backups exist, so the spinner has an adapter
                        // and a selected label here.
                        if(selectedActionId == R.id.radio3)
                            selectedBackup = spinnerRTD.getSelectedItem().toString();

                        // The first press moves from the action view to the file list; the second
                        // press runs the action.
                        if(llRTDBackup.getVisibility() == View.VISIBLE) {
                            switchToSecondView(selectedActionId, selectedBackup);
                        }
                        else {
                            String[] files = gatherCheckedFiles();
                            // The dialog is put back on its first view before the worker starts,
                            // and doRTDAction reads mSelectedBackupID before starting its thread.
                            ResetToDefaultDlg.this.dismiss();
                            switchToFirstView();
                            doRTDAction(selectedActionId, selectedBackup, files);
                        }
                    }

                    // Looks up the directory name for the chosen label, then fills the checklist
                    // with either the default file list when no backup was chosen, or the known
                    // files found in that backup's directory.
                    private void switchToSecondView(int selectedActionId, String selectedBackup) {
                        llRTDBackup.setVisibility(View.GONE);
                        llRTDFiles.setVisibility(View.VISIBLE);
                        mSelectedBackupID = null;
                        if(selectedBackup != null) {
                            for (Pair<String, String> backup : mBackupsForRestore) {
                                if (backup.second.equals(selectedBackup)) {
                                    mSelectedBackupID = backup.first;
                                    break;
                                }
                            }
                        }
                        // A restore whose label matched no backup adds no rows, so the second
                        // press yields only nulls and doRTDAction reports the label itself as
                        // failed.
                        if(selectedBackup == null || mSelectedBackupID != null) {
                            String[] datafiles = getFiles(mSelectedBackupID);
                            addFiles(datafiles, getLayoutInflater(), llRTDFiles);
                        }
                    }
                });
            }
        });

        super.onCreate(savedInstanceState);
    }

    /**
     * For a null backup, returns the shared userDataFiles array itself. Otherwise it lists the
     * backup directory and keeps only names found in userDataFiles, in the order listFiles gives
     * them, so positions need not match userDataFiles.
     */
    private String[] getFiles(String backup) {
        ArrayList<String> result = new ArrayList<String>();
        String[] userDataFiles;
        if(backup == null)
            userDataFiles = ResetToDefaultDlg.userDataFiles;
        else {
            NavigatorApplication app = (NavigatorApplication)mActivity.getApplication();
            File currentFilePath = app.installation.appRoot();
            File backupDirPath = new File(currentFilePath, ResetToDefaultDlg.BACKUPDIR);
            File dpath = new File(backupDirPath, backup);
            File[] list = dpath.listFiles();
            for(int i = 0; i < list.length; i++) {
                if(list[i] != null && containBckpFile(list[i]))
                    result.add(list[i].getName());
            }
            userDataFiles = result.toArray(new String[] {});
        }
        return userDataFiles;
    }

    /**
     * Exact, case-sensitive match of the file's name against userDataFiles.
     */
    private boolean containBckpFile(File file) {
        String name = file.getName();
        boolean res = false;
        for(int i = 0; i < userDataFiles.length; i++) {
            if(userDataFiles[i].equals(name)) {
                res = true;
                break;
            }
        }
        return res;
    }

    private void switchToFirstView() {
        llRTDBackup.setVisibility(View.VISIBLE);
        llRTDFiles.setVisibility(View.GONE);
        radioGroupRTD.check(R.id.radio0);
    }

    /**
     * Builds an array with one slot per userDataFiles entry, indexed by each row's checkbox tag;
     * unchecked rows and slots with no row stay null. For example, with the default list and only
     * favourites.xml unchecked, slot 2 is null and slot 7 holds preferences.
     */
    private String[] gatherCheckedFiles() {
        String[] result = new String[userDataFiles.length];

        for(int i = 0; i < llRTDFiles.getChildCount(); i++) {
            View rlview = llRTDFiles.getChildAt(i);
            // Only RelativeLayout children are read as rows, which skips the LinearLayout
            // separators that addFiles puts between rows.
            if (rlview instanceof RelativeLayout) {
                CheckBox checkbox = ((CheckBox) rlview.findViewById(R.id.check));
                int index = (Integer) checkbox.getTag();
                // The caption holds the listed file name, which for a backup may differ from userDataFiles[index]
                TextView tvcap = (TextView) rlview.findViewById(R.id.caption);
                result[index] = checkbox.isChecked() ? tvcap.getText().toString() : null;
            }
        }
        return result;
    }

    /**
     * Runs the chosen action over the names in files on a new thread, taking the restore branch
     * whenever selectedBackup is non-null.
     */
    protected void doRTDAction(final int selectedActionId, final String selectedBackup, final String[] files) {
        // Copied into a final local so the thread uses the value set by the second view.
        final String selectedBackupID = mSelectedBackupID;
        Thread rtdThread = new Thread() {
            public void run() {
                NavigatorApplication app = (NavigatorApplication)mActivity.getApplication();
                ArrayList<String> failed = new ArrayList<String>();;
                try {
                    // radio0 only deletes, radio1 only backs up, and radio2 does both.
                    boolean bDeleteOnly = selectedActionId == R.id.radio0;
                    boolean bBckpOnly = selectedActionId == R.id.radio1;
                    boolean bBckp = bBckpOnly || selectedActionId == R.id.radio2;
                    boolean bDelete = bDeleteOnly || selectedActionId == R.id.radio2;

                    int suc = 0;
                    File currentFilePath = app.installation.appRoot();
                    File backupDirPath = new File(currentFilePath, ResetToDefaultDlg.BACKUPDIR);
                    // Restore path: the backup directory id matched in the second view locates its
                    // directory; an unmatched selection copies nothing and is reported as failed.
                    if(selectedBackup != null) {
                        if(selectedBackupID == null)
                            failed.add(selectedBackup);
                        else {
                            File backupFilePath = new File(backupDirPath, selectedBackupID);
                            if(!backupFilePath.exists())
                                backupFilePath.mkdirs();

                            for (int i = 0; i < files.length; i++) {
                                if (files[i] == null)
                                    continue;
                                // Copies each checked file from the backup directory back to the
                                // same name under the application root, replacing it.
                                File file = new File(currentFilePath + File.separator + files[i]);
                                File	filebckp = new File(backupFilePath + File.separator + files[i]);

                                if(!copyFile(filebckp, file))
                                    failed.add(files[i]);
                            }
                        }
                        // A restore ends here with the same finish step as the other actions.
                        finishRTD(app, failed);
                        return;
                    }
                    File backupFilePath = null;
                    if (bBckp) {
                        // Each backup gets a new subdirectory named by the current local time as a
                        // 14-digit year-to-second stamp, so two backups within the same second
                        // share a directory.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        backupFilePath = new File(backupDirPath, dateFormat.format(Calendar.getInstance().getTime()));
                        if (!backupFilePath.exists()) {
                            backupFilePath.mkdirs();
                        }
                    }

                    if (bDelete || bBckpOnly) {
                        // Here files came from the default list, so slot i is userDataFiles[i] or
                        // null. The last slot (preferences) is left out of copying and deleting
                        // and is only handled below, by clearing the shared preferences.
                        for (int i = 0; i < files.length - 1; i++) {
                            if (files[i] == null)
                                continue;

                            File file = new File(currentFilePath + File.separator + files[i]);
                            // Files missing from the application root are skipped and do not count
                            // as failures.
                            if (!file.exists())
                                continue;

                            if (bBckp) {
                                File fileold = new File(backupFilePath + File.separator + files[i]);
                                boolean bSuc = copyFile(file, fileold);
                                // A file counts as failed if either the copy or the delete fails;
                                // it is deleted only when the copy succeeded.
                                if(bSuc && (!bDelete || file.delete()))
                                    suc++;
                                else
                                    bSuc = false;
                                if(!bSuc)
                                    failed.add(files[i]);
                            } else {
                                // Delete-only: a file that cannot be deleted is reported as
                                // failed.
                                if (file.delete())
                                    suc++;
                                else
                                    failed.add(files[i]);
                            }
                        }
                        // When deleting with preferences checked, every stored preference is
                        // cleared and the defaults from mainprefs are written back. A backup-only
                        // run neither touches nor copies preferences.
                        if(bDelete && files[files.length - 1] != null) {
                            mActivity.getPreferenceScreen().getSharedPreferences().edit().clear().commit();
                            PreferenceManager.setDefaultValues(app, R.xml.mainprefs, true);
                            suc++;
                        }
                    }
                    finishRTD(app, failed);
                } catch (Exception e) {
                    // An exception here skips finishRTD, so neither the failure alert nor the
                    // restart and finish happen.
                    e.printStackTrace();
                }
            }
        };
        rtdThread.start();
    }

    /**
     * Called from the worker thread. Any failure shows a non-cancelable alert on the UI thread and
     * leaves the activity open. With no failures, the engines restart and the activity finishes
     * with RESULT_OK and the reset-to-default extra set to true.
     */
    private void finishRTD(final NavigatorApplication	app, final ArrayList<String>	failed) {
        if (!failed.isEmpty()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setCancelable(false); // This blocks the 'BACK' button
                    builder.setTitle(mActivity.getString(R.string.reset_to_default_result_title));
                    String fails = "";
                    // Joins names with commas and ends with a period: failures a and b give "a,
                    // b.".
                    for(int i = 0; i < failed.size(); i++)
                        fails += failed.get(i) + (i == failed.size() - 1 ? "." : ", ");
                    String message = mActivity.getString(R.string.reset_to_default_result_text).concat("\n").concat(fails).concat("\n\n").concat(mActivity.getString(R.string.reset_to_default_result_try));
                    builder.setMessage(message);
                    builder.setPositiveButton(mActivity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }
        else {
            app.restartEngines();
            Intent data = new Intent();
            data.putExtra(app.getString(R.string.extra_reset_to_default), true);
            mActivity.setResult(Activity.RESULT_OK, data);
            mActivity.finish();
        }
    }

    /**
     * Copies source to dest in 1024-byte chunks, replacing dest's contents. It returns false if
     * opening, reading, writing or closing a stream throws.
     */
    private static boolean copyFile(File source, File dest) {
        InputStream input = null;
        OutputStream output = null;
        boolean bRes = true;
        try {
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            // The loop stops at end of stream, where read returns -1.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
        }
        catch(FileNotFoundException e) {
            bRes = false;
            e.printStackTrace();
        }
        catch(IOException ie) {
            bRes = false;
            ie.printStackTrace();
        }
        finally {
            // Both streams are closed on every path, and a failure to close also makes the copy
            // count as failed.
            try {
                if(input != null)
                    input.close();
                if(output != null)
                    output.close();
            }
            catch(IOException e) {
                bRes = false;
                e.printStackTrace();
            }
        }
        return bRes;
    }

    /**
     * Returns labels in the same order as mBackupsForRestore, so a spinner position maps to the
     * matching pair; null when the helper returns null.
     */
    private List<String>  getBackups(String path) {
        mBackupsForRestore = UserData.backedupUserDataSetsList(path);
        if(mBackupsForRestore == null)
            return null;
        List<String> res = new ArrayList<String>();
        for(Pair<String, String> backup : mBackupsForRestore)
            res.add(backup.second);
        return res;
    }

    /**
     * For a non-empty list, clears parentview and adds one row per name, with a caption, a
     * description from getDescText and a checked checkbox tagged with the row's position. A null
     * or empty list only appends a message view.
     */
    private void addFiles(String[] datafiles, LayoutInflater inflater, ViewGroup parentview) {
        if(datafiles == null || datafiles.length == 0) {
            TextView item = new TextView(inflater.getContext());
            item.setText(inflater.getContext().getResources().getString(R.string.message_no_restore_data));
            parentview.addView(item);
        }
        else {
            parentview.removeAllViews();
            for (int i = 0; i < datafiles.length; i++) {
                View checkItem = inflater.inflate(R.layout.lv_checked_item_extended, null);
                TextView tvcap = (TextView) checkItem.findViewById(R.id.caption);
                tvcap.setText(datafiles[i]);
                TextView tvdesc = (TextView) checkItem.findViewById(R.id.desc);
                int descid = getDescText(datafiles[i]);
                if (descid != 0)
                    tvdesc.setText(getContext().getResources().getString(descid));
                else
                    tvdesc.setText("");
                final CheckBox checkbox = (CheckBox) checkItem.findViewById(R.id.check);
                checkbox.setChecked(true);
                checkbox.setTag(Integer.valueOf(i));
                // Tapping anywhere on the row toggles its checkbox.
                checkItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkbox.setChecked(!checkbox.isChecked());
                    }
                });
                parentview.addView(checkItem);

                // Separators go only between rows: three names give three rows and two one-pixel
                // gray separators.
                if (i < datafiles.length - 1) {
                    LinearLayout view = new LinearLayout(mActivity);
                    view.setBackgroundColor(getContext().getResources().getColor(android.R.color.darker_gray));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    params.setMargins(8, 0, 8, 0);
                    view.setLayoutParams(params);
                    parentview.addView(view);
                }
            }
        }
    }

    /**
     * Returns the description string id at the same position as the name in userDataFiles, or 0
     * for a null or unknown name, which addFiles shows as empty text.
     */
    private int getDescText(String file) {
        int res = 0;
        if(file != null) {
            for(int i = 0; i < userDataFiles.length; i++) {
                if(file.equals(userDataFiles[i])) {
                    res = userDataFilesDescStringID[i];
                    break;
                }
            }
        }
        return res;
    }
}
