/*
 * Base activity that picks its day or night theme before creation and restarts the map screen when
 * the night mode changes. The choice comes from a preference set to "on", "off" or "auto". In auto
 * mode, isNightAtLocation computes the sun's elevation at the last known or stored position and
 * reports night when the refraction-corrected elevation is at or below zero. Static fields share
 * the applied UI mode, the last requested mode string and a change counter between applyNightMode,
 * applyTheme and isNightUiMode. onCreate applies the theme before super.onCreate and turns on
 * edge-to-edge drawing, and the inset helpers pad views for the system bars.
 */
package unnamed;

import android.app.Activity;
import com.altevo.navigator.navigation.NavigationStatus;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.LocaleHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Base activity that sets the theme and allows a UI mode override to force the day or night theme.
 */
public class NightModeHelper extends AppCompatActivity {
    /**
     * Mode string from the previous applyNightMode call; in auto mode a different previous value
     * forces a restart.
     */
    public static String lastNightMode = "";

    public static boolean nightModeApplied = false;

    /**
     * UI mode of the theme actually applied: 0 until the first restart, then the night flag stored
     * when a restart is posted.
     */
    public static int currentUiMode = 0;
    public static int pendingUiMode = 0;
    public static int savedUiMode;
    public static boolean recreatePending;

    /** The requested orientation kept while a route is computed (the map screen locks the orientation then) */
    public static boolean orientationLocked = false;
    public static int savedOrientation;

    /** Bottom inset of the system bars over the map screen (0: none) */
    public static int bottomInset = 0;

    /** The system bars follow the day / night colours of the map screen */
    public static boolean adaptiveSystemBars = false;

