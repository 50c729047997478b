package com.altevo.navigator.auto.support;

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
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;

import androidx.car.app.CarContext;
import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.navigation.model.Destination;
import androidx.car.app.notification.CarAppExtender;
import androidx.car.app.notification.CarPendingIntent;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.NavigatorCarAppService;

import java.io.ByteArrayInputStream;
import java.util.function.Consumer;

import unnamed.AlertListener;
import unnamed.AppConfig;
import unnamed.CarActionHandler;
import unnamed.CarNotificationExtender;
import unnamed.ClientListener;
import unnamed.FeatureFlags;
import unnamed.FileLogger;
import unnamed.GuidanceListener;
import unnamed.NavModeManager;
import unnamed.NavigationBitmapCallback;
import unnamed.NavigationConsumer;
import unnamed.NavigationNotificationBuilder;
import unnamed.NavigationTask;
import unnamed.NotificationAction;
import unnamed.ProgressListener;
import unnamed.ServiceBinder2;
import unnamed.SignpostTask;
import unnamed.StateListener2;
import unnamed.ViewUtils;

// Foreground service that drives navigation for the Android Auto session.
public class NavigationService extends Service {

    public static final int NONE;

    static {
        NONE = 0;
    }

    // - Lifecycle and notification -
    public NotificationManager notificationManager;
    public NavigationNotificationBuilder notificationBuilder;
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
    public volatile ClientListener clientListener;
    public volatile boolean stopping;
    public volatile boolean navigationActive;

    // - Routing engine references -
    public NavigatorApplication application;
    public volatile boolean simulating;

    // Start coordinates of the GPS routing point
    public volatile int startX;
    public volatile int startY;

    // - Lifecycle bookkeeping -
    public volatile long timestamp;
    public final ProgressListener progressListener;
    public final GuidanceListener guidanceListener;
    public final NavigationBitmapCallback signpostListener;
    public final StateListener2 stateListener;
    public final AlertListener alertListener;
    public final ServiceBinder2 binder;

    // - Navigation state -
    public Destination destination;
    public Integer routeHandle;
    public Integer secondaryId;

