/*
 * Marker interface with no members, implemented by NavigatorNotification.
 */
package com.altevo.navigator.notifications;

public interface NotificationInterface {
}
