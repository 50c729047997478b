/*
 * Disables each added CheckedTextView row of a restore list when its backup file is not found in
 * the folder selected by activity.backupDirName. The row's text is matched against
 * ResetToDefaultActivity.backupLabels, and the same index in fileNames gives the file. When
 * dirName is null or "app_directory", the check is a plain File lookup under the app data
 * directory. Otherwise it searches DocumentFile entries under the root returned by
 * UserDataManager.getRootDirectory.
 */
package com.altevo.navigator.preferences;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.Arrays;
import java.util.List;

class RestoreHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    /**
     * Chooses the storage to check: null or "app_directory" means app-private files, and any other
     * value means the DocumentFile tree.
     */
    public final String dirName;
    public final ResetToDefaultActivity activity;

    public RestoreHierarchyListener(ResetToDefaultActivity activity, String dirName) {
        this.activity = activity;
        this.dirName = dirName;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof CheckedTextView) {
            CharSequence text = ((CheckedTextView) child).getText();
            List<String> labels = Arrays.asList(ResetToDefaultActivity.backupLabels);
            int idx = labels.indexOf(text.toString());
            if (idx < 0) return;
            String backup = ResetToDefaultActivity.fileNames[idx];
            boolean exists = false;
            if( dirName == null || dirName.equals("app_directory")){
                // The path checked is appDataDir/backup/backupDirName/fileName.
                File backupRoot = new File(ResetToDefaultActivity.getAppDataDir(), "backup");
                File dirPath = new File(backupRoot, activity.backupDirName);
                File fromFile = new File(dirPath, backup); // the file selected for backup or restore
                exists = fromFile.exists();
            }
            else{
                // This local shadows the field, so from here dirName is the activity's
                // backupDirName, not the storage choice.
                String dirName = activity.backupDirName; // the directory (timestamp) selected for backup or restore
                DocumentFile docRoot = UserDataManager.getRootDirectory(activity);
                if(docRoot != null){
                    DocumentFile dirPath = docRoot.e(UserDataManager.BACKUP_FOLDER);
                    if(dirPath != null) {
                        DocumentFile[] list = dirPath.l();
                        if (list.length > 0) {
                            boolean cont = true;
                            for (DocumentFile file : list) {
                                // Matching uses endsWith, so any entry whose h() ends with the
                                // selected directory name counts. The first such entry holding the
                                // file ends the search.
                                if(file.h() != null && file.h().endsWith(dirName)){
                                    DocumentFile[] list2 = file.l();
                                    for(DocumentFile f : list2){
                                        if(f.h() != null && f.h().endsWith(backup)){
                                            exists = true;
                                            cont = false;
                                            break;
                                        }
                                    }
                                    if(!cont){
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!exists) {
                child.setEnabled(false);
                child.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onChildViewRemoved(View view, View view1) {

    }
}
