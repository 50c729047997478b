/*
 * Backs preferences on the initial setup screen. As a summary provider, it maps the stored day
 * colour theme id to one of three string resources. As a change listener, kind 0 recreates the
 * hosting activity, and any other kind reads the new value as a vehicle type and sets the matching
 * tinted icon. Both change paths return true, so every change is accepted.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.altevo.navigator.preferences.InitialSetupFragment;
import com.altevo.navigator.utils.Flavors;
import com.altevo.navigator.vehiclesmanager.Vehicles;

public final class InitialSetupPreferences implements Preference.OnPreferenceChangeListener, Preference.SummaryProvider {
   public final int kind;
   public final InitialSetupFragment fragment;

   public InitialSetupPreferences(InitialSetupFragment fragment, int kind) {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final CharSequence provideSummary(Preference preference) {
      PreferenceManager manager = ((Preference)preference).getPreferenceManager();
      SharedPreferences preferences;
      if (manager == null) {
         preferences = null;
      } else {
         preferences = manager.getSharedPreferences();
      }

      // A missing key yields the default id, which matches neither black nor white and so selects
      // 2132017259.
      String themeId = preferences.getString("day_color_theme_id", "NavigatorMaterialThemeDay_default");
      // Black selects 2132017260, white selects 2132017261, and every other id selects 2132017259.
      int summaryRes = !themeId.equals("NavigatorMaterialThemeDay_black")
              ? !themeId.equals("NavigatorMaterialThemeDay_white") ? 2132017259 : 2132017261 : 2132017260;

      return this.fragment.getString(summaryRes);
   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object newValue) {
      int kind = this.kind;
      InitialSetupFragment fragment = this.fragment;
      boolean result;
      if (kind != 0) {
         // The new value must be a String, or this cast throws ClassCastException.
         String vehicleType = (String)newValue;
         Drawable icon = fragment.getTintedDrawable(Vehicles.getIconResource(Flavors.stringToVehicleType(vehicleType)));
         // The icon is only replaced and the view refreshed when the drawable instance changes.
         preference.setIcon(icon);

         result = true;
      } else {
         Activity activity = fragment.getActivity();
         // getActivity returns null while the fragment is not attached, and then recreation is
         // skipped.
         if (activity != null) {
            activity.recreate();
         }

         result = true;
      }

      return result;
   }
}
