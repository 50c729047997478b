/*
 * Reacts to the message checkbox by recording the choice in the activity and showing or hiding the
 * message input to match. When the box is checked, it also asks the window to bring up the soft
 * keyboard.
 */
package com.altevo.navigator.support_utility;

import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;

class SupportActivity$3 implements CompoundButton.OnCheckedChangeListener {
   public final SupportActivity activity;
   public final EditText messageInput;

   public SupportActivity$3(SupportActivity activity, EditText messageInput) {
      this.activity = activity;
      this.messageInput = messageInput;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      SupportActivity activity = this.activity;
      activity.attachMessage = isChecked;
      // Uses View.VISIBLE (0) when checked and View.GONE (8) when unchecked, so a hidden input
      // takes no layout space.
      this.messageInput.setVisibility(isChecked?0:8);
      if(isChecked) {
         Window window = activity.getWindow();
         // Mode 4 is SOFT_INPUT_STATE_VISIBLE, which asks for the keyboard to show.
         window.setSoftInputMode(4);
      }

   }
}
