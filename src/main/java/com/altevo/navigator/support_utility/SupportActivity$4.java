/*
 * Keeps the activity's attachMessageText in step with the message input by copying the full text
 * after every edit. The before and on callbacks are left empty.
 */
package com.altevo.navigator.support_utility;

import android.text.Editable;
import android.text.TextWatcher;

class SupportActivity$4 implements TextWatcher {
   public final SupportActivity activity;

   public SupportActivity$4(SupportActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      // Replaces the stored text with the whole current content rather than applying the change,
      // so a cleared field stores an empty string.
      this.activity.attachMessageText = editable.toString();
   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
   }
}
