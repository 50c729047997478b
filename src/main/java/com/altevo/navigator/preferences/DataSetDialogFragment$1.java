/*
 * Handles a click in the data set dialog. It reads which radio button is checked in the fragment's
 * group, forwards the matching free or commercial data action to the settings activity, and then
 * calls a0 on the fragment.
 */
package com.altevo.navigator.preferences;

import android.content.DialogInterface;

class DataSetDialogFragment$1 implements DialogInterface.OnClickListener {
   public final DataSetDialogFragment fragment;

   public DataSetDialogFragment$1(DataSetDialogFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(DialogInterface dialog, int which) {
      DataSetDialogFragment fragment = this.fragment;
      // Only this one radio id picks the free data action; any other checked id, including -1 when
      // nothing is checked, falls through to the commercial branch.
      if(fragment.datasetGroup.getCheckedRadioButtonId() == 2131427839) {
         fragment.settingsActivity.handleAction("ACTION_FREE_DATA");
      } else {
         fragment.settingsActivity.handleAction("ACTION_COMMERCIAL_DATA");
      }

      fragment.a0(false, false);
   }
}
