package unnamed;

import android.content.Context;

import com.altevo.navigator.preferences.ResetToDefaultActivity;

/**
 * The backup and reset screen that the Drive backup callbacks report to.
 */
public final class ResetActivityHost {
    public final ResetToDefaultActivity activity;

    public ResetActivityHost(Context context) {
        this.activity = (ResetToDefaultActivity) context;
    }
}
