/*
 * Dialog button handler that calls reset on the activity held by a BackupRestoreState. Action 0
 * passes false and any other action byte passes true. The clicked button index is ignored, so only
 * the byte fixed at construction decides the argument.
 */
package unnamed;

import android.content.DialogInterface;

public final class ResetDialogClickListener implements DialogInterface.OnClickListener {
    public final byte action;
    public final BackupRestoreState activity;

    public ResetDialogClickListener(BackupRestoreState activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                this.activity.activity.reset(false);
                return;
            default:
                this.activity.activity.reset(true);
                return;
        }
    }
}
