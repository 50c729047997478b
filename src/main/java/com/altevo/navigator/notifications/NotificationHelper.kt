package com.altevo.navigator.notifications

import android.content.Context
import android.content.SharedPreferences

/**
 * Opens the package's general preferences file in multi-process mode; getNotificationPreferences
 * opens a separate private notification file.
 */
fun getPreferences(context: Context): SharedPreferences {
    return context.getSharedPreferences(context.packageName + "_preferences",
        Context.MODE_MULTI_PROCESS)
}

fun getNotificationPreferences(context: Context): SharedPreferences {
    return context.getSharedPreferences(context.packageName + "_notification_preferences",
        Context.MODE_PRIVATE)
}
