/*
 * Broadcast receiver that, for any intent it receives, calls confirm on every notification in the
 * shared NotificationsTask list.
 */
package com.altevo.navigator.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class NotificationDeleteReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Code that synchronizes on the same lock cannot change the list while it is walked, and
        // its size is read once before the loop.
        synchronized (NotificationsTask.lock) {
            ArrayList arrayList = NotificationsTask.notifications;
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object obj = arrayList.get(i);
                i++;
                ((NavigatorNotification) obj).confirm(context);
            }
        }
    }
}
