package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A start-up notice on the map screen: its "do not show again" checkbox writes to the preferences
 * (CheckedChangeListener4 kinds 4 and 5, the latter through application's prefs) and its button
 * passes the click on to listener (ClickHandler kind 19).
 */
public final class ClickWrapper {
    public final Context context;
    public final Object application;
    public final DialogInterface.OnClickListener listener;

    public ClickWrapper(Context context, Object application, DialogInterface.OnClickListener listener) {
        this.context = context;
        this.application = application;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }
}
