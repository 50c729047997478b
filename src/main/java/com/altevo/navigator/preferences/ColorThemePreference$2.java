package com.altevo.navigator.preferences;

import android.content.DialogInterface;

// Dismisses the dialog and shows the premium features screen

    class ColorThemePreference$2 implements DialogInterface.OnClickListener
    {
        public final ColorThemePreference preference; // this

        public ColorThemePreference$2(ColorThemePreference preference)
        {
            this.preference = preference;
        }

        @Override
        public void onClick(DialogInterface dialog, int i)
        {
            // This needs settingsActivity. The field is null after onDetach, so the handler is
            // only valid while attached.
            this.preference.a0(false, false); // dismiss the dialog

            this.preference.settingsActivity.handleAction("ACTION_SHOW_PREMIUM_FEATURES_SCREEN");
        }
    }
