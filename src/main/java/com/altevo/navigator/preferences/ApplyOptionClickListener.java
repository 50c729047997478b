/*
 * Dialog click handler that, whatever button is pressed, calls finishAfterUploads on the activity
 * reached through owner, passing the enable flag that ShowOptionDialogRunnable gave it.
 */
package com.altevo.navigator.preferences;

import android.content.DialogInterface;

final public class ApplyOptionClickListener implements DialogInterface.OnClickListener {

  public final ResetToDefaultActivity$4 owner;
  public final boolean enable;

  public ApplyOptionClickListener(ResetToDefaultActivity$4 owner, boolean enable) {
    this.owner = owner;
    this.enable = enable;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    owner.this$0.finishAfterUploads(enable);
  }
}
