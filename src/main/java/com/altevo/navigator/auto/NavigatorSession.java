/*
 * Runs the Android Auto session for the navigator. The constructor registers it with the
 * application as init and progress listener, then either starts app initialization, waits for one
 * already running, or, if the app is already ready, closes the phone map activity and marks init
 * as skipped. onCreateScreen then returns the initial screen, or creates the surface renderer and
 * returns the main or routing screen. A lifecycle observer binds NavigationService on each start
 * and unbinds it on stop; the bound service calls back through navigationListener to push screens
 * and feed maneuver data to routingScreen. String action ids passed to execute(), and startup
 * stages passed to onStage, drive screen changes, map updates and navigation, much of it posted to
 * the main looper.
 */
package com.altevo.navigator.auto;

import unnamed.StartupStage;
import unnamed.StartupListener;
import unnamed.ProgressReporter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Toast;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.ScreenManager;
import androidx.car.app.Session;
import androidx.car.app.navigation.model.TravelEstimate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.settings.NightModeScreen;
import com.altevo.navigator.auto.settings.SettingsScreen;
import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.auto.support.ScreenExecutable;
import com.altevo.navigator.auto.support.SurfaceListenerAuto;
import com.altevo.navigator.auto.support.SurfaceRenderer;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.map.IMapView;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.map.MapViewCache;
import com.altevo.navigator.map.gles.GLESMapComponent;
import com.altevo.navigator.map.gles.GLESRenderer;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.utils.IntentParser;
import com.altevo.utils.log.Log;
import com.altevo.utils.log.LogCore;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.DeferredTask2;
import unnamed.SessionActionRunnable;
import unnamed.TaggedDispatcher;

/**
 * Android Auto session.
 *  Initializes application, prepares all required screens.
 *
 */
