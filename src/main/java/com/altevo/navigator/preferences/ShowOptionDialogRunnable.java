/*
 * Shows a simple dialog with the given message id; its button runs ApplyOptionClickListener, which
 * passes the stored enable flag to finishAfterUploads on the owner's activity.
 */
package com.altevo.navigator.preferences;

import com.altevo.navigator.utils.CommonDlgs;

final public class ShowOptionDialogRunnable implements Runnable {

  public final ResetToDefaultActivity$4 owner;
  public final int messageId;
  public final boolean enable;

  public ShowOptionDialogRunnable(ResetToDefaultActivity$4 owner, int messageId, boolean enable) {
    this.owner = owner;
    this.messageId = messageId;
    this.enable = enable;
  }

  @Override
  public void run() {
    CommonDlgs.buildSimpleDialog(
        owner.this$0,
        2132017270,
        messageId,
        0,
        new ApplyOptionClickListener(owner, enable)).show();
  }

}
