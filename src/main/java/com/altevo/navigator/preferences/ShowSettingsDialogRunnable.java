/*
 * Shows one of two dialogs on the settings activity, depending on showSuccess: a question dialog
 * handled by DeleteRestoredFilesListener, or an error dialog handled by SettingsDialogListener in
 * mode 1.
 */
package com.altevo.navigator.preferences;

import android.os.Bundle;

import com.altevo.navigator.utils.CommonDlgs;

import java.util.List;

import unnamed.SettingsDialogListener;
import com.altevo.navigator.R;

/**
 * Shows the question dialog or the error dialog of a settings action.
 */
final public class ShowSettingsDialogRunnable implements Runnable {

  public final List items;
  public final boolean showSuccess;
  public final SettingsActivity activity;


  public ShowSettingsDialogRunnable(SettingsActivity activity, boolean showSuccess, List items) {
    this.activity = activity;
    this.showSuccess = showSuccess;
    this.items = items;
  }

  @Override
  final public void run() {
    if (showSuccess) {
      // A new bundle, not saved state, that carries the restart extra set to true; it is passed
      // with items to the listener of the question dialog.
      Bundle savedInstanceState = new Bundle();
      savedInstanceState.putBoolean(activity.getString(R.string.extra_restart), true);
      CommonDlgs.buildQuestionDialogWithIds(activity,
                                         2132017270,
                                         2132018101,
                                         0,
                                         0,
                                         -1,
                                         new DeleteRestoredFilesListener(activity, items, savedInstanceState)).show();
    }
    else {
      // Items are not used on this path.
      CommonDlgs.buildErrorDialogWithIds(activity, 2132017270, 2132018100,
              0, new SettingsDialogListener(activity, 1)).show();
    }
  }
}
