package unnamed;

import com.altevo.navigator.preferences.ResetToDefaultActivity;

/**
 * Closes the backup screen on the UI thread once its pending work is done (kind 1), first hiding
 * the progress dialog if one is shown.
 */
public final class FinishRunnable implements Runnable {
    public final ResetToDefaultActivity activity;
    public final byte kind;

    public FinishRunnable(ResetToDefaultActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        activity.finish();
    }
}
