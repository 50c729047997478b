package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Ends the fade out of the action mode bar: hides the bar, dismisses its popup and lets the window apply its insets again.
 */
public final class FadeOutListener extends ViewPropertyAnimatorListenerAdapter {
    public final Object owner;
    public final byte kind;

    public FadeOutListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(View view) {
        BackCallbackTarget host = (BackCallbackTarget) ((ServiceHelper) owner).state;
        host.actionModeView.setVisibility(View.GONE);
        if (host.actionModePopup != null) {
            host.actionModePopup.dismiss();
        } else if (host.actionModeView.getParent() instanceof View) {
            ViewCompat.requestApplyInsets((View) host.actionModeView.getParent());
        }
        host.actionModeView.killMode();
        host.fadeAnim.setListener(null);
        host.fadeAnim = null;
        ViewCompat.requestApplyInsets(host.contentGroup);
    }
}
