/*
 * Static helpers that set the emphasis hint or the style hint on a notification action builder to
 * 0.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationActionCompat {
    public static void clearEmphasisHint(Notification.Action.Builder builder) {
        builder.setEmphasisHint(0);
    }

    public static void clearStyleHint(Notification.Action.Builder builder) {
        builder.setStyleHint(0);
    }
}
