package unnamed;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * A queue of pending operations kept in shared preferences; SwitchRunnable kind 21 writes it out
 * under "topic_operation_queue", each entry followed by a comma.
 */
public final class PreferencesQueue {
    public final SharedPreferences preferences;
    public final ArrayDeque<String> queue = new ArrayDeque<>();

    public PreferencesQueue(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
