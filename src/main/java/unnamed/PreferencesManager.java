/*
 * Connects the app's shared preferences to the native core and to other app components. The
 * constructor fills a static table that maps sixteen preference keys to a value type.
 * loadPreferences writes defaults, then applies language, debug level and hidden POIs, then sends
 * every stored key through applyPreference, and finally handles the keys that need special
 * treatment. As a change listener, onSharedPreferenceChanged first sends the changed key through
 * the same table and then runs any extra work tied to that key. The remembered day and night
 * schemes persist between calls, so POI types are reloaded only when a scheme really changes.
 */
package unnamed;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkManager;

import android.content.Context;
import com.altevo.navigator.map.Scout;
import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.fenronor.Fenronor;
import com.altevo.navigator.gps.Compass;
import com.altevo.navigator.map.CompassIndicator;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.poi.PoiInfos;
import com.altevo.navigator.notifications.NewDataCheckWorkerRequest;
import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.preferences.SettingsActivity;
import com.altevo.navigator.preferences.SettingsHandler;

import java.util.ArrayList;

public final class PreferencesManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    // type codes: 0 = int stored as string, 1 = string, 2 = boolean, 3 = color scheme, 4 = int
    public static PrefSpec[] preferenceSpecs;
    public final Context context;

    /**
     * Last day scheme sent to the core; it is null until the first day-mode apply, so that first
     * apply always counts as a change.
     */
    public String lastDayColorScheme;
    /**
     * Last night scheme sent to the core; it starts as null, so the first night-mode apply always
     * counts as a change.
     */
    public String lastNightColorScheme;

    /** Queues the repeated new-data check and the promo offer */
    public final SettingsHandler workScheduler;

    public PreferencesManager(NavigatorApplication app) {
        context = app.getBaseContext();
        workScheduler = new SettingsHandler(app);

        // The table is static but is rebuilt by every constructor, so the most recent instance's
        // context supplies the key strings.
        preferenceSpecs = new PrefSpec[16];
        preferenceSpecs[0] = new PrefSpec(0, context.getString(R.string.cfg_nav_mode));
        preferenceSpecs[1] = new PrefSpec(0, context.getString(R.string.cfg_map_language));
        preferenceSpecs[2] = new PrefSpec(0, context.getString(R.string.cfg_app_unitsystem));
        preferenceSpecs[3] = new PrefSpec(0, context.getString(R.string.cfg_nav_zoomonroute));
        preferenceSpecs[4] = new PrefSpec(1, context.getString(R.string.cfg_mpv_projection));
        // Both color-scheme entries lead to applyColorScheme, which applies the scheme for the
        // current UI mode, whichever of the two keys changed.
        preferenceSpecs[5] = new PrefSpec(3, context.getString(R.string.cfg_mpv_day_color_scheme));
        preferenceSpecs[6] = new PrefSpec(3, context.getString(R.string.cfg_mpv_night_color_scheme));
        preferenceSpecs[7] = new PrefSpec(1, context.getString(R.string.cfg_app_navigation_voice));
        preferenceSpecs[8] = new PrefSpec(2, context.getString(R.string.cfg_nav_detailnav));
        preferenceSpecs[9] = new PrefSpec(2, context.getString(R.string.cfg_nav_autozoom));
        preferenceSpecs[10] = new PrefSpec(0, context.getString(R.string.cfg_scout_threshold));
        preferenceSpecs[11] = new PrefSpec(1, context.getString(R.string.cfg_scout_threshold_type));
        preferenceSpecs[12] = new PrefSpec(1, context.getString(R.string.cfg_scout_sources));
        preferenceSpecs[13] = new PrefSpec(4, context.getString(R.string.cfg_map_route_alt0_color));
        preferenceSpecs[14] = new PrefSpec(4, context.getString(R.string.cfg_map_route_alt1_color));
        preferenceSpecs[15] = new PrefSpec(4, context.getString(R.string.cfg_map_route_alt2_color));

    }

    /**
     * Load current settings and completes it with default values.
     * All values in preference activity should be initialized to their default values.
     */
    public void loadPreferences() {
        AppLogger.LOGGER.dump("Load preferences: default values");
        // Only the first 8 entries of SettingsActivity.preferenceScreens get defaults. With readAgain
        // true the defaults are read on every load, but values already stored are never
        // overwritten.
        for (int i = 0; i < 8; i++) {
            PreferenceManager.setDefaultValues(context, SettingsActivity.preferenceScreens[i], true);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        AppLogger.LOGGER.dump("Load preferences: native language");
        applyLanguage(prefs);

        AppLogger.LOGGER.dump("Load preferences: debug level");
        applyDebugLevel(prefs);

        AppLogger.LOGGER.dump("Load preferences: disabled pois");
        applyDisabledPois(prefs);

        AppLogger.LOGGER.dump("Load preferences: all properties");
        // Stored keys that are missing from preferenceSpecs are silently skipped by
        // applyPreference.
        for (String key : prefs.getAll().keySet()) {
            applyPreference(prefs, key);
        }

        AppLogger.LOGGER.dump("Load preferences: coordinate format");
        // Coordinate format has no entry in the table, so it is set through that key's branch in
        // the change handler.
        onSharedPreferenceChanged(prefs, context.getString(R.string.cfg_mpv_coord_type));

        AppLogger.LOGGER.dump("Load preferences: map scale");
        NavigatorApplication.app.applyTextScale();

        AppLogger.LOGGER.dump("Load preferences: compass indicator");
        CompassIndicator.setVisible(prefs.getBoolean(context.getString(R.string.cfg_map_compass), false));

        AppLogger.LOGGER.dump("Load preferences: compas enabled");
        // The sensor flag is copied into Compass.enabled; the change handler repeats both of these
        // assignments.
        CompassSensor.hasData = prefs.getBoolean(context.getString(R.string.cfg_map_compass_sensor), false);
        Compass.enabled = CompassSensor.hasData;

        AppLogger.LOGGER.dump("Load preferences: notification service");
        workScheduler.updateNewDataCheckWork();
        workScheduler.schedulePromoOffer();

        AppLogger.LOGGER.dump("Load preferences: finished");
    }

    public void applyDebugLevel(SharedPreferences prefs) {
        // Defaults to 1 when unset; a stored value that is not an integer makes parseInt throw.
        String str = prefs.getString(context.getString(R.string.cfg_app_debuglvl), "1");
        AppLogger.LOGGER.dump("debuglvl changed to : " + str);
        PlayerBase.defaultMode = Integer.parseInt(str);
    }

    public void applyDisabledPois(SharedPreferences prefs) {
        String disabledPois = prefs.getString(context.getString(R.string.cfg_disabled_pois), "");
        // split keeps an empty string for empty input, so an empty setting gives a one-element
        // array whose slot stays 0; likewise "3,,5" gives [3, 0, 5].
        String[] disabledPoisArray = disabledPois.split(",");
        int[] disabledPoiTypes = new int[disabledPoisArray.length];
        for (int i = 0; i < disabledPoisArray.length; i++) {
            if (disabledPoisArray[i].length() > 0) {
                disabledPoiTypes[i] = Integer.parseInt(disabledPoisArray[i]);
            }
        }
        Map.getInstance().setHiddenPois(disabledPoiTypes);
    }

    public void applyColorScheme(SharedPreferences prefs, boolean isNight) {
        String defaultScheme;

        boolean changed;
        // Both branches write the chosen scheme to the same core property; only the remembered
        // value differs between them.
        if (!isNight) { // day color scheme
            defaultScheme = "default_olp";
            String preferenceString = prefs.getString(context.getString(R.string.cfg_mpv_day_color_scheme), defaultScheme);
            Core.setPropertyString(context.getString(R.string.cfg_mpv_map_color_scheme), preferenceString);

            // Compared only with the last value for the same mode; for example, changing day from
            // A to B and back to A counts as two changes.
            changed = !preferenceString.equals(lastDayColorScheme);
            lastDayColorScheme = preferenceString;
        }
        else {
            defaultScheme = "dk_nite_olp";
            String preferenceString = prefs.getString(context.getString(R.string.cfg_mpv_night_color_scheme), defaultScheme);
            Core.setPropertyString(context.getString(R.string.cfg_mpv_map_color_scheme), preferenceString);

            changed = !preferenceString.equals(lastNightColorScheme);
            lastNightColorScheme = preferenceString;
        }

        if (changed) {
            Map map = Map.getInstance();
            // force refresh poi types
            synchronized (PlayerBase.lock) {
                // Swapped under PlayerBase.lock. A null type list from the native side is replaced
                // by an empty list, so map.poiInfos.items is never left null here.
                PoiInfos poiInfos = map.jniGetAllPpiTypes();
                // Only the items list of the map's existing PoiInfos is replaced; the PoiInfos
                // object itself is kept.
                PoiInfos localPoiInfos = map.poiInfos;
                if (poiInfos.items != null) {
                    localPoiInfos.items = poiInfos.items;
                } else {
                    localPoiInfos.items = new ArrayList<>();
                }
            }
        }
    }

    public void applyLanguage(SharedPreferences prefs) {
        String str = prefs.getString(context.getString(R.string.cfg_app_lang),
                "default");
        String lang;
        if (str.equals("default")) {
            // Takes the language code of the system locale, such as "de".
            lang = context.getResources().getConfiguration().locale.getLanguage();
            // Fall back to English when the system language is not among the supported languages.
            final String[] languages = context.getResources().getStringArray(R.array.languages_values);
            boolean is = false;
            for (String language : languages) {
                // Accepts an exact code or a regional variant, so "pt" matches an entry "pt-BR".
                if (lang.equals(language) || language.startsWith(lang + "-")) {
                    is = true;
                    break;
                }
            }
            if (!is) {
                lang = "en";
            }
        } else {
            // An explicit choice goes to the core without being checked against the supported
            // list.
            lang = str;
        }
        Core.setPropertyString(context.getString(R.string.cfg_app_lang), lang);
    }

    public void applyPreference(SharedPreferences prefs, String key) {
        if(key == null) return;

        // Linear scan in which only the first matching entry is applied; a key with no entry has
        // no effect.
        for (PrefSpec prefSpec : preferenceSpecs) {
            if (key.equals(prefSpec.key)) {
                if (prefSpec.type == 0) {
                    // An empty or non-numeric stored string makes parseInt throw
                    // NumberFormatException to the caller.
                    String value = prefs.getString(key, "");
                    // setPropertyInt takes the value first and the key second, which is the
                    // reverse of setPropertyString.
                    Core.setPropertyInt(Integer.parseInt(value), key);
                    return;
                }
                if (prefSpec.type == 1) {
                    Core.setPropertyString(key, prefs.getString(key, ""));
                    return;
                }
                if (prefSpec.type == 2) {
                    Core.setPropertyBoolean(key, prefs.getBoolean(key, false));
                    return;
                }
                if (prefSpec.type == 3) {
                    // The key is not passed on; applyColorScheme rereads the day or night key that
                    // matches the current UI mode.
                    applyColorScheme(prefs, NightModeHelper.isNightUiMode());
                    return;
                }

                if (prefSpec.type == 4) {
                    // Type 4 is stored as a real int, whereas type 0 is stored as a string and
                    // parsed.
                    Core.setPropertyInt(prefs.getInt(key, 0), key);
                    return;
                }
            }
        }
    }

    /**
     * Called when a shared preference changes.
     * Notify core about changed properties.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        if(key == null) return;

        NavigatorApplication app = NavigatorApplication.app;
        // Every key goes through the table first, so a key that is both in the table and in a
        // branch below gets both treatments.
        applyPreference(sharedPrefs, key);

        if (key.equals(context.getString(R.string.cfg_app_debuglvl))) {
            applyDebugLevel(sharedPrefs);
        } else if (key.equals(context.getString(R.string.cfg_disabled_pois))) {
            applyDisabledPois(sharedPrefs);
        }
        // application language has changed
        else if (key.equals(context.getString(R.string.cfg_app_lang))) {
            applyLanguage(sharedPrefs);
            // A language change refreshes the language and then restarts the app.
            app.refreshLanguage();
            app.restartApp();
        } else if (key.equals(context.getString(R.string.cfg_nav_map_modes))) {
            // The map mode is reapplied only while NavModeManager is in mode 1.
            if (NavModeManager.getInstance().mode == 1) {
                NavModeManager.getInstance().applyMode(1);
            }
        } else if (key.equals(context.getString(R.string.cfg_map_language))) {
            // The map language is a type 0 table entry and was already applied above; here the app
            // language is recomputed and the map language is sent once more.
            applyLanguage(sharedPrefs);
            applyPreference(sharedPrefs, key);
        }
        else if (key.equals(context.getString(R.string.cfg_truck_restrictions))) {
            RtgNav.getInstance().applyTruckRestrictions();
        }
        // 24 hours time format
        else if (key.equals(context.getString(R.string.cfg_app_format24h))) {
            RtgNav rtgNav = RtgNav.getInstance();
            Context application = rtgNav.app;
            // Reads from the RtgNav app's default preferences rather than from sharedPrefs, and
            // defaults to true.
            rtgNav.format24h = PreferenceManager.getDefaultSharedPreferences(application).getBoolean(application.getString(R.string.cfg_app_format24h), true);
        }
        else if (key.equals(context.getString(R.string.cfg_route_highlight_opacity))) {
            RtgNav.getInstance().setRouteHighlightOpacity();
        }
        else if (key.equals(context.getString(R.string.cfg_scale_text))
                || key.equals(context.getString(R.string.cfg_scale_line))
                || key.equals(context.getString(R.string.cfg_scale_icon))
                || key.equals(context.getString(R.string.cfg_scale_text_gl))
                || key.equals(context.getString(R.string.cfg_scale_line_gl))
                || key.equals(context.getString(R.string.cfg_scale_icon_gl))) {
            app.applyTextScale();
        }
        else if (key.equals(context.getString(R.string.cfg_app_check_for_updates))) {
            // queue the repeated check for new data when on, cancel it when off
            workScheduler.updateNewDataCheckWork();
        }
        else if (key.equals(context.getString(R.string.cfg_app_early_maps))) {
            // switched on, the repeated check starts again at once
            if (sharedPrefs.getBoolean(key, false)) {
                // REPLACE swaps any periodic work with this name for a fresh request; nothing is
                // done when the option is switched off.
                WorkManager.getInstance(context).enqueueUniquePeriodicWork("repeated-check-for-new-data",
                        ExistingPeriodicWorkPolicy.REPLACE, new NewDataCheckWorkerRequest(context).buildRequest());
            }
        }
        else if (key.equals(context.getString(R.string.cfg_app_navigation_voice))) {
            String scheme = sharedPrefs.getString(context.getString(R.string.cfg_app_navigation_voice), "");
            app.getSoundsPlayer().initTts(context, scheme);
        } else if (key.equals(context.getString(R.string.cfg_map_compass))) {
            CompassIndicator.setVisible(sharedPrefs.getBoolean(context.getString(R.string.cfg_map_compass), false));
        } else if (key.equals(context.getString(R.string.cfg_map_compass_sensor))) {
            CompassSensor.hasData = sharedPrefs.getBoolean(context.getString(R.string.cfg_map_compass_sensor), false);
            Compass.enabled = CompassSensor.hasData;
        }
        else if (key.equals(context.getString(R.string.cfg_scout_audio_alarm))) {
            Scout.soundEnabled = sharedPrefs.getBoolean(context.getString(R.string.cfg_scout_audio_alarm), true);
        }
        else if (key.equals(context.getString(R.string.cfg_scout_graphical_alarm))) {
            Scout.speechEnabled = sharedPrefs.getBoolean(context.getString(R.string.cfg_scout_graphical_alarm), true);
        }
        else if (key.equals(context.getString(R.string.cfg_scout_intrusive))) {
            Scout.loud = sharedPrefs.getBoolean(context.getString(R.string.cfg_scout_intrusive), false);
        }
        else if (key.equals(context.getString(R.string.cfg_nav_otis_value))) {
            // Without an Otis instance the new value is ignored and the derived flags below are
            // not written.
            if(Otis.instance == null) return;

            // first get the integer value of new OTIS setting value
            int otisValue = 0;
            try {
                String otisString = sharedPrefs.getString(context.getString(R.string.cfg_nav_otis_value), "0");
                // A non-numeric value leaves otisValue at 0, which counts as off.
                otisValue = Integer.parseInt(otisString);
            }
            catch (NumberFormatException ignored) {
            }
            // set boolean values to be loaded in otis
            sharedPrefs.edit().putBoolean(context.getString(R.string.cfg_nav_otis_enabled), otisValue > 0).apply();
            // Value 0 writes enabled false, 1 writes enabled without roaming, and 2 writes enabled
            // with roaming; values above 2 count as enabled without roaming.
            sharedPrefs.edit().putBoolean(context.getString(R.string.cfg_nav_otis_roaming), otisValue == 2).apply();
            // and now set the traffic value + start the refreshing (or stop refreshing)
            final Otis otis = Otis.instance;
            boolean trafficEnabled = otisValue > 0;
            // if roaming is disabled but roaming is detected currently, always stop refreshing
            // or in case OTIS is disabled globally
            boolean trafficRoaming = otisValue == 2;

            // When traffic is off at the Otis level, refreshing is left as it is, even though the
            // flags above have been written.
            if(!Otis.trafficEnabled) return;

            int otisServerStatus = Otis.getServerStatus();

            // Turning traffic off stops refreshing unless the server status is 2; roaming without
            // permission also stops it; otherwise a status of 1 or 2 reconnects.
            if (!trafficEnabled) {
                if (otisServerStatus != 2) {
                    otis.stopRefreshThread(false);
                }
            }
            else if (Otis.isRoaming() && !trafficRoaming) {
                otis.stopRefreshThread(false);
            }
            else if (otisServerStatus == 1 || otisServerStatus == 2) {
                otis.connectServer(context);
            }
        }
        else if (key.equals(context.getString(R.string.cfg_app_use_fenronor))) {
            Fenronor.setFenronorServiceEnabled(context, Fenronor.preferenceEnabled(context));
        }
        else if (key.equals(context.getString(R.string.cfg_mpv_coord_type))) {
            // Stored 1 maps to format 2, stored 2 maps to format 3, and anything else maps to 1; a
            // non-numeric string makes valueOf throw.
            Integer format = Integer.valueOf(sharedPrefs.getString(context.getString(R.string.cfg_mpv_coord_type), Integer.toString(0)));
            if (format == 1) {
                CoordinateFormat.format = 2;
            }
            else if (format == 2) {
                CoordinateFormat.format = 3;
            }
            else {
                CoordinateFormat.format = 1;
            }
        }
        else if (key.equals(context.getString(R.string.cfg_night_mode))) {
            String str = sharedPrefs.getString(context.getString(R.string.cfg_night_mode), "off");
            NightModeHelper.applyNightMode(str);
        }
    }
}
