package com.altevo.navigator.auto.support;

import java.util.function.Consumer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.IBinder;
import android.util.DisplayMetrics;

import androidx.car.app.CarContext;
import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.navigation.model.Destination;
import androidx.car.app.navigation.model.TravelEstimate;
import androidx.car.app.notification.CarAppExtender;
import androidx.car.app.notification.CarPendingIntent;
import androidx.core.app.NotificationCompat;

import com.altevo.navigator.Manoeuvres;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.NavigatorCarAppService;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.map.IMapView;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.navigator.routeinfo.NavigationCompleteInfo;
import com.altevo.utils.log.LogCore;

import java.io.ByteArrayInputStream;

import unnamed.NavModeManager;
import unnamed.SignpostListener;
import unnamed.ViewUtils;

// Foreground service that drives navigation for the Android Auto session.
public class NavigationService extends Service {

    public static final int NONE;

    static {
        NONE = 0;
    }

    // - Lifecycle and notification -
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * The same ID is used for startForeground and for cancel in onDestroy, so both act on one
     * notification.
     */
    private static final int NOTIFICATION_ID = 87654321;

    // - AAOS / foreground-service state -
    public volatile CarContext carContext;
    public volatile boolean started;
    public volatile boolean foregroundStarted;

    // - Bound client -
    public volatile NavigationManager navigationManager;
    public volatile Listener listener;
    public volatile boolean stopping;
    public volatile boolean navigationActive;

    // - Session state: route calculation and guidance as the session asked for them -
    public volatile boolean recalculating;
    public volatile boolean routeSelected;
    public volatile boolean navigationRequested;
    public volatile boolean navigationRunning;
    // the engine reported the destination reached in this guidance
    public volatile boolean destinationReached;

    // - Routing engine references -
    public NavigatorApplication application;
    public volatile boolean simulating;

    // Start coordinates of the GPS routing point
    public volatile int startX;
    public volatile int startY;

    // - Lifecycle bookkeeping -
    public volatile long timestamp;
    public final RtgNav.RouteRecalculateListener progressListener;
    public final RtgNav.GPSUpdateListener guidanceListener;
    public final SignpostListener signpostListener;
    public final RtgNav.NavigationListener alertListener;
    public final LocalBinder binder;

    /** The binder the session gets in onServiceConnected. */
    public class LocalBinder extends Binder {
        public NavigationService getService() {
            return NavigationService.this;
        }
    }

    /** What the car session is told: the map to redraw, guidance values, route and guidance events. */
    public interface Listener {
        IMapView getMapView();

        void onStatusChanged(int status);

        void onNavigationInfoUpdated(TravelEstimate estimate, String currentStreetName, String originalStreetName,
                                     String roadInfoNext, int roadInfoIconResId, int roadInfoNextIconResId, String distance,
                                     int navigationLRIExitNumber, int navigationLRINearestExitNumber, int maneuverId,
                                     int nextManeuverId, String nextExitNumber);

        void onNavigationStarted();

        void onNavigationStopped();

        void onRouteCalculated(boolean isNavigationRequested);

        void onNoRouteFound();

        void onLanesUpdated(Bitmap bitmap, int[] directions);

        void onSignpostUpdated(Bitmap bitmap);

        void onDestinationReached();

        void onRecalculationFinished();

        void onRecalculationStarted();

        void onPositionUpdated();
    }

    // - Navigation state -
    public Destination destination;
    public Integer routeHandle;
    public Integer secondaryId;

