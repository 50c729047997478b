/*
 * Handles a tap in the day, night or both list of the color scheme dialog. It writes the imported
 * scheme name under the day key, the night key or both keys of the default shared preferences,
 * closes the dialog and then restarts the engines on a new thread.
 */
package com.altevo.navigator.utils;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altevo.navigator.R;

class ColorSchemeChoiceListener implements DialogInterface.OnClickListener {
    public final ColorSchemeDialogRunnable outer;

    public ColorSchemeChoiceListener(ColorSchemeDialogRunnable clk) {
        outer = clk;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        String name = outer.schemeName;
        FileIntentParser plr = outer.parser;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(plr.activity);
        // Index 0 is day, 1 night and 2 both, in the order ColorSchemeDialogRunnable lists the
        // items, so choosing 2 passes both tests and writes both keys.
        if (i == 0 || i == 2)
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(plr.activity.getString(R.string.key_color_scheme_day), name);
            editor.apply();
        }

        if (i == 1 || i == 2)
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(plr.activity.getString(R.string.key_color_scheme_night), name);
            editor.apply();
        }

        dialogInterface.dismiss();

        // The restart is started only after the dialog is dismissed, and it runs off the UI
        // thread.
        Thread t = new Thread(new SchemeRestartRunnable(this),
                "MF FileIntentParser::showColorSchemeImportDialog");
        t.start();
    }
}
