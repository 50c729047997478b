/*
 * Holds the navigator's app-wide state as a process singleton: the data directory and preferences,
 * the selected map data set, the routing, map and search engines, the remote command channels, the
 * location trackers, and billing and licensing. Startup runs on an InitThread that publishes each
 * StartupStage through publishInitState and then blocks on initLock until a listener passes that
 * same stage to continueInit. Replacing or interrupting the thread unwinds it with
 * InitCancelledException. initializeCore builds the comma-separated list of licensed country maps
 * from the purchase mode, store purchases or pro licenses and hands it to Core, and restartEngines
 * rebuilds every engine around it under PlayerBase.lock. shutdown stops services one by one, saves
 * state only for a user quit and then ends the process through killProcess.
 */
package com.altevo.navigator;

import android.app.Activity;
import com.altevo.navigator.navigation.NavigationStatus;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.libraries.places.api.Places;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.billing.PurchaseSKUs;
import com.altevo.utils.billing.purchases.PurchasedItem;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.altevo.navigator.auto.NavigatorCarAppService;
import com.altevo.navigator.commands.serial.SerialPort;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.notifications.NavigatorService;
import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Scanner;
import java.util.Vector;

import org.json.JSONObject;
import org.json.JSONTokener;

import com.altevo.navigator.gps.io.IOManager;
import com.altevo.navigator.analytics.Headquarters;
import unnamed.AppLocationSink;
import unnamed.FileLogger;
import unnamed.CachedFileEntry;
import com.altevo.navigator.analytics.NavigatorLogExceptionHandler;
import unnamed.DeviceIdHelper;
import unnamed.ErrorReporter;
import unnamed.EventLog;
import com.altevo.navigator.myplaces.FavouritesManager;
import com.altevo.navigator.myplaces.SearchableDraggableItem;
import unnamed.FlavorConfig;
import unnamed.GeoUtils;
import unnamed.GpsLocationTracker;
import unnamed.RouteListenerHub;
import unnamed.LicenseCheckThread;
import unnamed.MultiTypeHolder;
import unnamed.NavModeManager;
import unnamed.NavigatorStorage;
import unnamed.OdometerTracker;
import unnamed.PermissionHelper;
import com.altevo.navigator.gps.io.Player;
import unnamed.PreferenceStore;
import unnamed.PreferencesManager;
import unnamed.ProgressReporter;
import unnamed.ProgressUpdateRunnable;
import com.altevo.navigator.commands.CmdHandler;
import unnamed.ResultListener4;
import com.altevo.navigator.scheme_editor.io.DataHolder;
import com.altevo.navigator.commands.serial.SerialReader;
import unnamed.ServiceHelper;
import unnamed.StartupChecks;
import unnamed.StartupListener;
import unnamed.StartupStage;
import unnamed.StorageLocator;
import unnamed.TaggedHolder;
import unnamed.TaskRunnable;
import unnamed.UiRunnable;
import unnamed.TaskRunner;
import com.altevo.navigator.commands.tcpip.TCPIPServer;
import unnamed.TrafficDataVersion;
import unnamed.WorkerThread2;

public class NavigatorApplication extends Application implements Player.PlayerListener, LifecycleObserver, androidx.work.Configuration.Provider {

    /**
     * Unchecked exception that unwinds the init thread when its stage publication is cancelled,
     * when it is interrupted while waiting, or when it is no longer the current init thread;
     * callers throw it with code 0.
     */
    public static final class InitCancelledException extends RuntimeException {
        public InitCancelledException(int code) {
            this();
        }

        private InitCancelledException() {}
    }

    /** Navigator instance */
    public static NavigatorApplication instance;

    /** Device specific data and meta data */
    public NavigatorStorage appStorage = null;

    public int renderPassCount = 1;

    /**
     * Purchase mode read by initializeCore: mode 2 loads the full fixed country list, and
     * setMapPurchaseMode turns a switch from 3 to 6 into 5.
     */
    public int mapPurchaseMode = 1;

    public ProVersion.Continent regionType = null;

    /** Trial days: TT data (lastState), maps (lastSize), extra after registration (lastWidth), pro (lastHeight); nothing in the app sets them yet */
    public int lastState = -1;
    public int lastSize  = -1;
    public int lastWidth = -1;
    public int lastHeight= -1;

    /**
     * Set once by shutdown so that a second shutdown call and any later startInitialization or
     * restartInitThread return at once; onCreate clears it again.
     */
    public volatile boolean shuttingDown = false;

    /**
     * Only the length is checked: a file holding "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE" loses its dashes
     * in hasMasterKey and passes with exactly 25 characters, while null or any other length fails.
     */
    public static boolean isValidMasterKey(String paramString){
        if(paramString == null ){
            return false;
        }
        return paramString.length()==25?true:false;
    }

