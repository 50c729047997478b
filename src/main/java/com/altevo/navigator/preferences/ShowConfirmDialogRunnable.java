/*
 * Builds a simple dialog whose message and follow-up depend on which. With 0, one message is
 * paired with a SetOptionClickListener that finishes with false; any other value pairs another
 * message with one that finishes with true. ResetDialogClickListener posts which 0.
 */
package com.altevo.navigator.preferences;

import com.altevo.navigator.utils.CommonDlgs;

///
/// Shows the dialog that follows a backup action; posted to the main thread.
final public class ShowConfirmDialogRunnable implements Runnable {

  public final int which;
  public final ResetToDefaultActivity$1 owner;

  public ShowConfirmDialogRunnable(ResetToDefaultActivity$1 owner, int which) {
    this.which = which;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (which) {
      case 0:
        CommonDlgs.buildSimpleDialog(owner.this$0, 0, 2132019328,
                                     0, new SetOptionClickListener(owner, 0)).show();
        break;
      default:
        CommonDlgs.buildSimpleDialog(owner.this$0, 0, 2132019329,
                                     0, new SetOptionClickListener(owner, 1)).show();
    }
  }
}
