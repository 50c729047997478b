/*
 * Copies a checkbox's checked state into the activity's attachUserData flag whenever it toggles,
 * so the activity can read the current choice later.
 */
package com.altevo.navigator.support_utility;

import android.widget.CompoundButton;

class SupportActivity$2 implements CompoundButton.OnCheckedChangeListener {
   public final SupportActivity activity;

   public SupportActivity$2(SupportActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      // Only the flag changes here; no view is shown or hidden.
      this.activity.attachUserData = isChecked;
   }
}
