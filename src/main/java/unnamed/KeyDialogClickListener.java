package unnamed;

import android.view.View;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;

/**
 * Buttons of the key dialog: kind 0 is OK once the key was activated, which closes the dialog and
 * restarts the app so the new licence is read at start; kind 1 is Cancel, which only closes it.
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
        fragment.dismiss();
        if (kind == 0) {
            app.restartApp();
        }
    }
}
