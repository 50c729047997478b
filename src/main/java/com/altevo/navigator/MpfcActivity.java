/*
 * Base activity that sets up theme, night mode and locale before its UI is created, and holds
 * static helpers that other screens share. onCreate calls applyTheme, which writes the static
 * lastUiMode into the resource configuration and then applies the style that getDayThemeResId
 * picks from preferences. The "auto" preference is resolved by isNightTime, which computes the
 * sun's elevation at the last known location or at the cached map centre. applyUiMode is the only
 * place here that changes lastUiMode, which isNightUiMode reads in attachBaseContext; when it
 * changes, applyUiMode runs a SettingsApplier on MapActivity's UI thread. The insets helpers
 * attach window-inset listeners to views and request an immediate insets pass.
 */
package com.altevo.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.ViewCompat;

import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapViewCache;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.utils.LocaleHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import unnamed.CompatCallbacks;
import unnamed.InsetsPaddingListener;
import unnamed.SettingsApplier;

public class MpfcActivity extends AppCompatActivity {

    /**
     * Resolves a theme attribute with reference following, so an attribute that points to a colour
     * resource yields the final value; for a colour attribute, data holds the ARGB int.
     */
    public final int resolveThemeColor(@AttrRes int sourceRes)
    {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(sourceRes, typedValue, true);
        return typedValue.data;
    }

