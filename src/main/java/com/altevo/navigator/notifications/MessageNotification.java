/*
 * Models a free-text notification with a timestamp and a confirmed flag, and records confirmations
 * in a shared preference string. confirm parses that string into instances, sorts them by
 * timestamp, marks the entry whose timestamp matches this one, drops older confirmed entries,
 * escapes separators in each text and writes the list back. The timestamp is the key that links an
 * instance to its stored entry. The Parcelable members write text, timestamp and flag in one fixed
 * order, and CREATOR reads them back in that order.
 */
package com.altevo.navigator.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.altevo.navigator.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageNotification extends NavigatorNotification {



    /**
     * confirm matches stored entries on this value, and only the first stored entry with an equal
     * timestamp is marked.
     */
    public final long timestamp;
    public String text;



    public boolean confirmed;


    public MessageNotification(long timestamp, boolean confirmed, String messageText) {
        super();
        this.text = messageText;
        this.timestamp = timestamp;
        this.confirmed = confirmed;

    }



    @Override
    public final String getMessage(Context ctx) {

        return text;
    }


    @Override
    public final int getType() {
        // NotificationsListAdapter switches on this value to pick the message row layout, and
        // confirm uses it to filter parsed entries.
        return 3;
    }


    @Override
    public final boolean isConfirmed(Context ctx) {
        return confirmed;
    }


    @Override
    public final void confirm(Context ctx) {
        // The in-memory flag is set first, so this instance reads as confirmed even when nothing
        // is stored and the method returns early.
        this.confirmed = true;
        SharedPreferences prefs = NotificationHelperKt.getPreferences(ctx);
        // Stored entries are joined by "|", and each entry has the form
        // "text:::timestamp:::confirmed".
        String notificationString = prefs.getString(ctx.getString(R.string.message_preference), "");
        ArrayList<NavigatorNotification> messageNotifications;

        if (notificationString.isEmpty()) {
            messageNotifications = null;

        } else {
            messageNotifications = new ArrayList<>();

            String[] oldMessages = notificationString.split("\\|");
            for (String message: oldMessages) {

                String[] notificationProperties = message.split(":::");

                // Entries that don't split into exactly three fields are skipped. A non-numeric
                // middle field still makes Long.parseLong throw NumberFormatException.
                // Boolean.valueOf gives false for anything except "true" in any case.
                if (notificationProperties.length == 3) {
                    MessageNotification old = new MessageNotification(Long.parseLong(notificationProperties[1]), Boolean.valueOf(notificationProperties[2]),
                            notificationProperties[0]);
                    messageNotifications.add(old);

                }
            }
            // Sorting by ascending timestamp puts the newest entry last, which makes it the entry
            // the drop loop below keeps.
            Collections.sort(messageNotifications, new Comparator<NavigatorNotification>() {
                @Override
                public int compare(NavigatorNotification o1, NavigatorNotification o2) {
                    return (((MessageNotification)o1).timestamp < ((MessageNotification)o2).timestamp)
                            ? -1 : (((MessageNotification)o1).timestamp > ((MessageNotification)o2).timestamp ? 1 : 0);
                }
            });
        }

        // With nothing stored there is no entry to update, so the method returns before writing
        // anything.
        if (messageNotifications == null) {
            return;
        }

        for (NavigatorNotification n : messageNotifications) {
            if (((MessageNotification)n).timestamp == this.timestamp) {
                ((MessageNotification)n).confirmed = true;
                break;
            }

        }

        List<NavigatorNotification> messageNotificationsFiltered = new ArrayList<>();
        for (NavigatorNotification a : messageNotifications) {
            if (a.getType() == 3) {
                messageNotificationsFiltered.add(a);
            }
        }

        // Drop confirmed messages, always keeping the last one
        for (int i = 0; i < messageNotificationsFiltered.size() - 1; ) {
            if (messageNotificationsFiltered.get(i).isConfirmed(ctx)) {
                messageNotificationsFiltered.remove(i);
            } else {
                i++;
            }
        }

        for (int i = 0; i < messageNotificationsFiltered.size(); i++) {
            ((MessageNotification)messageNotificationsFiltered.get(i)).text = ((MessageNotification)messageNotificationsFiltered.get(i)).text.replaceAll("\\|","/");
            // replaceAll does not rescan its own output, so "::::" becomes "::" + ":" = ":::".
            // Repeating until no ":::" is left ends with "::".
            while (((MessageNotification)messageNotificationsFiltered.get(i)).text.contains(":::")) {
                ((MessageNotification)messageNotificationsFiltered.get(i)).text = ((MessageNotification)messageNotificationsFiltered.get(i)).text.replaceAll(":::", "::");
            }
            // A trailing colon would merge with the next ":::" separator. For example, "a:" gives
            // "a::::1:::true", which splits into "a", ":1" and "true", and the timestamp no longer
            // parses. The added space keeps the fields apart.
            if (((MessageNotification)messageNotificationsFiltered.get(i)).text.endsWith(":")) {
                ((MessageNotification)messageNotificationsFiltered.get(i)).text += " ";
            }

        }

        // If every parsed entry was malformed, the list is empty and an empty string is written,
        // which the next confirm treats as nothing stored.
        String allMessages = "";
        for (int i = 0; i < messageNotificationsFiltered.size(); i++) {
            if (!allMessages.isEmpty()) allMessages += "|";

            allMessages += ((MessageNotification)messageNotificationsFiltered.get(i)).text
                    +":::" + Long.toString(((MessageNotification)messageNotificationsFiltered.get(i)).timestamp)
                    +":::" + Boolean.toString(((MessageNotification)messageNotificationsFiltered.get(i)).confirmed);
        }

        SharedPreferences.Editor edit = NotificationHelperKt.getPreferences(ctx).edit();
        edit.putString(ctx.getString(R.string.message_preference), allMessages);

        // apply updates the in-memory preferences at once and saves them to disk in the
        // background.
        edit.apply();


    }


    @Override
    public final int describeContents() {
        return 0;
    }



    /**
     * Fields are read in the order writeToParcel writes them. The rebuilt object gets a fresh id
     * from the base constructor.
     */
    public static final Parcelable.Creator<MessageNotification> CREATOR = new Parcelable.Creator<MessageNotification>() {
        public MessageNotification createFromParcel(Parcel in) {
            String text = in.readString();
            long timestamp = in.readLong();
            boolean confirmed = in.readInt() != 0;


            return new MessageNotification(timestamp, confirmed, text);
        }

        public MessageNotification[] newArray(int size) {
            return new MessageNotification[size];
        }
    };

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeString(text);
        out.writeLong(timestamp);
        // The boolean is written as an int, 1 for true and 0 otherwise, matching the != 0 test in
        // CREATOR.
        out.writeInt(confirmed ? 1 : 0);


    }
}
