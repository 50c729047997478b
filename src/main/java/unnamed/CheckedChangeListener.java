package unnamed;

import android.widget.CompoundButton;

import com.altevo.navigator.support_utility.SupportActivity;

/**
 * Check boxes of the support wizard's task page, picked by kind: 0 attach the logs, 1 attach the
 * user data, 2 reset the settings, 3 stop the navigator.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final SupportActivity activity;
    public final byte kind;

    public CheckedChangeListener(SupportActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (this.kind) {
            case 0:
                activity.attachLogs = checked;
                return;
            case 1:
                activity.attachUserData = checked;
                return;
            case 2:
                activity.resetSettings = checked;
                return;
            default:
                activity.killNavigator = checked;
        }
    }
}