public class NavigatorSession extends Session implements ScreenExecutable, StartupListener,
        ProgressReporter, IntentParser.IntentParserListener
{
    /**
     * Logging for this wrapper is started in the constructor, writing to the installation's log
     * directory under the "android_auto" name.
     */
    public static final LogCore log = LogCore.getNamedWrapper("AndroidAuto");

    /**
     * The constructor sets this only while it is null, so a second session built while one is
     * alive does not replace it; onDestroy clears it for whichever session is destroyed.
     */
    public static NavigatorSession instance;

    // Screens used by the session:
    //   a) initialScreen
    //   b) mainScreen - Main screen which shows current location and all main action buttons
    //                   (e.g. search, settings etc.).
    //   c) searchScreen - Search/destination selection screen.
    //   d) routingScreen - Navigation screen with maneuver info and navigation buttons
    //   e) routePreviewScreen - Route summary and "Start guidance" button
    public final InitialScreen initialScreen;
    /**
     * Built once in the constructor and reused; ACTION_SHOW_MAIN_SCREEN and onCreateScreen push
     * this same instance rather than a new one.
     */
    public final MainScreen mainScreen;
    /**
     * Replaced with a fresh screen and listener each time ACTION_SEARCH runs.
     */
    public SearchScreen searchScreen;
    /**
     * Created when onCreateScreen finds navigation already running, or when onNavigationStopped
     * sees a navigation request; each listener callback checks it for null before touching it.
     */
    public RoutingScreen routingScreen;
    /**
     * Rebuilt by onNavigationStopped each time a recalculation ends without a navigation request.
     */
    public RoutePreviewScreen routePreviewScreen;
    /**
     * Created by onCreateScreen only once app init was skipped; until then it is null, and most
     * actions and callbacks here check it first.
     */
    public SurfaceRenderer surfaceRenderer;
    /**
     * The application singleton, captured once; the session reads and writes its flags
     * (autoRunning, keyPending, quitRequested) to share state with the rest of the app.
     */
    public final NavigatorApplication app;

    /**
     * Written by onServiceConnected and cleared by onStop and onServiceDisconnected, so code that
     * uses it between those events must check for null.
     */
    public NavigationService navigationService = null;  // Service handling automated navigation
    public NavigationService unboundService = null;     // Service unbound by onStop, kept for onDestroy

    /**
     * Filled by onIntentParsed; onServiceConnected starts route calculation from it and clears it,
     * unless navigateRequested is set.
     */
    public ArrayList pendingRouteData = null;      // Intents for route calculation provided until service setup
    public Intent navigateIntent;          // Original intent for starting navigation
    /**
     * Set by onCreateScreen for an ACTION_NAVIGATE intent; while true, onServiceConnected leaves
     * pendingRouteData alone.
     */
    public boolean navigateRequested = false;  // Navigation requested by the NAVIGATE intent

    /**
     * Set by the constructor when the app was already ready; onCreateScreen uses it to choose
     * between the initial screen and the map screens.
     */
    public boolean appInitSkipped = false;         // Application init skipped during session creation

    /**
     * Observes lifecycle events of the Auto session.
     */
    public LifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onCreate(LifecycleOwner owner) {
            log.logInfo("lifecycleObserver: onCreate");
        }

        @Override
        public void onStart(LifecycleOwner owner) {
            log.logInfo("lifecycleObservere: onStart");
            // The service is bound on every start and unbound in onStop, so navigationService is
            // only non-null between those two events (and in onDestroy, to end guidance).
            getCarContext().bindService(
                    new Intent(getCarContext(), NavigationService.class),
                    serviceConnection,
                    Context.BIND_AUTO_CREATE);
        }

        @Override
        public void onResume(LifecycleOwner owner) {
            log.logInfo("lifecycleObserver: onResume");
        }

        @Override
        public void onPause(LifecycleOwner owner) {
            log.logInfo("lifecycleObserver: onPause");
        }

        @Override
        public void onStop(LifecycleOwner owner) {
            log.logInfo("lifecycleObserver: onStop");
            // The service reference is parked in unboundService rather than dropped, so onDestroy
            // can still switch off simulation and stop guidance after unbinding.
            getCarContext().unbindService(serviceConnection);
            unboundService = navigationService;
            navigationService = null;
        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            log.logInfo("lifecycleObserver: onDestroy");
            instance = null;

            // These flag values are the reverse of the ones the constructor sets. Removing the
            // init listener stops later startup stages from reaching this destroyed session.
            app.autoRunning = false;
            app.keyPending = true;
            app.removeInitListener(NavigatorSession.this);

            // A running simulation is switched off through the service, which onStop has already
            // unbound, before any real guidance is stopped.
            navigationService = unboundService;
            if (SimulateRoute.getInstance().isRunning()) {
                log.logInfo("stopSimulation");
                if (navigationService != null) {
                    navigationService.setSimulation(false);
                }
            }
            // stopNavigation only posts its stop task while navigationService is non-null, which
            // is why the unbound service was restored into it just above.
            if (NavigationStatus.isNavigating(false)) {
                stopNavigation();
            }

            // onStop has normally unbound this connection already, and unbinding a connection that
            // is not registered throws IllegalArgumentException, so that case is swallowed.
            try {
                getCarContext().unbindService(serviceConnection);
            } catch (IllegalArgumentException ignore) {}

            // quitRequested is set, for example, by ACTION_EXIT_AND_FINISH; the whole application
            // is then shut down only after the car session has been torn down.
            if (app.quitRequested) {
                app.quitApplication(false);
            }

        }
    };

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            log.logInfo("onServiceConnected");
            // The binder is cast to NavigationService's LocalBinder to reach the service object
            // directly.
            NavigationService.LocalBinder binder = (NavigationService.LocalBinder) service;
            navigationService = binder.getService();
            // Giving the service the car context and navigationListener is what routes all the
            // listener callbacks below back into this session.
            navigationService.bindCarContext(getCarContext(), navigationListener);

            // Redraws the map as soon as a service is available.
            execute("ACTION_UPDATE_MAP");

            // Route data parsed from an intent before the service was bound is calculated now, and
            // cleared so it is used only once.
            if (pendingRouteData != null && !navigateRequested) {
                execute("ACTION_CALCULATE_ROUTES");
                pendingRouteData = null;
            }

            // When guidance is already active on reconnect, the service is also started with
            // startService so that it keeps running as a started service independently of this
            // binding.
            if ( NavigationStatus.isNavigating(false) ) {
                log.logInfo("Starting Navigation");
                if (navigationService.navigationManager != null) {
                    navigationService.startService(new Intent(navigationService.getApplicationContext(), NavigationService.class));
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            log.logInfo("onServiceDisconnected");
            // The service's car context and navigation manager are cleared before the session
            // drops its reference, so the service no longer uses the old car context.
            navigationService.carContext = null;
            navigationService.navigationManager = null;
            navigationService = null;
        }
    };

    /**
     * Callbacks from NavigationService. The ones that change images or recompute state post their
     * work to the car context's main looper, and drop it when there is no routing screen or no car
     * context.
     */
    public final NavigationService.Listener navigationListener = new NavigationService.Listener() {

        @Override
        public IMapView getMapView() { return surfaceRenderer.mapView; }

        @Override
        public void onStatusChanged(int status) {
            // Stored in the static statusCode, so the value is shared across session instances.
            statusCode = status;
        }

        @Override
        public void onNavigationInfoUpdated(final TravelEstimate estimate,
                                            final String currentStreetName,
                                            final String originalStreetName,
                                            final String roadInfoNext,
                                            final int roadInfoIconResId,
                                            final int roadInfoNextIconResId,
                                            final String distance,
                                            final int navigationLRIExitNumber,
                                            final int navigationLRINearestExitNumber,
                                            final int maneuverId,
                                            final int nextManeuverId,
                                            final String nextExitNumber) {
            // Every field of the routing screen is set first, and a single postRefresh at the end
            // redraws it with all the changes together.
            if (routingScreen != null) {
                    routingScreen.setTravelEstimate(estimate);
                    routingScreen.setCurrentStreetName(currentStreetName);
                    routingScreen.setOriginalStreetName(originalStreetName);
                    routingScreen.setRoadInfoNext(roadInfoNext);
                    routingScreen.setIcons(roadInfoIconResId, roadInfoNextIconResId);

                    // Split the distance text into its number and its unit
                    String number = "";
                    String suffix = "";
                    for ( int ii = 0; ii < distance.length(); ii++ ) {
                        if ( Character.isLetter(distance.charAt(ii)) ) {
                            number = distance.substring(0, ii);
                            suffix = distance.substring(ii);
                            break;
                        }
                    }
                    routingScreen.setDistance(number, suffix);

                    routingScreen.setNavigationLRIExitNumbers(navigationLRIExitNumber, navigationLRINearestExitNumber);
                    routingScreen.setManeuvers(maneuverId, nextManeuverId);
                    routingScreen.setNextExitNumber(nextExitNumber);
                    routingScreen.postRefresh();
            }
        }

        @Override
        public void onNavigationStarted() {
            // At the start of guidance, the map is released from the surface renderer when one
            // exists.
            if (surfaceRenderer != null)
                surfaceRenderer.releaseMap();
        }

        @Override
        public void onNavigationStopped() {
            log.logInfo("navigationStateChanged");
            // With no bound service there is nothing to ask about recalculation or requests, so
            // the screen stack is left as it is.
            if (navigationService == null) {
                log.logInfo("service null, no-op");
                return;
            }
            ScreenManager screenManager = getCarContext().getCarService(ScreenManager.class);

            // There are three outcomes. A recalculation with no navigation request pushes a new
            // route preview screen. A navigation request pushes a new routing screen. Anything
            // else pops back to the root screen. ACTION_CALCULATE and ACTION_POP_TO_ROOT set the
            // service flags and then call this method to choose a branch.
            if (navigationService.isRecalculating() && !navigationService.isNavigationRequested()) {
                // Actions chosen on the preview screen, such as starting guidance, are forwarded
                // to this session's execute().
                RoutePreviewScreen.Listener listener = new RoutePreviewScreen.Listener() {
                    @Override
                    public void execute(String action) {
                        log.logInfo("RoutePreviewScreen execute: " + action);
                        NavigatorSession.this.execute(action);
                    }
                };

                routePreviewScreen = new RoutePreviewScreen(getCarContext());
                routePreviewScreen.setPendingCallback(listener);
                // The preview screen observes its own lifecycle, so it can react when the host
                // starts or destroys it.
                routePreviewScreen.getLifecycle().addObserver(routePreviewScreen);

                log.logInfo("pushing RoutePreviewScreen");
                screenManager.push(routePreviewScreen);

            } else if (navigationService.isNavigationRequested()) {
                routingScreen = new RoutingScreen(getCarContext(), NavigatorSession.this);
                log.logInfo("pushing RoutingScreen");
                screenManager.push(routingScreen);

            } else {
                log.logInfo("popping to root screen");
                screenManager.popToRoot();
            }
        }

        @Override
        public void onRouteCalculated(boolean isNavigationRequested) {
            log.logInfo("showRoutesAfterCalculation");
            // The preview refresh runs 2000 ms later on the car context's main looper, carrying
            // whether navigation was requested.
            new Handler(getCarContext().getMainLooper()).postDelayed(
                    new RoutePreviewRefresher(NavigatorSession.this, isNavigationRequested), 2000L);
        }

        @Override
        public void onNoRouteFound() {
            log.logInfo("onNoRouteFound");
            if (routingScreen != null) {
                log.logInfo("RoutingScreen::onRouteNotFound");
                // A missing route is shown on the routing screen by putting it back into the
                // recalculating state.
                routingScreen.setRecalculating(true);
                routingScreen.postRefresh();
            }
        }

        @Override
        public void onLanesUpdated(final Bitmap bitmap, final int[] directions) {
            if (routingScreen != null) {
                Context context = getCarContext();
                if (context != null)
                    new Handler(context.getMainLooper()).post(new RouteBitmapUpdater(NavigatorSession.this, bitmap, directions));
            }
        }

        @Override
        public void onSignpostUpdated(final Bitmap bitmap) {
            if (routingScreen != null) {
                Context context = getCarContext();
                if (context != null)
                    new Handler(context.getMainLooper()).post(new RouteImageUpdater(NavigatorSession.this, bitmap));
            }
        }

        @Override
        public void onDestinationReached() {
            if (routingScreen != null) {
                log.logInfo("RoutingScreen::onDestinationReached");
                // stopNavigation is called even when there is no routing screen, so guidance ends
                // either way.
                routingScreen.setDestinationReached(true);
                routingScreen.postRefresh();
            }
            stopNavigation();
        }

        @Override
        public void onRecalculationFinished() {
            log.logInfo("onRecomputeFinish");
            if (routingScreen != null) {
                Context context = getCarContext();
                if (context != null)
                    new Handler(context.getMainLooper()).post(new RecomputeRunnable(NavigatorSession.this, 1));
            }
        }

        @Override
        public void onRecalculationStarted() {
            log.logInfo("onRecomputeStart");
            if (routingScreen != null) {
                Context context = getCarContext();
                if (context != null)
                    new Handler(context.getMainLooper()).post(new RecomputeRunnable(NavigatorSession.this, 0));
            }
        }

        @Override
        public void onPositionUpdated() {
            if (surfaceRenderer != null) {
                // This is the same getView-then-stop pair that ACTION_UPDATE_MAP uses to refresh
                // the map.
                surfaceRenderer.mapView.getView();
                surfaceRenderer.mapView.stop();
            }
        }
    };

    public NavigatorSession()
    {
        // The observer is registered first so that the host's onStart, which binds the navigation
        // service, reaches it.
        getLifecycle().addObserver(lifecycleObserver);

        app = NavigatorApplication.getInstance();
        // Registering as init and progress listener makes the app's startup stages call onStage
        // and its progress codes call report on this session.
        app.addInitListener(this);
        app.progressListener = this;
        app.autoRunning = true;
        app.keyPending = false;
        LogCore.getLogger(Log.class, "AndroidAuto");
        log.startLogging(app.getBaseContext(), NavigatorApplication.getInstance().getInstallation().getLogDir(), "android_auto");
        log.logInfo("ANDROID AUTO - Initialization started");

        // Creating Main Screen
        mainScreen = new MainScreen(getCarContext(), this);
        initialScreen = new InitialScreen(getCarContext());

        // This branch covers an app that is neither initializing nor ready. It starts
        // initialization, unless a quit is pending, in which case the car app is finished instead.
        if ( !app.initRunning && !app.applicationReady ) {
            if ( app.quitRequested ) {
                log.logInfo("ANDROID AUTO - Skipping init, app is exiting");
                getCarContext().finishCarApp();
            }
            else {
                log.logInfo("ANDROID AUTO - App initialization started");
                app.startInitialization();
            }
        } else if ( app.initRunning && !app.applicationReady) {
            log.logInfo("ANDROID AUTO - App initialization in progress");
        } else {
            log.logInfo("ANDROID AUTO - App initialization skipped");
            Toast.makeText(app, app.getText(R.string.ts_initialization_skipped), Toast.LENGTH_LONG).show();
            appInitSkipped = true;

            if ( MapActivity.instance != null )
            {
                // Remove all fragments of the phone map activity and close it
                FragmentManager fm = MapActivity.instance.getSupportFragmentManager();
                try
                {
                    // Each fragment is removed in its own committed transaction. Any exception is
                    // logged, and the activity is still finished afterwards.
                    for ( Fragment f : fm.getFragments() )
                    {
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.remove(f);
                        ft.commit();
                    }
                } catch (Exception e)
                {
                    log.error("ANDROID AUTO " + e.getMessage());
                }
                MapActivity.instance.finish();
            }
        }
        if ( instance == null )
            instance = this;
    }

    /**
     * Returns null instead of throwing when there is no car context or no ScreenManager, or when
     * any Throwable occurs. Callers that test the result with instanceof therefore treat "no
     * screen" as not matching.
     */
    public Screen getTopScreen()
    {
        try {
            CarContext carContext = getCarContext();
            if (carContext == null) return null;

            ScreenManager sm = carContext.getCarService(ScreenManager.class);
            if (sm == null) return null;

            return sm.getTop();
        } catch (Throwable t) {
            log.warning("getTopScreenSafe() failed: " + t.getMessage());
            return null;
        }
    }

    /**
     * Static, so it is shared by every session. It is written only by the navigation listener's
     * onStatusChanged.
     */
    public static int statusCode;

    /**
     * Executes action with the provided id.
     */
    @Override
    public void execute(String actionId)
    {
        log.logInfo("executing action: " + actionId);
        // A new handler is created on every call, but only ACTION_CALCULATE_ROUTES uses it.
        // Unknown action ids reach the default case and do nothing.
        final Handler handler = new Handler(getCarContext().getMainLooper());

        switch (actionId) {
            // Both data-set actions store a data set id, resume the waiting init thread, and pop
            // the screen that asked for the choice.
            case "ACTION_SELECT_TT":
                NavigatorApplication.getInstance().setDataSet("earth_ta");
                NavigatorApplication.getInstance().wakeInitThread();
                getCarContext().getCarService(ScreenManager.class).pop();
                break;

            case "ACTION_SELECT_OSM":
                NavigatorApplication.getInstance().setDataSet("earth_osm");
                NavigatorApplication.getInstance().wakeInitThread();
                getCarContext().getCarService(ScreenManager.class).pop();
                break;

            case "ACTION_SETTINGS":
                ScreenManager screenManager = getCarContext().getCarService(ScreenManager.class);
                SettingsScreen settingsScreen = new SettingsScreen(getCarContext());
                // The settings screen gets this session so that it can send actions back into it.
                settingsScreen.setSession(this);
                settingsScreen.getCarContext().getResources().getStringArray(R.array.distance_unit_values);
                settingsScreen.getCarContext().getResources().getStringArray(R.array.distance_unit_values_values);

                screenManager.push(settingsScreen);
                break;

            case "ACTION_NIGHT_MODE":
                getCarContext().getCarService(ScreenManager.class).push(new NightModeScreen(getCarContext()));
                break;

            case "ACTION_SEARCH":
                searchScreen = new SearchScreen(getCarContext(), new SearchScreen.Listener() {
                    @Override
                    public void execute(String action) {
                        NavigatorSession.this.execute(action);
                    }

                    // The search result's coordinates and name become the service's navigation
                    // destination.
                    public void startSearchRoute(int lat, int lon, String name) {
                        navigationService.setNavigationDestination(lat, lon, name);
                    }
                });
                getCarContext().getCarService(ScreenManager.class).push(searchScreen);
                break;

            case "ACTION_CALCULATE":
                // Setting recalculating before calling onNavigationStopped makes that callback
                // take its preview branch and push a RoutePreviewScreen, as long as no navigation
                // is requested.
                if (navigationService != null) {
                    navigationService.setRecalculating(true);
                    NavigationService.updateMapMode();
                    navigationService.getListener().onNavigationStopped();
                }
                break;

            case "ACTION_CALCULATE_ROUTES":
                // Route calculation is posted to the car context's main looper, not run inside
                // this call.
                handler.post(new SessionActionRunnable(this, 9));
                break;

            case "ACTION_UPDATE_MAP":
                if (surfaceRenderer != null) {
                    surfaceRenderer.mapView.getView();
                    surfaceRenderer.mapView.stop();
                }
                break;

            case "ACTION_RECENTER":
                MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER);
                break;

            case "ACTION_OPEN_IN_FULLSCREEN":
                getCarContext().getCarService(ScreenManager.class).push(new PanModeScreen(getCarContext(), this));
                break;

            case "ACTION_SET_DARK_MODE":
                if (surfaceRenderer != null) {
                    surfaceRenderer.updateSettings(true);
                }
                break;

            // The zoom factor scales with display density. With a density scale of 1 the factor is
            // 0.75 to zoom in and 1.25 to zoom out; with a scale of 2 it is 0.5 and 1.5. The
            // navigation scale is then updated and the map stopped so it redraws.
            case "ACTION_ZOOM_IN": {
                if (surfaceRenderer != null) {
                    IMapView mapView = surfaceRenderer.mapView;
                    mapView.setZoom(1 - 0.25f * NavigatorApplication.getDensityScale(), false);
                    surfaceRenderer.application.routingEngine.updateNavigationScale();
                    mapView.stop();
                }
                break;
            }

            case "ACTION_ZOOM_OUT": {
                if (surfaceRenderer != null) {
                    IMapView mapView = surfaceRenderer.mapView;
                    mapView.setZoom(1 + 0.25f * NavigatorApplication.getDensityScale(), false);
                    surfaceRenderer.application.routingEngine.updateNavigationScale();
                    mapView.stop();
                }
                break;
            }

            case "ACTION_REDRAW_MAP":
                if (surfaceRenderer != null)
                    surfaceRenderer.mapView.stop();
                break;

            case "ACTION_SHOW_ALIGN_MAP":
                if (surfaceRenderer != null)
                    surfaceRenderer.releaseMap();
                break;

            case "ACTION_SHOW_MAIN_SCREEN":
                // The top screen is popped, then the single mainScreen instance is pushed again,
                // and the map is put back into centered mode.
                getCarContext().getCarService(ScreenManager.class).pop();
                getCarContext().getCarService(ScreenManager.class).push(mainScreen);
                MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER);
                break;

            case "ACTION_SHOW_LOCAL_MAP":
                MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER);
                RtgNav.getInstance().zoomOnLastPosition();
                break;

            case "ACTION_INVALIDATE_SCREEN":
                // getTopScreen already swallows its own failures; any exception from invalidate is
                // ignored here as well.
                try {
                    Screen screen = getTopScreen();
                    if (screen != null)
                        screen.invalidate();
                } catch (Exception ignored) {
                }
                break;

            case "ACTION_DOWNLOAD_DATA":
                getCarContext().getCarService(ScreenManager.class).push(new DataDownloadScreen(getCarContext(), this, true));
                break;

            case "ACTION_STOP_NAVIGATION":
                // A running simulation is ended through the service, if one is bound; only when no
                // simulation runs is real guidance stopped.
                if ( SimulateRoute.getInstance().isRunning() )
                {
                    log.logInfo("stopSimulation");
                    if (navigationService != null) {
                        navigationService.setSimulation(false);
                    }
                } else {
                    stopNavigation();
                }
                break;

            case "ACTION_PARSE_INTENT":
                // The parse task runs on a new background thread 2 seconds later. shutdown() right
                // after scheduling still lets this delayed task run, because a scheduled executor
                // keeps existing delayed tasks after shutdown by default.
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                executor.schedule(new SessionActionRunnable(this, 10), 2L, TimeUnit.SECONDS);
                executor.shutdown();
                break;

            case "ACTION_NAVIGATE_IMMEDIATELY":
                if (navigationService != null) {
                    navigationService.startNavigation();
                }
                break;

            case "ACTION_DATA_DOWNLOADED":
                // The init thread is resumed and a follow-up task is posted; engines are restarted
                // only when a surface renderer already exists.
                NavigatorApplication.getInstance().wakeInitThread();
                runDelayed(0, new SessionActionRunnable(this, 11));
                if ( surfaceRenderer != null )
                    NavigatorApplication.getInstance().restartEngines();
                break;

            // The search is reset to two anchors: first the cached map position, then the GPS fix
            // if there is one. The GPS fix is converted from degrees to units of 1/3,600,000
            // degree, truncated toward zero; 48.5 degrees becomes 174,600,000. Longitude is passed
            // before latitude.
            case "ACTION_SET_POSITION_FOR_SEARCHING":
                Search search = Search.getInstance();
                GPS2 gps2 = GPS2.getInstance(getCarContext());
                Location location = gps2.getLocation();
                search.resetNear();
                search.addNearPosition(MapViewCache.longitude, MapViewCache.latitude);
                if (location != null) {
                    search.addNearPosition((int) (location.getLongitude() * 3600000), (int) (location.getLatitude() * 3600000));
                }
                break;

            case "ACTION_POP_TO_ROOT":
                // Clearing the navigation request makes the following onNavigationStopped pop to
                // the root, unless a recalculation is in progress.
                navigationService.setNavigationRequested(false);
                navigationService.getListener().onNavigationStopped();
                break;

            case "ACTION_EXIT_AND_FINISH":
                // onDestroy reads quitRequested to quit the whole application once the car app has
                // finished.
                app.quitRequested = true;
                getCarContext().finishCarApp();
                break;

            case "ACTION_PERMISSION_GRANTED":
                // Resumes the init thread that waited for the permission, then pops the permission
                // screen.
                NavigatorApplication.getInstance().wakeInitThread();
                getCarContext().getCarService(ScreenManager.class).pop();
                break;

            default:
                break;
        }
    }

    /**
     * Gets called when parsing of the intent is finished
     */
    @Override
    public void onIntentParsed(IntentParser.IntentDataPack intentDataPack)
    {
        // The parsed items are kept for onServiceConnected, and a follow-up task is posted to the
        // main looper.
        pendingRouteData = intentDataPack.items;
        new Handler(Looper.getMainLooper()).post(new SessionActionRunnable(this, 15));
    }

    @Override
    public void onCarConfigurationChanged(Configuration configuration) {
        super.onCarConfigurationChanged(configuration);
        log.logInfo("onCarConfigurationChanged");

        // Only the night bits of uiMode are tested, so values other than YES and NO leave the map
        // unchanged.
        switch (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                // The map follows the car's day/night setting only while the dark-map preference
                // is "auto", which is also the value used when the preference is unset.
                if (PreferenceManager.getDefaultSharedPreferences(getCarContext()).getString(getCarContext().getString(R.string.preference_use_dark_map), "auto").equals("auto")) {
                    if (surfaceRenderer != null) {
                        surfaceRenderer.updateSettings(true);
                        log.logInfo("automatic darkMode set");
                    }
                }
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                if (PreferenceManager.getDefaultSharedPreferences(getCarContext()).getString(getCarContext().getString(R.string.preference_use_dark_map), "auto").equals("auto")) {
                    if (surfaceRenderer != null) {
                        surfaceRenderer.updateSettings(false);
                        log.logInfo("automatic lightMode set");
                    }
                }
                break;
        }
    }

    @Override
    public Screen onCreateScreen(Intent intent)
    {
        // A NAVIGATE intent is remembered, both for parsing below and to hold back
        // pendingRouteData in onServiceConnected.
        if (CarContext.ACTION_NAVIGATE.equals(intent.getAction())) {
            navigateIntent = intent;
            navigateRequested = true;
        }

        // Until the constructor found the app ready, the host only gets the initial screen, and no
        // surface renderer is created.
        if ( !appInitSkipped ) {
            return initialScreen;
        }

        // Add SurfaceCallback to map
        surfaceRenderer = new SurfaceRenderer(getCarContext(), getLifecycle(), new TaggedDispatcher(this, 19));

        if (NavigationStatus.isNavigating(true)) {
            // mainScreen is pushed before the routing screen is returned, so it sits underneath
            // the routing screen in the stack.
            getCarContext().getCarService(ScreenManager.class).push(mainScreen);
            routingScreen = new RoutingScreen(getCarContext(), this);
            return routingScreen;
        }
        else if (navigateIntent != null) {
            // The main screen shows loading while the NAVIGATE intent is parsed 2 seconds later
            // through ACTION_PARSE_INTENT.
            mainScreen.setLoading2(true);
            execute("ACTION_PARSE_INTENT");
        }

        execute("ACTION_UPDATE_MAP");
        return mainScreen;
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        ScreenManager sm = getCarContext().getCarService(ScreenManager.class);

        // A new NAVIGATE intent ends any running guidance and clears the routing points. It also
        // returns to the root unless the main screen is already on top. The intent itself is
        // handled 2 seconds later on a background scheduler thread.
        if (CarContext.ACTION_NAVIGATE.equals(intent.getAction())) {
            if (navigationService != null && navigationService.isNavigationRunning()) {
                stopNavigation();
            }

            RtgNav.getInstance().deleteAllRoutingPoints();
            mainScreen.setLoading2(true);

            // When getTopScreen returns null, the instanceof test is false, so the stack is popped
            // to the root.
            if (!(getTopScreen() instanceof MainScreen)) {
                sm.popToRoot();
            }
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(new DeferredTask2(29, this, intent), 2L, TimeUnit.SECONDS);
            executor.shutdown();
        }

        else {
            final Uri data = intent.getData();
            // This accepts only a URI like navigator:android_auto#fragment. Uri keeps the fragment
            // out of the scheme-specific part, so that part must equal "android_auto" exactly. For
            // the navigation deep-link fragment, the stack returns to the root unless the routing
            // screen is already on top.
            if (data != null && "navigator".equals(data.getScheme()) && "android_auto".equals(data.getSchemeSpecificPart()) && data.getFragment() != null) {
                Screen top = getTopScreen();
                switch (data.getFragment()) {
                    case "androidx.car.app.samples.navigation.car.NavigationDeepLinkAction":
                        if (!(top instanceof RoutingScreen)) {
                            sm.popToRoot();
                        }
                        break;
                }
            }
        }
    }

    public void runDelayed(int delayMillis, Runnable runnable)
    {
        // the main looper itself: the init thread's first stages come before the host attaches the car context
        final Handler handler = new Handler(Looper.getMainLooper());
        // A delay of 0 still posts the runnable, so it runs after the current main-looper message
        // finishes rather than inline.
        handler.postDelayed(runnable, delayMillis);
    }

    public void stopNavigation()
    {
        log.logInfo("stopNavigation");
        // Stopping is posted to the main looper, and only while a service is held (bound, or the
        // one onStop unbound, which onDestroy takes back); with no service this does nothing.
        if ( navigationService != null )
            new Handler(getCarContext().getMainLooper()).post(new SessionActionRunnable(this, 14));
    }

    @Override
    public void report(int code) {
        // The code is shifted down by one, so code 5 runs case 4 and code 6 runs case 5; every
        // other code is ignored.
        switch (code - 1) {
            case 4:
                if ( NavigatorApplication.isOpenGlRenderer() ) {
                    // With the OpenGL renderer, the map view is cast to GLESMapComponent to reach
                    // its renderer.
                    GLESRenderer renderer = ((GLESMapComponent)surfaceRenderer.mapView).renderer;
                    CarContext context = getCarContext();
                    // The renderer's running flag is cleared while its monitor is held. The
                    // calling thread then blocks in lock.wait() until lock is notified. The lock
                    // is handed to the DeferredTask2 posted to the main looper. An interrupt is
                    // printed, and the method continues.
                    synchronized ( renderer ) {
                        renderer.running = false;
                        final Object lock = new Object();
                        synchronized ( lock ) {
                            new Handler(Looper.getMainLooper()).post(new DeferredTask2(20, context, lock));
                            try {
                                lock.wait();
                            } catch ( InterruptedException e ) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                runDelayed(0, new SessionActionRunnable(this, 12));
                break;

            case 5:
                if ( NavigatorApplication.isOpenGlRenderer() ) {
                    // resumePending is static, so it is set under the class monitor.
                    synchronized ( GLESRenderer.class ) {
                        GLESRenderer.resumePending = true;
                    }
                }
                Map map = surfaceRenderer.application.mapInstance;
                SurfaceListenerAuto surfaceView = surfaceRenderer.surfaceView;
                // The map view is sized to the car surface and placed at the cached latitude,
                // longitude and zoom before the follow-up task is posted.
                map.setView2(surfaceView.getSurfaceWidth(), surfaceView.getSurfaceHeight(), MapViewCache.latitude, MapViewCache.longitude, MapViewCache.zoom, 0, 0);
                runDelayed(0, new SessionActionRunnable(this, 13));
                break;
        }
    }

    @Override
    public void onStage(StartupStage message) {
        log.logInfo("ANDROID AUTO " + message.toString());
        // FEATURE_AUTOMOTIVE separates an Android Automotive device from a phone projecting to the
        // car. Each case posts different work for the same stage.
        boolean isAutomotive = app.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE);

        if (!isAutomotive) {
            // Stages are matched by their ordinal in StartupStage, so reordering or inserting enum
            // constants changes which case runs. On non-automotive devices only ordinals 13 and 15
            // are handled.
            switch (message.ordinal()) {
                case 13:
                    runDelayed(0, new SessionActionRunnable(this, 6));
                    break;

                case 15:
                    new Handler(getCarContext().getMainLooper()).post(new SessionActionRunnable(this, 0));
                    break;
            }
            return;
        }

        // Automotive device
        switch (message.ordinal()) {
            case 0:
                runDelayed(0, NavigatorApplication.getInstance()::wakeInitThread);
                break;

            case 2:
                runDelayed(0, new SessionActionRunnable(this, 1));
                break;

            case 4:
            case 20:
                runDelayed(100, NavigatorApplication.getInstance()::wakeInitThread);
                break;

            case 15:
                runDelayed(0, new SessionActionRunnable(this, 3));
                break;

            case 12:
            case 21:
            case 24:
                runDelayed(100, NavigatorApplication.getInstance()::wakeInitThread);
                break;

            case 13:
                runDelayed(100, () -> {
                    NavigatorApplication.getInstance().setDataSet("earth_osm");
                    NavigatorApplication.getInstance().wakeInitThread();
                });
                break;

            case 28:
                // This repeats the automotive check using the car context's package manager before
                // posting the task.
                if (getCarContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
                    runDelayed(0, new SessionActionRunnable(this, 2));
                }
                break;

            case 33:
                runDelayed(0, new SessionActionRunnable(this, 5));
                break;

            case 34:
                runDelayed(100, new SessionActionRunnable(this, 4));
                break;
        }
    }
}
