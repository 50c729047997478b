package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.preferences.ResetToDefaultActivity;

/**
 * OK on the result of moving the local backups to the chosen folder: kind 0 (moved) closes the
 * notice, kind 1 (failed, the folder type went back to the app directory) reloads the screen so
 * it shows that type again.
 */
public final class MoveResultListener implements DialogInterface.OnClickListener {
    public final ResetToDefaultActivity activity;
    public final byte kind;

    public MoveResultListener(ResetToDefaultActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 1) {
            activity.recreate();
        }
    }
}