    public NavigationService() {
        super();
        this.binder = new ServiceBinder2(this);
        this.progressListener = new ProgressListener(this);
        this.guidanceListener = new GuidanceListener(this);
        this.signpostListener = new NavigationBitmapCallback(this);
        this.stateListener = new StateListener2(this);
        this.alertListener = new AlertListener(this);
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
    public static void applyNavigationMode() {
        NavModeManager.getInstance().applyMode(FeatureFlags.isEnabled(false) ? 2 : 5);
    }

    public final void withClientListener(Consumer<ClientListener> client) {
        // The volatile field is read once, so the null check and the callback see the same
        // listener.
        ClientListener client_listener = this.clientListener;
        if (client_listener != null) {
            client.accept(client_listener);
        }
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
                // The float density is truncated, so 2.75 becomes 2.
                options.inDensity = (int) metrics.density;

                return BitmapFactory.decodeStream(new ByteArrayInputStream(data), null, options);
            } catch (Exception e) {
                return null;
            }
        }
    }

    // Builds the instruction text of an itinerary item, prefixed with the exit text when needed.
    public final String getInstructionText(int itemId) {
        boolean takeExit = RtgNav.getInstance().itineraryItem2(itemId).takeExit;
        String result = RtgNav.getInstance().itineraryItem2(itemId).text;
        if (takeExit) {
            // For example, the exit label, one space, then the item text.
            return getString(R.string.text_take_exit) + " " + result;
        }
        return result;
    }

    // Builds the FGS notification. When forCarDisplay = true, attaches CarAppExtender so Android Auto
    // can mirror the navigation notification.
    public final Notification buildNotification(int carIconRes, String title, String text, boolean forCarDisplay) {
        NavigationNotificationBuilder builder = new NavigationNotificationBuilder(this, "NavigationServiceChannel");
        String stopLabel = getString(R.string.stop_navigation);
        Intent cancelIntent = new Intent(this, NavigationService.class);
        cancelIntent.setAction("CANCEL");
        // onStartCommand here only checks the action, not this extra.
        cancelIntent.putExtra("androidx.car.app.samples.navigation.nav.navigationservice.started_from_notification", true);
        // Request code 0 with an identical intent gives the same PendingIntent on every build.
        // FLAG_IMMUTABLE is required from API 31.
        PendingIntent cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationAction stopAction = new NotificationAction(0, stopLabel, cancelPendingIntent);
        builder.actions.add(stopAction);
        builder.contentTitle = NavigationNotificationBuilder.limitLength(title);
        builder.contentText = NavigationNotificationBuilder.limitLength(text);
        builder.setFlag(2, true);
        builder.category = "navigation";
        builder.setFlag(8, true);
        Notification notification = builder.notification;
        notification.icon = R.drawable.ic_navigator_status_bar_bitmap;
        notification.tickerText = NavigationNotificationBuilder.limitLength(title);
        notification.when = System.currentTimeMillis();
        builder.setLargeIcon(ViewUtils.drawableToBitmap(this, carIconRes));
        // Stored so the car extender below extends this same builder before build().
        this.notificationBuilder = builder;
        
        // Set the channel ID for notification on Android O platform and above
        if (Build.VERSION.SDK_INT >= 26) {
            // Must match the channel ID created in onCreate, or the notification has no channel on
            // API 26+.
            builder.channelId = "NavigationServiceChannel";
            builder.importance = NotificationManager.IMPORTANCE_HIGH;
        }
        // Enhance notification with CarAppExtender only when requested
        if (forCarDisplay) {
            // Create intent to launch the AA application
            Intent carIntent = new Intent("android.intent.action.VIEW")
                    .setComponent(new ComponentName(this, NavigatorCarAppService.class))
                    .setData(Uri.fromParts("navigator", "android_auto", "android.intent.action.VIEW"));
            
            // Add CarAppExtender to mirror the notification on Android Auto
            CarNotificationExtender carAppExtender = new CarAppExtender.Builder()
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
            RtgNav.getInstance().deleteRoutingPoint2(routeHandle);
        }
        // start should be valid
        if (startX != Integer.MAX_VALUE && startY != Integer.MAX_VALUE) {
            routeHandle = RtgNav.getInstance().setPoint2(2, startX, "GPS", false, startY, -1);
        }
    }

    public final void setSimulation(boolean enable) {
        if (enable) {
            ClientListener client_listener = clientListener;
            // Enabling needs a bound client, because its route is passed to the engine.
            if (client_listener == null) {
                FileLogger.LOGGER.error("setSimulation: no listener attached");
                return;
            }
            applyNavigationMode();
            // Set before processPendingActions so that the call finds a pending routing action.
            RtgNav.getInstance().routingPending = true;
            // Just trigger processing pending action
            RtgNav.getInstance().processPendingActions(client_listener.owner.state.route);
        } else  {
            // Stopping a simulation that never started only logs.
            if (!AppConfig.getInstance().task.started) {
                FileLogger.LOGGER.error("setSimulation: trying to stop not running simulation");
                return;
            }
            AppConfig config = AppConfig.getInstance();
            NavigationTask task = config.task;
            task.started = false;
            // Clearing started and removing queued callbacks keeps the task from running again on
            // this handler.
            config.handler.removeCallbacks(task);
        }
    }

    public final void stopNavigation() {
        FileLogger log = CarActionHandler.LOG;
        log.info("stopping Navigation");
        navigationActive = false;
        NavigationManager navigation_manager = this.navigationManager;
        if (navigation_manager != null) {
            navigation_manager.navigationEnded();
        }
        // Make sure the routing engine is set
        if (getNavigatorApplication().routingEngine == null) {
            getNavigatorApplication().routingEngine = RtgNav.getInstance();
        }
        if (!FeatureFlags.isEnabled(true)) {
            FileLogger.LOGGER.error("setNavigation: trying to stop not running navigation");
        } else {
            FileLogger.LOGGER.info("stopping navigation in RtgNav");
            getNavigatorApplication().routingEngine.stopNavigate2();
        }
        destination = null;
        foregroundStarted = false;
        log.info("Stopping foreground service");
        // STOP_FOREGROUND_REMOVE also removes the foreground notification.
        stopForeground(STOP_FOREGROUND_REMOVE);
        // Remove the listeners registered in onStartCommand
        RtgNav.getInstance().removeLaneListener2(stateListener);
        RtgNav rtg_nav = RtgNav.getInstance();
        NavigationBitmapCallback ed = signpostListener;
        // The signpost listener list is guarded by this lock, so removal must hold it.
        synchronized (rtg_nav.signpostListenersLock) {
            rtg_nav.signpostListeners.remove(ed);
        }
        // Unless already stopping, reset the simulation state and notify the listener
        if (!stopping) {
            // Reset state
            simulating = false;
            // inform listener
            withClientListener(new NavigationConsumer((byte) 1));
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Every bind gets the same binder instance.
        return binder;
    }

    @Override
    public final void onCreate() {
        CarActionHandler.LOG.info("NavigationService::onCreate");
        if (getNavigatorApplication().routingEngine == null) {
            getNavigatorApplication().routingEngine = RtgNav.getInstance();
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Create notification channel for OS Oreo and above
        if (Build.VERSION.SDK_INT >= 26) {
            String label = getString(R.string.app_label);
            NotificationChannel channel = new NotificationChannel("NavigationServiceChannel", label,
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        // These three listeners live from onCreate to onDestroy. The lane and signpost listeners
        // follow onStartCommand and stopNavigation.
        getNavigatorApplication().routingEngine.addGPSUpdateListener2(guidanceListener);
        getNavigatorApplication().routingEngine.addComputeListener(progressListener);
        getNavigatorApplication().routingEngine.addNavigationListener2(alertListener);
    }

    @Override
    public final void onDestroy() {
        CarActionHandler.LOG.info("NavigationService::onDestroy");
        getNavigatorApplication().routingEngine.removeGPSUpdateListener2(guidanceListener);
        getNavigatorApplication().routingEngine.removeNavigationListener2(alertListener);
        getNavigatorApplication().routingEngine.removeComputeListener(progressListener);
        // Removes the notification in case stopForeground was never called.
        notificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        FileLogger log = CarActionHandler.LOG;
        log.info("onStartCommand");
        // Stop request sent from the notification action
        if (intent != null && intent.getAction() != null) {
            // CANCEL comes from the stop action built in buildNotification.
            if ("CANCEL".equals(intent.getAction())) {
                log.info("onStartCommand - stopping navigation service");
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
        log.info("Starting foreground service");
        try {
            // The overload taking a foreground service type exists from API 29.
            if (Build.VERSION.SDK_INT >= 29) {
                startForeground(NOTIFICATION_ID,
                        buildNotification(R.drawable.ic_navigator_status_bar_bitmap,
                                getString(R.string.app_label) + " - Android Auto", null, false),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(NOTIFICATION_ID, buildNotification(
                        R.drawable.ic_navigator_status_bar_bitmap,
                        getString(R.string.app_label) + " - Android Auto", null, false));
            }
            log.info("NavigationManager::navigationStarted()");

            // Listeners are added only after startForeground succeeded; stopNavigation removes
            // them.
            RtgNav.getInstance().addLaneListener2(stateListener);
            RtgNav.getInstance().addSignpostListener(signpostListener);
            // Show the signposts, not minimized, on worker threads
            RtgNav visibilityNav = RtgNav.getInstance();
            // The two signpost calls run on separate threads with no ordering between them.
            new Thread(new SignpostTask(visibilityNav, true, (byte) 1), "MF RtgNav::setSignpostsVisibility").start();
            RtgNav minimizedNav = RtgNav.getInstance();
            new Thread(new SignpostTask(minimizedNav, false, (byte) 0), "MF RtgNav::setSignpostsMinimized").start();
            // The host is told navigation started only after the foreground start and listener
            // registration.
            navigation_manager.navigationStarted();
            navigationActive = true;
            stopping = false;
        } catch (SecurityException | IllegalStateException ex) {
            // ForegroundServiceStartNotAllowedException (API 31+) extends IllegalStateException
            CarActionHandler.LOG.error("FGS start refused: " + ex.getMessage());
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
