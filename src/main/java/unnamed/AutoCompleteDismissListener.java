/*
 * When an auto-complete drop-down closes, marks the owner as dismissed, records the uptime in
 * milliseconds, and sets the drop-down as not visible.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class AutoCompleteDismissListener implements android.widget.AutoCompleteTextView.OnDismissListener {
    public final AutoCompleteOwner owner;

    public AutoCompleteDismissListener(AutoCompleteOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        AutoCompleteOwner owner = this.owner;
        owner.dismissed = true;
        // uptimeMillis is monotonic, so wall-clock changes do not affect the stored time.
        owner.dismissTime = SystemClock.uptimeMillis();
        owner.setDropDownVisible(false);
    }
}