    @Override
    public final void attachBaseContext(Context base)
    {
        // AppCompat follows the app's night mode (applyTheme sets it), not the system's, or it recreates the screen on start
        getDelegate().setLocalNightMode(isNightUiMode() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // LOKALIZACE
        if (NavigatorApplication.instance != null) {
            // The stored app language is applied only once the application object exists; before
            // that the plain base context is attached.
            Context baseContext = LocaleHelper.setLocale(base, NavigatorApplication.instance.getLanguage2(), false);
            super.attachBaseContext(baseContext);
        } else super.attachBaseContext(base);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme and configuration are applied before super.onCreate, so AppCompat and any
        // views it inflates see the chosen style from the start.
        applyTheme(this, getTheme());
        // window background color taken from the current theme
        getWindow().setBackgroundDrawable(new ColorDrawable(resolveThemeColor(2130968667)));
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns true when the sun's elevation at the device's position, corrected for refraction, is
     * at or below 0°. It uses the Julian day, the sun's apparent longitude, the obliquity, the
     * equation of time and the hour angle.
     */
    public static boolean isNightTime(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(LOCATION_SERVICE);
        Location location = null;
        try {
            // Providers are tried in this order: network, GPS, passive. Without location
            // permission a SecurityException is thrown, which leaves location null for the map
            // fallback below.
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        }
        catch (SecurityException e) {

            // nema permission...
            e.printStackTrace();
        }

        // pokud nepovedlo z GPS, zkusime z mapy
        if(location == null) {
            location = new Location("Acme");
            // Location takes degrees, so the cached map coordinates are divided by 3,600,000
            // before use.
            location.setLatitude(MapViewCache.latitude / 3600000.0);
            location.setLongitude(MapViewCache.longitude / 3600000.0);
        }

        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The calendar's zone is UTC, so both offsets are 0 and totalOffset is 0; the offset terms
        // below therefore leave all times in UTC.
        int rawOffset = now.getTimeZone().getRawOffset() / (3600 * 1000);
        int daylightOffset = now.getTimeZone().getDSTSavings() / (3600 * 1000);
        int totalOffset = rawOffset + daylightOffset;
        int hours = now.get(Calendar.HOUR_OF_DAY);
        int minutes = now.get(Calendar.MINUTE);
        int seconds = now.get(Calendar.SECOND);
        // Fraction of the UTC day; for example, 18:00:00 gives 64800 / 86400 = 0.75.
        double timeOfDay = (hours * 3600 + minutes * 60 + seconds) / 86400.0;

        /**
         * Convert Date into Julian Day Format.
         */
        int year, month, day;
        double JDN;
        double JD;
        Date date = now.getTime();

        Calendar gregCal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        gregCal.setTime(date);
        year = gregCal.get(Calendar.YEAR);
        month = gregCal.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so one is added to get 1–12 for the formula.
        month++;
        day = gregCal.get(Calendar.DAY_OF_MONTH);

        // The 153 term and the /4, /100 and /400 terms use integer division. Trace for 1 Jan 2000:
        // (14−1)/12 = 1 and y = 6799, giving 1 + 306 + 2481635 + 1699 − 67 + 16 − 32045 = 2451545.
        JDN = day + (153 * (month + (12 * ((14 - month) / 12)) - 3) + 2) / 5 + (365.0 * (year + 4800
                - ((14 - month) / 12))) + (year + 4800 - ((14 - month) / 12)) / 4 - (year + 4800 - (
                (14 - month) / 12)) / 100 + (year + 4800 - ((14 - month) / 12)) / 400 - 32045;

        // This gives days since that epoch rather than a full Julian date; 1 Jan 2000 at 12:00 UTC
        // gives 2451545 + 0.5 − 2451545 = 0.5.
        JD = JDN + gregCal.get(Calendar.HOUR_OF_DAY) / 24.0 + gregCal.get(Calendar.MINUTE) / 1440.0 + gregCal
                .get(Calendar.SECOND) / 86400.0 - totalOffset / 24.0 - 2451545;

        /**
         * Calculate Geom Mean Long Sun (deg)
         */
        double T = JD / 36525.0;
        // T is in Julian centuries. Java's % keeps the sign, so a date before the epoch leaves L0
        // negative, which the sine and cosine terms below accept unchanged.
        double L0 = 280.46646 + T * (36000.76983 + 0.0003032 * T);
        L0 = L0 % 360;

        /**
         * Calculate Geom Mean Anom Sun (deg)
         */
        double M = 357.52911 + T * (35999.05029 - 0.0001537 * T);

        /**
         * Calculate Eccent Earth Orbit
         */
        double e = 0.016708634 - T * (0.000042037 + 0.0000001267 * T);

        /**
         * Calculate Sun Eq of Ctr
         */
        double Radian = Math.PI / 180;
        // All angles are kept in degrees and converted with Radian only inside the trig calls.
        double C = Math.sin(Radian * M) * (1.914602 - T * (0.004817 + 0.000014 * T)) + Math.sin(
                Radian * (M + M)) * (0.019993 - 0.000101 * T) + Math.sin(
                Radian * (M + M + M)) * 0.000289;

        /**
         * Calculate Sun True Long
         */
        double lambda = L0 + C;

        /**
         * Calculate Sun App Long
         */
        double omg = 125.04 - 1934.136 * T;
        // Apparent longitude: true longitude corrected by the nutation term that depends on omg.
        double labda = lambda - 0.00569 - 0.00478 * Math.sin(Radian * omg);

        /**
         * Calculate Mean Obliq Ecliptic
         */
        double S = T * (46.815 + T * (0.00059 - 0.001813 * T));
        double seconds0 = 21.448 - S;
        double minutes0 = 26 + seconds0 / 60;
        // Mean obliquity is 23° 26′ (21.448 − S)″ in decimal degrees; at T = 0 this is about
        // 23.4393°.
        double degrees0 = 23 + minutes0 / 60;

        /**
         * Calculate Obliq Corr
         */

        omg = 125.04 - 1934.136 * T;
        double omega = degrees0 + 0.00256 * Math.cos(Radian * omg);

        /**
         * Calculate Sun Declination
         */
        double sr = Math.sin(Radian * labda);
        double sinsd = Math.sin(Radian * omega) * sr;
        // Declination in degrees, from the sine of the obliquity times the sine of the apparent
        // longitude.
        double Declination = (180 / Math.PI) * Math.asin(sinsd);

        /**
         * Calculate var Y
         */
        double RadianHalf = Radian / 2;
        double tan = Math.tan(RadianHalf * omega);
        // Y is tan²(ε/2), used by the equation-of-time series below.
        double Y = tan * tan;

        /**
         * Calculate Eq of Time (minute)
         */
        double eqTerm1 = Y * Math.sin(2 * Radian * L0) - 2 * e * Math.sin(Radian * M);
        double eqTerm2 = 4 * e * Y * Math.sin(Radian * M) * Math.cos(2 * Radian * L0);
        double eqTerm3 = -0.5 * Y * Y * Math.sin(4 * Radian * L0) - 1.25 * e * e * Math.sin(
                2 * Radian * M);
        double dresult = eqTerm1 + eqTerm2 + eqTerm3;
        // The series result is in radians; converting to degrees and multiplying by 4 gives
        // minutes, since the sun moves 1° in 4 minutes.
        double EquationOfTime = (dresult * 180 / Math.PI) * 4;

        /**
         * Calculate Hour Angle (deg)
         */
        double utcTimeMinutes = timeOfDay * 1440.000;
        // Each degree of east longitude adds 4 minutes. Java's % keeps the sign, so this can be
        // negative for western longitudes.
        double trueSolarTime = ((utcTimeMinutes + EquationOfTime + 4 * longitude - 60 * totalOffset) % 1440);
        double hourangle = trueSolarTime / 4.000;
        // Maps solar time to an hour angle in −180..180°, with solar noon (720 minutes) giving 0.
        // For example, −480 minutes gives −120 + 180 = 60°, the same as 960 minutes: 240 − 180 =
        // 60°.
        if (hourangle < 0.000) hourangle = hourangle + 180.000;
        else hourangle = hourangle - 180.000;

        /**
         * Calculate Solar Zenith Angle (deg)
         */
        double Degrees = 180 / Math.PI;
        double Radians = Math.PI / 180;
        // Standard spherical relation between latitude, declination and hour angle; at hour angle
        // 0 the zenith equals |latitude − declination|.
        double zenith = Degrees * Math.acos(Math.sin(Radians * latitude) * Math.sin(
                Radians * Declination) + Math.cos(Radians * latitude) * Math.cos(
                Radians * Declination) * Math.cos(Radians * hourangle));

        /**
         * Calculate Solar Elevation Angle (deg)
         */
        double Elevation = 90.000 - zenith;

        /**
         * Calculate Approx Atmospheric Refraction (arc seconds)
         */

        double TanAR = Math.tan(Radians * Elevation);
        double RefractionCorrection;
        // Refraction is computed in arc seconds with a separate approximation for each band: none
        // above 85°, a tangent series down to 5°, a polynomial near the horizon, and a tangent
        // formula below −0.575°.
        if (Elevation > 85.000) {
            RefractionCorrection = 0.000;
        } else {
            if (Elevation > 5.000) {
                RefractionCorrection = 58.1 / TanAR - 0.07 / Math.pow(
                        TanAR, 3) + 0.000086 / Math.pow(TanAR, 5);
            } else {
                // At a geometric elevation of 0° this gives 1735″, about 0.48°, so the sun still
                // counts as up.
                if (Elevation > -0.575) {
                    RefractionCorrection = 1735 + Elevation * (-518.2 + Elevation * (
                            103.4 + Elevation * (-12.79 + Elevation * 0.711)));
                } else {
                    // Below −0.575° TanAR is negative, so this correction is positive.
                    RefractionCorrection = -20.772 / TanAR;
                }
            }
        }

        /**
         * Calculate Solar Elevation Angle Corrected for Atmospheric Refraction (deg)
         */
        double ElevationCorrected = Elevation + RefractionCorrection / 3600;

        // Written as a negation, so a NaN elevation also counts as night.
        return !(ElevationCorrected > 0.00);
    }

    /**
     * Returns the night style whenever night mode is in effect; otherwise it returns the day
     * colour style named in preferences, falling back step by step to a default.
     */
    public static int getDayThemeResId(Activity activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        // A missing preference reads as "off", so night mode is disabled by default.
        String theme = preferences.getString(activity.getString(R.string.prefs_night_mode_key), "off");
        boolean nightMode = false;
        switch(theme) {
            case "on":
                nightMode = true;
                break;
            case "off":
                nightMode = false;
                break;
            // Any value other than "on" or "off" is decided by the sun's position.
            default:
                nightMode = isNightTime(activity);
        }
        // In night mode the stored day colour theme is ignored.
        if (nightMode)
            return R.style.NavigatorMaterialThemeNight;

        // Day theme
        String color_theme_id = preferences.getString("day_color_theme_id", "");

        // getIdentifier returns 0 when no style has the given name, hence the > 0 checks. An empty
        // or unknown name tries the style named default, then the compiled-in day style.
        if (color_theme_id.isEmpty()) {
            // Default color theme
            int default_theme_id = activity.getResources().getIdentifier("NavigatorMaterialThemeDay_default", "style", activity.getPackageName());
            if (default_theme_id > 0)
                return default_theme_id;
        }
        else {
            int theme_id = activity.getResources().getIdentifier(color_theme_id, "style", activity.getPackageName());
            if (theme_id > 0) {
                return theme_id;
            }
            else {
                int default_theme_id = activity.getResources().getIdentifier("NavigatorMaterialThemeDay_default", "style", activity.getPackageName());
                if (default_theme_id > 0)
                    return default_theme_id;
            }

        }

        // Fall back day theme
        return R.style.NavigatorMaterialThemeDay;
    }

    public static int currentUiMode = 0;
    /**
     * 0 until applyUiMode first changes it; after that it holds Configuration.UI_MODE_NIGHT_YES or
     * UI_MODE_NIGHT_NO.
     */
    public static int lastUiMode = 0;
    /**
     * The last mode string passed to applyUiMode; the "auto" branch compares against it to detect
     * a switch into auto.
     */
    public static String lastThemeId = "";
    /**
     * Counts "auto" checks that found a mode different from lastUiMode; reset only when the mode
     * actually changes.
     */
    public static int uiModeChangeCount = 0;
    public static int pendingUiMode = 0;
    public static boolean modeChanging = false;
    public static boolean nightModeForced = false;

    /**
     * False while lastUiMode is still 0, so screens start in day mode until applyUiMode has set a
     * mode.
     */
    public static boolean isNightUiMode() {
            return lastUiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The configuration's uiMode is overwritten with lastUiMode so that night-qualified resources
     * match the app's own mode, and only then is the chosen style applied on top with force.
     */
    public static void applyTheme(Activity activity, Resources.Theme theme)
    {
        Configuration config = activity.getResources().getConfiguration();
        config.uiMode = lastUiMode;
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        theme.applyStyle(getDayThemeResId(activity), true);
    }

    /**
     * requestApplyInsets triggers a dispatch, so the listener runs now rather than waiting for the
     * next insets change.
     */
    public static void setBottomInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new CompatCallbacks(3));
        ViewCompat.requestApplyInsets(view);
    }

    public static void setToolbarInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new CompatCallbacks(2));
        ViewCompat.requestApplyInsets(view);
    }
    /**
     * Applies toolbar insets to fab_item and padding insets to getView with the top applied and
     * applyAlso set.
     */
    public static void applyToolbarPadding(View fab_item, View getView, boolean checkVisibility, View bnv, Resources resources) {
        setToolbarInsets(fab_item);
        applyPaddingInsets(getView, false, checkVisibility, bnv, resources, true);
    }

    public static void applyPaddingInsets(View view, boolean noApplyTop, boolean checkVisibility, View bnv, Resources resources, boolean applyAlso) {
        // The view's current padding is captured before any insets arrive and given to the
        // listener as its base.
        Rect take_rect = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        ViewCompat.setOnApplyWindowInsetsListener(view, new InsetsPaddingListener(resources, take_rect, noApplyTop, checkVisibility, applyAlso, bnv));
        ViewCompat.requestApplyInsets(view);
    }

    /**
     * Uses MapActivity.instance for both the preferences and the key string, so it must only be
     * called while that instance is set.
     */
    public static void setNightMode(boolean enabled) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MapActivity.instance);
        preferences.edit().putString(MapActivity.instance.getString(R.string.prefs_night_mode_key), enabled?"on":"off").apply();

        applyUiMode(enabled?"on" : "off");
    }

    /**
     * Returns true only when the mode changed and a SettingsApplier was scheduled; every other
     * path, including an unknown mode string, returns false.
     */
    public static boolean applyUiMode(String theme) {
        // True only before any mode has been applied, while lastUiMode is still 0.
        boolean wasPortrait = lastUiMode == 0;
        boolean changed = false;

        Configuration config = MapActivity.instance.getResources().getConfiguration();
        switch(theme) {
            case "on":
                config.uiMode = Configuration.UI_MODE_NIGHT_YES;
                changed = lastUiMode != Configuration.UI_MODE_NIGHT_YES;
                break;
            case "off":
                config.uiMode = Configuration.UI_MODE_NIGHT_NO;
                changed = lastUiMode != Configuration.UI_MODE_NIGHT_NO;
                break;
            case "auto":
                // Switching into "auto" from another mode always counts as a change, whatever the
                // sun's position.
                changed = lastThemeId.compareTo(theme) != 0;
                if (isNightTime(MapActivity.instance))
                    config.uiMode = Configuration.UI_MODE_NIGHT_YES;
                else
                    config.uiMode = Configuration.UI_MODE_NIGHT_NO;

                // switch only after the new mode has been detected many times
                if (lastUiMode != config.uiMode) {
                    // The count also grows during the route states below, even though those calls
                    // return early.
                    ++uiModeChangeCount;
                 }
                // For example, once dusk sets in, it is the 601st check that finds night which
                // switches the mode. This avoids flipping back and forth around sunset.
                if (uiModeChangeCount > 600) changed = true;
                // Returns before lastThemeId is updated, so a switch into "auto" made during route
                // computing or choosing is still detected on a later call.
                if (NavigationStatus.status == NavigationStatus.Status.EComputingRoute || NavigationStatus.status == NavigationStatus.Status.EChoosingRoute) return false;
                break;
        }
        lastThemeId = theme;

        if (changed) {
            lastUiMode = config.uiMode;

            // The counter restarts only after a real change, so mismatches counted earlier carry
            // over between calls.
            uiModeChangeCount = 0;

            // runOnUiThread runs the applier at once if already on the UI thread and posts it
            // otherwise.
            MapActivity.instance.runOnUiThread(new SettingsApplier(wasPortrait));
            return true;
        }
        return false;
    }

}
