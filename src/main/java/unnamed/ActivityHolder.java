/*
 * Holds an activity together with its layout listener, plus a mutable slot for pending window
 * layout info.
 */
package unnamed;

import android.app.Activity;

public final class ActivityHolder {
    public final Activity activity;
    public final LayoutListener settings;
    public WindowLayoutInfo2 pending;

    public ActivityHolder(Activity activity, Executor2 executor, LayoutListener settings) {
        this.activity = activity;
        this.settings = settings;
    }
}