    /**
     * Falls back to "unknown" when the package lookup throws, so isAppVersionChanged then compares
     * against that literal.
     */
    public static String getVersionName(Context context){
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e){
            e.printStackTrace();
        }
        return "unknown";
    }

    /**
     * Set by showBuyEarth when the user is sent to buy the earth data set.
     */
    public boolean earthPurchased = false;

    public boolean featureFlag = false;

    public Map mapInstance = null;
    /**
     * Same object as RtgNav.getInstance() once initEngines has run; shutdown and the player
     * callbacks use this field and not the static.
     */
    public RtgNav routingEngine = null;
    public FavouritesManager favoritesManager = null;
    public PreferencesManager settingsHandler = null;

    public GpsLocationTracker serviceManager = null;
    /** Location source of the map screen, the compass and the track recorder and player */
    public com.altevo.navigator.gps.GPS2 gps = null;

    public String mapDataName = "";
    
    public ProgressDialog loggerDialog = null;

    public ProgressDialog progressDialog = null;

    /**
     * Filled with SimulateRoute.getInstance() in initEngines.
     */
    public SimulateRoute licenseChecker = null;

    public SharedPreferences prefs = null;

    /**
     * Started in initRemoteServices and stopped in shutdown.
     */
    public TCPIPServer tcpipServer = null;

    /**
     * Created in initEngines, registered as a location listener in initLoggers, and told to finish
     * its journey during shutdown.
     */
    public OdometerTracker odometer = null;

    /**
     * Owner of the track player and recorder, created in initLoggers; shutdown stops its recorder
     * on a user quit.
     */
    public IOManager logSession = null;

    /**
     * Created in initRemoteServices with a client id taken from the Core public key; shutdown
     * detaches it from the location tracker, routing and map.
     */
    public Otis otisReceiver = null;

    /**
     * Created lazily by getSoundsPlayer; shutdown stops and releases it.
     */
    public SoundsPlayer soundsPlayer = null;
    
    public SerialReader serialReader = null;

    /**
     * Opened lazily by getSerialPort and closed and cleared in shutdown.
     */
    public com.altevo.navigator.commands.serial.SerialPort serialPort = null;

    public CmdHandler cmdHandler = null;

    /**
     * Name of the selected map data set, such as "earth_ta"; null until setDataSet runs, and
     * getDataSet reports an error while it is null.
     */
    public String dataSet = null;

    public boolean appRunning = false;
    public boolean firstCreate = true;
    public volatile boolean quitRequested = false;
    /**
     * Volatile flags read across threads; while either is set, restartInitThread starts nothing
     * unless forceReload is true.
     */
    public volatile boolean restartRequested = false;

    public InitThread initThread = null;
    /**
     * Monitor that guards initThread and pendingInitState and on which a publishing init thread
     * waits.
     */
    public final Object initLock = new Object();
    /**
     * Non-null exactly while the current init thread waits on a published stage; continueInit
     * clears it and startInitialization and restartInitThread reset it.
     */
    public volatile StartupStage pendingInitState = null;

    /** Registered init listeners in registration order */
    public final java.util.Vector<StartupListener> initListeners = new java.util.Vector<>();
    /** Monitor to synchronize listener registration/notification */
    public final Object listenersLock = new Object();

    /**
     * Receives numbered progress reports (1, 2, 5 to 8) from the player callbacks, restartEngines
     * and moveAppData; those last two dereference it without a null check.
     */
    public ProgressReporter progressListener = null;

    /** Cached device ID */
    public String deviceId = null;

    /**
     * One of "mobile", "mobile-land", "tablet" or "tablet-land"; getScreenSizeClass maps it to 2
     * to 5 and anything else to 1.
     */
    public String screenClass = null;
    public String languageCode = null;

    public boolean dataSetLoaded = false;

    public String pendingDataSet = null;

    /**
     * Created empty in onCreate.
     */
    public HashSet notifiedIds = null;

    public boolean forceReload = false;

    public boolean mapsLoaded = false;
    
    /** Holder of the purchase state, created with the car app service context when available */
    public ServiceHelper carSession = null;
    /**
     * Created on first use by the synchronized getBillingHelper; initializeCore reads its purchase
     * lists.
     */
    public BillingHelper billingHelper = null;

    public final EventLog eventLog = new EventLog();

    /** Level of enabled app testing features */
    public int testingLevel = 1;

    /**
     * Kept apart from applicationReady; neither flag is written in this class.
     */
    public boolean initDone = false;

    /**
     * Guards initLoggers so that the location listeners and the player listener are added only
     * once.
     */
    public boolean loggersReady = false;

    /** Answers of a key server check (see NavigatorApplication$3) */
    public interface CheckKeyHandler {
        void onStart();
        /** true if the caller takes the key itself; otherwise a changed key is stored in atlas.idc */
        boolean verify(String key, String json);
        void onError(int failureCode);
        void onException(Exception e);
        void onFinished(boolean success);
    }

    /** Answer of the master key activation (see NavigatorApplication$4) */
    public interface HandleMasterKeyListener {
        void onMasterKey(JSONObject json);
    }

    public interface HandleMasterKeyErrorListener {
        void onMasterKeyError();
    }

    /**
     * Asks the key server for this device's key in a thread (NavigatorApplication$3); with report the
     * request also carries the start of the stored key, the e-mail and the order id.
     */
    public final void checkKey(boolean report, String email, String orderId, CheckKeyHandler handler) {
        // onStart runs on the calling thread before the worker thread starts, so the handler can
        // show its progress first.
        handler.onStart();
        new NavigatorApplication$3(this, report, email, orderId, handler).start();
    }

    /** The install state in the form the activities use: the same root and preferences as getAppDataStore() */
    public Installation installation = null;

    /**
     * The Installation object is created only once, but its rootDir is copied again on each call
     * because setRootDirectory can change the storage's directory after that.
     */
    public final Installation getInstallation() {
        NavigatorStorage storage = getAppDataStore();
        if (installation == null) {
            installation = new Installation();
            installation.prefs = storage.prefs;
            installation.rootDirPrefKey = storage.rootPathKey;
        }
        installation.rootDir = storage.rootDir;
        return installation;
    }

    /** The same as instance (the name the activities and the stage dialogs use) */
    public static NavigatorApplication app;

    /** Init has run to INIT_COMPLETE */
    public volatile boolean applicationReady = false;

    /** An init thread is running */
    public volatile boolean initRunning = false;

    /** The Android Auto session is running */
    public volatile boolean autoRunning = false;

    /** Trial state of the install, as the demo checks (utils.DemoVersion) found it; null until they ran */
    public enum DemoMode { DEMO, EXPIRED_DEMO, EXPIRED_NO_REGISTRATION_DEMO, START_ESHOP, UNCHECKED_EXPIRATION_DEMO }

    /**
     * Null until the demo checks call setDemoMode; isDemo treats null like a full version.
     */
    public DemoMode demoMode = null;

    /** Analytics for the search screens; they skip tracking while it is null */
    public com.altevo.navigator.analytics.AnalyticsTracker mTracker = null;

    public final void setDemoMode(DemoMode mode) {
        demoMode = mode;
    }

    /** A demo install whose trial still runs (as MapActivity and the map manager tell it apart) */
    public final boolean isDemo() {
        // UNCHECKED_EXPIRATION_DEMO counts as a running trial; EXPIRED_DEMO,
        // EXPIRED_NO_REGISTRATION_DEMO and START_ESHOP do not.
        return demoMode == DemoMode.DEMO || demoMode == DemoMode.UNCHECKED_EXPIRATION_DEMO;
    }

    /** The car session waits for a product key */
    public volatile boolean keyPending = false;

    /** The screen ("MAP", "MENU") the map activity showed when it was paused, restored when it is shown again */
    public String sourceName = "";

    public static NavigatorApplication getInstance() {
        return instance;
    }

    /** Releases the init thread from the stage it waits on */
    public final void wakeInitThread() {
        // Passes the stage that is pending right now, so continueInit's identity check always
        // matches it; with nothing pending, continueInit only logs that the call was ignored.
        continueInit(pendingInitState);
    }

    /** Quit requested by the user: saves the state and shuts down */
    public final void quitApplication(boolean finishActivity) {
        // quitRequested must be set before shutdown, because shutdown saves the routing points,
        // vehicle profile and favourites only when this flag is true.
        quitRequested = true;
        shutdown(finishActivity);
    }

    public static boolean isOpenGlRenderer(){
        return getRendererType() == 2;
    }

    public static float getDensityScale(){
        // The condition holds for every renderer type but 3, so only type 3 scales by the display
        // density: type 3 on a 2.0-density screen gives 2.0, types 1 and 2 give 1.0.
        return (isOpenGlRenderer()) || (getRendererType() == 1) || (getRendererType() != 3) ? 1.0F : instance.getResources().getDisplayMetrics().density;
    }

    public static int getRendererType(){
        // The type is kept as a string preference with "2" as the default; a value outside 1 to 3
        // falls back to 2, a non-numeric one makes parseInt throw NumberFormatException, and prefs
        // must already be set by onCreate.
        String type = instance.prefs.getString(instance.getString(com.altevo.navigator.R.string.cfg_renderer_type), Integer.toString(2));
        if (type != null) {
            int parsed = Integer.parseInt(type);
            if (parsed == 2 || parsed == 1 || parsed == 3) {
                return parsed;
            }
        }
        return 2;
    }

    /**
     * Assigns both statics before onCreate runs, so static helpers such as getRendererType reach
     * this object as soon as the process creates it.
     */
    public NavigatorApplication() {
        // Singleton pattern assign
        instance = this;
        app = this;
        StartupChecks.prepare();
    }

    /** Returns the app data storage, creating it on first use */
    public final NavigatorStorage getAppDataStore() {
        // Built once and cached in appStorage; later calls return the same storage even if the
        // preference changes.
        NavigatorStorage storage = appStorage;
        if (storage == null) {
            Context baseContext = getBaseContext();
            storage = new NavigatorStorage();
            // First-run, what's-new and contact-info states all begin at 1 for a newly built
            // storage.
            storage.firstRunState = 1;
            storage.whatsNewState = 1;
            storage.contactInfoState = 1;
            storage.rootDir = null;
            storage.logDir = null;
            String key = baseContext.getString(com.altevo.navigator.R.string.cfg_app_data_dir);
            storage.rootPathKey = key;
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(baseContext);
            storage.prefs = preferences;
            // The stored directory is kept only if it still contains atlas.idc; if it does not, or
            // the stored path is null, the preference is removed and rootDir stays null, so the
            // next start sees no directory at all.
            if (preferences.contains(key)) {
                String path = preferences.getString(key, "");
                if (path != null) {
                    storage.rootDir = new File(path);
                    // A directory without the atlas index is not a valid data directory
                    if (!new File(storage.rootDir, "atlas.idc").exists()) {
                        preferences.edit().remove(key).apply();
                        storage.rootDir = null;
                    }
                } else {
                    preferences.edit().remove(key).apply();
                    storage.rootDir = null;
                }
                File rootDir = storage.rootDir;
                FileLogger.LOGGER.dump("Root directory: " + (rootDir != null ? rootDir.toString() : "none yet"));
            } else {
                FileLogger.LOGGER.dump("Root directory: none yet");
            }
            // Cached only at the end, after the path has been checked and logged.
            appStorage = storage;
        }
        return storage;
    }

    public final boolean isDataSetMissing(){
        return null == dataSet;        
    }
    
    /** True when the map data set is an OpenStreetMap one ("..._osm"); TomTom sets end with "_ta". */
    public final boolean isOsm(){
        return dataSet != null && dataSet.endsWith("_osm");
    }

    public final boolean isRegionalDataSet(){
        
        // Any selected set other than "earth_ta" counts as regional; a data set must be selected,
        // since getDataSet returns null while it is unset.
        return !getDataSet().equals("earth_ta");
    }

    public final boolean isNetworkAvailable() {
        // Counts a network that is still connecting as available, and returns false when the
        // connectivity service is missing.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    public final synchronized void checkLicenseSync(ResultListener4 callback) {
        // Synchronized on this like checkLicense's own block; the check itself still runs on a
        // LicenseCheckThread, so this returns before any result arrives.
        checkLicense(callback,false, null, null);
    }

    /** Hands the product key stored in atlas.idc to the engine again (after a purchase) */
    public final void reloadLicense() {
        // Index 0 is the product key and index 1 its JSON, the same order handleKeyResponse
        // writes; nothing is passed to Core when no key is stored.
        String[] keys = getAppDataStore().readAtlasProductKeys();
        if (keys[0] != null) {
            Core.newLicenseKey(keys[0], keys[1]);
        }
    }
    
    
    public final boolean isAppVersionChanged(){
        
        // Also stores the current version, so only the first call after an update returns true; on
        // a first install the default "-1" differs from any version name and the call returns
        // true.
        SharedPreferences preferences = getSharedPreferences(PreferenceStore.getPreferencesName(this), Context.MODE_PRIVATE);
        boolean changed = preferences.getString(getString(com.altevo.navigator.R.string.cfg_app_version), "-1").equals(NavigatorApplication.getVersionName(this)) ? false : true;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(getString(com.altevo.navigator.R.string.cfg_app_version), NavigatorApplication.getVersionName(this));
        editor.apply();
        return changed;
    }
    
    /** Start loading data */
    public final void startInitialization(){
        // Interrupting the old thread makes its next publishInitState or wait throw
        // InitCancelledException, and clearing pendingInitState makes continueInit ignore answers
        // meant for the old thread's stage.
        if (shuttingDown) return;

        synchronized(initLock){
            if(initThread != null){
                initThread.interrupt();
            }
            pendingInitState = null;
            initThread = new InitThread(this, true);
            initThread.start();
        }
    }

    /** Enables app testing features up to the given level */
    public final void enableTestingFeatures(final int level){
        // Only raises the level: from 1, a call with 3 shows the internal message and sets 3, and
        // a later call with 2 changes nothing because 3 is not below 2.
        if(testingLevel < level){
            String message = "";

            if(level == 2){
                message = "App testing features enabled!";
            } else {
                message = "Internal app testing features enabled!";
            }

            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            testingLevel = level;
        }
    }

    public final void refreshLanguage() {
        // Core's translator is updated only once Core is running; before that, only languageCode
        // changes.
        languageCode = getLanguage2();

        if(Core.isInitialized()){
            Core.initTranslator(languageCode);
        }
    }

    public final void setDataSet(String dataSet)
    {
        this.dataSet = dataSet;
        // apply writes the preference asynchronously, while the field changes at once for the
        // current process.
        this.prefs.edit().putString(getString(com.altevo.navigator.R.string.cfg_saved_dataset), dataSet).apply();
        FileLogger logger = FileLogger.LOGGER;
        if (logger != null) {
            logger.dump("DATASET CHANGED TO: " + this.dataSet);
        }
    }

    public final void setMapPurchaseMode(int mode)
    {
        // Worked cases: mode 3 followed by setMapPurchaseMode(6) gives 5, while mode 5 followed by
        // 6 gives 6.
        if ((this.mapPurchaseMode == 3) && (mode == 6))
        {
            this.mapPurchaseMode = 5;
            return;
        }
        this.mapPurchaseMode = mode;
    }
    
    public final void applyTextScale(){
        // Does nothing until initEngines has set mapInstance; both branches pass the text, line
        // and icon percentages in the same order with the same ids.
        if(mapInstance == null) return;

        if(isOpenGlRenderer()){
            int textScale = prefs.getInt(getString(com.altevo.navigator.R.string.cfg_scale_text_gl), 100);
            int lineScale = prefs.getInt(getString(com.altevo.navigator.R.string.cfg_scale_line_gl), 100);
            int iconScale = prefs.getInt(getString(com.altevo.navigator.R.string.cfg_scale_icon_gl), 100);

            mapInstance.setMapDrawingScale(16, textScale);
            mapInstance.setMapDrawingScale(2, lineScale);
            mapInstance.setMapDrawingScale(1, iconScale);
        }else{
            // OpenGL and the other renderers keep separate scale preferences; the non-GL ones
            // default to -1 so the code can tell whether they were ever stored.
            int textScale = prefs.getInt(getString(com.altevo.navigator.R.string.cfg_scale_text), -1);
            int lineScale = prefs.getInt(getString(com.altevo.navigator.R.string.cfg_scale_line), -1);
            int iconScale = prefs.getInt(getString(com.altevo.navigator.R.string.cfg_scale_icon), -1);

            // Only when all three were never stored are they written as 100; if just one is -1 it
            // is passed on to the map as -1.
            if((textScale == -1) && (lineScale == -1) && (iconScale == -1)){
                textScale = 100;
                lineScale = 100;
                iconScale = 100;

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(getString(com.altevo.navigator.R.string.cfg_scale_text), textScale);
                editor.putInt(getString(com.altevo.navigator.R.string.cfg_scale_line), lineScale);
                editor.putInt(getString(com.altevo.navigator.R.string.cfg_scale_icon), iconScale);
                editor.apply();
            }

            mapInstance.setMapDrawingScale(16, textScale);
            mapInstance.setMapDrawingScale(2, lineScale);
            mapInstance.setMapDrawingScale(1, iconScale);
        }
    }

    public final void updateShortcuts() {
        // Dynamic shortcuts need API 25 and the favourites manager, so before initEngines this
        // does nothing; all existing dynamic shortcuts are removed first, so the list always
        // matches the current favourites.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager != null && favoritesManager != null) {
                shortcutManager.removeAllDynamicShortcuts();
                ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
                SearchableDraggableItem.Group favorites = favoritesManager.getRootGroup();
                // Only direct children of the root group that are places are used, in list order,
                // and the loop stops once the platform's per-activity maximum is reached.
                for (int i = 0; shortcuts.size() < shortcutManager.getMaxShortcutCountPerActivity()
                        && i < favorites.children.size(); i++) {
                    SearchableDraggableItem item = (SearchableDraggableItem) favorites.children.get(i);
                    if (item.type == SearchableDraggableItem.Type.Place) {
                        SearchableDraggableItem.FavouritePlace place = (SearchableDraggableItem.FavouritePlace) item;
                        // Coordinates are stored in milliseconds of arc
                        Uri uri = Uri.parse("geo:" + place.latitude / 3.6E06 + "," + place.longitude / 3.6E06);
                        Intent intent = new Intent(this, MapActivity.class);
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        String name = place.name;
                        // The place name serves as both the shortcut id and its labels.
                        shortcuts.add(new ShortcutInfo.Builder(this, name).setIntent(intent).setShortLabel(name)
                                .setLongLabel(name)
                                .setIcon(Icon.createWithResource(this,
                                        com.altevo.navigator.R.drawable.ic_navigation_black_36dp)).build());
                    }
                }
                shortcutManager.setDynamicShortcuts(shortcuts);
            }
        }
    }

    /**
     * Locks listenersLock and then initLock, the same order as publishInitState, so the two never
     * deadlock; the replay still holds listenersLock, so a listener gets a stage either from this
     * replay or from the publisher's snapshot, never from both.
     */
    public final void addInitListener(final StartupListener listener) {
        synchronized (listenersLock) {
            // A listener that is already registered is neither added again nor sent the stage
            // again.
            if (!initListeners.contains(listener)) {
                initListeners.add(listener);

                // Replay the pending stage to a late listener
                StartupStage stage = null;
                synchronized (initLock) {
                    stage = pendingInitState;
                }
                if (stage != null) {
                    listener.onStage(stage);
                }
            }
        }
    }

    public final void removeInitListener(final StartupListener listener) {
        synchronized (listenersLock) {
            initListeners.remove(listener);
        }
    }

    /** Restarts the initialization thread unless shut down or a restart/quit is pending */
    public final void restartInitThread() {
        // forceReload starts a new thread even while a restart or quit is pending; otherwise the
        // thread is replaced as in startInitialization, but with false as its second argument.
        if (shuttingDown) return;

        if((!restartRequested && !quitRequested) || forceReload){
            synchronized(initLock){
                if(initThread != null){
                    initThread.interrupt();
                }
                pendingInitState = null;
                initThread = new InitThread(this, false);
                initThread.start();
            }
        }
    }

    public final void waitForListeners() {
        // Polls every 100 ms until at least one listener is registered; an interrupt sets the flag
        // again and turns into InitCancelledException.
        for(boolean hasListeners = false; !hasListeners;) {
            boolean noListeners;
            synchronized(listenersLock) {
                noListeners = initListeners.isEmpty();
                hasListeners = !noListeners;
            }
            if (noListeners) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                    throw new InitCancelledException(0);
                }
            }
        }
    }

    /**
     * Unlike publishInitState, this neither records the stage as pending nor waits, and listeners
     * run outside the lock, so they may add or remove listeners.
     */
    public final void notifyListeners(final StartupStage stage) {
        // Snapshot under the lock, notify outside it
        StartupListener[] arrayOfStartupListener;
        synchronized (listenersLock) { arrayOfStartupListener = initListeners.toArray(new StartupListener[0]); }
        final int size = arrayOfStartupListener.length;
        for(int i = 0; i < size; i = i + 1) {
            arrayOfStartupListener[i].onStage(stage);
        }
    }

    /** Restarts the map activity so that configuration changes are applied (e.g. language) */
    public final void restartApp() {
        // Recreates the running map activity; without one, the launch intent is started with
        // CLEAR_TOP and SINGLE_TOP.
        final Activity activity = MapActivity.instance;
        if(activity == null){
            final Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        } else {
            activity.recreate();
        }
        refreshLanguage();
    }

    /**
     * Restarts the engines after the map data set has changed.
     * Reports progress 5 before and 6 after.
     */
    public final void restartEngines() {
        // Teardown order matters: navigation stops and search is cleaned before Core.clean, and
        // all the native cleanup and rebuild run under PlayerBase.lock.
        progressListener.report(5);

        FileLogger.LOGGER.dump("restart engines");

        if (RtgNav.instance != null) {
            RtgNav.getInstance().stopNavigate();
            RtgNav.getInstance().clean();
        }

        if (Search.instance != null) {
            Search search = Search.getInstance();
            synchronized (PlayerBase.lock) {
                search.jniClean();
                Search.instance = null;
            }
        }

        synchronized(PlayerBase.lock) {
            NavModeManager navModeManager = NavModeManager.instance;
            if (navModeManager != null) {
                Core.removeListener(navModeManager);
                NavModeManager.instance = null;
            }

            // Map
            if (Map.instance != null) {
                Map.getInstance().jniClean();
            }

            // Modified schemes are saved before Core is cleaned, and the modified flag is cleared
            // only when saveSchemes succeeds, so a failed save is tried again next time.
            synchronized(DataHolder.class) {
                DataHolder repository = DataHolder.instance;
                if (repository != null && repository.modified) {
                    if (repository.saveSchemes())
                        repository.modified = false;
                }
            }

            Core.clean();
            // The lock file exists only for the length of initializeCore; if that step does not
            // return, navigator.lock stays in the data directory and hasLockFile reports it on the
            // next check.
            createLockFile();
            initializeCore(languageCode);

            new File(getAppDataStore().rootDir, "navigator.lock").delete();

            // The map and routing engines are initialised again only after Core has been set up
            // for the new data set.
            Map.getInstance().jniInit();

            // Initialize engines
            RtgNav.getInstance().init();

            Search.getInstance();
            SearchCenterAddressFragment addressFragment = Search.getInstance().addressFragment;
            if (addressFragment != null) {
                Activity activity = addressFragment.getActivity();
                if (activity != null) {
                    // The address fragment belongs to an activity, so its results are refreshed on
                    // that activity's UI thread and skipped when it has no activity.
                    activity.runOnUiThread(() -> addressFragment.updateResults(true));
                }
            }

            RtgNav.getInstance().loadRoutingPoints("default_set");
            RtgNav.getInstance().applyTruckRestrictions();

            if (Otis.instance != null) {
                Otis.instance.loadSettings(this);
            }

            // Created here if initEngines has not made them yet, then reloaded for the new data
            // set.
            if (favoritesManager == null) {
                favoritesManager = new FavouritesManager(this);
            }
            favoritesManager.load();

            if (settingsHandler == null) {
                settingsHandler = new PreferencesManager(this);
            }
            settingsHandler.loadPreferences();
        }

        // The mode is applied and progress 6 reported only after PlayerBase.lock is released.
        NavModeManager.getInstance().applyMode(4);
        progressListener.report(6);

    }

    /**
     * Runs on the init thread and blocks it until a listener releases the stage; the thread check
     * and the pending update are done together under initLock, so a replaced thread can never
     * overwrite the stage of its successor.
     */
    public final void publishInitState(final StartupStage stage) {
        synchronized(listenersLock) {
            synchronized(initLock) {
                // Only the current, non-interrupted init thread may publish a stage
                if (Thread.currentThread().isInterrupted() || initThread != Thread.currentThread()) {
                    throw new InitCancelledException(0);
                }

                pendingInitState = stage;
            }

            // Listeners are notified while listenersLock is still held, so addInitListener cannot
            // replay this stage to a listener that is also in this snapshot.
            final StartupListener[] arrayOfStartupListener = initListeners.toArray(new StartupListener[0]);
            for (StartupListener listener : arrayOfStartupListener) {
                listener.onStage(stage);
            }
        }

        // A thread interrupted while listeners were running stops here, before it starts to wait.
        if (Thread.currentThread().isInterrupted()) {
            throw new InitCancelledException(0);
        }

        synchronized(initLock){
            // Wait until a listener calls continueInit() for the published stage
            try {
                // The loop ends only when continueInit has cleared the stage; if a listener
                // already did so inside onStage, the thread does not wait at all, and spurious
                // wakeups just wait again.
                while (pendingInitState != null) {
                    initLock.wait();
                }
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
                throw new InitCancelledException(0);
            }
        }
    }
    
    /** Releases the init thread waiting on the given stage */
    public final void continueInit(final StartupStage stage) {
        synchronized(initLock){
            // The stage is compared by identity, so an answer for an older stage or a null stage
            // leaves the thread waiting and is only logged.
            if (stage != null && pendingInitState == stage) {
                pendingInitState = null;
                initLock.notifyAll();
                return;
            }

            FileLogger logger = FileLogger.LOGGER;
            if(logger != null){
                logger.dump("continueInit(" + (stage == null ? "null" : stage) + ") ignored, pending=" + pendingInitState);
            }
        }
    }

    public final void interruptInitThread() {
        synchronized(initLock){
            InitThread thread = initThread;
            // The init thread does not interrupt itself, for example when shutdown runs on it.
            if (thread != null && thread != Thread.currentThread()) {
                initThread.interrupt();
            }
        }
    }

    /**
     * Returns true at once when a non-empty key is already cached in preferences, and false for a
     * cached empty string; with no cached value the key file is searched, read and checked.
     */
    public final boolean hasMasterKey(){
        NavigatorStorage storage = getAppDataStore();
        Context baseContext = getBaseContext();
        String included = storage.prefs.getString(
                baseContext.getString(com.altevo.navigator.R.string.cfg_app_master_key_included), null);
        boolean found = true;

        if(included == null){

            String key = "";
            File rootDir = getAppDataStore().rootDir;
            if (rootDir != null)
            {
                // Looks first in the data directory, then under "navigator" on each storage that
                // StorageLocator lists, and takes the first file that exists; with no data
                // directory, or no file found, the result is false.
                File keyFile = new File(rootDir.getAbsolutePath() + "/altevo_master_key.txt");
                if (!keyFile.exists()) {
                    ArrayList entries = StorageLocator.getEntries();
                    if (entries.isEmpty()) {
                        return false;
                    }

                    int size = entries.size();
                    int i = 0;
                    do {
                        if (i >= size) {
                            break;
                        }
                        CachedFileEntry entry = (CachedFileEntry) entries.get(i);
                        i++;
                        keyFile = new File(entry.file + "/navigator/altevo_master_key.txt");
                    } while (!keyFile.exists());
                }
                if (keyFile.exists()){
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(keyFile)));
                        StringBuilder builder = new StringBuilder();
                        while (true)
                        {
                            String line = reader.readLine();
                            if (line == null)
                            {
                                break;
                            }
                            builder.append(line);
                            builder.append("\n");
                        }
                        reader.close();
                        if (builder.toString().length() > 1)
                        {
                            // The lines are joined with "\n", the final newline is dropped and the
                            // dashes removed; for example "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE\n"
                            // becomes a 25-character key.
                            key = builder.toString().substring(0, builder.toString().length() - 1).replace("-", "");
                        }

                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }

                    FileLogger logger = FileLogger.LOGGER;
                    if (logger != null) {
                        // Only whether a key was read is logged; its value is masked.
                        logger.dump("MasterKey::keyFound(" + (key.isEmpty() ? "" : "***") + ")");
                    }
                    if (!isValidMasterKey(key)) {
                        found = false;
                    } else {
                        // A valid key is cached so later calls skip the file, and both activation
                        // preferences are cleared.
                        NavigatorStorage keyStorage = getAppDataStore();
                        Context keyContext = getBaseContext();
                        SharedPreferences preferences = keyStorage.prefs;
                        preferences.edit().putString(keyContext.getString(com.altevo.navigator.R.string.cfg_app_master_key_included),
                                key).apply();
                        preferences.edit().putString(keyContext.getString(com.altevo.navigator.R.string.cfg_app_master_key_activation_key),
                                null).apply();
                        preferences.edit().putString(keyContext.getString(com.altevo.navigator.R.string.cfg_app_master_key_activation_jkey),
                                null).apply();
                    }
                    return found;
                }
            }
        } else if(!included.isEmpty()){
            return true;
        }
        return false;
    }

    /** Runs the license check for the about screen's key panel, which shows its result */
    public final void loadAboutPanel(unnamed.AboutPanelHolder holder) {
        // The holder serves as the check's ResultListener4, so it receives onStart, the result and
        // any exception.
        checkLicense(holder, false, null, null);
    }

    /** Runs the license check on a background thread */
    public final void checkLicense(ResultListener4 callback, boolean purchaseInProgress, String activatedProductName, String pendingPurchase){
        synchronized(this) {
            // With the force-free-key preference set, no thread is started and the callback gets
            // onReady(false) at once on the caller's thread, without onStart.
            if (!prefs.getBoolean(getString(com.altevo.navigator.R.string.cfg_force_free_app_key), false)) {
                try {
                    callback.onStart();
                    LicenseCheckThread thread = new LicenseCheckThread(this, purchaseInProgress, activatedProductName, pendingPurchase, callback);
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a failure to create or start the thread lands here; errors inside the
                    // thread are the thread's own to report.
                    callback.onException(e);
                }
                return;
            }
            callback.onReady(false);
        }
    }

    /**
     * Requires the map activity; without one, nothing changes at all.
     */
    public final void showBuyEarth() {
        MapActivity activity = MapActivity.instance;
        if (activity == null) {
            return;
        }
        // The earth set is selected and initialisation restarted before the map manager opens its
        // BUY action.
        setDataSet("earth_ta");
        startInitialization();
        prefs.edit().putBoolean(getString(com.altevo.navigator.R.string.cfg_nodata_dontshowdialog), true).apply();
        earthPurchased = true;
        activity.startMapManagerAction("BUY", null);
        prefs.edit().putBoolean(getString(com.altevo.navigator.R.string.cfg_show_dataset), true).apply();
    }

    /** Uses the first storage that already contains app data as the data directory */
    public final boolean detectDataDirectory() {
        // Storages are tried in the order StorageLocator returns them, and the first one holding
        // an atlas becomes the root directory.
        ArrayList entries = StorageLocator.getEntries();
        int size = entries.size();
        int i = 0;
        while (i < size) {
            CachedFileEntry entry = (CachedFileEntry) entries.get(i);
            i++;
            if (NavigatorStorage.hasAtlasIn(entry.file.getPath())) {
                getAppDataStore().setRootDirectory(entry.file);
                return true;
            }
        }
        return false;
    }

    /**
     * Logs a file from the data directory line by line, splitting on '>' so that markup appears
     * one element per log line; a missing file is only logged.
     */
    public final void dumpFile(String data){
        FileInputStream fis;
        try {
            fis = new FileInputStream(getAppDataStore().rootDir + "/" + data);
            Scanner scanner = new Scanner(fis);
            FileLogger.LOGGER.dump(new StringBuilder().append("File ").append(data).append(" DUMP START\n").toString());
            while (scanner.hasNext()) {
                String currentLine = scanner.nextLine();
                String[] parts = currentLine.split(">");

                if (parts.length > 1) {
                    for (int i = 0; i < parts.length; i++) {
                        String part = parts[i];
                        int j = i + 1;
                        // Pairs an opening tag with its value when the next piece closes it:
                        // "<a>1</a><b>2</b>" splits into "<a", "1</a", "<b", "2</b" and logs
                        // "<a>1</a>" and "<b>2</b>", with i skipping each consumed piece.
                        if (i != parts.length - 1 && parts[j].contains("</" + part.substring(1))) {
                            FileLogger.LOGGER.dump(new StringBuilder().append(part).append(">").append(parts[j]).append(">").toString());
                            i = j;
                        } else if (part.length() > 0) {
                            FileLogger.LOGGER.dump(new StringBuilder().append(part).append(">").toString());
                        }
                    }
                } else {
                    FileLogger.LOGGER.dump(currentLine);
                }
            }

            scanner.close();
            FileLogger.LOGGER.dump("DUMP END");
        } catch (FileNotFoundException e) {
            FileLogger.LOGGER.dump("File " + data + " doesn't exists");
        }
    }

    /**
     * Looper.prepare runs on the calling thread, so the first call must come from a thread that
     * has no Looper yet; Android throws a RuntimeException on a second prepare.
     */
    public final SoundsPlayer getSoundsPlayer() {
        if (soundsPlayer == null) {
            Looper.prepare();
            soundsPlayer = new SoundsPlayer(this);
            // The saved voice id is passed to TTS setup; with no preference stored it is the empty
            // string.
            String soundsType = prefs.getString(getString(com.altevo.navigator.R.string.cfg_app_navigation_voice),"");
            soundsPlayer.initTts(this,soundsType);
        }
        return soundsPlayer;
    }

    public final void moveAppData(File targetDir, Installation.FileCopyListener copyListener)
            throws IOException
    {

        // Reports 7 before the copy and 8 after it; the files are copied into a "navigator" folder
        // inside the target, and the copy throws IOException on failure.
        this.progressListener.report(7);
        FileLogger logger = FileLogger.LOGGER;
        logger.dump("move app to " + targetDir.getAbsolutePath());
        NavigatorStorage dataStore = getAppDataStore();
        File targetAppDir = new File(targetDir, "navigator");
        NavigatorStorage.copyRecursively(dataStore.rootDir, targetAppDir, copyListener);
        // The file logger is closed and opened again on the storage's log directory while holding
        // PlayerBase.lock.
        synchronized (PlayerBase.lock){
            logger.unInitialize();
            logger.init(getBaseContext(), getAppDataStore().getLogDir(), "navigator");
        }
        this.progressListener.report(8);
    }

    /**
     * Chooses, in order, the fixed list for purchase mode 2, then the store purchases for a
     * regional set or an unpaid build, and otherwise the pro continent licenses; dsName is the
     * last argument to Core.initialize.
     */
    public final boolean initializeCore(String dsName) {
        Core.initRoot(getAppDataStore().rootDir.getAbsolutePath());
        String maps = "";
        int ver = 0;
        boolean address = false;

        if(mapPurchaseMode == 2){
            maps = "algeria_ta,angola_ta,benin_ta,botswana_ta,burkina_faso_ta,burundi_ta,cameroon_ta,cape_verde_ta,central_african_republic_ta,chad_ta,congo_ta,djibouti_ta,egypt_ta,equatorial_guinea_ta,ethiopia_ta,gabon_ta,gambia_ta,ghana_ta,guinea_ta,guinea_bissau_ta,ivory_coast_ta,kenya_ta,lesotho_ta,liberia_ta,madagascar_ta,malawi_ta,mali_ta,mauritania_ta,mauritius_ta,mayotte_ta,morocco_ta,mozambique_ta,namibia_ta,niger_ta,nigeria_ta,reunion_ta,rwanda_ta,sao_tome_and_principe_ta,senegal_ta,seychelles_ta,sierra_leone_ta,southafrica_ta,swaziland_ta,tanzania_ta,togo_ta,tunisia_ta,uganda_ta,zambia_ta,zimbabwe_ta,europe_ta,anguilla_ta,antigua_barbuda_ta,argentina_ta,aruba_ta,bahamas_ta,barbados_ta,belize_ta,bermuda_ta,bolivia_ta,brazil_ta,british_virgin_islands_ta,cayman_islands_ta,chile_ta,colombia_ta,costa_rica_ta,cuba_ta,curacao_ta,dominica_ta,dominican_republic_ta,ecuador_ta,el_salvador_ta,french_guiana_ta,grenada_ta,guadeloupe_ta,guatemala_ta,guyana_ta,haiti_ta,honduras_ta,jamaica_ta,martinique_ta,montserrat_ta,nicaragua_ta,panama_ta,paraguay_ta,peru_ta,saint_barth_ta,saint_kitts_nevis_ta,saint_lucia_ta,saint_martin_ta,saint_vincent_grenadines_ta,suriname_ta,trinidad_tobago_ta,turks_caicos_islands_ta,uruguay_ta,venezuela_ta,bahrain_ta,iraq_ta,israel_ta,jordan_ta,kuwait_ta,lebanon_ta,oman_ta,qatar_ta,saudi_arabia_ta,uae_ta,yemen_ta,canada_ta,mexico_ta,saint_pierre_and_miquelon_ta,us_minor_outlying_islands_ta,usa_ta,hongkong_ta,macau_ta,mongolia_ta,taiwan_ta,australia_ta,bouvet_island_ta,cocos_keeling_islands_ta,cook_islands_ta,federated_states_of_micronesia_ta,fiji_ta,french_southern_territories_ta,french_polynesia_ta,heard_island_and_mcdonald_islands_ta,independent_state_of_samoa_ta,kiribati_ta,marshall_islands_ta,nauru_ta,new_caledonia_ta,new_zealand_ta,niue_ta,norfolk_island_ta,palau_ta,papua_new_guinea_ta,pitcairn_islands_ta,solomon_islands_ta,tokelau_ta,tonga_ta,tuvalu_ta,vanuatu_ta,wallis_and_futuna_ta,brunei_ta,cambodia_ta,india_ta,indonesia_ta,laos_ta,malaysia_ta,myanmar_ta,philippines_ta,singapore_ta,thailand_ta,vietnam_ta";
            ver = TrafficDataVersion.getLatestDataVersion(this);
            // isRegionalDataSet is evaluated first, so a data set must already be chosen here.
            address = true;
        } else if (isRegionalDataSet() || !FlavorConfig.isPaidApp(this)) {
            // Maps follow the purchased in-app products and subscriptions
            final BillingManager billing = getBillingHelper().billingManager;
            final ArrayList<PurchasedItem> bundles = billing.purchasedInapps;
            final ArrayList<PurchasedItem> dataSubscriptions = billing.purchasedSubscriptions;

            final ArrayList<PurchasedItem> validSubs = new ArrayList<>();
            // In-app products count only if they are map purchases, and subscriptions only if they
            // use a subscription SKU; both feed the same list.
            if(bundles != null) {
                for (PurchasedItem purchase : bundles) {
                    if(PurchaseSKUs.isMapPurchase(purchase.productId)){
                        validSubs.add(purchase);
                    }
                }
            }
            if(dataSubscriptions != null) {
                for (PurchasedItem purchase : dataSubscriptions) {
                    if(PurchaseSKUs.isSubscriptionSku(purchase.productId)){
                        validSubs.add(purchase);
                    }

                }
            }
            final HashSet<String> mapRegions = new HashSet<>();

            // With no valid purchase the list stays empty, the version is -1 and addresses are
            // off.
            if (!validSubs.isEmpty()) {
                ver = -1;
                address = false;
                for (PurchasedItem purchase : validSubs) {
                    final PurchaseSKUs.PurchasedMapInfo compat = PurchaseSKUs.parsePurchasedMap(this, purchase);
                    // A purchase that cannot be parsed is logged and skipped without changing the
                    // version or the list.
                    if (compat == null) {
                        FileLogger logger = FileLogger.LOGGER;
                        if(logger != null){
                            logger.error("Invalid Map purchase ID '"+purchase.productId+"'");
                        }
                        continue;
                    }
                    // The highest map version among the purchases wins, and one truck purchase is
                    // enough to enable addresses: purchases for "europe_ta" at versions 5 and 7
                    // give version 7.
                    if (compat.mapVersion > ver) {
                        ver = compat.mapVersion;
                    }
                    if(compat.isTruck){
                        address = true;
                    }

                    // Each region name is expanded only once, so two purchases of the same region
                    // do not repeat its countries.
                    if(mapRegions.contains(compat.mapName)){
                        continue;
                    } else {
                        mapRegions.add(compat.mapName);
                    }

                    // Pieces are joined with commas, so the finished string has no leading or
                    // trailing comma.
                    if(maps.length() > 0){
                        maps += ",";
                    }
                    switch (compat.mapName){
                        case "north_and_east_asia_ta":
                            maps += "hongkong_ta,macau_ta,mongolia_ta,taiwan_ta";
                            break;
                        case "central_asia_ta":
                            maps += "kazakhstan_ta,kyrgyzstan_ta";
                            break;
                        case "south_asia_ta":
                            maps += "brunei_ta,cambodia_ta,india_ta,indonesia_ta,laos_ta,malaysia_ta,myanmar_ta,philippines_ta,singapore_ta,thailand_ta,vietnam_ta";
                            break;
                        case "middle_east_ta":
                            maps += "bahrain_ta,iraq_ta,israel_ta,jordan_ta,kuwait_ta,lebanon_ta,oman_ta,qatar_ta,saudi_arabia_ta,uae_ta,yemen_ta";
                            break;
                        case "europe_ta":
                            maps += "albania_ta,andorra_ta,armenia_ta,austria_ta,azerbaijan_ta,belarus_ta,belgium_ta,bosniaherzegowina_ta,britain_ta,bulgaria_ta,cr_ta,croatia_ta,cyprus_ta,denmark_ta,estonia_ta,faroe_islands_ta,finland_ta,france_ta,georgia_ta,germany_ta,greece_ta,hungary_ta,iceland_ta,ireland_ta,italy_ta,kosovo_ta,latvia_ta,lithuania_ta,luxembourg_ta,macedonia_ta,malta_ta,moldova_ta,montenegro_ta,netherlands_ta,norway_ta,poland_ta,portugal_ta,romania_ta,russia_ta,sanmarino_ta,serbia_ta,slovakia_ta,slovenia_ta,spain_ta,sweden_ta,switzerland_ta,turkey_ta,ukraine_ta";
                            break;
                        case "latin_america_ta":
                            maps += "anguilla_ta,antigua_barbuda_ta,argentina_ta,aruba_ta,bahamas_ta,barbados_ta,belize_ta,bermuda_ta,bolivia_ta,brazil_ta,british_virgin_islands_ta,cayman_islands_ta,chile_ta,colombia_ta,costa_rica_ta,cuba_ta,curacao_ta,dominica_ta,dominican_republic_ta,ecuador_ta,el_salvador_ta,french_guiana_ta,grenada_ta,guadeloupe_ta,guatemala_ta,guyana_ta,haiti_ta,honduras_ta,jamaica_ta,martinique_ta,montserrat_ta,nicaragua_ta,panama_ta,paraguay_ta,peru_ta,saint_barth_ta,saint_kitts_nevis_ta,saint_lucia_ta,saint_martin_ta,saint_vincent_grenadines_ta,suriname_ta,trinidad_tobago_ta,turks_caicos_islands_ta,uruguay_ta,venezuela_ta";
                            break;
                        case "africa_ta":
                            maps += "algeria_ta,angola_ta,benin_ta,botswana_ta,burkina_faso_ta,burundi_ta,cameroon_ta,cape_verde_ta,central_african_republic_ta,chad_ta,congo_ta,djibouti_ta,egypt_ta,equatorial_guinea_ta,ethiopia_ta,gabon_ta,gambia_ta,ghana_ta,guinea_ta,guinea_bissau_ta,ivory_coast_ta,kenya_ta,lesotho_ta,liberia_ta,madagascar_ta,malawi_ta,mali_ta,mauritania_ta,mauritius_ta,mayotte_ta,morocco_ta,mozambique_ta,namibia_ta,niger_ta,nigeria_ta,reunion_ta,rwanda_ta,sao_tome_and_principe_ta,senegal_ta,seychelles_ta,sierra_leone_ta,southafrica_ta,swaziland_ta,tanzania_ta,togo_ta,tunisia_ta,uganda_ta,zambia_ta,zimbabwe_ta";
                            break;
                        case "north_america_mexico_ta":
                            maps += "canada_ta,mexico_ta,saint_pierre_and_miquelon_ta,us_minor_outlying_islands_ta,usa_ta";
                            break;
                        case "oceania_ta":
                            maps += "australia_ta,bouvet_island_ta,cocos_keeling_islands_ta,cook_islands_ta,federated_states_of_micronesia_ta,fiji_ta,french_southern_territories_ta,french_polynesia_ta,heard_island_and_mcdonald_islands_ta,independent_state_of_samoa_ta,kiribati_ta,marshall_islands_ta,nauru_ta,new_caledonia_ta,new_zealand_ta,niue_ta,norfolk_island_ta,palau_ta,papua_new_guinea_ta,pitcairn_islands_ta,solomon_islands_ta,tokelau_ta,tonga_ta,tuvalu_ta,vanuatu_ta,wallis_and_futuna_ta";
                            break;
                        default:
                            // Names not listed here are appended unchanged as a single map name.
                            maps += compat.mapName;
                            break;
                    }
                }
            } else{
                ver = -1;
                address = false;
            }
        } else {
            // Maps follow the purchased continents
            HashMap purchases = ProVersion.getProLicenses(getBaseContext());

            // Each purchased continent adds its country list in this fixed order; Europe adds the
            // single name "europe_ta" and not its countries.
            if (purchases.containsKey(ProVersion.Continent.AFRICA))
            {
                if (maps.length() > 0) {
                    maps += ",";
                }
                maps += "algeria_ta,angola_ta,benin_ta,botswana_ta,burkina_faso_ta,burundi_ta,cameroon_ta,cape_verde_ta,central_african_republic_ta,chad_ta,congo_ta,djibouti_ta,egypt_ta,equatorial_guinea_ta,ethiopia_ta,gabon_ta,gambia_ta,ghana_ta,guinea_ta,guinea_bissau_ta,ivory_coast_ta,kenya_ta,lesotho_ta,liberia_ta,madagascar_ta,malawi_ta,mali_ta,mauritania_ta,mauritius_ta,mayotte_ta,morocco_ta,mozambique_ta,namibia_ta,niger_ta,nigeria_ta,reunion_ta,rwanda_ta,sao_tome_and_principe_ta,senegal_ta,seychelles_ta,sierra_leone_ta,southafrica_ta,swaziland_ta,tanzania_ta,togo_ta,tunisia_ta,uganda_ta,zambia_ta,zimbabwe_ta";
            }

            if (purchases.containsKey(ProVersion.Continent.EUROPE)) {
                if (maps.length() > 0) {
                    maps += ",";
                }
                maps += "europe_ta";
            }

            if (purchases.containsKey(ProVersion.Continent.LATIN_AMERICA)) {
                if (maps.length() > 0) {
                    maps += ",";
                }
                maps += "anguilla_ta,antigua_barbuda_ta,argentina_ta,aruba_ta,bahamas_ta,barbados_ta,belize_ta,bermuda_ta,bolivia_ta,brazil_ta,british_virgin_islands_ta,cayman_islands_ta,chile_ta,colombia_ta,costa_rica_ta,cuba_ta,curacao_ta,dominica_ta,dominican_republic_ta,ecuador_ta,el_salvador_ta,french_guiana_ta,grenada_ta,guadeloupe_ta,guatemala_ta,guyana_ta,haiti_ta,honduras_ta,jamaica_ta,martinique_ta,montserrat_ta,nicaragua_ta,panama_ta,paraguay_ta,peru_ta,saint_barth_ta,saint_kitts_nevis_ta,saint_lucia_ta,saint_martin_ta,saint_vincent_grenadines_ta,suriname_ta,trinidad_tobago_ta,turks_caicos_islands_ta,uruguay_ta,venezuela_ta";
            }

            if (purchases.containsKey(ProVersion.Continent.MIDDLE_EAST)) {
                if (maps.length() > 0) {
                    maps += ",";
                }
                maps += "bahrain_ta,iraq_ta,israel_ta,jordan_ta,kuwait_ta,lebanon_ta,oman_ta,qatar_ta,saudi_arabia_ta,uae_ta,yemen_ta";
            }

            if (purchases.containsKey(ProVersion.Continent.NORTH_AMERICA)) {
                if (maps.length() > 0) {
                    maps += ",";
                }
                maps += "canada_ta,mexico_ta,saint_pierre_and_miquelon_ta,us_minor_outlying_islands_ta,usa_ta";
            }

            if (purchases.containsKey(ProVersion.Continent.NORTH_EAST_ASIA)) {
                if (maps.length() > 0) {
                    maps += ",";
                }
                maps += "hongkong_ta,macau_ta,mongolia_ta,taiwan_ta";
            }

            if (purchases.containsKey(ProVersion.Continent.OCEANIA)) {
                if (maps.length() > 0) {
                    maps += ",";
                }
                maps += "australia_ta,bouvet_island_ta,cocos_keeling_islands_ta,cook_islands_ta,federated_states_of_micronesia_ta,fiji_ta,french_southern_territories_ta,french_polynesia_ta,heard_island_and_mcdonald_islands_ta,independent_state_of_samoa_ta,kiribati_ta,marshall_islands_ta,nauru_ta,new_caledonia_ta,new_zealand_ta,niue_ta,norfolk_island_ta,palau_ta,papua_new_guinea_ta,pitcairn_islands_ta,solomon_islands_ta,tokelau_ta,tonga_ta,tuvalu_ta,vanuatu_ta,wallis_and_futuna_ta";
            }

            if (purchases.containsKey(ProVersion.Continent.SOUTH_ASIA)) {
                if (maps.length() > 0) {
                    maps += ",";
                }
                maps += "brunei_ta,cambodia_ta,india_ta,indonesia_ta,laos_ta,malaysia_ta,myanmar_ta,philippines_ta,singapore_ta,thailand_ta,vietnam_ta";
            }

            // The continent path always uses the latest data version and enables addresses, like
            // purchase mode 2.
            ver = TrafficDataVersion.getLatestDataVersion(this);
            address = true;
        }

        // getDataSet and deviceID are read here, so the data set must be chosen and the root
        // directory set, or getAbsolutePath throws NullPointerException.
        return Core.initialize(getAppDataStore().rootDir.getAbsolutePath(),
                deviceID(),
                getDataSet(),
                maps,
                ver,
                address,
                FlavorConfig.isPaidApp(this),
                isOpenGlRenderer(),
                dsName);
    }
    
    /** Initializes the engines */
    public final void initEngines(){
        // Creates the engines and managers under PlayerBase.lock, then loads their data outside
        // it; the order matters because loadRoutingPoints and the loads use objects created in the
        // first block.
        FileLogger logger;
        synchronized(PlayerBase.lock){
            logger = FileLogger.LOGGER;
            logger.dump("Init engines: routing");
            routingEngine = RtgNav.getInstance();
            routingEngine.init();

            logger.dump("Init engines: settings handler");
            settingsHandler = new PreferencesManager(this);

            logger.dump("Init engines: favorites");
            favoritesManager = new FavouritesManager(this);

            logger.dump("Init engines: map");
            mapInstance = Map.getInstance();

            logger.dump("Init engines: map view cache");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // These defaults apply only when no map position or zoom was saved; they are passed to
            // GeoUtils unchanged.
            int mapLon = preferences.getInt(getString(com.altevo.navigator.R.string.cfg_map_lon), 52246656);
            int mapLat = preferences.getInt(getString(com.altevo.navigator.R.string.cfg_map_lat), 180332256);
            int mapZoom = preferences.getInt(getString(com.altevo.navigator.R.string.cfg_map_zoom), 5000);
            GeoUtils.setAll(mapLat, mapLon, mapZoom);

            logger.dump("Init engines: odometer");
            odometer = new OdometerTracker(this);

            licenseChecker = SimulateRoute.getInstance();

            logger.dump("Init engines: search");
            Search.getInstance();
        }

        logger.dump("Init engines: routing points");
        routingEngine.loadRoutingPoints("default_set");
        routingEngine.applyTruckRestrictions();
        logger.dump("Init engines: search instance");
        Search.getInstance();
        logger.dump("Init engines: favorites");
        favoritesManager.load();
        logger.dump("Init engines: preferences");
        settingsHandler.loadPreferences();
        logger.dump("Init engines: preference change listener");
        // Registering the settings handler last means its own initial load does not trigger it as
        // a preference listener.
        prefs.registerOnSharedPreferenceChangeListener(settingsHandler);
        logger.dump("Init engines: finished");
    }

    public final void selectVoice() {
        // Returns early when voice is switched off or the routing engine already has its sounds
        // set up.
        String savedVoice = prefs.getString(getString(com.altevo.navigator.R.string.cfg_app_navigation_voice), "sound_en");
        if(savedVoice.equals("none") || routingEngine.soundsInitialized()) { return; }

        // Falls back to the first available voice, or "none" when the engine offers no voice at
        // all.
        String id = "none";
        final String[] voices = routingEngine.allSounds().mIds;
        if(voices.length != 0) {
            id = voices[0];
        }

        // Prefer the voice for the current language
        for(String voice : voices)  {
            // Voice ids carry a six-character prefix before the language, as the default
            // "sound_en" shows: substring(6) gives "en", which is then compared with languageCode.
            if(voice.substring(6).equals(languageCode)) {
                id = voice;
                break;
            }
        }

        prefs.edit().putString(getString(com.altevo.navigator.R.string.cfg_app_navigation_voice), id).apply();
    }

    /** Starts the remote command service, the serial port reader and Otis */
    public final void initRemoteServices() {
        // The TCP server starts at once; the serial port opens only when it was left open in the
        // saved preferences.
        cmdHandler = new CmdHandler();
        tcpipServer = new TCPIPServer(cmdHandler);
        tcpipServer.serverThread.start();

        if(getSharedPreferences(PreferenceStore.getPreferencesName(this), Context.MODE_PRIVATE).getBoolean(getString(com.altevo.navigator.R.string.cfg_serial_port_opened), false)){
            openSerialPort();
        }

        // Takes the first 11 characters of the public key and drops the dashes: "ABCD-EFGH-IJKL"
        // gives "ABCDEFGHI"; the key must have at least 11 characters, and mapInstance must be set
        // for the next line.
        String clientId = Core.getPublicKey().substring(0, 11).replace("-","");
        otisReceiver = new Otis(this, clientId);
        mapInstance.otisList.add(otisReceiver);
    }

    /** Starts the location source the map screen listens to */
    public final void initGps() {
        // Creates the source once and leaves an existing one in place.
        if (gps == null) {
            gps = com.altevo.navigator.gps.GPS2.getInstance(this);
        }
    }

    /** Registers the location listeners and creates the track player and recorder */
    public final void initLoggers() {

        // The tracker field is refreshed on every call, but the listeners below are added only on
        // the first call.
        GpsLocationTracker dispatcher = serviceManager = GpsLocationTracker.getInstance(getBaseContext());
        if (loggersReady) { return; }

        dispatcher.addListener(new AppLocationSink(this));
        // The odometer from initEngines gets positions from the same tracker as the app's own
        // sink.
        serviceManager.addListener(odometer);

        // the nmea and gpx folders, the track player and the recorder, which starts and stops with
        // navigation (pref record_gps: 1 NMEA, 2 GPX)
        initGps();
        logSession = new IOManager(getInstallation(), gps);
        // replayed positions go to the routing engine
        Player player = logSession.player;
        // The player's listener list is changed under the player's monitor, and this object is
        // added only once.
        synchronized (player) {
            if (!player.listeners.contains(this)) {
                player.listeners.add(this);
            }
        }

        loggersReady = true;
    }

    /** Opens the external serial port and starts reading from it */
    public final void openSerialPort() {
        // the reader opens the port through getSerialPort() and logs why it could not
        final SerialReader reader = new SerialReader(cmdHandler);
        // The reader is kept even when it did not connect; its read thread starts only after a
        // connection.
        serialReader = reader;
        if (reader.connected) {
            reader.readThread.start();
        }
    }

    /**
     * Get the external serial port.
     *
     * @return The serial port
     * @throws IOException if the port cannot be opened
     */
    public final com.altevo.navigator.commands.serial.SerialPort getSerialPort() throws IOException {

        // Opened on first use and then reused until shutdown closes it and clears the field.
        if (serialPort == null) {
            /* Open the serial port */
            serialPort = new com.altevo.navigator.commands.serial.SerialPort(new File("/dev/user_external_tty"));
        }
        return serialPort;
    }
    
    /** Returns the selected data set */
    public final String getDataSet() {
        // Logs and reports an error and returns null instead of throwing, so callers must handle
        // null.
        if(this.dataSet == null){
            FileLogger logger = FileLogger.LOGGER;
            if (logger != null) {
                logger.error("NO DATA SET");
            }

            ErrorReporter.report("mDataSet not inicialised");
            return null;
        }
        return this.dataSet;
    }

    public final String deviceID() {
        // Looked up once and cached in deviceId; later calls skip DeviceIdHelper.
        String id = deviceId;
        if (id == null) {
            id = DeviceIdHelper.getDeviceId(getBaseContext());
            deviceId = id;
        }
        return id;
    }

    /** The billing front, made on first use. */
    public final synchronized BillingHelper getBillingHelper() {
        // Synchronized so that concurrent first calls still create only one helper.
        if (billingHelper == null) {
            billingHelper = new BillingHelper(this);
        }
        return billingHelper;
    }

    public final ServiceHelper getCarSession() {
        // The car service context is used only if it exists when the session is first created;
        // later calls return the cached session whatever context is current then.
        ContextWrapper context = NavigatorCarAppService.instance;
        if (context == null) {
            context = this;
        }
        ServiceHelper session = carSession;
        if (session == null) {
            session = new ServiceHelper(context);
            carSession = session;
        }
        return session;
    }

    public final String getLanguage2() {

        // An explicit language preference is returned as stored; "default" falls back to the
        // system locale, and only if that language is among the app's supported values.
        String lg = "default";
        SharedPreferences prefs = PreferenceStore.getSharedPreferences(getBaseContext());
        if(prefs != null) {
            lg = prefs.getString(getString(com.altevo.navigator.R.string.cfg_app_lang), "default");
        }

        if(lg.equals("default")){
            final String defaultLg = Locale.getDefault().getLanguage();

            boolean found = false;
            final String[] languages = getResources().getStringArray(com.altevo.navigator.R.array.languages_values);
            for (String language : languages) {
                // For example the locale "pt" matches a supported "pt-BR" and gives "pt", while a
                // locale with no match gives "en".
                if(defaultLg.equals(language) || language.startsWith(defaultLg+"-")){
                    found = true;
                    break;
                }
            }

            return found ? defaultLg : "en";
        }
        return lg;
    }
    
    /**
     * Requests an application key for this device from the key server.
     * @return The JSONObject with the server response, or null on error.
     */
    public final JSONObject fetchKey(String str){

        // Synchronized on this, so it waits for checkLicense and other synchronized methods on
        // this object; both connect and read time out after 5 seconds.
        JSONObject localJSONObject = null;
        synchronized (this)
        {
            StringBuilder localStringBuilder = new StringBuilder();

            // str is appended unchanged after the Android version, so callers must pass further
            // query parameters already formatted.
            String urlString = "https://navigator.example/android_keys?action=getkey&deviceid=" + deviceID() + "&android_ver=" + Build.VERSION.RELEASE + str;

            try {
                URL url = new URL(urlString);
                URLConnection urlConnection = url.openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);

                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                String line;
                while ((line = reader.readLine()) != null) {
                    localStringBuilder.append(line);
                }
                reader.close();
                // A reply that is not a JSON object makes the cast throw, which the catch handles
                // like a network failure: the reply is logged and null returned.
                localJSONObject = (JSONObject)new JSONTokener(localStringBuilder.toString()).nextValue();

            }
            catch (Exception e)
            {
                FileLogger logger = FileLogger.LOGGER;
                logger.error("Failed to get key exception: " + e.getMessage());
                logger.error("Response from server was: '" + localStringBuilder + "'");
                return null;
            }
        }

        return localJSONObject;

    }

    public final ActivityManager.MemoryInfo getMemoryInfo()
    {
        ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null)
        {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo;
        }
        return null;
    }

    /** Check if the data directory contains navigator.lock */
    public final boolean hasLockFile(){
        // A lock file still present means that a core initialisation in restartEngines did not
        // complete.
        NavigatorStorage storage = getAppDataStore();
        File lockFile = new File(storage.rootDir,"navigator.lock");
        return lockFile.exists();
    }

    public final int getScreenSizeClass()
    {
        if (screenClass != null)
        {
            if (screenClass.equals("mobile")) {
                return 2;
            }
            if (screenClass.equals("mobile-land")) {
                return 3;
            }
            if (screenClass.equals("tablet")) {
                return 4;
            }
            if (screenClass.equals("tablet-land")) {
                return 5;
            }
        }
        return 1;
    }
    
    /** Handles the key server response */
    public final synchronized void handleKeyResponse(final JSONObject paramJSONObject, final MultiTypeHolder holder) throws Exception {
        // The holder's value must be a TaggedHolder whose secondary is the
        // KeyInsertDialogFragment; each UI answer is posted to that fragment's activity and
        // dropped when it is gone.
        if (paramJSONObject == null) {
            final Activity localActivity1 = ((KeyInsertDialogFragment) ((TaggedHolder)holder.value).secondary).getActivity();
            if (localActivity1 != null) {
                // A missing response shows error code 1 with the text "Error".
                localActivity1.runOnUiThread(new ProgressUpdateRunnable((byte) 4, 1, holder, "Error"));
            }
            return;
        }

        // Only protocol version "1" is accepted; any other version throws and shows nothing in the
        // dialog.
        if (!paramJSONObject.getString("version").equals("1")) {
            throw new Exception("Unknown protocol version");
        }
        
        final String str1 = paramJSONObject.getString("result");
        if (str1.equals("ok")) {
            final String str2 = paramJSONObject.getString("key");
            final String str3 = paramJSONObject.get("json").toString();
            final String[] keys = getAppDataStore().readAtlasProductKeys();
            // The key and its JSON are written to the atlas only when one of them differs from
            // what is stored; a successful answer posts nothing to the dialog.
            if (!str2.equals(keys[0]) || !str3.equals(keys[1])) {
                getAppDataStore().writeAtlasProductKeys(new String[]{str2, str3});
            }
            
        } else if (str1.equals("error")) {
            // Server errors pass their numeric code and message to the dialog.
            final int i2 = paramJSONObject.getInt("error-code");
            final String str4 = paramJSONObject.getString("error");
            final Activity localActivity3 = ((KeyInsertDialogFragment) ((TaggedHolder)holder.value).secondary).getActivity();
            if (localActivity3 != null) {
                localActivity3.runOnUiThread(new ProgressUpdateRunnable((byte) 4, i2, holder, str4));
                return;
            }
            
            return;
        } 
        // Any other result value ends up here.
        final Activity localActivity2 = ((KeyInsertDialogFragment) ((TaggedHolder)holder.value).secondary).getActivity();
        if (localActivity2 != null) {
            localActivity2.runOnUiThread(new UiRunnable(holder, (byte) 27));
        }
        
    }
    
    /** Creates the lock file in the data directory */
    public final void createLockFile(){
        // Failure to create the file is only printed, so restartEngines goes on without a lock
        // marker.
        File localFile = new File(getAppDataStore().rootDir, "navigator.lock");
        try {
            localFile.createNewFile();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /** Stops services and crash reporting, then kills the process after a short delay */
    public final void killProcess(){
        // Pending crash reports are sent and collection turned off before the delay, so nothing
        // from the teardown is reported.
        NavigatorService.stop();

        final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.sendUnsentReports();
        crashlytics.setCrashlyticsCollectionEnabled(false);
        Headquarters.reportEnabled = false;

        FileLogger logger = FileLogger.LOGGER;
        
        if(logger != null){
            logger.dump("Navigator process killing");
        }

        appRunning = false;
        
        // The runner is posted to the main looper after 500 ms, so this method returns before the
        // process ends.
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner((byte) 3), 500);
    }

    public final boolean hasRequiredPermissions() {
        // Automotive devices check the permission list of the car's permission screen; other
        // devices check the list NavigatorPermissions returns for 3.
        final String[] permissions = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)
                ? com.altevo.navigator.auto.RequestPermissionScreen.permissions
                : NavigatorPermissions.getRequiredPermissions(this, 3);

        int i = 0;
        for(int j = permissions.length; i < j; i = i + 1) {
            String permission = permissions[i];
            // Returns true as soon as a permission is not granted; on API 33+ a missing
            // POST_NOTIFICATIONS counts only when a rationale should be shown.
            if(checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || !"android.permission.POST_NOTIFICATIONS".equals(permission)
                        || PermissionHelper.shouldShowRationale(MapActivity.instance, permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Dumps all preferences when the debug level is at least 3 */
    public final void dumpPreferences() {

        // Also resets prefs to the store's preferences; the debug level is kept as a string, "2"
        // when unset, and a non-numeric value makes parseInt throw.
        prefs = PreferenceStore.getSharedPreferences(getBaseContext());
        int log_level = Integer.parseInt(prefs.getString(getString(com.altevo.navigator.R.string.cfg_app_debuglvl), "2"));

        if(log_level >= 3){
            FileLogger.LOGGER.dump("PREFERENCES DUMP START");
            // Each entry is logged with its key, its value and the value's simple class name; null
            // values are logged as <null>.
            for(java.util.Map.Entry<String, ?> entry: prefs.getAll().entrySet()){
                final Object preference = entry.getValue();
                if(preference == null) {
                    FileLogger.LOGGER.dump("\t" + String.format("%s = <null>", entry.getKey()));
                } else {
                    FileLogger.LOGGER.dump("\t" + String.format("%s = %s (%s)", entry.getKey(), preference.toString(), preference.getClass().getSimpleName()));
                }
            }

            FileLogger.LOGGER.dump("PREFERENCES DUMP END");
        }
    }

    /** Dump paths to available storage */
    public final void logStoragePaths() {

        // Uses the same debug-level check as dumpPreferences, but relies on prefs already being
        // set.
        int log_level = Integer.parseInt(prefs.getString(getString(com.altevo.navigator.R.string.cfg_app_debuglvl), "2"));

        if(log_level >= 3){
            final ArrayList<CachedFileEntry> storages = StorageLocator.getEntries();         
            FileLogger.LOGGER.dump("Storage paths:");
            for (CachedFileEntry entry : storages) {
                // Kind 1 is logged as internal storage, every other kind as external.
                FileLogger.LOGGER.dump(" - " + (entry.file) + " (" + (entry.kind == 1 ? "internal" : "external") + ")");
            }
        }
    }

    /** Stops all services, saves state and kills the process */
    public final void shutdown(boolean finishActivity) {
        // Each step after the guard runs on its own, most inside a try, so a failure in one does
        // not stop the rest from running.
        if (this.shuttingDown) {
            return;
        }
        this.shuttingDown = true;
        interruptInitThread();
        // The tracker is disabled under its class lock before the other services stop, so no new
        // positions reach them.
        synchronized (GpsLocationTracker.class) {
            GpsLocationTracker tracker = GpsLocationTracker.instance;
            if (tracker != null) {
                tracker.enabled = false;
            }
        }
        if (RouteListenerHub.instance != null) {
            WorkerThread2 worker = RouteListenerHub.getInstance().worker;
            if (worker != null) {
                worker.stopped = true;
            }
        }
        TCPIPServer connection = tcpipServer;
        if (connection != null) {
            connection.stop();
        }
        SerialReader reader = serialReader;
        if (reader != null) {
            reader.stop();
            // The serial port is closed only when a reader exists, and the field is cleared so
            // getSerialPort would open it again.
            SerialPort port = serialPort;
            if (port != null) {
                port.jniClose();
                serialPort = null;
            }
        }
        Otis otis = otisReceiver;
        if (otis != null) {
            // Otis is detached from the location tracker, routing and map before its refresh
            // thread is stopped, so no caller reaches it after that.
            if (GpsLocationTracker.instance != null) {
                GpsLocationTracker tracker = GpsLocationTracker.getInstance(this);
                synchronized (tracker.listenersLock) {
                    tracker.listeners.remove(otis);
                }
            }
            RtgNav navigation = RtgNav.instance;
            if (navigation != null) {
                navigation.removeNavigationListener(otis);
            }
            Map map = Map.instance;
            if (map != null) {
                map.otisList.remove(otis);
            }
            otis.stopRefreshThread(true);
        }
        try {
            SoundsPlayer player = soundsPlayer;
            if (player != null) {
                player.stopTrack();
                soundsPlayer.release();
            }
        } catch (Exception e) {
            if (PlayerBase.defaultMode >= 1) {
                FileLogger logger = FileLogger.LOGGER;
                if (logger != null) {
                    logger.logException(e);
                }
            }
        }
        try {
            NavigatorService.stop();
        } catch (Exception e) {
            if (PlayerBase.defaultMode >= 1) {
                FileLogger logger = FileLogger.LOGGER;
                if (logger != null) {
                    logger.logException(e);
                }
            }
        }
        try {
            OdometerTracker tracker = odometer;
            if (tracker != null) {
                tracker.finishJourney(this);
            }
        } catch (Exception e) {
            if (PlayerBase.defaultMode >= 1) {
                FileLogger logger = FileLogger.LOGGER;
                if (logger != null) {
                    logger.logException(e);
                }
            }
        }
        if (finishActivity) {
            try {
                MapActivity activity = MapActivity.instance;
                if (activity != null) {
                    activity.finish();
                }
            } catch (Exception e) {
                if (PlayerBase.defaultMode >= 1) {
                    FileLogger logger = FileLogger.LOGGER;
                    if (logger != null) {
                        logger.logException(e);
                    }
                }
            }
        }
        synchronized (PlayerBase.lock) {
            try {
                // State is saved only for a user quit, under PlayerBase.lock: disabled links,
                // routing points, vehicle profile and favourites, then a running track recording
                // is stopped.
                if (quitRequested) {
                    FileLogger logger = FileLogger.LOGGER;
                    logger.dump("Application quit request");
                    RtgNav navigation = this.routingEngine;
                    if (navigation != null) {
                        if (!navigation.saveDisabledLinks()) {
                            logger.error("Failed to save disabled links");
                        }
                        this.routingEngine.saveRoutingPoints("default_set");
                    }
                    VehiclesProfile.getInstance().saveProfile();
                    favoritesManager.save();
                    if (logSession.recorder.isRecording()) {
                        logSession.recorder.stop();
                    }
                }
            } catch (Exception e) {
                if (PlayerBase.defaultMode >= 1) {
                    FileLogger logger = FileLogger.LOGGER;
                    if (logger != null) {
                        logger.logException(e);
                    }
                }
            }
        }
        try {
            // Temporary files are deleted even on a shutdown that is not a quit.
            getAppDataStore().deleteTempFiles();
        } catch (Exception e) {
            if (PlayerBase.defaultMode >= 1) {
                FileLogger logger = FileLogger.LOGGER;
                if (logger != null) {
                    logger.logException(e);
                }
            }
        }
        FileLogger logger = FileLogger.LOGGER;
        if (logger != null) {
            logger.dump("Application has finished");
        }
        appRunning = false;
        // Ends the process after the short delay; appRunning is already false at this point.
        killProcess();
    }

    @Override
    public final void onConfigurationChanged(final Configuration config) {

        // Updates the translator language before the superclass handles the change.
        refreshLanguage();

        super.onConfigurationChanged(config);
    }
    
    @Override
    public final void onCreate() {

        // The file logger and the chained uncaught-exception handler come first, so every later
        // step of startup can log and report crashes.
        FileLogger.create(null, NativeLog.class);

        new Headquarters();
        Headquarters.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new NavigatorLogExceptionHandler());
        Headquarters.analytics = FirebaseAnalytics.getInstance(this);

        // When the startup checks refuse, onCreate returns with appRunning false, prefs unset and
        // no lifecycle observer.
        if(!StartupChecks.canStart()) {
            return;
        }

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        try {
            BaseBundle bundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            String myApiKey = null;
            if(bundle.containsKey("com.google.android.geo.API_KEY")){
                myApiKey = (String) bundle.get("com.google.android.geo.API_KEY");
            }

            // The Places client starts only when the flavour's search engine is not 3 and the
            // manifest provides a non-empty API key.
            if(FlavorConfig.getGoogleSearchEngine(this) != 3
                    && myApiKey != null && !myApiKey.isEmpty()) {
                Places.initialize(getApplicationContext(), myApiKey);
            }

        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.LOGGER.error("Failed to read Google play API key: " + e.getMessage());
        }

        notifiedIds = new HashSet<>();

        refreshLanguage();

        // Notification channels exist only on API 26+
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notifications
            CharSequence name = getString(com.altevo.navigator.R.string.notifications_channel_name_all);
            // Notifications must post to these literal channel ids; the downloads channel stays
            // silent, without vibration or badge.
            String channel_id = "Navigator Notifications";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channel_id, name, importance);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if(notificationManager != null){
                notificationManager.createNotificationChannel(channel);
            }

            // Downloads
            name = getString(com.altevo.navigator.R.string.notifications_channel_name_downloads);
            channel_id = "Navigator Map Data Downloader";
            importance = NotificationManager.IMPORTANCE_LOW;
            channel = new NotificationChannel(channel_id, name, importance);
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            if(notificationManager != null){
                notificationManager.createNotificationChannel(channel);
            }
        }
        
        prefs = PreferenceStore.getSharedPreferences(getBaseContext());

        // Switch the default color schemes once to the variants with the new POI icons
        if(!prefs.getBoolean(getString(com.altevo.navigator.R.string.cfg_new_poi_icons_set), false)){
            String scheme = prefs.getString(getString(com.altevo.navigator.R.string.cfg_mpv_day_color_scheme), "default");
            if(scheme.equals("default")){
                prefs.edit().putString(getString(com.altevo.navigator.R.string.cfg_mpv_day_color_scheme), "default_olp").apply();
            }

            scheme = prefs.getString(getString(com.altevo.navigator.R.string.cfg_mpv_night_color_scheme), "dk_nite");
            if(scheme.equals("dk_nite")){
                prefs.edit().putString(getString(com.altevo.navigator.R.string.cfg_mpv_night_color_scheme), "dk_nite_olp").apply();
            }

            prefs.edit().putBoolean(getString(com.altevo.navigator.R.string.cfg_new_poi_icons_set), true).apply();
        }

        appRunning = true;
        shuttingDown = false;
        // super.onCreate runs only on the first creation, and firstCreate is cleared afterwards.
        if(firstCreate){ super.onCreate(); }
        firstCreate = false;
    }

    @Override
    public final void onLowMemory() {
        FileLogger logger = FileLogger.LOGGER;
        if(logger != null){
            logger.dump("NavigatorApplication::onLowMemory()");
        }

        super.onLowMemory();
    }

    @Override
    public final void onStopped(final boolean paramBoolean)
    {
        // When the track player stops, the routing position is reset and navigation ends; progress
        // 2 is reported only when the flag is false.
        this.routingEngine.resetPosition();
        if ((this.progressListener != null) && (!paramBoolean)) {
            this.progressListener.report(2);
        }
        if (NavigationStatus.isNavigating(true)) {
            this.routingEngine.stopNavigate();
        }
    }

    @Override
    public final void onStarted2() {
        // A starting player resets the routing position and reports progress 1.
        this.routingEngine.resetPosition();
        ProgressReporter reporter = this.progressListener;
        if (reporter != null) {
            reporter.report(1);
        }
    }

    @Override
    public final void onPosition(int index, int latitude, int longitude, int altitude, int speed, int heading,
            int year, int month, int day, int hour, int minute, int second) {
        // Latitude and longitude swap places for the engine, and the month rises by one: a player
        // month of 0 arrives as 1.
        this.routingEngine.updateGPSPosition(longitude, latitude, altitude, 0, speed, heading, year, month + 1, day, hour,
                minute, second, true, 0.0F);
    }
    
    /** WorkManager (new-data checks, promo offer) starts on its first use with the default configuration */
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        // Builds a plain default configuration each time WorkManager asks for one.
        return new androidx.work.Configuration.Builder().build();
    }

    /** Keeps the promo code of the install referrer; the promo code input offers it */
    public void setCodeFromReferrer(String code) {
        // Stored in the default shared preferences under "referrer_code", overwriting any earlier
        // code.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("referrer_code", code).apply();
    }

    /** Called when the app moves to the foreground */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // The watcher service runs only while the app is in the background, so it stops as soon as
        // the app returns.
        NavigatorService.stop();
    }

    /** Called when the app moves to the background; starts the watcher service if location is permitted */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // Does nothing while the service already exists, or when neither coarse nor fine location
        // is granted.
        if(NavigatorService.instance != null) return;

        if(checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) return;

        FileLogger.LOGGER.dump("Init - starting app watcher service");

        try {
            // API 26+ needs startForegroundService for a service started from the background; a
            // failure to start is only logged.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, NavigatorService.class));
            } else {
                startService(new Intent(this, NavigatorService.class));
            }
        } catch (Exception e){
            FileLogger.LOGGER.error("Navigator service failed to start");
        }
    }
}
