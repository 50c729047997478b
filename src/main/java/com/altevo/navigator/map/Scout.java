package com.altevo.navigator.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.SoundsPlayer;
import com.altevo.navigator.navigation.NavigationStatus;

/**
 * Class that manages Scout information.
 */
public class Scout {
    /** Scout level (0 = 100 m, 1 = 500 m, 2 = 1000 m, 3 = none). */
    public static int level;

    /** Distance shown in the Scout view; -1 when there is none. */
    public static int distance;

    /** The warning sound can be enabled in application options (SharedPreferences). */
    public static boolean soundEnabled;

    /** Speech (graphical) alarm setting read from preferences; it also enables the distance display. */
    public static boolean speechEnabled;

    /** Loud warning */
    public static boolean loud;

    /** File to be played when the state of Scout changes. */
    public final static String[] defaultSoundFiles = {
            "warningsounds/scout_default.wav",
            "warningsounds/scout_100.wav",
            "warningsounds/scout_500.wav",
            "warningsounds/scout_1000.wav"};
    /**
     * Same order as defaultSoundFiles: index 0 is the default sound, indices 1 to 3 follow levels
     * 0 to 2.
     */
    public final static String[] loudSoundFiles = {
            "warningsounds/scout_loud_default.wav",
            "warningsounds/scout_loud_100.wav",
            "warningsounds/scout_loud_500.wav",
            "warningsounds/scout_loud_1000.wav"};

    /** Whether navigation was running at the last refresh. */
    public static boolean active;

    /** Speed limit of the current road from the engine; -1 when there is none. */
    public static int speedLimit = -1;

    /** Whether the current speed is above speedLimit. */
    public static boolean speedLimitExceeded;

    /** Whether the Scout display is blinking. */
    public static boolean blinkPending;

    /**
     * Refreshes the state and the preferences when the navigation status has changed.
     *
     * @param context Context needed for e.g. accessing preferences and resources.
     * @return New setting of {@link #active}.
     */
    public static boolean refreshState(Context context) {
        boolean newActive = NavigationStatus.isNavigating(false);
        // State is reset and preferences reread only when navigation starts or stops, not on every
        // refresh.
        if (active != newActive) {
            blinkPending = false;
            // setLevel(3) plays no sound, so the reset is silent; active is still the old value
            // here, which playLevelSound also checks.
            setLevel(3);
            distance = -1;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            soundEnabled = prefs.getBoolean(context.getString(R.string.cfg_scout_audio_alarm), true);
            speechEnabled = prefs.getBoolean(context.getString(R.string.cfg_scout_graphical_alarm), true);
            loud = prefs.getBoolean(context.getString(R.string.cfg_scout_intrusive), false);
            active = newActive;
        }
        return active;
    }

    /**
     * Returns true if Scout is set to beep when an actual entry appears at the given level.
     *
     * @return Settings whether Scout for the particular level is enabled.
     */
    public static boolean isLevelEnabled(String levelId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NavigatorApplication.instance);
        // A level counts as enabled when its preference has never been written.
        return prefs.getBoolean("/SCOUT/Levels/" + levelId, true);
    }

    /**
     * Plays a sound file corresponding to certain Scout level.
     *
     * @param level index of the sound file
     */
    public static void playLevelSound(int level) {
        // play only while Scout is active and the audio alarm is enabled
        if (!active || !soundEnabled) return;
        String fileName;
        // level is an index into the file arrays, valid from 0 to 3; anything else throws.
        fileName = loud ? loudSoundFiles[level] : defaultSoundFiles[level];
        // the file is referenced relative to the app dir
        SoundsPlayer.jniPlayWAV(NavigatorApplication.instance.getAppDataStore().rootDir.getAbsolutePath() + "/" + fileName);
    }

    /**
     * Sets the Scout level and plays its sound, unless the level is disabled
     * in preferences or it is level 3.
     *
     * @param level New Scout level
     */
    public static void setLevel(int level) {
        Scout.level = level;

        // if the 100 m level is off, no sound is played
        if (Scout.level == 0 && !isLevelEnabled("100")) return;
        // if the 500 m level is off, no sound is played
        if (Scout.level == 1 && !isLevelEnabled("500")) return;
        // if the 1000 m level is off, no sound is played
        if (Scout.level == 2 && !isLevelEnabled("1000")) return;

        if (Scout.level != 3) { // level 3 plays no sound
            // The sound index is shifted by one because index 0 of the file arrays is the default
            // sound, so level 0 plays the 100 m file, level 2 the 1000 m one.
            playLevelSound(Scout.level + 1);
        }
    }


}
