package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Counts the changes of the observed settings, so that values read before a change are known to be stale.
 */
public final class SettingsObserver extends ContentObserver {
    public final byte kind;
    public volatile int version;

    public SettingsObserver(Handler handler, byte kind) {
        super(handler);
        this.kind = kind;
    }

    @Override
    public void onChange(boolean selfChange) {
        version++;
    }
}