    public NavigationService() {
        super();
        this.binder = new LocalBinder();
        this.progressListener = new RtgNav.RouteRecalculateListener() {
            @Override
            public void onRecomputeStart() {
                Listener l = listener;
                if (l != null) l.onRecalculationStarted();
            }

            @Override
            public void onRecomputeFinish() {
                Listener l = listener;
                if (l != null) l.onRecalculationFinished();
            }
        };
        this.guidanceListener = new RtgNav.GPSUpdateListener() {
            @Override
            public void onGpsInvalidated(boolean invalidated) {
            }

            @Override
            public void onPositionUpdate(int x, int y, long timeMillis) {
                Listener l = listener;
                if (l == null) return;
                l.onPositionUpdated();
                if (navigationRunning) updateNavigationInfo(l);
            }
        };
        this.signpostListener = new SignpostListener() {
            @Override
            public void onSignpost(byte[] signpostData) {
                Listener l = listener;
                Bitmap bitmap = decodeBitmap(signpostData);
                if (l != null && bitmap != null) l.onSignpostUpdated(bitmap);
            }
        };
        this.alertListener = new RtgNav.NavigationListener() {
            @Override
            public void onNavigationStateChanged(boolean navigating, NavigationStatus.Status previous) {
                // guidance that ends (a stop, the simulation's end) ends the request for it, unless at the destination;
                // a stop after guidance ended (auto drive goes on to the route's end after arrival) leaves it and the car's screens
                boolean ended = !navigating && navigationRunning;
                if (ended && !destinationReached) navigationRequested = false;
                navigationRunning = navigating;
                Listener l = listener;
                if (l == null) return;
                // the engine and the route simulation report from their own threads; car screens change on the main one
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (navigating) l.onNavigationStarted();
                    // guidance that ended while the host counts it (auto drive stopped) ends as the plain stop does
                    else if (navigationActive) stopNavigation();
                    // at the destination the request stays: the car keeps its arrived screen
                    else if (ended && !navigationRequested) l.onNavigationStopped();
                });
            }

            @Override
            public void onAlternativeSelected(int routeId) {
                // the session keeps the picked route: the host's auto drive simulates it
                Listener l = listener;
                if (l != null) l.onStatusChanged(routeId);
                // A route chosen in the preview starts guidance once; routeSelected keeps a second
                // start away.
                if (navigationRequested && !routeSelected) {
                    routeSelected = true;
                    updateMapMode();
                    RtgNav.getInstance().startNavigation(NavigationStatus.Status.Source.EGps, routeId, true, false);
                    new Handler(Looper.getMainLooper()).post(new StartNavigationTask(NavigationService.this));
                }
            }

            @Override
            public void onRoutePointReached2() {
            }

            @Override
            public void onDestinationReached() {
                destinationReached = true;
                Listener l = listener;
                if (l != null) l.onDestinationReached();
            }

            @Override
            public void onRouteNotFound() {
                Listener l = listener;
                if (l != null) l.onNoRouteFound();
            }

