/*
 * Persists the dialog's check box: each time the button toggles, the new checked value is written
 * as a boolean in the app's default shared preferences, under a key taken from a string resource.
 */
package com.altevo.navigator.preferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

class DataSetDialogFragment$2 implements CompoundButton.OnCheckedChangeListener {
   public final DataSetDialogFragment fragment;

   public DataSetDialogFragment$2(DataSetDialogFragment fragment) {
      this.fragment = fragment;
   }

   public void onCheckedChanged(CompoundButton button, boolean isChecked) {
      DataSetDialogFragment fragment = this.fragment;
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit();
      editor.putBoolean(fragment.getContext().getString(2132017572), isChecked);
      // apply writes to disk asynchronously without blocking the UI thread, while the in-memory
      // preferences show the new value at once.
      editor.apply();
   }
}
