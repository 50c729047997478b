/*
 * Builds the navigator's settings screen from the mainprefs XML and attaches a click or change
 * handler to each entry in onCreate. Most handlers either open a numbered dialog, which
 * onCreateDialog builds by id, or start a sub-activity with a request code that onActivityResult
 * inspects later. Settings that the map side must react to, such as data set, map language,
 * renderer, projection, data path and the premium screen, are reported by setting RESULT_OK with
 * an extra and finishing. The static instance field holds the resumed activity so closeIfOpened
 * can finish it from elsewhere. sendLogs gathers native crash and ANR dumps into the log directory
 * and offers the non-empty log files to a mail app.
 */
package com.altevo.navigator.preferences;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.speech.tts.TextToSpeech;
import android.support.annotation.ColorInt;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Toast;

import com.altevo.navigator.Installation;
import com.altevo.navigator.Log;
import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.SoundsPlayer;
import com.altevo.navigator.billing.DonateDlg;
import com.altevo.navigator.gps.Compass;
import com.altevo.navigator.map.AboutDlg;
import com.altevo.navigator.map.CheckMcasDlg;
import com.altevo.navigator.map.DataSetDlg;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.rate.RateActivity;
import com.altevo.navigator.scheme_editor.SchemeEditorActivity;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.DataPathSelector;
import com.altevo.navigator.utils.Flavors;
import com.altevo.navigator.utils.Flavors.DataProviders;
import com.altevo.navigator.utils.LocaleHelper;
import com.altevo.navigator.vehiclesmanager.VehiclePropertiesActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Uses the framework's managed dialogs: showDialog(id) calls onCreateDialog only the first time an
 * id is shown, then keeps and reuses that Dialog. Any side effect of building a dialog therefore
 * runs once per activity instance.
 */
public class Preferences extends AppCompatPreferenceActivity {


    /**
     * onResume sets this and onPause clears it, so it is non-null only while the screen is in the
     * foreground. closeIfOpened and the premium-feature click handler reach the activity through
     * it.
     */
    private static Preferences instance = null;
    /**
     * Ids passed to showDialog and dispatched in onCreateDialog. They must stay distinct, because
     * the framework caches one Dialog per id.
     */
    private static final int DIALOG_ID_CARMODE = 0;
    private static final int DIALOG_ID_DISABLEDPOIS = 1;
    private static final int DIALOG_ID_DATASET = 2;
    private static final int DIALOG_ID_ABOUT = 3;
    private static final int DIALOG_ID_MAPSCALE = 4;
    private static final int DIALOG_ID_DONATE = 5;
    private static final int DIALOG_ID_LANGUAGES = 6;
    private static final int DIALOG_ID_MAP_COLOURS = 7;
    private static final int DIALOG_ID_SOUND_CHANNEL = 8;
    private static final int DIALOG_ID_CHECK_MCAS = 9;

    /**
     * onCreateDialog assigns this for DIALOG_ID_LANGUAGES. onActivityResult completes it when
     * request 20 returns, and that branch dereferences it, so request 20 must arrive only after
     * the dialog has been created.
     */
    private VoiceDlg mVoiceDlg = null;

    /**
     * Tombstones are read as this prefix plus a two-digit index, for example tombstone_07. The
     * newer ANR pattern relies on shell globbing in getANRLogs.
     */
    private static final String CPP_LOG_FILE = "/data/tombstones/tombstone_";
    private static final String ANR_LOGS_OLD = "/data/anr/traces.txt";
    private static final String ANR_LOGS_NEW = "/data/anr/*altevo*";

