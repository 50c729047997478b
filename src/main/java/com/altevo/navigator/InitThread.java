package com.altevo.navigator;

import java.io.File;
import java.util.ArrayList;

import unnamed.CachedFileEntry;
import unnamed.FileLogger;
import unnamed.FlavorConfig;
import unnamed.NavigatorStorage;
import unnamed.StartupStage;
import unnamed.StorageLocator;

/**
 * Runs the start-up stages of the app (NavigatorApplication.startInitialization / restartInitThread).
 * A progress stage is only told to the listeners (NavigatorApplication.notifyListeners); a stage that
 * needs the user is published with NavigatorApplication.publishInitState, which waits until a listener
 * calls continueInit(stage) (wakeInitThread). Interrupting the thread (interruptInitThread, a newer init
 * thread) ends it with InitCancelledException.
 */
public class InitThread extends Thread
{
    public final NavigatorApplication app;
    /** true: a new start (base data is extracted over the old one when the app version changed) */
    public final boolean fullStart;

    public InitThread(NavigatorApplication app, boolean fullStart)
    {
        super("InitThread");
        this.app = app;
        this.fullStart = fullStart;
    }

    /** Tells the listeners about a stage that needs no answer */
    private void show(StartupStage stage)
    {
        if (isInterrupted()) throw new NavigatorApplication.InitCancelledException(0);
        app.notifyListeners(stage);
    }

    /** Publishes a stage and waits until a listener continues it */
    private void waitFor(StartupStage stage)
    {
        app.publishInitState(stage);
    }

    @Override
    public void run()
    {
        app.initRunning = true;
        try
        {
            // the first listener (MapActivity, the car session) wakes the thread at APP_ROOT
            app.waitForListeners();
            waitFor(StartupStage.APP_ROOT);

            NavigatorStorage storage = app.getAppDataStore();
            while (storage.rootDir == null && !app.detectDataDirectory())
            {
                ArrayList<CachedFileEntry> entries = StorageLocator.getEntries();
                if (!entries.isEmpty())
                {
                    storage.setRootDirectory(entries.get(0).file);
                    break;
                }
                waitFor(StartupStage.NO_SDCARD);
            }

            // base data: on a new install, and over the old one when the app version changed
            boolean versionChanged = app.isAppVersionChanged();
            while (true)
            {
                if (!storage.hasValidAtlas() || (fullStart && versionChanged))
                {
                    show(StartupStage.EXTRACT_START);
                    // over the old base data; the product keys in atlas.idc are kept
                    storage.extractBaseData(app, app.getResources(), false);
                    show(StartupStage.EXTRACT_FINISHED);
                }
                show(StartupStage.CHECK_BASE_DATA_START);
                boolean valid = storage.hasValidAtlas();
                show(StartupStage.CHECK_BASE_DATA_FINISHED);
                if (valid) break;
                waitFor(StartupStage.BAD_DATA);
            }
            FileLogger.LOGGER.init(app, storage.getLogDir(), "navigator");
            FileLogger.LOGGER.dump("Init: root " + storage.rootDir);

            if (app.hasMasterKey())
            {
                waitFor(StartupStage.MASTER_KEY_FOUND);
            }

            app.dataSet = app.prefs.getString(app.getString(R.string.cfg_saved_dataset), null);
            while (app.dataSet == null)
            {
                waitFor(StartupStage.DATA_SELECTOR);
            }
            // the notice about OSM map data, until the user turns it off
            if (app.getDataSet().endsWith("_osm") && FlavorConfig.isShowOsmInfo(app)
                    && app.prefs.getBoolean(app.getString(R.string.osm_warning_disabled), true))
            {
                waitFor(StartupStage.OSM_WARNING);
            }
            // a build that runs only with an activated product key
            String productKey = storage.readAtlasProductKeys()[0];
            if (FlavorConfig.isRequireActivatedProductKey(app) && (productKey == null || productKey.isEmpty()))
            {
                waitFor(StartupStage.ENTER_PRODUCT_KEY);
            }

            // first run setup; after an update the what's new page
            if (storage.getFirstRunState(app) == 1)
            {
                waitFor(StartupStage.INITIAL_SETUP);
            }
            else if (storage.getWhatsNewState(app) == 1)
            {
                waitFor(StartupStage.WHATS_NEW);
            }
            // the contact: required while an expired trial waits for a registration, else asked until given or skipped
            if (app.demoMode == NavigatorApplication.DemoMode.EXPIRED_NO_REGISTRATION_DEMO)
            {
                waitFor(StartupStage.REQUIRE_CONTACT_INFO);
            }
            else if (storage.getContactInfoState(app) == 1)
            {
                waitFor(StartupStage.ACQUIRE_CONTACT_INFO);
            }
            if (app.hasRequiredPermissions())
            {
                waitFor(StartupStage.PERMISSIONS);
            }

            // the maps of the data set (the map manager gets them)
            while (!storage.hasRequiredMaps(app, app.getDataSet()))
            {
                waitFor(StartupStage.NO_DATA);
            }

            // the core; a lock file left from the last start means it did not finish
            show(StartupStage.CORE_START);
            if (app.hasLockFile())
            {
                show(StartupStage.CRASH_DETECTED);
                waitFor(StartupStage.CHECK_MCAS);
            }
            app.createLockFile();
            if (!app.initializeCore(app.languageCode))
            {
                // the licence dialog starts the core again with a new key before it continues
                do
                {
                    waitFor(StartupStage.BAD_LICENSE);
                }
                while (!Core.isInitialized());
            }
            new File(storage.rootDir, "navigator.lock").delete();
            show(StartupStage.CORE_FINISHED);

            // a paid build runs on the continents its pro licences unlock (read from the core and the store): with none
            // (a subscription build before its first subscription), the user buys pro maps first
            if (FlavorConfig.isPaidApp(app) && ProVersion.getProLicenses(app).isEmpty())
            {
                waitFor(StartupStage.BUY_PRO_VERSION_MAPS);
            }

            if (!storage.hasSoundFiles())
            {
                waitFor(StartupStage.NO_SOUND);
            }

            show(StartupStage.SERVICES_START);
            app.initEngines();
            // the sounds player is made on this thread, which has no looper; the voice selectVoice picks
            // reaches it through the preference listener initEngines registered
            app.getSoundsPlayer();
            app.selectVoice();
            app.initLoggers();
            app.initRemoteServices();
            show(StartupStage.SERVICES_FINISHED);

            // the first vehicle, of the type picked in the initial setup, until its default is set
            if (FlavorConfig.getBoolean(app, "first_vehicle_wizard", true)
                    && app.prefs.contains(app.getString(R.string.pref_vehicle_profiles_header))
                    && !app.prefs.getBoolean(app.getString(R.string.cfg_default_vehicle_type_set), false))
            {
                waitFor(StartupStage.CREATE_FIRST_VEHICLE);
            }

            show(StartupStage.INIT_FINALIZE);
            app.initDone = true;
            app.applicationReady = true;
            show(StartupStage.INIT_COMPLETE);
        }
        catch (NavigatorApplication.InitCancelledException e)
        {
            FileLogger.LOGGER.dump("Init cancelled");
        }
        finally
        {
            // a newer init thread that replaced this one is still running
            if (app.initThread == this) app.initRunning = false;
        }
    }
}
