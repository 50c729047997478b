package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.ResetToDefaultActivity;

/**
 * Tells the result of a local backup or reset (the string given) on the UI thread; deleted says
 * whether user files were reset, which the screen's result then reports: Settings hands it on to
 * the map, whose restart reloads what was reset.
 */
public final class ToastRunnable implements Runnable {
    public final ClickHandler handler;
    public final int stringId;
    public final boolean deleted;

    public ToastRunnable(ClickHandler handler, int stringId, boolean deleted) {
        this.handler = handler;
        this.stringId = stringId;
        this.deleted = deleted;
    }

    @Override
    public final void run() {
        ResetToDefaultActivity activity = (ResetToDefaultActivity) handler.target;
        Toast.makeText(activity, stringId, Toast.LENGTH_SHORT).show();
        if (deleted) {
            activity.setResult(android.app.Activity.RESULT_OK, new Intent().putExtra(activity.getString(R.string.extra_restart), true));
        }
    }
}
