package com.altevo.navigator.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.region.RegionAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.CommonUtils;
import unnamed.StringHelper;

/**
 * Notification about available map updates
 */
public class UpdateNotification extends NavigatorNotification {

    /** Type of map which needs to be updated */
    public String type = "";

    /** Comma separated region codes with their versions, used to recognize a confirmed update */
    public String label = "";

    /** Comma separated region names shown to the user */
    public String regions = "";

    /**
     * Creates the notification from the regions to be updated
     *
     * @param type        Type of the map to be updated
     * @param regionData Regions to be updated
     */
    public UpdateNotification(@NonNull String type, @NonNull ArrayList<RegionAction> regionData) {
        // Sorting by name, ignoring case, makes the built label independent of the input order, so
        // the same set of regions always gives the same label for the confirmation check. The
        // caller's list is sorted in place.
        Collections.sort(regionData, new Comparator<RegionAction>() {
            @Override
            public int compare(RegionAction lhs, RegionAction rhs) {
                return lhs.name.compareToIgnoreCase(rhs.name);
            }
        });
        for (RegionAction region : regionData) {
            // A separator is written only before the second and later entries. An empty list
            // leaves label and regions as "".
            if (!label.isEmpty()) {
                label = StringHelper.appendStringAndString(new StringBuilder(), label, ",");
                regions = StringHelper.appendStringAndString(new StringBuilder(), regions, ", ");
            }
            // Each entry becomes "code (version)". For example, codes A and B at versions 3 and 5
            // give "A (3),B (5)", so any version change produces a new label.
            label = CommonUtils.appendIntAndString(region.version, ")", new StringBuilder().append(label).append(region.code).append(" ("));
            regions = regions + region.name;
        }
        // type is set only after the loop, but the loop never reads it.
        this.type = type;
    }

    /**
     * Constructor called when loading the notification from saved data
     * @param label Comma separated region codes with their versions
     * @param type  Type of the map to be updated
     * @param regions List of regions to be updated
     */
    public UpdateNotification(@NonNull String label, @NonNull String type, @NonNull String regions) {
        // The argument order (label, type, regions) differs from the field order. Both
        // loadNotifications and the parcel creator depend on it.
        this.type = type;
        this.label = label;
        this.regions = regions;
    }

    /**
     * Copy constructor
     * @param other notification to be copied
     */
    public UpdateNotification(@NonNull UpdateNotification other) {
        this.type = other.type;
        this.label = other.label;
        this.regions = other.regions;
    }

    /**
     * Loads notifications of this type from the stored shared prefs
     * @param context current context
     *
     * @return a list of stored update notifications or empty list
     */
    @NonNull
    public static ArrayList<NavigatorNotification> loadNotifications(@NonNull Context context) {
        // The stored label doubles as the "latest version" value. An empty string means no pending
        // update for that map type.
        SharedPreferences prefs = NotificationHelperKt.getPreferences(context);
        String ta = prefs.getString(context.getString(R.string.pref_latest_ta_version), "");
        String osm = prefs.getString(context.getString(R.string.pref_latest_osm_version), "");
        String ta_reg = prefs.getString(context.getString(R.string.pref_ta_update_regions), "");
        String osm_reg = prefs.getString(context.getString(R.string.pref_osm_update_regions), "");

        ArrayList<NavigatorNotification> result = new ArrayList<>();
        if (!ta.isEmpty()) {
            // The type strings must match those tested in saveNotifications, isConfirmed and
            // confirm. Any type other than "earth_ta" is treated as OSM.
            result.add(new UpdateNotification(ta, "earth_ta", ta_reg));
        }
        if (!osm.isEmpty()) {
            result.add(new UpdateNotification(osm, "earth_osm", osm_reg));
        }

        return result;
    }

    /**
     * Saves/overwrites the update notifications to the storage.
     * @param context current contex
     * @param notifications list of notification which should be available to be shown when application
     *                      is started
     */
    public static void saveNotifications(@NonNull Context context, @NonNull ArrayList<NavigatorNotification> notifications) {
        SharedPreferences.Editor editor = NotificationHelperKt.getPreferences(context).edit();
        // Both latest-version keys are cleared first, so a map type missing from the list stops
        // being loaded. The region keys are not cleared, but they are ignored while the version is
        // empty.
        editor.putString(context.getString(R.string.pref_latest_ta_version), "");
        editor.putString(context.getString(R.string.pref_latest_osm_version), "");

        for (NavigatorNotification notification : notifications) {
            // The type code 2 identifies UpdateNotification, which makes the cast below valid.
            if (notification.getType() == 2) {
                UpdateNotification typed = (UpdateNotification)notification;
                String regions = typed.regions;
                String version = typed.label;
                if (typed.type.equals("earth_ta")) {
                    editor.putString(context.getString(R.string.pref_latest_ta_version), version);
                    editor.putString(context.getString(R.string.pref_ta_update_regions), regions);
                } else {
                    editor.putString(context.getString(R.string.pref_latest_osm_version), version);
                    editor.putString(context.getString(R.string.pref_osm_update_regions), regions);
                }
            }
        }
        editor.apply();
    }

    /**
     * Checks whether the stored confirmed update equals this update
     * @param context current contex
     * @return true if this message has been confirmed by the user
     */
    @Override
    public boolean isConfirmed(Context context) {
        SharedPreferences prefs = NotificationHelperKt.getPreferences(context);
        // A notification counts as confirmed only while the stored confirmed label equals this
        // label exactly. If any region code or version changes, it shows again.
        return (type.equals("earth_ta")
                ? prefs.getString(context.getString(R.string.pref_version_confirmed_ta), "")
                : prefs.getString(context.getString(R.string.pref_version_confirmed_osm), "")).equals(label);
    }

    /**
     * Transforms content of this message (now update message) to the text shown to the user
     *
     * @param context current context
     * @return A message which can be shown to the user as description of this notification
     */
    @Override
    public String getMessage(Context context) {
        String notif = context.getString(R.string.notification_update);

        return notif + ": " + regions;
    }

    /**
     * Confirms that this notification has been shown to the user by storing it to the shared prefs
     * @param context current contex
     */
    @Override
    public void confirm(Context context) {
        SharedPreferences.Editor editor = NotificationHelperKt.getPreferences(context).edit();
        if (type.equals("earth_ta")) {
            // The confirmed label is stored per map type, so confirming TA never hides a pending
            // OSM update.
            editor.putString(context.getString(R.string.pref_version_confirmed_ta), label);
        } else {
            editor.putString(context.getString(R.string.pref_version_confirmed_osm), label);
        }
        editor.apply();
    }

    // Parcelling part
    @Override
    public int getType() {
        // Type code 2 is what saveNotifications uses to pick out update notifications.
        return 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the constructor argument order used by CREATOR: label, type,
        // regions.
        out.writeString(this.label);
        out.writeString(this.type);
        out.writeString(regions);
    }

    public static final Parcelable.Creator<UpdateNotification> CREATOR
            = new Parcelable.Creator<UpdateNotification>() {
        public UpdateNotification createFromParcel(Parcel in) {
            // The three reads are evaluated left to right and map to (label, type, regions),
            // matching writeToParcel.
            return new UpdateNotification(in.readString(), in.readString(), in.readString());
        }

        public UpdateNotification[] newArray(int size) {
            return new UpdateNotification[size];
        }
    };
}
