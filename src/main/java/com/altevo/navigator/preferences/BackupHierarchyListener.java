/*
 * Disables each added CheckedTextView row whose file is absent from the app data directory. The
 * row's text is found in ResetToDefaultActivity.backupLabels, and the same index in fileNames
 * names the file.
 */
package com.altevo.navigator.preferences;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.io.File;
import java.util.Arrays;

class BackupHierarchyListener implements ViewGroup.OnHierarchyChangeListener {

    public BackupHierarchyListener() {
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof CheckedTextView) {
            CharSequence text = ((CheckedTextView) child).getText();
            // Labels pair with file names by index; text not found gives -1 and the row stays
            // enabled.
            int idx = Arrays.asList(ResetToDefaultActivity.backupLabels).indexOf(text.toString());
            if (idx >= 0) {
                String backup = ResetToDefaultActivity.fileNames[idx];
                // files missing from the data directory cannot be selected
                if (!new File(ResetToDefaultActivity.getAppDataDir(), backup).exists()) {
                    child.setEnabled(false);
                    child.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
