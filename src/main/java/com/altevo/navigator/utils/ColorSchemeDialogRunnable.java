/*
 * Runs on the UI thread and shows a cancelable list dialog asking whether the newly added scheme
 * is for day, night or both. The item order here sets the index that ColorSchemeChoiceListener
 * receives.
 */
package com.altevo.navigator.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;

class ColorSchemeDialogRunnable implements Runnable {
    public final FileIntentParser parser;
    public final String schemeName;

    public ColorSchemeDialogRunnable(FileIntentParser plr, String color) {
        parser = plr;
        schemeName = color;
    }

    @Override
    public void run() {
        final Context activity = parser.activity;

        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle(R.string.color_scheme_pref_title);
        adb.setItems(new String[]{activity.getString(R.string.color_scheme_pref_category_day), activity.getString(R.string.color_scheme_pref_category_night), activity.getString(R.string.color_scheme_pref_category_both)}, new ColorSchemeChoiceListener(this));

        // Cancel only closes the dialog, so no preference is written and the engines are not
        // restarted.
        adb.setNegativeButton(android.R.string.cancel, null);
        adb.setCancelable(true);

        AlertDialog ad = adb.create();
        ad.show();
    }
}
