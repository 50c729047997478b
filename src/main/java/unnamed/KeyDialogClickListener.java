package unnamed;

import android.app.Activity;
import android.view.View;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;

/**
 * Buttons of the key dialog: kind 0 is OK once the key was activated, which closes the dialog and
 * restarts the app so the new licence is read at start; kind 1 is Cancel, which closes it (and,
 * with finishOnClose, the screen that showed it).
 */
public final class KeyDialogClickListener implements View.OnClickListener {
    public final KeyInsertDialogFragment fragment;
    public final NavigatorApplication app;
    public final byte kind;

    public KeyDialogClickListener(KeyInsertDialogFragment fragment, NavigatorApplication app, byte kind) {
        this.fragment = fragment;
        this.app = app;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = fragment.getActivity();
        fragment.dismiss();
        if (kind == 0) {
            app.restartApp();
        } else if (fragment.finishOnClose && activity != null) {
            activity.finish();
        }
    }
}
