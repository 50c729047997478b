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
            this.preference.a0(false, false); // dismiss the dialog

            // the initial setup has no premium features screen to go to
            if (this.preference.settingsActivity != null)
                this.preference.settingsActivity.handleAction("ACTION_SHOW_PREMIUM_FEATURES_SCREEN");
        }
    }
