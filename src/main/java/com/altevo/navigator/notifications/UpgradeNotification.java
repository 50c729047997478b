package com.altevo.navigator.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.altevo.navigator.R;
import com.altevo.navigator.utils.Flavors;

/**
 * Notification asking the user to upgrade the app
 *
 */
public class UpgradeNotification extends NavigatorNotification {

    /** Minimal version of application required to be upgraded */
    public final int minVersion;

    /**
     * Creates the notification
     *
     * @param version           Minimal app version
     */
    public UpgradeNotification(int version) {
        this.minVersion = version;
    }

    /**
     * Checks whether last run version is greater or equal to this version message
     * @param context current contex
     * @return true if this message has been confirmed by the user
     */
    @Override
    public boolean isConfirmed(Context context) {
        // A missing preference reads as 0, so a positive minVersion is unconfirmed until confirm()
        // stores a value at least that large.
        return NotificationHelperKt.getPreferences(context).getInt(context.getString(R.string.pref_last_version), 0) >= minVersion;
    }

    /**
     * Returns the text shown to the user, depending on the app flavor
     *
     * @param context current context
     * @return A message which can be shown to the user as description of this notification
     */
    @Override
    public String getMessage(Context context) {
        // Paid builds reuse the generic update text. Free builds get the dedicated upgrade text.
        String message = Flavors.isPaidApp(context)
                ? context.getString(R.string.notification_update)
                : context.getString(R.string.notification_upgrade_free);

        return message;
    }

    /**
     * Confirms that this notification has been shown to the user by storing it to the shared prefs
     * @param context current contex
     */
    @Override
    public void confirm(Context context) {
        SharedPreferences.Editor editor = NotificationHelperKt.getPreferences(context).edit();
        // Storing minVersion makes isConfirmed true for this notification and for any with a lower
        // or equal minVersion.
        editor.putInt(context.getString(R.string.pref_last_version), minVersion);
        editor.apply();
    }

    // Parcelling part
    @Override
    public int getType() {
        // Type code 1 distinguishes upgrade notifications from update notifications (2).
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only minVersion is parcelled, and CREATOR reads it back with readInt.
        out.writeInt(this.minVersion);
    }

    public static final Parcelable.Creator<UpgradeNotification> CREATOR
            = new Parcelable.Creator<UpgradeNotification>() {
        public UpgradeNotification createFromParcel(Parcel in) {
            return new UpgradeNotification(in.readInt());
        }

        public UpgradeNotification[] newArray(int size) {
            return new UpgradeNotification[size];
        }
    };
}