    /**
     * Returns the night style, or a day style looked up by the name stored under
     * day_color_theme_id, falling back to NavigatorMaterialThemeDay_default by name and then to
     * its compiled id.
     */
    public static int getThemeResId(Activity act) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act);

        final String nightMode = prefs.getString(act.getString(R.string.cfg_night_mode), "off");
        boolean nightThemeEnabled = false;

        switch (nightMode) {
            case "on":
                nightThemeEnabled = true;
                break;
            case "off":
                nightThemeEnabled = false;
                break;
            case "auto":
            default:
                // Any value other than "on" or "off" is treated as auto.
                nightThemeEnabled = isNightAtLocation(act);
                break;
        }

        // Day theme
        if (!nightThemeEnabled) {
            String themeName = prefs.getString("day_color_theme_id", "");
            if (!themeName.isEmpty()) {
                Resources r = act.getResources();
                int theme = r.getIdentifier(themeName, "style", act.getPackageName());
                // getIdentifier returns 0 for an unknown name, so a stored name that matches no
                // style ends in the default day style.
                if (theme > 0) {
                    return theme;
                } else {
                    Resources res = act.getResources();
                    theme = res.getIdentifier("NavigatorMaterialThemeDay_default", "style", act.getPackageName());
                    if (theme > 0) {
                        return theme;
                    } else {
                        return R.style.NavigatorMaterialThemeDay_default;
                    }
                }
            } else {
                Resources res = act.getResources();
                int theme = res.getIdentifier("NavigatorMaterialThemeDay_default", "style", act.getPackageName());
                if (theme > 0) {
                    return theme;
                } else {
                    return R.style.NavigatorMaterialThemeDay_default;
                }
            }
        } else {
            return R.style.NavigatorMaterialThemeNight;
        }
    }

    /**
     * currentUiMode changes only when applyNightMode posts a restart, so this reports the applied
     * theme's mode, not the latest auto-mode result.
     */
    public static boolean isNightUiMode() {
        return (currentUiMode == Configuration.UI_MODE_NIGHT_YES);
    }

    /**
     * Returns true when the sun's refraction-corrected elevation at the position is at or below 0
     * degrees. The steps are: Julian centuries, the sun's declination and equation of time, true
     * solar time, hour angle, elevation, then refraction.
     */
    public static boolean isNightAtLocation(final Activity act) {
        Location loc = null;
        LocationManager locationManager = (LocationManager)act.getSystemService(LOCATION_SERVICE);
        try {
            // try the network provider first, then GPS and passive
            loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if(loc == null) loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if(loc == null) loc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            // Without location permission, loc stays null and the stored position is used.
            e.printStackTrace();
        }
        if(loc == null) {
            // fall back to the stored position (3.6e6 units per degree)
            loc = new Location("Examplesoft");
            loc.setLatitude(GeoUtils.getOffsetA() / 3.6E06);
            loc.setLongitude(GeoUtils.getOffsetB() / 3.6E06);
        }

        double latitude = loc.getLatitude();
        double longitude = loc.getLongitude();

        // current time in UTC
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The zone is UTC, whose raw offset and daylight saving are both 0, so date_dst is 0 and
        // the corrections that use it have no effect.
        double date_dst2 = ((double)cal.getTimeZone().getDSTSavings()) / ((double) 3600000.0);
        double date_dst1 = ((double)cal.getTimeZone().getRawOffset()) / ((double) 3600000.0);
        double date_dst = date_dst1 + date_dst2;

        // Fraction of the current UTC day that has elapsed.
        double hours_utc = cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
        hours_utc /= (24 * 3600.0);

        Date date1 = cal.getTime();
        Calendar gregCal = new GregorianCalendar();
        gregCal.setTime(date1);
        int day1 = gregCal.get(Calendar.DAY_OF_MONTH);
        int month1 = gregCal.get(Calendar.MONTH) + 1;
        int year1 = gregCal.get(Calendar.YEAR);
        int hours2 = gregCal.get(Calendar.HOUR_OF_DAY);
        int minutes2 = gregCal.get(Calendar.MINUTE);
        int seconds1 = gregCal.get(Calendar.SECOND);
        // A is 1 for January and February and 0 otherwise, so January becomes monthTmp 10 of year
        // year1 + 4799, and leap days fall at the end of each counted year.
        int A = (int) ((14 - month1) / 12.0);
        int yearTmp = year1 + 4800 - A;
        int monthTmp = month1 + 12 * A - 3;
        double julianDate = day1 + (153 * monthTmp + 2) / 5 + 365 * yearTmp + yearTmp / 4 - yearTmp / 100 + yearTmp / 400 - 32045;
        // Adds the time of day as a fraction of a day and subtracts 2451545, so the day numbered
        // 2451545 at hour 0 gives 0; dividing by 36525 turns days into centuries.
        julianDate += hours2 / 24.0 + minutes2 / 1440.0 + seconds1 / 86400.0 - date_dst / 24 - 2451545;
        julianDate = julianDate / 36525; //Number of Julian centuries

        double julianCentury = julianDate;
        double geomMeanLongSun = (280.46646 + julianCentury * (36000.76983 + 0.0003032 * julianCentury)) % 360;
        double geomMeanAnomSun = 357.52911 + julianCentury * (35999.05029 - 0.0001537 * julianCentury);
        double eccentEarthOrbit = 0.016708634 - julianCentury * (0.000042037 + 0.0000001267 * julianCentury);
        double sunEqOfCtr = Math.sin(Math.toRadians(geomMeanAnomSun)) * (1.914602 - julianCentury * (0.004817 + 0.000014 * julianCentury));
        sunEqOfCtr += Math.sin(Math.toRadians(2 * geomMeanAnomSun)) * (0.019993 - 0.000101 * julianCentury);
        sunEqOfCtr += Math.sin(Math.toRadians(3 * geomMeanAnomSun)) * 0.000289;
        double sunTrueLong = geomMeanLongSun + sunEqOfCtr;
        double sunAppLong = sunTrueLong - 0.00569 - 0.00478 * Math.sin(Math.toRadians(125.04 - 1934.136 * julianCentury));
        double meanObliqEcliptic = 23 + (26 + (21.448 - julianCentury * (46.815 + julianCentury * (0.00059 - julianCentury * 0.001813))) / 60) / 60;
        double obliqCorr = meanObliqEcliptic + 0.00256 * Math.cos(Math.toRadians(125.04 - 1934.136 * julianCentury));
        double sunDeclin = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(sunAppLong)) * Math.sin(Math.toRadians(obliqCorr))));
        double varY = Math.tan(Math.toRadians(obliqCorr / 2)) * Math.tan(Math.toRadians(obliqCorr / 2));
        // The series is in radians; toDegrees and 4 minutes per degree turn it into minutes.
        double equationOfTime = 4 * Math.toDegrees(varY * Math.sin(2 * Math.toRadians(geomMeanLongSun)) - 2 * eccentEarthOrbit * Math.sin(Math.toRadians(geomMeanAnomSun)) + 4 * eccentEarthOrbit * varY * Math.sin(Math.toRadians(geomMeanAnomSun)) * Math.cos(2 * Math.toRadians(geomMeanLongSun))- 0.5 * varY * varY * Math.sin(4 * Math.toRadians(geomMeanLongSun)) - 1.25 * eccentEarthOrbit * eccentEarthOrbit * Math.sin(2 * Math.toRadians(geomMeanAnomSun)));

        // Example: at 18:00:00, hours_utc is 64800 / 86400 = 0.75, which gives 1080 minutes.
        double timeNow = (hours_utc * 1440);
        // Longitude adds 4 minutes per degree and the result wraps at 1440 minutes; Java's % keeps
        // the sign, so the result can be negative.
        double trueSolarTime = ((4 * longitude + (timeNow + equationOfTime) - date_dst * 60) % 1440);
        double hourAngleTmp = trueSolarTime / 4;
        double hourAngle;
        // Maps the time to an hour angle from -180 to 180 degrees, with 0 at solar noon: 720 gives
        // 0, 1080 gives 90, and -360 gives -90 + 180 = 90.
        if (hourAngleTmp < 0) {
            hourAngle = hourAngleTmp + 180;
        } else {
            hourAngle = hourAngleTmp - 180;
        }

        double varA = Math.sin(Math.toRadians(latitude)) * Math.sin(Math.toRadians(sunDeclin));
        double varB = Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(sunDeclin));
        // The acos term is the sun's angle from the zenith, where cos z = sin(lat) sin(decl) +
        // cos(lat) cos(decl) cos(hour angle); elevation is 90 minus that angle.
        double solarElevation = 90 - Math.toDegrees(Math.acos(varB * Math.cos(Math.toRadians(hourAngle)) + varA));

        // atmospheric refraction correction in arc seconds
        double refraction;

        // Each elevation band uses its own formula, and above 85 degrees refraction is ignored.
        // Example: at 10 degrees, tan is 0.1763, giving 329.5 - 12.8 + 0.5 = 317.2 arc seconds.
        if (solarElevation > 85.0) {
            refraction = 0;
        } else if (solarElevation > 5.0) {
            refraction = (58.1 / Math.tan(Math.toRadians(solarElevation)) - 0.07 / Math.pow(Math.tan(Math.toRadians(solarElevation)), 3) + 0.000086 / Math.pow(Math.tan(Math.toRadians(solarElevation)), 5));
        } else if (solarElevation > -0.575) {
            refraction = (1735 + solarElevation * (-518.2 + solarElevation * (103.4 + solarElevation * (-12.79 + solarElevation * 0.711))));
        } else {
            refraction = (-20.772 / Math.tan(Math.toRadians(solarElevation)));
        }

        // 317.2 / 3600 adds about 0.088 degrees.
        refraction /= 3600;
        solarElevation += refraction;

        if (solarElevation > 0) {
            return false;
    } else {
            return true;
        }
    }

    /**
     * Sets the map screen's night flag for the mode string and posts a theme restart on the UI
     * thread when one is needed, returning true only then. It returns false while
     * MapActivity.instance is null. A string other than the three known values changes nothing but
     * still becomes lastNightMode.
     */
    public static boolean applyNightMode(String nightMode) {
        boolean needRestart = false;
        MapActivity activity = MapActivity.instance;

        if (activity != null) {
            boolean firstProcess = (currentUiMode == 0);

            // This is the resources' own Configuration object, so writing uiMode changes it in
            // place even when no restart follows.
            Configuration conf = activity.getResources().getConfiguration();

            switch (nightMode) {
                case "on":
                    conf.uiMode = Configuration.UI_MODE_NIGHT_YES;
                    if (currentUiMode != Configuration.UI_MODE_NIGHT_YES) needRestart = true;
                    break;
                case "off":
                    conf.uiMode = Configuration.UI_MODE_NIGHT_NO;
                    if (currentUiMode != Configuration.UI_MODE_NIGHT_NO) needRestart = true;
                    break;
                case "auto":
                    if (isNightAtLocation(activity) == true) {
                        conf.uiMode = Configuration.UI_MODE_NIGHT_YES;
                    } else {
                        conf.uiMode = Configuration.UI_MODE_NIGHT_NO;
                    }

                    // Switching into auto from another mode restarts at once; after that, a change
                    // in the sun's state alone does not.
                    if (lastNightMode.compareTo(nightMode) != 0) {
                        needRestart = true;
                    }

                    if (currentUiMode != conf.uiMode) uiModeChangeCount++;
                    // Each auto call whose result differs from the applied mode adds 1, so without
                    // a mode switch the restart comes on the 601st such call; agreeing results do
                    // not reset the counter.
                    if (uiModeChangeCount > 600) needRestart = true;

                    NavigationStatus.Status navigationState = NavigationStatus.status;
                    // Computing or choosing a route suppresses the restart, even one forced above. The
                    // counter keeps growing because currentUiMode stays unchanged.
                    if (navigationState == NavigationStatus.Status.EComputingRoute || navigationState == NavigationStatus.Status.EChoosingRoute) needRestart = false;
                    break;
            }

            lastNightMode = nightMode;

            if (needRestart) {
                // Only a posted restart stores the applied mode and clears the counter, so
                // requesting "on" twice restarts only once.
                currentUiMode = conf.uiMode;
                uiModeChangeCount = 0;

                // apply the new theme on the UI thread
                activity.runOnUiThread(new MapActivityAction(activity, firstProcess, (byte) 1));
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle state) {

        // always set theme before onCreate
        applyTheme(this, getTheme());

        // Resolved after applyTheme, so the window background takes the colour of the chosen
        // style.
        getWindow().setBackgroundDrawable(new ColorDrawable(resolveThemeColor(R.attr.background_color)));

        super.onCreate(state);

        // Content then draws behind the system bars, and the inset helpers add the padding that
        // views need.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        boolean isNightMode = isNightUiMode();

        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        // the insets controller picks its implementation for the running API level
        WindowInsetsControllerCompat wc = new WindowInsetsControllerCompat(window, decorView);
        wc.setAppearanceLightNavigationBars(false);
        // Light status bar appearance means dark icons, used with the day theme; navigation bar
        // icons stay light in both modes.
        wc.setAppearanceLightStatusBars(!isNightMode);
    }

    public static void applyTheme(Activity act, Resources.Theme theme) {
        Configuration conf = act.getResources().getConfiguration();
        // Copies the applied UI mode (0 before the first restart) into the configuration, then
        // forces the chosen style over the theme.
        conf.uiMode = currentUiMode;
        act.getResources().updateConfiguration(conf, act.getResources().getDisplayMetrics());

        theme.applyStyle(getThemeResId(act), true);
    }

    public static void applyInsetsListener(View view, boolean applyLeft, boolean applyBottom, View roundedMargin, Resources res, boolean force) {
        // Padding is captured before any insets are applied and handed to the listener.
        final Rect initialPadding = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        InsetsPaddingListener insetsListener = new InsetsPaddingListener(res, initialPadding, applyLeft, applyBottom, force, roundedMargin);
        ViewCompat.setOnApplyWindowInsetsListener(view, insetsListener);
        // Requests a fresh insets dispatch, so the listener runs even if insets were already
        // delivered.
        view.requestApplyInsets();
    }

    public static void setBottomInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new CompatCallbacks(3));
        view.requestApplyInsets();
    }

    public static void setToolbarInsets(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new CompatCallbacks(2));
        view.requestApplyInsets();
    }

    public static void setupInsets(View toolBar, View view, boolean applyBottomPadding, View roundedMargin, Resources resources) {
        setToolbarInsets(toolBar);
        applyInsetsListener(view, false, applyBottomPadding, roundedMargin, resources, true);
    }

    /**
     * Persists "on" or "off" and applies it at once; MapActivity.instance is dereferenced
     * directly, so it must be set.
     */
    public static void setNightMode(boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MapActivity.instance);
        prefs.edit().putString(MapActivity.instance.getString(R.string.cfg_night_mode), value ? "on" : "off").apply();

        applyNightMode(value ? "on" : "off");
    }

    /**
     * Counts auto-mode calls whose result differed from the applied mode; it is cleared when a
     * restart is posted.
     */
    public static int uiModeChangeCount = 0;

    /**
     * With resolveRefs set to true, a colour attribute yields its value in data; an attribute
     * missing from the theme leaves data at 0.
     */
    public final int resolveThemeColor(int attributeId) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(attributeId, typedValue, true);
        return typedValue.data;
    }

    @Override
    public final void attachBaseContext(Context base) {
        NavigatorApplication app = NavigatorApplication.instance;
        // Applies the application's language before super stores the context, so this activity's
        // resources resolve in that locale; without an application instance, the base context is
        // used unchanged.
        base = app != null ? LocaleHelper.setLocale(base, app.getLanguage2(), false) : base;

        super.attachBaseContext(base);
    }
}
