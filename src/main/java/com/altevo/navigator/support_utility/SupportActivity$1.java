/*
 * Copies a checkbox's checked state into the activity's attachLogs flag whenever the user toggles
 * it, so the activity can read the current choice later.
 */
package com.altevo.navigator.support_utility;

import android.widget.CompoundButton;

class SupportActivity$1 implements CompoundButton.OnCheckedChangeListener {
   public final SupportActivity activity;

   public SupportActivity$1(SupportActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // Stores the new state directly and does nothing else; unchecking clears the flag.
      this.activity.attachLogs = isChecked;
   }
}