            @Override
            public void onRouteLost() {
            }
        };
        this.timestamp = 0L;
        this.destination = null;
        this.routeHandle = null;
        this.secondaryId = null;
        // Integer.MAX_VALUE marks an unset start; updateRoute places no GPS point until both
        // coordinates change.
        this.startX = Integer.MAX_VALUE;
        this.startY = Integer.MAX_VALUE;
        this.application = null;
    }

    // - Helpers -

    public final NavigatorApplication getNavigatorApplication() {
        // NavigatorApplication.instance is cached on first use; while it is null, nothing is
        // cached and each call looks it up again.
        NavigatorApplication engine = this.application;
        if (engine == null) {
            engine = NavigatorApplication.instance;
            this.application = engine;
        }
        return engine;
    }

    // Selects navigation mode 2 or 5 depending on the navigation state.
    /** Hands the car session's listener to the action, when one is bound. */
    public final void withClientListener(Consumer<Listener> action) {
        Listener current = listener;
        if (current != null) {
            action.accept(current);
        }
    }

    public static void updateMapMode() {
        NavModeManager.getInstance().applyMode(NavigationStatus.isNavigating(false) ? 2 : 5);
    }

    /** Joins the service to the car session: its car context, its listener and the host's navigation manager. */
    public final void bindCarContext(CarContext context, Listener listener) {
        this.carContext = context;
        this.listener = listener;
        NavigationManager manager = context.getCarService(NavigationManager.class);
        manager.setNavigationManagerCallback(new NavigationManagerCallbackImpl(this, context));
        this.navigationManager = manager;
    }

    public final Listener getListener() {
        return listener;
    }

    public final boolean isRecalculating() {
        return recalculating;
    }

    public final void setRecalculating(boolean recalculating) {
        this.recalculating = recalculating;
    }

    public final boolean isNavigationRequested() {
        return navigationRequested;
    }

    public final void setNavigationRequested(boolean requested) {
        this.navigationRequested = requested;
    }

    public final boolean isNavigationRunning() {
        return navigationRunning;
    }

    /** Makes the picked place the only destination and calculates the routes to it from the GPS position. */
    public final void setNavigationDestination(int lat, int lon, String name) {
        RtgNav rtgNav = RtgNav.getInstance();
        rtgNav.deleteAllRoutingPoints();
        // point type 1 is the destination; x is the longitude, y the latitude
        rtgNav.setPoint(1, lon, name, false, lat, -1);
        // the caller shows the route preview next (ACTION_CALCULATE); the calculation starts after it
        new Handler(Looper.getMainLooper()).post(this::startRouteCalculation);
    }

    /** Calculates the routes on a worker thread after the action checks; the result goes to the listener. */
    public final void startRouteCalculation() {
        recalculating = true;
        routeSelected = false;
        new RouteCalculationThread(this).start();
    }

    /** Starts guidance on the calculated route on a worker thread after the action checks. */
    public final void startNavigation() {
        navigationRequested = true;
        new NavigationStartThread(this).start();
    }

    // Hands the engine's guidance values to the listener.
    final void updateNavigationInfo(Listener l) {
        NavigationCompleteInfo info = NavigationCompleteInfo.getCurrent();
        if (info == null) return;
        TravelEstimate estimate = AutoNavigationValuesHelper.createTravelEstimate(info);
        // the next two manoeuvres of the itinerary; a roundabout (kind 5) has its exit number at 3; the
        // distance text goes without the engine's unit marker ("1.2&unkm" -> "1.2km")
        int[] turn = RtgNav.getInstance().itineraryItem(0).manoeuvre;
        int[] next = RtgNav.getInstance().itineraryItem(1).manoeuvre;
        l.onNavigationInfoUpdated(estimate, info.streetName, info.streetName, info.nextStreetName,
                Manoeuvres.getManoeuvreIconRes(turn), Manoeuvres.getManoeuvreIconRes(next), info.nextTurnDistanceText.replace("&un", ""),
                turn[0] == 5 ? turn[3] : 0, next[0] == 5 ? next[3] : 0,
                Manoeuvres.getManoeuvreType(turn), Manoeuvres.getManoeuvreType(next), "");
    }

    // Decodes image bytes into a Bitmap using the car display density.
    public final Bitmap decodeBitmap(byte[] data) {
        // An empty array gives null. A null array also gives null, because the stream constructor
        // throws and the catch below returns null.
        if (data != null && data.length == 0) {
            return null;
        }
        // Decodes run one at a time on this service instance.
        synchronized (this) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                // A null carContext throws here and the catch turns it into a null result.
                Resources resources = this.carContext.getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                // The bitmap is tagged with the display density in dpi.
                options.inDensity = metrics.densityDpi;

                return BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
            } catch (Exception e) {
                return null;
            }
        }
    }

    // Builds the FGS notification. When forCarDisplay = true, attaches CarAppExtender so Android Auto
    // can mirror the navigation notification.
    public final Notification buildNotification(int carIconRes, String title, String text, boolean forCarDisplay) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "NavigationServiceChannel");
        String stopLabel = getString(R.string.stop_navigation);
        Intent cancelIntent = new Intent(this, NavigationService.class);
        cancelIntent.setAction("CANCEL");
        // onStartCommand here only checks the action, not this extra.
        cancelIntent.putExtra("androidx.car.app.samples.navigation.nav.navigationservice.started_from_notification", true);
        // Request code 0 with an identical intent gives the same PendingIntent on every build.
        // FLAG_IMMUTABLE is required from API 31.
        PendingIntent cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(0, stopLabel, cancelPendingIntent);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setOngoing(true);
        builder.setCategory(NotificationCompat.CATEGORY_NAVIGATION);
        builder.setOnlyAlertOnce(true);
        builder.setSmallIcon(R.drawable.ic_navigator_status_bar);
        builder.setTicker(title);
        builder.setWhen(System.currentTimeMillis());
        builder.setLargeIcon(ViewUtils.drawableToBitmap(this, carIconRes));
        // Stored so the car extender below extends this same builder before build().
        this.notificationBuilder = builder;
        
        // Set the channel ID for notification on Android O platform and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must match the channel ID created in onCreate, or the notification has no channel on
            // API 26+.
            builder.setChannelId("NavigationServiceChannel");
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // Enhance notification with CarAppExtender only when requested
        if (forCarDisplay) {
            // Create intent to launch the AA application
            Intent carIntent = new Intent("android.intent.action.VIEW")
                    .setComponent(new ComponentName(this, NavigatorCarAppService.class))
                    .setData(Uri.fromParts("navigator", "android_auto", "android.intent.action.VIEW"));
            
            // Add CarAppExtender to mirror the notification on Android Auto
            CarAppExtender carAppExtender = new CarAppExtender.Builder()
                    .setContentTitle(title)
                    .setLargeIcon(ViewUtils.drawableToBitmap(this, carIconRes))
                    .setImportance(NotificationManager.IMPORTANCE_HIGH)
                    .setContentIntent(CarPendingIntent.getCarApp(this, carIntent.hashCode(),
                            carIntent, 0))
                    .build();
            // Must run before build() so the car fields are part of the built notification.
            carAppExtender.extend(this.notificationBuilder);
        }
        
        return this.notificationBuilder.build();
    }

    // Re-places the GPS routing point at the stored start coordinates.
    public final void updateRoute() {
        // The old point is deleted before any new one is set, so at most one GPS point is placed
        // at a time.
        if (routeHandle != null) {
            RtgNav.getInstance().deleteRoutingPoint(routeHandle);
        }
        // start should be valid
        if (startX != Integer.MAX_VALUE && startY != Integer.MAX_VALUE) {
            routeHandle = RtgNav.getInstance().setPoint(2, startX, "GPS", false, startY, -1);
        }
    }

    public final void setSimulation(boolean enable) {
        SimulateRoute simulation = SimulateRoute.getInstance();
        if (enable) {
            // Enabling needs a bound client, whose chosen route the simulation drives.
            if (listener == null) {
                NavigatorSession.log.error("setSimulation: no listener attached");
                return;
            }
            updateMapMode();
            simulating = true;
            // without a phone activity the simulation starts the route chosen in the car session
            simulation.runnable.running = true;
            simulation.handler.post(simulation.runnable);
        } else  {
            // Stopping a simulation that never started only logs.
            if (!simulation.isRunning()) {
                NavigatorSession.log.error("setSimulation: trying to stop not running simulation");
                return;
            }
            simulating = false;
            simulation.stop();
        }
    }

    public final void stopNavigation() {
        LogCore log = NavigatorSession.log;
        log.logInfo("stopping Navigation");
        navigationActive = false;
        // the stop ends the request for guidance, so the car returns to the root screen; after arrival it stays set
        if (!destinationReached) navigationRequested = false;
        NavigationManager navigation_manager = this.navigationManager;
        if (navigation_manager != null) {
            navigation_manager.navigationEnded();
        }
        // Make sure the routing engine is set
        if (getNavigatorApplication().routingEngine == null) {
            getNavigatorApplication().routingEngine = RtgNav.getInstance();
        }
        if (!NavigationStatus.isNavigating(true)) {
            log.error("setNavigation: trying to stop not running navigation");
        } else {
            log.logInfo("stopping navigation in RtgNav");
            getNavigatorApplication().routingEngine.stopNavigate();
        }
        destinationReached = false;
        destination = null;
        foregroundStarted = false;
        log.logInfo("Stopping foreground service");
        // STOP_FOREGROUND_REMOVE also removes the foreground notification.
        stopForeground(STOP_FOREGROUND_REMOVE);
        // Remove the listener registered in onStartCommand
        RtgNav rtg_nav = RtgNav.getInstance();
        SignpostListener ed = signpostListener;
        // The signpost listener list is guarded by this lock, so removal must hold it.
        synchronized (rtg_nav.signpostListenersLock) {
            rtg_nav.signpostListeners.remove(ed);
        }
        // Unless already stopping, reset the simulation state and notify the listener
        if (!stopping) {
            // Reset state
            simulating = false;
            navigationRunning = false;
            // inform listener; after arrival the request stays and the car keeps its arrived screen until the user leaves it
            Listener l = listener;
            if (l != null && !navigationRequested) l.onNavigationStopped();
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Every bind gets the same binder instance.
        return binder;
    }

    @Override
    public final void onCreate() {
        NavigatorSession.log.logInfo("NavigationService::onCreate");
        if (getNavigatorApplication().routingEngine == null) {
            getNavigatorApplication().routingEngine = RtgNav.getInstance();
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Create notification channel for OS Oreo and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String label = getString(R.string.app_label);
            NotificationChannel channel = new NotificationChannel("NavigationServiceChannel", label,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // These three listeners live from onCreate to onDestroy. The lane and signpost listeners
        // follow onStartCommand and stopNavigation.
        getNavigatorApplication().routingEngine.addGPSUpdateListener(guidanceListener);
        getNavigatorApplication().routingEngine.addRouteRecalculateListener(progressListener);
        getNavigatorApplication().routingEngine.addNavigationListener(alertListener);
    }

    @Override
    public final void onDestroy() {
        NavigatorSession.log.logInfo("NavigationService::onDestroy");
        getNavigatorApplication().routingEngine.removeGPSUpdateListener(guidanceListener);
        getNavigatorApplication().routingEngine.removeNavigationListener(alertListener);
        getNavigatorApplication().routingEngine.removeRouteRecalculateListener(progressListener);
        // Removes the notification in case stopForeground was never called.
        notificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        LogCore log = NavigatorSession.log;
        log.logInfo("onStartCommand");
        // Stop request sent from the notification action
        if (intent != null && intent.getAction() != null) {
            // CANCEL comes from the stop action built in buildNotification.
            if ("CANCEL".equals(intent.getAction())) {
                log.logInfo("onStartCommand - stopping navigation service");
                stopNavigation();
                // Reset state
                simulating = false;
                return START_NOT_STICKY;
            }
        }
        // If the NavigationManager is null, the service needs to be stopped
        NavigationManager navigation_manager = this.navigationManager;
        // Without a NavigationManager the car host cannot be told navigation started, so the
        // service stops itself.
        if (navigation_manager == null) {
            // Reset state
            simulating = false;
            log.error("NavigationManager is null, stopping NavigationService");
            stopSelf();
            return START_NOT_STICKY;
        }
        // On API 29+ start the foreground service with the location service type
        log.logInfo("Starting foreground service");
        try {
            // The overload taking a foreground service type exists from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(NOTIFICATION_ID,
                        buildNotification(R.drawable.ic_navigator_status_bar,
                                getString(R.string.app_label) + " - Android Auto", null, false),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(NOTIFICATION_ID, buildNotification(
                        R.drawable.ic_navigator_status_bar,
                        getString(R.string.app_label) + " - Android Auto", null, false));
            }
            log.logInfo("NavigationManager::navigationStarted()");

            // Listeners are added only after startForeground succeeded; stopNavigation removes
            // them.
            RtgNav.getInstance().addSignpostListener(signpostListener);
            // The host is told navigation started only after the foreground start and listener
            // registration.
            navigation_manager.navigationStarted();
            navigationActive = true;
            stopping = false;
        } catch (SecurityException | IllegalStateException ex) {
            // ForegroundServiceStartNotAllowedException (API 31+) extends IllegalStateException
            NavigatorSession.log.error("FGS start refused: " + ex.getMessage());
            // A refused foreground start stops the service and leaves navigationActive and
            // stopping unchanged.
            stopSelf();
            return START_NOT_STICKY;
        }
        // Every path returns START_NOT_STICKY, so the system does not recreate the service after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind when a client binds again.
        return true;
    }
}
