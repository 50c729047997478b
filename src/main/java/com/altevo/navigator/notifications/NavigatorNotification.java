/*
 * Base type for list notifications. Subclasses supply the type code, message text and confirmation
 * logic, while the base assigns ids and holds the selection flag.
 */
package com.altevo.navigator.notifications;

import android.content.Context;
import android.os.Parcelable;

public abstract class NavigatorNotification implements Parcelable, NotificationInterface {

    /**
     * Shared by all instances. The constructor pre-increments it, so the first instance gets id 1
     * and each later one gets the next number.
     */
    public static int idCounter = 0;

    public NavigatorNotification() {
        this.id = ++idCounter;
    }

    /**
     * The list adapter's checkboxes write into this flag to record which rows are ticked.
     */
    public boolean selected = false;

    public final int id;

    public abstract boolean isConfirmed(Context ctx);

    public abstract String getMessage(Context ctx);

    public abstract void confirm(Context ctx);

    public abstract int getType();

}