    /**
     * Copies tombstone indexes 00 to 98 into the installation log directory, one cp process per
     * index, and waits for each to exit before starting the next. The exit code is not read, so a
     * missing index just yields a failed cp. Only a failure to start a process or an interrupt
     * leaves the loop, and that is only printed.
     */
    private void getCPPLog() {
        try {
            NavigatorApplication navApp = NavigatorApplication.getInstance();
            String targetPath = navApp.installation.logDir().getAbsolutePath();
            for (int i = 0; i < 99; i++) {
                // Zero-pads the index to two digits: 7 becomes "07" and 42 stays "42".
                String logid = "" + i;
                while (logid.length() < 2) {
                    logid = "0" + logid;
                }

                // The array form of exec runs cp directly without a shell, so the target path
                // needs no quoting here, unlike the sh -c call in getANRLogs.
                Process p = Runtime.getRuntime().exec(new String[]{"cp", CPP_LOG_FILE + logid, targetPath});
                p.waitFor();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the legacy traces file and every per-process dump matching the altevo pattern into
     * the log directory. Both copies are waited on, so the files are present before sendLogs lists
     * the directory. Any failure is printed and the rest is skipped.
     */
    private void getANRLogs() {
        try {
            NavigatorApplication navApp = NavigatorApplication.getInstance();
            String targetPath = navApp.installation.logDir().getAbsolutePath();
            Process p = Runtime.getRuntime().exec(new String[]{"cp", ANR_LOGS_OLD, targetPath});
            p.waitFor();
            // The command runs through a shell, so the '*' wildcard in ANR_LOGS_NEW is expanded
            // before cp sees it.
            p = Runtime.getRuntime().exec(new String[]{"sh", "-c", "cp " + ANR_LOGS_NEW + " '" + targetPath + "'"});
            p.waitFor();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the colour stored in the theme attribute @param id (i.e. R.attr.background_color).
     */
    private int getColorFromAttr(int id) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        // With resolveRefs set to true, an attribute that refers to a colour resource is followed
        // to its final value, so data holds the ARGB int itself rather than a resource id.
        theme.resolveAttribute(id, typedValue, true);
        @ColorInt int color = typedValue.data;
        return color;
    }

    /**
     * Switches the data set only when it differs from the current one. On a change the screen
     * finishes with RESULT_OK and the restart extra so the caller can reload. Picking the set that
     * is already active leaves the screen open and changes nothing.
     */
    private void setDataSet(String ds) {
        NavigatorApplication navApp = NavigatorApplication.getInstance();
        if (!navApp.getDataSet().equals(ds)) {
            navApp.setDataSet(ds);
            Intent intent = new Intent();
            intent.putExtra(getString(R.string.extra_restart), true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so every getString and resource
        // lookup here goes through the context LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 25 is the reset screen from startResetToDefault. The flag defaults to true, so a
        // RESULT_OK reply that omits it is still passed on to the caller and closes settings.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra(this.getString(R.string.extra_reset_to_default), true)) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
        else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra(this.getString(R.string.extra_download_speedcameras), false)) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
        else if (requestCode == 20) {
            ArrayList<String> availableVoices = null;
            // On the posted path data is null, so the sounds player's voice list is left unchanged
            // and the "no voices" line is logged.
            if (data != null) {
                availableVoices = data.getStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES);
                NavigatorApplication.getInstance().soundsPlayer().setAvailableTtsVoices(availableVoices);
            }
            if (availableVoices == null || availableVoices.isEmpty()) {
                Log.getInstance().dump("SOUND: TTS engine - no voices available");
            } else {
                Log.getInstance().dump("SOUND: TTS engine - voices avaliable: " + availableVoices.toString());
            }
            // The listener is attached only after the voice list is stored. A true language flag
            // or a true download-sounds flag in the dialog's bundle ends settings with RESULT_OK
            // and the matching extra, which the caller then acts on.
            mVoiceDlg.setonFinishListener(new OnFinishDialogListener() {
                @Override
                public void onFinishDialog(Bundle data) {
                    if (data == null) {
                        return;
                    }
                    if (data.containsKey(getString(R.string.extra_lang)) && data.getBoolean(getString(R.string.extra_lang))) {
                        Intent intent = new Intent();
                        intent.putExtra(getString(R.string.extra_lang), true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    if (data.containsKey(getString(R.string.extra_download_sounds)) && data.getBoolean(getString(R.string.extra_download_sounds))) {
                        Intent intent = new Intent();
                        intent.putExtra(getString(R.string.extra_download_sounds), true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
            // The flag is set before finishCreate, and finishCreate is called last, so the dialog
            // completes with the flag, the listener and the stored voice list all in place.
            mVoiceDlg.mTTSInfoPrepared = true;
            mVoiceDlg.finishCreate();
        }
        // The superclass still receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the preferences and layout are inflated and before
        // getColorFromAttr reads the status-bar colour, because all of these resolve attributes
        // against the current theme.
        int style = MpfcActivity.getStyle(this);
        setTheme(style);
        // status bar colour can be set since API 21
        if(android.os.Build.VERSION.SDK_INT >= 21) {
            final Window window = getWindow();
            @ColorInt int color = getColorFromAttr(R.attr.colorPrimaryDark);
            window.setStatusBarColor(color);
        }
        // Each findPreference below looks up a key from this XML, so those keys must exist in it.
        // Only the alternative-routes entry is checked for null.
        addPreferencesFromResource(R.xml.mainprefs);

        // The content layout is set after the preferences are added. A PreferenceActivity layout
        // needs a ListView with android's list id for the entries to appear.
        setContentView(R.layout.activity_preferences);

        // Vehicles Manager
        Preference pref = findPreference(getString(R.string.cfg_nav_vehicle));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                startVehiclesManager();
                return true;
            }
        });

        // Reset to default
        pref = findPreference(getString(R.string.cfg_reset_to_default));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                startResetToDefault();
                return true;
            }
        });

        // Appearance of map
        pref = findPreference(getString(R.string.cfg_map_appearance));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showDialog(DIALOG_ID_MAP_COLOURS);
                return true;
            }
        });

        // Night mode
        pref = findPreference(getString(R.string.cfg_night_mode));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showDialog(DIALOG_ID_CARMODE);
                return true;
            }
        });
        // A second key opens the same night-mode dialog id, so both entries share one cached
        // NightModeDlg.
        pref = findPreference(getString(R.string.cfg_night_mode_duplicate));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showDialog(DIALOG_ID_CARMODE);
                return true;
            }
        });
        // Scout threashold
        Preference scoutPreference = findPreference(getString(R.string.cfg_scout_threshold));
        // Opens the scout levels screen with request 2, whose result onActivityResult may pass on
        // to the caller.
        scoutPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                startScoutLevelsManager();
                return true;
            }
        });

        // Showing importance of map
        pref = findPreference(getString(R.string.cfg_scale));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showDialog(DIALOG_ID_MAPSCALE);
                return true;
            }
        });

        // Showing categories in map
        pref = findPreference(getString(R.string.cfg_disabled_pois));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showDialog(DIALOG_ID_DISABLEDPOIS);
                return true;
            }
        });

        // Custom channel selection
        Preference customChannelPreference = findPreference(getString(R.string.cfg_app_custom_channel));
        customChannelPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showDialog(DIALOG_ID_SOUND_CHANNEL);
                return true;
            }
        });

        // Data set
        boolean bOSM = Flavors.dataProviderEnabled(this, DataProviders.OSM);
        // The data set chooser appears only when the flavour enables both OSM and TT. Otherwise
        // the entry is removed from the map manager category, since there is nothing to choose
        // between.
        boolean bTT = Flavors.dataProviderEnabled(this, DataProviders.TT);
        pref = findPreference(getString(R.string.cfg_dataset));
        if(bOSM && bTT) {
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    showDialog(DIALOG_ID_DATASET);
                    return true;
                }
            });
        }
        else {
            PreferenceCategory pCat_map = (PreferenceCategory)findPreference("cat_map_manager");
            pCat_map.removePreference(pref);
        }

        // Map language
        ListPreference phoneLangPreference = (ListPreference)findPreference(getString(R.string.cfg_map_language));
        // Dynamically populate the list of languages
        ArrayList<String> languageList = new ArrayList<>();

        // Two fixed choices come before any language taken from resources, so the list always
        // holds at least two entries.
        languageList.add(getString(R.string.app_language));
        languageList.add(getString(R.string.local_names));

        String[] supportedLanguageNames = getResources().getStringArray(
                R.array.languages_names);
        String[] supportedLanguageCodes = getResources().getStringArray(
                R.array.languages_values);
        // Names and codes are paired by index, so both arrays must have the same order and length.
        // Only en-rGB passes the filter, and a name of the form "X (Y)" is cut at the first " ("
        // to "X".
        for (int i = 0; i < supportedLanguageCodes.length; i++) {
            // only the English language is offered
            if (supportedLanguageCodes[i].compareTo("en-rGB") == 0) {
                if (supportedLanguageNames[i].contains(" (")) {
                    languageList.add(supportedLanguageNames[i].substring(
                            0, supportedLanguageNames[i].indexOf(" (")));
                }
                else {
                    languageList.add(supportedLanguageNames[i]);
                }
            }
        }
        // Only the displayed entries are set here; the stored values come from the XML.
        // ListPreference pairs entries and values by index, so the XML values must match these
        // entries in count and order.
        String[] entries = languageList.toArray(new String[languageList.size()]);
        phoneLangPreference.setEntries(entries);
        phoneLangPreference
                .setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                    // Any change of map language closes settings with the restart extra. Returning
                    // true lets the framework persist the new value before the caller restarts.
                    public boolean onPreferenceChange(Preference preference,
                                                      Object newValue) {
                        Intent intent = new Intent();
                        intent.putExtra(getString(R.string.extra_restart), true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        return true;
                    }
                });

        // Send logs
        pref = findPreference(getString(R.string.cfg_send_logs));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                sendLogs();
                return true;
            }
        });
        // Enter product key
        pref = findPreference(getString(R.string.cfg_product_key));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Shown through the framework fragment manager under the tag "dialog". Making it
                // cancelable lets back dismiss it.
                KeyInsertDialogFragment editProductKeyDialog = new KeyInsertDialogFragment();
                editProductKeyDialog.setCancelable(true);
                editProductKeyDialog.setNotifyInitThread(false);
                editProductKeyDialog.show(getFragmentManager(), "dialog");
                return true;
            }
        });

        final NavigatorApplication navApp = NavigatorApplication.getInstance();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // A non-empty stored last-donate value hides the donate entry, and so does a flavour
        // without donations. The empty default means nothing is recorded.
        boolean bUserHasDarmatia = !sp.getString(getString(R.string.cfg_last_donate), "").isEmpty();
        boolean bShowDonatePreference = Flavors.donateEnabled(this);

        // hide or show donate option in settings
        Preference donatePreference = findPreference(getString(R.string.cfg_donate));
        if(!bShowDonatePreference || bUserHasDarmatia) {
            getPreferenceScreen().removePreference(donatePreference);
        }
        else {
            donatePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    showDialog(DIALOG_ID_DONATE);
                    return true;
                }
            });
        }

        // Use graph menu advanced
        Preference useGraphMenuAdvanced = findPreference(getString(R.string.cfg_app_usegraphmenu));
        // The graph menu entry is removed unconditionally, so it never appears on this screen.
        PreferenceCategory pCategoryAdvanced = (PreferenceCategory)findPreference("cat_advanced");
        pCategoryAdvanced.removePreference(useGraphMenuAdvanced);

        // Check McAS server connection
        Preference checkMcasPref = findPreference(getString(R.string.cfg_check_mcas));
        checkMcasPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showDialog(DIALOG_ID_CHECK_MCAS);
                return true;
            }
        });

        // About details
        pref = findPreference(getString(R.string.cfg_about));
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showDialog(DIALOG_ID_ABOUT);
                return true;
            }
        });

        // change style of renderer
        Preference rendererPreference = findPreference(getString(R.string.cfg_renderer_type));
        // A renderer change closes settings with the renderer-changed extra rather than the
        // restart extra, so the caller can tell the two cases apart.
        rendererPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference,
                                              Object newValue) {
                Intent intent = new Intent();
                intent.putExtra( getString(R.string.extra_renderer_changed), true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            }
        });

        //Change projection
        if(navApp.isGLUsed()) {
            Preference projectionChangePref = findPreference(getString(R.string.cfg_mpv_projection));
            projectionChangePref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference,
                                                  Object newValue) {
                    Intent intent = new Intent();
                    intent.putExtra( getString(R.string.extra_restart), true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    return true;
                }
            });
        }

        // Rate this application
        Preference ratePref = findPreference(getString(R.string.cfg_rate));
        ratePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                startRate();
                return true;
            }
        });

        // Allow user to change data path
        Preference mSDCardPref = findPreference(getString(R.string.cfg_sdcard));
        mSDCardPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                DataPathSelector sdcardSelector = new DataPathSelector(
                        NavigatorApplication.getInstance());
                sdcardSelector.getDataPath(Preferences.this, new DataPathSelector.OnOkListener() {
                    public void pathSelected(final String path, String nonsd, int sdcards) {
                        // The parent of appRoot is what the chosen path must differ from to count
                        // as a new card. For an appRoot of /a/b/nav, that parent is /a/b.
                        final String oldPath = NavigatorApplication.getInstance().installation.appRoot().toString();
                        //if sdcard changed, set new one
                        if (!path.equals(oldPath.substring(0, oldPath.lastIndexOf("/")))) {
                            //if new sd card has an installation, ask user if he/she want to use
                            //old installation
                            if (Installation.hasInstallation(path)) {
                                CommonDlgs.question(Preferences.this,
                                        CommonDlgs.DEFAULT, R.string.installation_exists,
                                        new CommonDlgs.onQuestionButton() {
                                            public void onYes() {
                                                Intent intent = new Intent();
                                                intent.putExtra(getString(R.string.extra_changesd), path);
                                                setResult(Activity.RESULT_OK, intent);
                                                finish();
                                            }

                                            public void onNo() {
                                            }

                                            public void onCancel(boolean was_back) { }
                                        }).show();
                            }
                            else {
                                Intent intent = new Intent();
                                intent.putExtra(getString(R.string.extra_changesd), path);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }
                        else if (sdcards == 1) {
                            CommonDlgs.warning(Preferences.this, R.string.pref_one_sd).show();
                        }
                    }
                });
                return true;
            }
        });

        // Custom language selection
        Preference langsPreference = findPreference(getString(R.string.cfg_app_langs));
        langsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showDialog(DIALOG_ID_LANGUAGES);
                return true;
            }
        });

        // Without a compass sensor, the stored flag is forced to false and the entry is disabled,
        // so the setting cannot remain switched on.
        if (!Compass.compassPresent(this)) {
            sp.edit().putBoolean(getString(R.string.cfg_map_compass_sensor), false).apply();
            pref = findPreference(getString(R.string.cfg_map_compass_sensor));
            pref.setEnabled(false);
        }

        Preference compassCalibration = findPreference(getString(R.string.cfg_compass_calibration));
        compassCalibration.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // The intent is built with MapActivity's instance as context, so that activity
                // must exist while settings is open.
                startActivity(new Intent(MapActivity.getInstance(), CompassActivity.class));
                return true;
            }
        });

        // Scheme editor
        final Preference schemeEditorPreference = findPreference(getString(R.string.cfg_scheme_editor));
        schemeEditorPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // Launches the editor and immediately closes settings with the restart extra, so
                // the caller receives the restart flag while the editor opens.
                startActivity(new Intent(MapActivity.getInstance(), SchemeEditorActivity.class));
                Intent intent = new Intent();
                intent.putExtra(getString(R.string.extra_restart), true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                return true;
            }
        });

        // Alternative routes are a premium feature when in-app purchases are enabled
        pref = findPreference(getString(R.string.cfg_nav_alternative_routes));
        // With in-app purchases on and the feature not bought, the entry shows the premium widget,
        // and a click also ends settings with the feature id for the caller's premium screen.
        // Without in-app purchases the entry is removed.
        if (pref != null) {
            boolean bInAppPurchases = Flavors.inAppPurchasesEnabled(pref.getContext());
            if(bInAppPurchases) {
                boolean bAlternativeRoutesPurchased = navApp.isFeaturePurchased("navigator_premium_alternative_routes");
                if (!bAlternativeRoutesPurchased) {
                    pref.setWidgetLayoutResource(R.layout.preference_premium_features);

                    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Intent intent = new Intent();
                            intent.putExtra(Preferences.this.getString(R.string.extra_show_premium_features_screen), "navigator_premium_alternative_routes");
                            // Uses the static instance, which onResume set to this activity, to
                            // return the result.
                            instance.setResult(Activity.RESULT_OK, intent);
                            instance.finish();
                            return true;
                        }
                    });
                }
            }
            else {
                PreferenceCategory pCategoryPurchases = (PreferenceCategory)findPreference("cat_nav_advanced");
                pCategoryPurchases.removePreference(pref);
            }
        }

        // hide pref_nav_otis_id if Otis is not allowed
        if (!Otis.USE_OTIS) {
            PreferenceCategory otisCategory = (PreferenceCategory)findPreference("cat_nav_advanced");
            Preference use_otis = otisCategory.findPreference(getString(R.string.cfg_nav_otis_value));
            otisCategory.removePreference(use_otis);
        } else {
            PreferenceCategory otisCategory = (PreferenceCategory)findPreference("cat_nav_advanced");
            Preference use_otis = otisCategory.findPreference(getString(R.string.cfg_nav_otis_value));
            use_otis.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The list value is a string holding an ordinal, so "1" selects
                    // OTIS_AVAILABILITY.values()[1]. Stored values must be valid ordinals. If no
                    // Otis instance exists, the value is only saved.
                    int enabledId = Integer.parseInt((String)newValue);
                    if (Otis.getInstance() != null) {
                        Otis.OTIS_AVAILABILITY value = Otis.OTIS_AVAILABILITY.values()[enabledId];
                        Otis.getInstance().setEnabled(value);
                    }
                    return true;
                }
            });
        }

        Preference gpsArrowColor = findPreference(getString(R.string.cfg_map_gps_arrow_color));
        // The GPS arrow colour entry is removed unless GL rendering is in use.
        if(!navApp.isGLUsed()) {
            PreferenceCategory pCatColors = (PreferenceCategory)findPreference("cat_other_colors");
            pCatColors.removePreference(gpsArrowColor);
        }

        // hide or show truck restriction pref
        Preference useTruckIcons = findPreference(getString(R.string.cfg_truck_restrictions));
        // The truck restrictions entry stays only when the routing engine reports that truck
        // restrictions are allowed.
        boolean bTruckIconsAvaliable = RtgNav.getInstance().truckRestrictionsAllowed();
        if (!bTruckIconsAvaliable) {
            PreferenceCategory pCategoryCustomisation = (PreferenceCategory) findPreference("cat_customisation");
            pCategoryCustomisation.removePreference(useTruckIcons);
        }

        // Each nested screen gets the background fix when it is opened.
        findPreference("pref_navigation").setOnPreferenceClickListener(fixBackground);
        findPreference("pref_localisation").setOnPreferenceClickListener(fixBackground);
        findPreference("pref_map_customisation").setOnPreferenceClickListener(fixBackground);
        findPreference("pref_map_other_colors").setOnPreferenceClickListener(fixBackground);
        findPreference("pref_map_manager").setOnPreferenceClickListener(fixBackground);
        findPreference("pref_orientation").setOnPreferenceClickListener(fixBackground);
        findPreference("pref_advanced").setOnPreferenceClickListener(fixBackground);
    }

    // sets the theme background colour on the dialog of a nested preference screen
    private Preference.OnPreferenceClickListener fixBackground = new Preference.OnPreferenceClickListener() {
        // The framework shows a nested screen's dialog before calling its click listener, so
        // getDialog is already non-null here. Returning false keeps the normal handling.
        public boolean onPreferenceClick(Preference preference) {
            int color = getColorFromAttr(R.attr.background_color);
            ((PreferenceScreen)preference).getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(color));
            return false;
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Runs only on the first show of each id, and the framework reuses the result afterwards.
        // Unknown ids return null.
        switch (id) {

        case DIALOG_ID_CARMODE:
            dialog = new NightModeDlg(this);
            break;

        case DIALOG_ID_DISABLEDPOIS:
            dialog = new DisabledPoisDlg(this);
            break;

        case DIALOG_ID_DATASET: {
            // The free option maps to earth_osm and the commercial option to earth_ta. setDataSet
            // ignores a choice of the set that is already active.
            DataSetDlg.onClick click = new DataSetDlg.onClick() {
                public void clickFree() {
                    setDataSet("earth_osm");
                }
                public void clickCommercial() {
                    setDataSet("earth_ta");
                }
            };

            dialog = new DataSetDlg(this, false, click);
            break;
        }

        case DIALOG_ID_ABOUT:
            dialog = new AboutDlg(this);
            break;
        case DIALOG_ID_MAPSCALE:
            dialog = new MapScaleDlg(this);
            break;
        case DIALOG_ID_DONATE:
            dialog = new DonateDlg(this, true);
            break;
        case DIALOG_ID_LANGUAGES:
            mVoiceDlg = new VoiceDlg(this, NavigatorApplication.getInstance());
            SoundsPlayer.TtsEngineInfo activeTtsInfo = NavigatorApplication.getInstance().soundsPlayer().getCurrentTtsEngineInfo();
            if (activeTtsInfo != null) {
                Intent checkIntent = new Intent();
                checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                // Targeting the active engine's package makes that engine's own check activity
                // answer, and its reply comes back to onActivityResult as request 20.
                checkIntent.setPackage(activeTtsInfo.mApkName);
                try {
                    startActivityForResult(checkIntent, 20);
                } catch (ActivityNotFoundException anf) {
                    // Only a log line is written here, so request 20 never reaches
                    // onActivityResult and finishCreate is not called on this path.
                    Log.getInstance().dump("ActivityNotFoundException in startActivityForResult - failed ACTION_CHECK_TTS_DATA in package " + activeTtsInfo.mApkName);
                }
            } else {
                // Without engine info, the check result is simulated with null data. Because
                // runOnUiThread is called from another thread, the call is queued and runs only
                // after showDialog has created and shown the dialog.
                new Thread() {
                    public void run() {
                        Preferences.this.runOnUiThread(new Runnable() {
                            public void run() {
                                onActivityResult(20, RESULT_CANCELED, null);
                            }
                        });
                    }
                }.start();
            }
            dialog = mVoiceDlg;
            break;
        case DIALOG_ID_MAP_COLOURS:
            dialog = new MapColoursDlg(this);
            break;
        case DIALOG_ID_SOUND_CHANNEL:
            dialog = new SoundChannelDlg(this);
            break;
        case DIALOG_ID_CHECK_MCAS:
            NavigatorApplication navApp = NavigatorApplication.getInstance();
            // The installation is passed to the McAS check dialog.
            dialog = new CheckMcasDlg(this, navApp.installation, false);
            break;
        default:
            dialog = null;
        }
        return dialog;
    }

    @Override
    protected void onPause() {
        // Cleared before the superclass pause, so closeIfOpened does nothing while this screen is
        // not in the foreground.
        instance = null;
        super.onPause();
    }

    @Override
    protected void onResume() {
        instance = this;
        super.onResume();
    }

    /**
     * Copies the file at path into fos and closes both streams.
     */
    private static void copy(String path, FileOutputStream fos) throws IOException {
        // Reads in 1 KB chunks until read returns -1. A 2500-byte file is written as 1024, 1024
        // and 452 bytes.
        InputStream in = new FileInputStream(path);
        byte[] b = new byte[1024];
        int noOfBytes = 0;
        while ((noOfBytes = in.read(b)) > 0) {
            fos.write(b, 0, noOfBytes);
        }

        in.close();
        fos.close();
    }

    /**
     * Opens an e-mail chooser with the device id in the body and every
     * non-empty log file of the installation attached.
     */
    protected void sendLogs() {
        NavigatorApplication navApp = NavigatorApplication.getInstance();

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The message/rfc822 type narrows the chooser to mail apps, and ACTION_SEND_MULTIPLE
        // allows several attachments.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL,
                new String[] { getString(R.string.email_logs) });

        String versionString = Installation.getVersionName(navApp);
        intent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.email_logs_subject) + versionString);

        ArrayList<Uri> uris = new ArrayList<Uri>();

        // Add CPP log and all ANR logs to the installation log directory
        File logDir = navApp.installation.logDir();
        // Both copy helpers finish before the directory is listed, so newly copied dumps are
        // attached too.
        getANRLogs();
        getCPPLog();

        // attach each non-empty log file
        for (File logFile : logDir.listFiles()) {
            // Directories and empty files are skipped.
            if (!logFile.isFile() || logFile.length() <= 0) {
                continue;
            }
            try {
                // From API 24 a file URI cannot be passed to another app. Each log is therefore
                // copied into the app's private files directory and exposed as a content URI
                // through the FileProvider authority from app_file_provider. A log whose copy or
                // URI fails is skipped.
                if(Build.VERSION.SDK_INT >= 24) {
                    // copy the log to internal storage so it can be shared through the FileProvider
                    String lFileName = logFile.getName();
                    FileOutputStream fos;
                    try {
                        // MODE_PRIVATE overwrites any earlier copy with the same name, so repeated
                        // sends do not pile up.
                        fos = openFileOutput(lFileName, Context.MODE_PRIVATE);
                        copy(logFile.getPath(), fos);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        continue;
                    }
                    File fileLocation = getFileStreamPath(lFileName);
                    // The file URI is used only to recover the path. getUriForFile throws if that
                    // location is outside the provider's configured paths, and the log is then
                    // skipped.
                    Uri path = Uri.fromFile(fileLocation);
                     try {
                        path = FileProvider.getUriForFile(this, getString(R.string.app_file_provider), new File(path.getPath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    uris.add(path);
                }
                else {
                    uris.add(Uri.fromFile(logFile));
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }

        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.email_logs_body_devid)
                + navApp.deviceID() + "\n"
                + getString(R.string.email_logs_body) + "\n");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The read grant lets the chosen mail app open the attached content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(intent,
                    getString(R.string.choose_email_client)));
        } catch (android.content.ActivityNotFoundException e) {
            // If no app can handle the chooser, a short toast appears instead.
            Toast.makeText(this,
                    getString(R.string.email_logs_no_mail_clients),
                    Toast.LENGTH_SHORT).show();
        }
    }

    protected void startRate() {
        final Intent intent = new Intent(this, RateActivity.class);
        // Request 16 has no branch in onActivityResult, so the rate screen's result only reaches
        // the superclass.
        startActivityForResult(intent, 16);
    }

    protected void startResetToDefault() {
        final Intent intent = new Intent(this, ResetToDefaultActivity.class);
        // Request 25 is handled in onActivityResult and may close settings.
        startActivityForResult(intent, 25);
    }

    protected void startScoutLevelsManager() {
        final Intent intent = new Intent(this, ScoutPreferencesActivity.class);
        startActivityForResult(intent, 2);
    }

    protected void startVehiclesManager() {
        final Intent intent = new Intent(this, VehiclePropertiesActivity.class);
        // Request 1 has no branch in onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * Finishes settings only while it is resumed. While it is paused, instance is null and the
     * call does nothing.
     */
    public static void closeIfOpened() {
        if (null != instance) {
            instance.finish();
        }
    }

    /**
     * Lets dialogs such as VoiceDlg hand back a result bundle. The bundle may be null, and the
     * listener in onActivityResult treats that as nothing to do.
     */
    public interface OnFinishDialogListener {
        public void onFinishDialog(Bundle data);
    }
}
