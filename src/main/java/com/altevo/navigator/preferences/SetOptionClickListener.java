/*
 * Dialog click handler that calls finishAfterUploads on the activity, with false when built with
 * which 0 and true for any other value; the id of the pressed button is ignored.
 */
package com.altevo.navigator.preferences;

import android.content.DialogInterface;

final public class SetOptionClickListener implements DialogInterface.OnClickListener {

  public final int which;
  public final ResetToDefaultActivity$1 owner;

  public SetOptionClickListener(ResetToDefaultActivity$1 owner, int which) {
    this.which = which;
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
    switch (which) {
      case 0:
        owner.this$0.finishAfterUploads(false);
        break;
      default:
        owner.this$0.finishAfterUploads(true);
    }
  }
}
