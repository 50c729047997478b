/*
 * Builds, without showing it, a titled list dialog whose item taps go to the given listener, with
 * an optional icon and an optional dismiss listener attached after creation.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class ContextMenu
{

    // icon_id of -1 leaves the dialog without an icon
    public static AlertDialog showContextMenu(Context context, String header, String[] items,
                                                    DialogInterface.OnClickListener listener, DialogInterface.OnDismissListener dismiss_listener, int icon_id)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(header)
                .setItems(items, listener);
        // Only -1 skips the icon; any other value, including 0, is passed to setIcon.
        if (icon_id != -1)
            builder.setIcon(icon_id);
        AlertDialog dialog = builder.create();
        // A null dismiss_listener leaves the dialog without a dismiss callback.
        if (dismiss_listener != null)
            dialog.setOnDismissListener(dismiss_listener);
        return dialog;
    }

}
