/*
 * Notification action value holding an optional resource icon, a length-limited label, the
 * PendingIntent to fire and an empty extras bundle. Generated replies are allowed by default.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public boolean generatedRepliesAllowed;
    public IconCompat icon;
    public final Bundle extras;
    public int resId;
    public final CharSequence label;
    public final PendingIntent pendingIntent;

    public NotificationAction(int i, CharSequence title, PendingIntent pendingIntent) {
        IconCompat iconCompat = null;
        // A resource id of 0 means no icon, which leaves icon null and resId at 0.
        if (i != 0) {
            iconCompat = IconCompat.createWithResource(null, "", i);
        }
        Bundle extras = new Bundle();
        this.generatedRepliesAllowed = true;
        this.icon = iconCompat;
        // Only resource icons carry a resource id.
        if (iconCompat != null && iconCompat.h() == 2) {
            this.resId = iconCompat.f();
        }
        // The title is cut to the notification builder's length limit before it is stored.
        this.label = NotificationBuilder.limitCharSequenceLength(title);
        this.pendingIntent = pendingIntent;
        this.extras = extras;
        this.generatedRepliesAllowed = true;
    }
}
