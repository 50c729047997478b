/*
 * Compares two objects under one of nine orderings chosen by the kind byte at construction. Each
 * ordering casts both arguments to its own element type, so passing another type throws
 * ClassCastException. Files, byte arrays, satellites, notifications, pairs, addresses, report
 * attributes and config entries each get their own rule.
 */
package unnamed;

import android.location.Address;
import android.location.GpsSatellite;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.altevo.navigator.notifications.MessageNotification;
import com.altevo.navigator.notifications.NavigatorNotification;
import com.altevo.navigator.notifications.NotificationsActivity;
import com.altevo.navigator.preferences.ResetToDefaultActivity;

import java.io.File;
import java.util.Comparator;

public final class MultiTypeComparator
implements Comparator {

    public final byte kind;

    public MultiTypeComparator(byte b) {
        this.kind = b;
    }

    // The element types and the ordering both depend on kind.
    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            // Any kind outside 0 to 7 orders ConfigEntry objects by name, ignoring case.
            default: {
                ConfigEntry configEntry = (ConfigEntry)left;
                ConfigEntry otherEntry = (ConfigEntry)right;
                return configEntry.name.compareToIgnoreCase(otherEntry.name);
            }
            case 0: {
                File file = (File)left;
                File otherFile = (File)right;
                // report files newest first: names carry the session's start time
                return otherFile.getName().compareTo(file.getName());
            }
            case 1: {
                File file = (File)left;
                File otherFile = (File)right;
                // event files oldest first: names begin with a 10-digit event counter
                return file.getName().substring(0, 10).compareTo(otherFile.getName().substring(0, 10));
            }
            case 2: {
                byte[] bytes = (byte[])left;
                byte[] otherBytes = (byte[])right;
                // Shorter arrays sort first whatever their content; equal lengths compare at the
                // first differing signed byte, e.g. {1,-1} against {1,2} gives -1 - 2 = -3, so
                // {1,-1} comes first.
                if (bytes.length == otherBytes.length) {
                    for (int i = 0; i < bytes.length; i++) {
                        if (bytes[i] == otherBytes[i]) continue;
                        return bytes[i] - otherBytes[i];
                    }
                    return 0;
                }
                return bytes.length - otherBytes.length;
            }
            case 3: {
                int color = GnssData.COLOR_OK;
                GpsSatellite gpsSatellite = (GpsSatellite)left;
                GpsSatellite otherSatellite = (GpsSatellite)right;
                // A null satellite on either side compares equal to anything; otherwise satellites
                // sort by ascending PRN.
                if (gpsSatellite == null || otherSatellite == null) {
                    return 0;
                }
                return gpsSatellite.getPrn() - otherSatellite.getPrn();
            }
            case 4: {
                int code = NotificationsActivity.defaultCode;
                NavigatorNotification locationEntry = (NavigatorNotification)left;
                NavigatorNotification otherEntry = (NavigatorNotification)right;
                // Lower type sorts first; among equal types only type 3 is compared further, so
                // other ties return 0.
                if (locationEntry.getType() < otherEntry.getType()) {
                    return -1;
                }
                if (locationEntry.getType() > otherEntry.getType()) {
                    return 1;
                }
                if (locationEntry.getType() != 3) {
                    return 0;
                }
                // Entries of type 3 are ordered by their time.
                long time = ((MessageNotification)locationEntry).timestamp;
                long otherTime = ((MessageNotification)otherEntry).timestamp;
                if (time < otherTime) {
                    return -1;
                }
                if (time > otherTime) {
                    return 1;
                }
                return 0;
            }
            case 5: {
                int[] descriptionResIds = ResetToDefaultActivity.descriptionResIds;
                Pair pair = (Pair)left;
                Pair otherPair = (Pair)right;
                // Right is compared to left, so pairs sort in descending order of their first
                // string, e.g. "b" before "a".
                return ((String)otherPair.first).compareTo((String)pair.first);
            }
            case 6: {
                Address address = (Address)left;
                Address otherAddress = (Address)right;
                Bundle extras = address.getExtras();
                Bundle otherExtras = otherAddress.getExtras();
                // If either address lacks extras the two compare equal.
                if (extras == null || otherExtras == null) {
                    return 0;
                }
                float distance = extras.getFloat("distance");
                float otherDistance = otherExtras.getFloat("distance");
                // Ascending by distance; each is scaled by 1000 and truncated before subtracting,
                // so 1.2345 and 1.2349 both become 1234 and compare equal.
                return (int)(1000.0f * distance) - (int)(otherDistance * 1000.0f);
            }
            case 7: {
                CrashlyticsReport.CustomAttribute customAttribute = (CrashlyticsReport.CustomAttribute)left;
                // custom attributes sorted by key
                return customAttribute.getKey().compareTo(((CrashlyticsReport.CustomAttribute)right).getKey());
            }
        }
    }
}
