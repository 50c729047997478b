/*
 * Wraps a native routing and navigation engine in a lazily created singleton that the map screen,
 * the car screen and the settings share. Callers change routing points, find or start routes and
 * pass in GPS fixes. Each change is pushed to the engine, and the cached point array is reloaded
 * from it. Engine results and events become NavigationStatus changes and calls to the registered
 * listeners. The last GPS fix is kept so that starting navigation or losing the position can
 * replay it. A HandlerThread takes compass updates in order, and flags set while the map is not
 * ready wait for processPendingActions().
 */
package com.altevo.navigator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.car.app.CarToast;

import com.altevo.navigator.auto.NavigatorCarAppService;
import com.altevo.navigator.gps.io.PositionData;
import com.altevo.navigator.linkeditor.LinkParams;
import com.altevo.navigator.gps.io.IOManager;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.ScoutView;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.navigator.preferences.ScoutSources;
import com.altevo.navigator.routeinfo.ItineraryData;
import com.altevo.navigator.routeinfo.NavigationCompleteInfo;
import com.altevo.navigator.routeinfo.RouteInfoActivity;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;


import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import com.altevo.navigator.analytics.Headquarters;
import unnamed.MapController2;
import unnamed.AppLogger;
import unnamed.FileLogger;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.navigator.billing.PurchaseSKUs;
import com.altevo.utils.billing.purchases.PurchasedItem;
import unnamed.RtgNavRunnable;
import unnamed.CoordinateFormat;
import unnamed.NavEventListener;
import com.altevo.navigator.utils.Flavors;
import unnamed.ByteArrayProcessor;
import unnamed.Callback2;
import unnamed.Link;
import com.altevo.navigator.navigation.NavigationStatus;
import unnamed.PreferenceStore;
import com.altevo.navigator.utils.RouteCalculator;
import unnamed.SignpostListener;
import com.altevo.navigator.map.Scout;
import unnamed.CommonUtils;
import unnamed.TaskRunner;
import unnamed.VehicleType;

/**
 * Java side of the native routing and navigation engine. Every jni* call runs under
 * lock, and each listener list has its own lock. Most routing-point changes are
 * followed by saveRoutingPoints("default_set") and activeRoutingSet(), so the stored set and the
 * cached points follow the engine.
 */
public class RtgNav extends PlayerBase implements NavEventListener {
    /**
     * Double-checked singleton: volatile so a thread that sees it non-null also sees the finished
     * constructor; it is written only inside getInstance() while instanceLock is held.
     */
    public static volatile RtgNav instance;
    public static final Object instanceLock = new Object();
    /**
     * Created by startCoreUpdateThread() and set back to null by clean(). updateCompassDirection()
     * reads the handler once and drops the update when it is null.
     */
    public volatile HandlerThread coreUpdateThread;
    public volatile Handler coreUpdateHandler;
    // filled by the native code through addRoutingPoint()
    public ArrayList<RoutingPoint> routingPoints;
    /**
     * Last fix passed to updateGPSPosition(), stored before the engine sees it, whether the fix is
     * valid or not. startNavigation() and invalidateGPSPosition() read these fields to replay that
     * fix.
     */
    public int lastSpeed;
    public int lastHeading;
    public int lastYear;
    public int lastMonth;
    public int lastDay;
    public int lastHour;
    public int lastMinute;
    public int lastSecond;
    /**
     * Integer.MAX_VALUE until the first fix. Only updateGPSPosition() writes these two fields, so
     * once a fix has arrived the sentinel does not come back for this instance.
     */
    public int lastX = Integer.MAX_VALUE;
    public int lastY = Integer.MAX_VALUE;
    /**
     * Derived by activeRoutingSet() from the point types 1, 0 and 2. They are volatile so
     * hasDestination(), hasDeparture() and hasWaypoint() can read them without taking the engine
     * lock.
     */
    public volatile boolean destinationSet = false;
    public volatile boolean departureSet = false;
    public volatile boolean waypointSet = false;
    /**
     * Always replaced by a whole new array, never changed in place. destination() and
     * getWaypointsNumber() therefore loop over a consistent snapshot without a lock. It starts
     * empty, so those loops work before the first reload.
     */
    public volatile RoutingPoint[] activeRoutingPoints = new RoutingPoint[0];
    /**
     * Lets at most one recomputeRoute() thread run at a time. recomputeRouteAsync() sets it with
     * compareAndSet, and recomputeRoute() clears it in its finally block.
     */
    public final AtomicBoolean recomputing = new AtomicBoolean(false);
    /**
     * Shared calendar reused for each fix; updateGPSPosition() changes and reads it only while
     * holding gpsListenersLock.
     */
    public final Calendar gpsCalendar = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
    /**
     * Keeps the route-not-found analytics event to one per episode. It is cleared when a later fix
     * returns 4 while navigating, and by stopNavigate().
     */
    public boolean routeNotFoundReported = false;
    /**
     * Read from the settings in init() and passed to the engine with every
     * navigationCompleteInfo() request.
     */
    public boolean format24h = true;
    /**
     * Refreshed from the engine right after enabling, saving or disabling links, while the same
     * lock is still held.
     */
    public boolean hasDisabledLinks = false;
    /**
     * The *Pending flags and the pending* flags record work the map could not do yet.
     * processPendingActions() clears each one before acting on it, so a request runs once.
     */
    public boolean showRouteInfoPending = false;
    /**
     * Set after reverseRoute(), checkRoutingPoint(), moveRoutingPoint(), optimiseWaypointsOrder()
     * and, in one case, setPoint(). The route is then invalidated later, from
     * processPendingActions().
     */
    public boolean invalidateRoutePending = false;
    public boolean pendingNavigation = false;
    public boolean pendingSimulation = false;
    public boolean pendingZoom = false;
    /**
     * Set by processPendingActions() when pendingZoom is consumed. The next updateGPSPosition()
     * clears it and zooms on that fix.
     */
    public boolean zoomOnPositionPending = false;
    public boolean pendingRouteZoom = false;
    /**
     * Consumed by alternativeRoutesCount(), and only when alternatives are purchased and enabled.
     */
    public boolean skipAlternativesOnce = false;
    /**
     * Cleared after the fast-pedestrian notice is posted; nothing in this class sets it back to
     * true. fastPedestrianFixes counts consecutive fast fixes and is reset by startNavigation().
     */
    public boolean pedestrianSpeedCheck = true;
    public int fastPedestrianFixes = 0;
    /**
     * Set true by startNavigation() once its precondition passes; no method here sets it back to
     * false.
     */
    public boolean navigationStarted = false;
    /**
     * When set, setPoint() reloads the points and may open RouteInfoActivity from this activity.
     */
    public MapActivity mapActivity = null;
    /** The map screen while it is shown; told of each point setPoint() adds. */
    public RtgPtAddedListener pointAddedListener = null;
    public final ArrayList<GPSUpdateListener> gpsListeners = new ArrayList<>();
    public final Object gpsListenersLock = new Object();
    public final ArrayList<NavigationListener> navigationListeners = new ArrayList<>();
    public final Object navigationListenersLock = new Object();
    public final ArrayList<ByteArrayProcessor> laneListeners = new ArrayList<>();
    public final Object laneListenersLock = new Object();
    public final ArrayList<SignpostListener> signpostListeners = new ArrayList<>();
    public final Object signpostListenersLock = new Object();
    /**
     * updateCompassDirection() ignores calls until the constructor has set this flag.
     */
    public boolean initialized;
    /**
     * final and created in the constructor. It is guarded by computeListenersLock, which
     * notifyComputeStarted() and notifyComputeFinished() also hold while calling the listeners.
     */
    public final ArrayList<RouteRecalculateListener> computeListeners;
    public final Object computeListenersLock;
    /**
     * Returned by onBreakProgress(). notifyComputeStarted() clears it under computeListenersLock,
     * so a stop request left over from an earlier computation does not abort the next one.
     */
    public boolean breakProgress;
    /**
     * True only while gpsIoOpen() is inside the native open. It is written under gpsIoLock, so any
     * reader should take gpsIoLock too.
     */
    public boolean gpsIoOpening;
    public final Object gpsIoLock;
    /**
     * Application instance captured once in the constructor. It is used for preferences, strings
     * and billing in the methods below.
     */
    public final NavigatorApplication app;
    /** Whether names are drawn on the map (setting app_show_names). */
    public boolean showNames = true;

    /**
     * Private so that only getInstance() builds the object. The constructor starts the core update
     * thread, marks the object initialized and registers it with Core so that onCoreInitialized()
     * reloads the points. It then migrates the recalculate setting: an old recompute value of true
     * (the default) becomes "0", and false becomes "2". The migration runs only while the new key
     * is absent, so it happens once per install.
     */
    private RtgNav() {
        initialized = false;
        computeListeners = new ArrayList<>();
        computeListenersLock = new Object();
        breakProgress = false;
        gpsIoOpening = false;
        gpsIoLock = new Object();
        // Logging throughout is gated on defaultMode. Most calls log at level 2 and above;
        // frequent ones such as positions, compass updates and listener changes log only at 3.
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::RtgNav()");
        }
        app = NavigatorApplication.instance;
        startCoreUpdateThread();
        initialized = true;
        Core.addListener(this);
        SharedPreferences preferences = PreferenceStore.getSharedPreferences(app);
        if (!preferences.contains(app.getString(com.altevo.navigator.R.string.cfg_nav_recalculate_mode))) {
            // migrate the old boolean setting to the recalculate mode
            boolean recompute = preferences.getBoolean(app.getString(com.altevo.navigator.R.string.cfg_nav_recompute), true);
            preferences.edit()
                    .putString(app.getString(com.altevo.navigator.R.string.cfg_nav_recalculate_mode), recompute ? "0" : "2")
                    .apply();
        }
    }

    /**
     * Lazy and thread-safe: the null check outside the lock keeps later calls cheap. When Core is
     * already initialized, the points are loaded at once; otherwise onCoreInitialized() loads them
     * once Core is ready.
     */
    public static RtgNav getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new RtgNav();
                    if (Core.isInitialized()) {
                        instance.activeRoutingSet();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Publishes the engine's speed limit to Scout, but stores -1 instead whenever the active
     * vehicle is a pedestrian. It then redraws every scout view so the change shows at once.
     */
    private void displayMaximumSpeed(int speed) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::displayMaximumSpeed(" + speed + ")");
        }
        if (VehiclesProfile.getInstance().vehicleType != VehicleType.EVtPedestrian) {
            Scout.speedLimit = speed;
        } else {
            Scout.speedLimit = -1;
        }
        ScoutView.invalidateAll();
    }

    /**
     * The status becomes EChoosingRoute before the post, so code reading NavigationStatus already
     * sees route choosing before the choice screen appears. The post to the main looper runs
     * showRouteChoices on the UI thread, whatever thread calls this.
     */
    private void initiateRouteChoosing(int[] routes) {
        NavigationStatus.status = NavigationStatus.Status.EChoosingRoute;
        new Handler(Looper.getMainLooper()).post(() -> RouteCalculator.showRouteChoices(app, routes));
    }

    /**
     * Reads one link as three consecutive ints starting at offset, so offset + 2 must be inside
     * the array. Example: values {5,9,120,7,8,40} with offset 3 gives source 7, target 8, cost 40.
     */
    public static Link linkAt(int[] values, int offset) {
        Link link = new Link();
        link.source = values[offset];
        link.target = values[offset + 1];
        link.cost = values[offset + 2];
        return link;
    }

    /**
     * Stores the flag and redraws the scout views. The level-0 sound plays on every call with
     * exceeded true while sound is enabled, not only when the state changes.
     */
    private void maximumSpeedExceeded(boolean exceeded) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::maximumSpeedExceeded(" + exceeded + ")");
        }
        Scout.speedLimitExceeded = exceeded;
        if (Scout.soundEnabled && exceeded) {
            Scout.playLevelSound(0);
        }
        ScoutView.invalidateAll();
    }

    /**
     * Returns breakProgress, which notifyComputeStarted() sets back to false at the start of each
     * computation.
     */
    private boolean onBreakProgress() {
        return breakProgress;
    }

    /**
     * A null or empty route list marks that no route is selected (-1). notifyComputeFinished()
     * then sets the status from the source and tells listeners, and the map returns to NORMAL mode
     * in every case.
     */
    private void onComputeFinish(int[] routes) {
        if (routes == null || routes.length == 0) {
            NavigationStatus.routeIndex = -1;
        }
        notifyComputeFinished();
        Map.getInstance().setMapMode(Map.Mode.NORMAL);
    }

    /**
     * Clears the selected route index before listeners hear that computing has started.
     */
    private void onComputeStart(int reason) {
        NavigationStatus.routeIndex = -1;
        notifyComputeStarted();
    }

    /**
     * Listeners get copies, so they may keep or change the arrays without touching the caller's
     * buffers. If either array is null or empty, both are passed as null: lanes of length 3 with
     * an empty hints array reach listeners as (null, null).
     */
    private void onNewLaneHintData(byte[] lanes, int[] hints) {
        int i = 0;
        byte[] lanesCopy;
        int[] hintsCopy;
        if (lanes != null && lanes.length > 0 && hints != null && hints.length > 0) {
            lanesCopy = new byte[lanes.length];
            System.arraycopy(lanes, 0, lanesCopy, 0, lanes.length);
            hintsCopy = new int[hints.length];
            System.arraycopy(hints, 0, hintsCopy, 0, hints.length);
        } else {
            lanesCopy = null;
            hintsCopy = null;
        }
        // Listeners are called while laneListenersLock is held, so an add or remove from another
        // thread waits until every listener has been told.
        synchronized (laneListenersLock) {
            ArrayList<ByteArrayProcessor> listeners = this.laneListeners;
            int size = listeners.size();
            while (i < size) {
                ByteArrayProcessor listener = listeners.get(i);
                i++;
                listener.process(lanesCopy, hintsCopy);
            }
        }
    }

    /**
     * Same copy rule as the lane data: a non-empty signpost is copied, and a null or empty one is
     * passed as null to every listener under signpostListenersLock.
     */
    private void onNewSignpost(byte[] signpost) {
        int i = 0;
        byte[] signpostCopy;
        if (signpost != null && signpost.length > 0) {
            signpostCopy = new byte[signpost.length];
            System.arraycopy(signpost, 0, signpostCopy, 0, signpost.length);
        } else {
            signpostCopy = null;
        }
        synchronized (signpostListenersLock) {
            ArrayList<SignpostListener> listeners = this.signpostListeners;
            int size = listeners.size();
            while (i < size) {
                SignpostListener listener = listeners.get(i);
                i++;
                listener.onSignpost(signpostCopy);
            }
        }
    }

    /**
     * The route index takes routeId even when it is 0 or negative. The map leaves navigation mode
     * only in that case, so a valid recomputed route keeps the NAVIGATION map mode.
     */
    private void onRecomputeFinish(int reason, int routeId) {
        NavigationStatus.routeIndex = routeId;
        notifyComputeFinished();
        if (routeId <= 0) {
            Map.getInstance().setMapMode(Map.Mode.NORMAL);
        }
    }

    private void onRecomputeStart(int reason) {
        notifyComputeStarted();
    }

    /**
     * Records the chosen route as current. With a source set (GPS or replay), the status becomes
     * waiting for a position; without one, NavigationStatus is reset. Listeners are told in two
     * passes: every listener first gets onAlternativeSelected, then every listener gets the state
     * change.
     */
    private void onRouteAlternativeSelected(int routeId) {
        // Captured before the status changes, so listeners receive the status that was left.
        NavigationStatus.Status previousState = NavigationStatus.status;
        NavigationStatus.routeIndex = routeId;
        if (NavigationStatus.source != NavigationStatus.Status.Source.ENone) {
            NavigationStatus.status = NavigationStatus.Status.EWaitingForCurrentPosition;
        } else {
            NavigationStatus.reset();
        }
        synchronized (navigationListenersLock) {
            ArrayList<NavigationListener> listeners = navigationListeners;
            int size = listeners.size();
            int i = 0;
            int j = 0;
            while (j < size) {
                NavigationListener listener = listeners.get(j);
                j++;
                listener.onAlternativeSelected(routeId);
            }
            ArrayList<NavigationListener> stateListeners = navigationListeners;
            int stateSize = stateListeners.size();
            while (i < stateSize) {
                NavigationListener listener = stateListeners.get(i);
                i++;
                // isNavigating(true) is evaluated for each listener, after the status was set
                // above.
                listener.onNavigationStateChanged(NavigationStatus.isNavigating(true), previousState);
            }
        }
    }

    /**
     * The index is not forwarded. The last point maps to onDestinationReached and any other point
     * to onRoutePointReached2.
     */
    private void onRoutePointReached(boolean last, int index) {
        synchronized (navigationListenersLock) {
            ArrayList<NavigationListener> listeners = navigationListeners;
            int size = listeners.size();
            int i = 0;
            while (i < size) {
                NavigationListener listener = listeners.get(i);
                i++;
                if (last) listener.onDestinationReached();
                else listener.onRoutePointReached2();
            }
        }
    }

    // value of a navigation info item: form 1 and 2 give numbers, any other form the formatted text
    public static String navigationInfoText(int item, int form) {
        // Returns "" when the engine has no current info. formatArrivalTime() runs first so
        // cachedClock is current for items 5 and 20. Items 15 to 17, 19 and any unknown item fall
        // to the default and give "".
        NavigationCompleteInfo info = NavigationCompleteInfo.getCurrent();
        if (info != null) {
            info.formatArrivalTime();
            String arrivalTime = info.cachedClock;
            String waypointArrivalTime = info.waypointArrivalTime;
            String positionDm = info.positionDm;
            String positionDecimal = info.positionDecimal;
            switch (item) {
                case 0:
                    if (form == 1) {
                        return String.valueOf(info.distanceToDestination);
                    }
                    if (form == 2) {
                        return String.valueOf(info.distanceToDestinationAlt);
                    }
                    return info.distanceToDestinationText;
                case 1:
                    if (form == 1) {
                        return String.valueOf(info.distanceToWaypoint);
                    }
                    if (form == 2) {
                        return String.valueOf(info.distanceToWaypointAlt);
                    }
                    return info.distanceToWaypointText;
                case 2:
                    {
                        int satellites = info.satellites;
                        if (satellites >= 0) {
                            return String.valueOf(satellites);
                        }
                        // A negative satellite count reads as unknown.
                        return "--";
                    }
                case 3:
                    {
                        int heading = info.heading;
                        // Headings outside -360..360 are shown as "--"; for example, 720 gives
                        // "--" and -90 gives "-90".
                        if (heading >= -360 && heading <= 360) {
                            return String.valueOf(heading);
                        }
                        return "--";
                    }
                case 4:
                    {
                        // CoordinateFormat.format picks the position form: 1 gives DMS; 2 breaks
                        // out of the switch to the degree-minute text returned at the end; any
                        // other value gives decimal.
                        int mode = CoordinateFormat.format;
                        if (mode == 1) {
                            return info.positionDms;
                        }
                        if (mode == 2) {
                            break;
                        }
                        return positionDecimal;
                    }
                case 5:
                    return arrivalTime;
                case 6:
                    return info.timeToDestination;
                case 7:
                    return waypointArrivalTime;
                case 8:
                    if (form == 1) {
                        return String.valueOf(info.speed);
                    }
                    if (form == 2) {
                        return String.valueOf(info.speedAlt);
                    }
                    return info.speedText;
                case 9:
                    if (form == 1) {
                        return String.valueOf(info.speedLimit);
                    }
                    return info.speedLimitText;
                case 10:
                    return info.streetName;
                case 11:
                    if (form == 1) {
                        return String.valueOf(info.accuracy);
                    }
                    return info.accuracyText;
                case 12:
                    if (form == 1) {
                        return String.valueOf(info.altitude);
                    }
                    if (form == 2) {
                        return String.valueOf(info.altitudeAlt);
                    }
                    return info.altitudeText;
                case 13:
                    if (form == 1) {
                        return String.valueOf(info.timeToWaypoint);
                    }
                    return info.timeToWaypointText;
                case 14:
                    if (form == 1) {
                        return String.valueOf(info.nextTurnDistance);
                    }
                    if (form == 2) {
                        return String.valueOf(info.nextTurnDistanceAlt);
                    }
                    return info.nextTurnDistanceText;
                case 18:
                    if (form == 1) {
                        return String.valueOf(info.averageSpeed);
                    }
                    if (form == 2) {
                        return String.valueOf(info.averageSpeedAlt);
                    }
                    return info.averageSpeedText;
                case 20:
                    {
                        // time without seconds
                        int colon = arrivalTime.lastIndexOf(":");
                        // Cuts at the last colon: "14:35:20" becomes "14:35". A text with no
                        // colon, or whose only colon is its first character, is returned
                        // unchanged.
                        if (colon > 0) {
                            return arrivalTime.substring(0, colon);
                        }
                        return arrivalTime;
                    }
                case 21:
                    {
                        int colon = waypointArrivalTime.lastIndexOf(":");
                        if (colon > 0) {
                            return waypointArrivalTime.substring(0, colon);
                        }
                        return waypointArrivalTime;
                    }
                // Breaks out like case 4 with format 2, so item 22 returns the degree-minute
                // position.
                case 22:
                    break;
                case 23:
                    return positionDecimal;
                case 24:
                    return info.nextStreetName;
                // Item 25 has no data behind it: form 1 gives "0", form 2 gives "0.0", and the
                // text form returns null, so callers must handle null here.
                case 25:
                    if (form == 1) {
                        return String.valueOf(0);
                    }
                    if (form == 2) {
                        return String.valueOf(0.0);
                    }
                    return null;
                default:
                    return "";
            }
            // Reached only by the break in case 4 (format 2) and by case 22.
            return positionDm;
        }
        return "";
    }

    // value of an info panel type (InfoPanel.iconFor) as "value&unit" text: the engine's current info, the phone's
    // clock for the clock types; "" with no current info and for types it holds nothing for (8 country, 18 route
    // progress, 21 GPS signal). The panel asks for the text form (3).
    public final String getInfoValue(int type, int form) {
        NavigationCompleteInfo info = NavigationCompleteInfo.getCurrent();
        if (info == null) {
            return "";
        }
        // Read in the device's default time zone, unlike the GMT calendar used for fixes. It is
        // taken even for types that do not use it.
        Calendar now = Calendar.getInstance();
        switch (type) {
            case 0:
                return info.altitudeText;
            case 1:
                return info.speedText;
            // satellites, azimuth, the position in the coordinate format setting's form, time to waypoint and the
            // degree-minute position stand under the same numbers there
            case 2:
            // These types delegate to navigationInfoText(), passing the caller's form through
            // unchanged.
            case 3:
            case 4:
            case 13:
            case 22:
                return navigationInfoText(type, form);
            case 5:
                // Locale.ROOT with %tR always gives a 24-hour "HH:MM", such as "09:05", whatever
                // the device language.
                return String.format(Locale.ROOT, "%tR", now);
            case 6:
                return java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(now.getTime());
            case 7:
                return info.accuracyText;
            case 9:
                return info.timeToDestination;
            case 10:
                info.formatArrivalTime();
                return info.cachedClock;
            case 11:
                return info.nextTurnDistanceText;
            case 12:
                return info.distanceToDestinationText;
            case 14:
                return info.distanceToWaypointText;
            case 20:
                // 12-hour clock followed by the upper-case marker: at 15:07 in an English locale
                // this yields "3:07&unPM".
                return String.format(Locale.getDefault(), "%1$tl:%1$tM&un%1$Tp", now);
            case 23:
                return info.positionDms;
            case 24:
                // Full weekday name in the device language, such as "Monday".
                return String.format(Locale.getDefault(), "%tA", now);
            default:
                return "";
        }
    }

    private void scoutLevelReached(int level) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::scoutLevelReached(" + level + ")");
        }
        Scout.setLevel(level);
        ScoutView.invalidateAll();
    }

    /**
     * Turns the engine's flat int array into links, three ints each. Integer division drops any
     * trailing ints: 7 values give 2 links. A null from the engine returns null, and an empty
     * array returns an empty Link[].
     */
    public final Link[] disabledLinks() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::disabledLinks()");
        }
        synchronized (lock) {
            int[] values = jniDisabledLinks();
            if (values != null) {
                int count = values.length / 3;
                Link[] links = new Link[count];
                for (int i = 0; i < count; i++) {
                    links[i] = linkAt(values, i * 3);
                }
                return links;
            }
        }
        return null;
    }

    /**
     * A null listener is ignored. The list compares by equals, so a wrapper equal to the
     * registered one also removes it.
     */
    public final void removeRouteRecalculateListener(RouteRecalculateListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (computeListenersLock) {
            computeListeners.remove(listener);
        }
    }

    /**
     * The cached flag is re-read inside the same lock, so no engine call can slip between the
     * change and the refresh.
     */
    public final void enableDisabledLinks() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::enableDisabledLinks()");
        }
        synchronized (lock) {
            jniEnableDisabledLinks();
            hasDisabledLinks = jniHasDisabledLinks();
        }
    }

    /**
     * The name goes to the engine as String.getBytes(), in the platform default charset. The
     * change is then saved to "default_set" and the cache reloaded, so renaming a point persists
     * at once.
     */
    public final void renameRoutingPoint(int index, String name) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::renameRoutingPoint(" + index + ")");
        }
        synchronized (lock) {
            jniRenameRoutingPoint(index, name.getBytes());
        }
        saveRoutingPoints("default_set");
        activeRoutingSet();
    }

    /**
     * Synchronized on this, like the shutdown part of clean(), so creation and teardown never
     * interleave. Both the constructor and init() call it; the second call does nothing while the
     * thread is alive, and it creates a new thread after clean() or a dead one.
     */
    public final synchronized void startCoreUpdateThread() {
        if (coreUpdateThread == null || !coreUpdateThread.isAlive()) {
            coreUpdateThread = new HandlerThread("MF RtgNav::CoreUpdateThread");
            coreUpdateThread.start();
            coreUpdateHandler = new Handler(coreUpdateThread.getLooper());
        }
    }

    /**
     * Renames only a stored set. The active points are not reloaded, so activeRoutingPoints is
     * unchanged.
     */
    public final void renameRoutingPointsSet(String oldName, String newName) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::renameRoutingPointsSet(" + oldName + ")");
        }
        synchronized (lock) {
            jniRenameRoutingPointsSet(oldName.getBytes(), newName.getBytes());
        }
    }

    /**
     * Status and source are set before the blocking native call, so other threads see
     * EComputingRoute for the whole search. The engine's int result is returned unchanged.
     */
    public final int findRoute(NavigationStatus.Status.Source mode, boolean flag, boolean uturn) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::findRoute(" + flag + ")");
        }
        // Written without the engine lock, so readers of NavigationStatus may see the new status
        // before the engine starts.
        NavigationStatus.status = NavigationStatus.Status.EComputingRoute;
        NavigationStatus.source = mode;
        synchronized (lock) {
            return jniFindRoute(flag, uturn, true);
        }
    }

    public final void resetItinerary() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::resetItinerary()");
        }
        synchronized (lock) {
            jniResetItinerary();
        }
        activeRoutingSet();
    }

    /**
     * alternativeRoutesCount() is called inside the lock and may consume skipAlternativesOnce, so
     * this search can run without alternatives once.
     */
    public final int[] findRoutes(NavigationStatus.Status.Source mode, boolean uturn) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::findRoutes()");
        }
        NavigationStatus.status = NavigationStatus.Status.EComputingRoute;
        NavigationStatus.source = mode;
        synchronized (lock) {
            return jniFindRoutes(alternativeRoutesCount(), uturn, true);
        }
    }

    public final void resetPosition() {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::resetPosition()");
        }
        synchronized (lock) {
            jniResetPosition();
        }
    }

    /**
     * Unlike findRoute() and findRoutes(), this leaves NavigationStatus untouched.
     */
    public final int[] findTestRoute(boolean uturn, boolean forcedClosure) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::findTestRoute()");
        }
        synchronized (lock) {
            return jniFindTrafficRoute(uturn, forcedClosure);
        }
    }

    public final void reverseLinkEnableStatus(Link link) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::reverseLinkEnableStatus(" + link + ")");
        }
        synchronized (lock) {
            jniReverseLinkEnableStatus(link.source, link.target, link.cost);
        }
    }

    public final int getAngle(int first, int second, int third) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump(CommonUtils.buildFourPart("RtgNav::getAngle( ", first, ",", second, ",").append(third).append(")").toString());
        }
        synchronized (lock) {
            return jniGetAngle(first, second, third);
        }
    }

    /**
     * The reversal reaches the engine at once, but the route is only marked for invalidation.
     * processPendingActions() later invalidates it, while the point cache is reloaded now.
     */
    public final void reverseRoute() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::reverseRoute()");
        }
        synchronized (lock) {
            jniReverseRoute();
        }
        invalidateRoutePending = true;
        activeRoutingSet();
    }

    /**
     * Scans the cached snapshot for the first point of type 1. It returns null when there is none,
     * including before the first reload.
     */
    public final RoutingPoint destination() {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::destination()");
        }
        for (RoutingPoint point : activeRoutingPoints) {
            if (point.type == 1) {
                return point;
            }
        }
        return null;
    }

    /**
     * A missing setting gives -1, which is passed to the engine as it is.
     */
    public final void setRouteHighlightOpacity() {
        int opacity = PreferenceStore.getSharedPreferences(app).getInt(app.getString(com.altevo.navigator.R.string.cfg_route_highlight_opacity), -1);
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::setRouteHighlightOpacity(" + opacity + ")");
        }
        synchronized (lock) {
            jniSetRouteHighlightOpacity(opacity);
        }
    }

    // destination name without "ID=" parts and duplicates, or its coordinates
    public final String destinationName() {
        // Builds a display name from the comma-separated parts of the destination's name, skipping
        // parts that start with "ID=" and parts seen before. Example: "Home, ID=42,Main St,Home"
        // gives "Home,Main St".
        RoutingPoint point = destination();
        if (point != null) {
            String name = point.name;
            if (name != null) {
                String[] parts = name.split(",");
                String result = "";
                for (int i = 0; i < parts.length; i++) {
                    if (!parts[i].trim().startsWith("ID=")) {
                        int j = 0;
                        // Compares the trimmed part with every earlier part, "ID=" ones included.
                        // It appends the part only when the scan reaches i without finding a
                        // match, so the first occurrence wins.
                        while (true) {
                            if (j >= i) {
                                if (!result.isEmpty()) {
                                    result = result.concat(",");
                                }
                                result = new StringBuilder(result).append(parts[i].trim()).toString();
                                break;
                            }
                            if (parts[i].trim().equals(parts[j].trim())) {
                                break;
                            }
                            j++;
                        }
                    }
                }
                // When every part was skipped or the name was empty, it falls back to the
                // coordinates. Each stored coordinate is divided by 3.6E06 and printed with six
                // decimals in the default locale, such as "48.123456, 17.654321".
                if (result.isEmpty()) {
                    return CommonUtils.concatThree(String.format(Locale.getDefault(), "%.6f", Float.valueOf(point.x / 3.6E06F)), ", ",
                            String.format(Locale.getDefault(), "%.6f", Float.valueOf(point.y / 3.6E06F)));
                }
                return result;
            }
        }
        return NavigatorApplication.instance.getBaseContext().getString(com.altevo.navigator.R.string.text_unknown);
    }

    /**
     * rejected must not be null when the logging level is 2 or above, because it is iterated for
     * the log. Ids of 0 or below are left out of the log but still passed to the engine.
     */
    public final void routePicked(int routeId, String name, int[] rejected) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::routePicked - " + routeId);
            for (int rejectedId : rejected) {
                if (rejectedId > 0) {
                    AppLogger.LOGGER.dump("RtgNav::routePicked - " + rejectedId + " rejected");
                }
            }
        }
        synchronized (lock) {
            jniRoutePicked(routeId, rejected, name.getBytes());
        }
    }

    /**
     * The flag brackets only the native call, and both happen inside coreLock. Note that the
     * native argument order is path, type, display, color.
     */
    public final PositionData[] gpsIoOpen(String path, int type, int color, boolean display) {
        PositionData[] positions;
        synchronized (lock) {
            synchronized (gpsIoLock) {
                gpsIoOpening = true;
            }
            // gpsIoOpening stays true for exactly the duration of this call. Both updates take
            // gpsIoLock, so a reader holding gpsIoLock sees either state, never a half-written
            // one.
            positions = jniGPSIOOpen(path, type, display, color, 10);
            synchronized (gpsIoLock) {
                gpsIoOpening = false;
            }
        }
        return positions;
    }

    /**
     * Returns the engine's save result and refreshes the cached flag under the same lock.
     */
    public final boolean saveDisabledLinks() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::saveDisabledLinks()");
        }
        synchronized (lock) {
            boolean saved = jniSaveDisabledLinks();
            hasDisabledLinks = jniHasDisabledLinks();
            return saved;
        }
    }

    /**
     * Returns the engine's result. The internal callers that save "default_set" after each edit do
     * not check it.
     */
    public final boolean saveRoutingPoints(String setName) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::saveRoutingPoints(" + setName + ")");
        }
        synchronized (lock) {
            return jniSaveRoutingPoints(setName.getBytes());
        }
    }

    /**
     * Screen pixels are divided by the density scale before the engine sees them: with a scale of
     * 2.0, (300, 500) becomes (150, 250). The engine fills the three-int buffer, and linkAt()
     * reads it from offset 0.
     */
    public final Link getLink(int screenX, int screenY) {
        int x = (int) (screenX / NavigatorApplication.getDensityScale());
        int y = (int) (screenY / NavigatorApplication.getDensityScale());
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::getLink(" + x + ", " + y + ")");
        }
        synchronized (lock) {
            int[] values = new int[3];
            jniGetLink(x, y, values, 10);
            return linkAt(values, 0);
        }
    }

    /**
     * Unlike getLink(), the coordinates are passed without density scaling.
     */
    public final LinkParams getLinkParams(Link link, int x, int y) {
        synchronized (lock) {
            return jniGetLinkParamsRtgIds(link.source, link.target, link.cost, x, y);
        }
    }

    /** Stores edited link parameters; the truck limits go to the engine in thousandths. */
    public final void setLinkParams(LinkParams params) {
        synchronized (lock) {
            // The cast through long truncates toward zero: a weight of 7.5 gives 7500, and 2.9999
            // gives 2999.
            jniSetLinkParams(params.linkId, params.direction,
                    (int) (long) (params.truckWeight * 1000.0), (int) (long) (params.axleLoad * 1000.0),
                    (int) (long) (params.truckHeight * 1000.0), (int) (long) (params.truckWidth * 1000.0),
                    (int) (long) (params.truckLength * 1000.0), params.allowHazmat, params.allowNoTrucks);
        }
    }

    /**
     * Returns at once. The engine is updated on a new thread, so a read right after this call may
     * still see the old state.
     */
    public final void setLineToDestination(boolean enabled) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::setLineToDestination(" + enabled + ")");
        }
        new Thread(new RtgNavRunnable(this, enabled, 2), "MF RtgNav::setLineToDestination").start();
    }

    public final NavigationCompleteInfo navigationCompleteInfo() {
        synchronized (lock) {
            return jniNavigationCompleteInfo(format24h);
        }
    }

    public final void setMapMode(boolean first, boolean second, boolean third) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::setMapMode(" + first + "," + second + "," + third + ")");
        }
        // Each call starts its own thread, so with two quick calls this code does not fix the
        // order in which they reach the engine.
        new Thread(() -> {
            synchronized (lock) {
                jniSetMapMode(first, second, third);
            }
        }, "MF RtgNav::setMapMode").start();
    }

    public final int[] getRouteInfo(int routeId, boolean flag) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::getRouteInfo()");
        }
        synchronized (lock) {
            return jniGetRouteInfo(routeId, flag);
        }
    }

    public final void setWaypointReachedTolerance(int tolerance) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::setWaypointReachedTolerance(" + tolerance + ")");
        }
        synchronized (lock) {
            jniSetWaypointReachedTolerance(tolerance);
        }
    }

    /**
     * Rebuilds the cache from the engine: the list is replaced by an empty one, the engine refills
     * it, and it is copied to an array. The array and the three flags are published together
     * before the lock is released. The return value is read after the lock is released, so a
     * concurrent reload may return the newer array.
     */
    public final RoutingPoint[] activeRoutingSet() {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::activeRoutingSet()");
        }
        synchronized (lock) {
            // A fresh list each time stops points from an earlier reload from mixing into this
            // one.
            routingPoints = new ArrayList<>();
            jniActiveRoutingSet();
            RoutingPoint[] points = new RoutingPoint[routingPoints.size()];
            boolean destination = false;
            boolean departure = false;
            boolean waypoint = false;
            for (int i = 0; i < routingPoints.size(); i++) {
                // Type 0 is the departure, 1 the destination and 2 a waypoint; any other type is
                // kept in the array but sets no flag.
                int type = (points[i] = routingPoints.get(i)).type;
                if (type == 1) {
                    destination = true;
                }
                if (type == 0) {
                    departure = true;
                }
                if (type == 2) {
                    waypoint = true;
                }
            }
            activeRoutingPoints = points;
            destinationSet = destination;
            departureSet = departure;
            waypointSet = waypoint;
        }
        return activeRoutingPoints;
    }

    public final void setZoomOnRoute(int routeId) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::setZoomOnRoute()");
        }
        synchronized (lock) {
            jniSetZoomOnRoute(routeId);
        }
    }

    public final ScoutSources getScoutSources() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::getScoutSources()");
        }
        synchronized (lock) {
            return jniGetScoutSources();
        }
    }

    public final void showManOnMap(String name, int first, int second, int third) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump(CommonUtils.buildFourPart("RtgNav::showManOnMap( ", first, ",", second, ",").append(third).append(",").append(name)
                    .append(")").toString());
        }
        synchronized (lock) {
            jniShowManOnMap(first, second, third, name.getBytes());
        }
    }

    // recorded (non-TTS) voices
    public final VoiceLanguages allSounds() {
        String[] sounds;
        synchronized (lock) {
            sounds = jniAllSounds();
        }
        // With no engine list the result is an empty holder, never null.
        if (sounds == null) {
            return new VoiceLanguages();
        }
        int count = 0;
        for (int i = 0; i < sounds.length; i++) {
            if (!sounds[i].split(",")[0].endsWith("-tts")) {
                count++;
            }
        }
        VoiceLanguages holder = new VoiceLanguages();
        holder.mNames = new String[count];
        holder.mIds = new String[count];
        holder.mTts = new boolean[count];
        int index = 0;
        for (int i = 0; i < sounds.length; i++) {
            String[] parts = sounds[i].split(",");
            if (!parts[0].endsWith("-tts")) {
                holder.mIds[index] = "sound_" + parts[0];
                holder.mNames[index] = parts[1] + ": " + parts[2];
                holder.mTts[index] = false;
                index++;
            }
        }
        return holder;
    }

    public final void showOnMap(int index) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::showOnMap(" + index + ")");
        }
        synchronized (lock) {
            jniShowOnMap(index);
        }
    }

    // TTS voices available for the installed TTS locales
    public final VoiceLanguages allTtsSounds() {
        // Builds one TTS entry per pair of an engine voice and an installed locale whose language
        // plus "-tts" equals the voice id. One voice can appear once for each matching country.
        // With locales de_DE and de_AT, "de-tts,German,Voice" gives ids "sound-de-tts(DE)" and
        // "sound-de-tts(AT)", named "German: Voice (DE)" and "German: Voice (AT)".
        String[] sounds;
        synchronized (lock) {
            sounds = jniAllSounds();
        }
        // The two empty cases differ: no engine list gives an empty holder, while no TTS locales
        // gives null (the return at the end).
        if (sounds == null) {
            return new VoiceLanguages();
        }
        ArrayList locales;
        synchronized (SoundsPlayer.sharedLock) {
            locales = SoundsPlayer.pendingSounds;
        }
        if (locales != null && !locales.isEmpty()) {
            int count = 0;
            for (int i = 0; i < sounds.length; i++) {
                String[] parts = sounds[i].split(",");
                for (int j = 0; j < locales.size(); j++) {
                    if ((((Locale) locales.get(j)).getLanguage() + "-tts").equals(parts[0])) {
                        count++;
                    }
                }
            }
            VoiceLanguages holder = new VoiceLanguages();
            holder.mNames = new String[count];
            holder.mIds = new String[count];
            holder.mTts = new boolean[count];
            int index = 0;
            for (int i = 0; i < sounds.length; i++) {
                String[] parts = sounds[i].split(",");
                for (int j = 0; j < locales.size(); j++) {
                    if ((((Locale) locales.get(j)).getLanguage() + "-tts").equals(parts[0])) {
                        // A non-empty variant is added after an underscore inside the parentheses,
                        // as in "(DE_POSIX)". A locale with an empty country still gets "()" in
                        // its id, but its name has no suffix.
                        String variant = ((Locale) locales.get(j)).getVariant();
                        if (!variant.isEmpty()) {
                            variant = "_".concat(variant);
                        }
                        holder.mIds[index] = "sound-" + parts[0] + "(" + ((Locale) locales.get(j)).getCountry() + variant
                                + ")";
                        if (((Locale) locales.get(j)).getCountry() != null && !((Locale) locales.get(j)).getCountry().isEmpty()) {
                            holder.mNames[index] = parts[1] + ": " + parts[2] + " (" + ((Locale) locales.get(j)).getCountry()
                                    + variant + ")";
                        } else {
                            holder.mNames[index] = parts[1] + ": " + parts[2];
                        }
                        holder.mTts[index] = true;
                        index++;
                    }
                }
            }
            return holder;
        }
        return null;
    }

    /**
     * Without the truck right the requested mode is replaced by 1, which is the same mode
     * applyTruckRestrictions() uses for setting "2".
     */
    public final void showTruckRestrictions(int mode) {
        if (!truckRestrictionsAllowed()) {
            mode = 1;
        }
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::showTruckRestrictions start(" + mode + ")");
        }
        synchronized (lock) {
            jniShowTruckRestrictions(mode);
        }
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::showTruckRestrictions end");
        }
    }

    /**
     * Counts waypoints (type 2) in the cached snapshot without calling the engine, so the count is
     * only as fresh as the last activeRoutingSet().
     */
    public final int getWaypointsNumber() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::getWaypointsNumber()");
        }
        RoutingPoint[] points = activeRoutingPoints;
        int count = 0;
        for (RoutingPoint point : points) {
            if (point.type == 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reloads the cache but, unlike deleteRoutingPoint(), does not save "default_set".
     */
    public final void skipNextWaypoint() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::skipNextWaypoint()");
        }
        synchronized (lock) {
            jniSkipNextWaypoint();
        }
        activeRoutingSet();
    }

    public final boolean hasDeparture() {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::hasDeparture()");
        }
        return departureSet;
    }

    public final void sortRoutingPointsSets(int[] order) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::sortRoutingPointsSets(" + Arrays.toString(order) + ")");
        }
        synchronized (lock) {
            jniSortRoutingPointsSets(order);
        }
    }

    public final boolean hasDestination() {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::hasDestination()");
        }
        return destinationSet;
    }

    public final boolean soundsInitialized() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::soundsInitialized()");
        }
        synchronized (lock) {
            return jniSoundsInitialized();
        }
    }

    public final boolean hasWaypoint() {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::hasWaypoint()");
        }
        return waypointSet;
    }

    /**
     * Requires a positive routeId or a cached destination; otherwise it logs, records the
     * analytics event and returns with NavigationStatus untouched. On success it reads the
     * recalculate mode, starts the engine under the lock, refreshes the vehicle type and then sets
     * the status according to the route id and the result. It ends with a cache reload in every
     * path that gets past the precondition.
     */
    public final void startNavigation(NavigationStatus.Status.Source mode, int routeId, boolean withAlternatives, boolean noRecalculation) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump(new StringBuilder("RtgNav::startNavigation(").append(routeId).append(", ").append(withAlternatives ? "true" : "false").append(")")
                    .toString());
        }
        if (routeId <= 0 && !hasDestination()) {
            if (!hasDestination()) {
                Headquarters.logEventWithParameter("mpfc_start_navigation", "no_destination");
            } else {
                Headquarters.logEventWithParameter("mpfc_start_navigation", "invalid_route_id");
            }
            AppLogger.LOGGER.dump("Failed to start navigation - no destination");
            return;
        }
        navigationStarted = true;
        String recalculateMode = PreferenceStore.getSharedPreferences(app).getString(app.getString(com.altevo.navigator.R.string.cfg_nav_recalculate_mode), "");
        // Mode "2" turns recalculation off. "0", or a null setting, also sets recalculateAlways.
        // "1" and the default "" both give recalculation on with recalculateAlways false.
        // noRecalculation can still turn recalculation off in the call below.
        int recalculate = recalculateMode != null && recalculateMode.equals("2") ? 0 : 1;
        boolean recalculateAlways = recalculateMode == null || recalculateMode.equals("0");
        boolean started;
        synchronized (lock) {
            if (routeId <= 0 && withAlternatives) {
                // Only a fresh search (route id of 0 or below) with withAlternatives sets the
                // count. This may consume skipAlternativesOnce.
                jniSetAlternativeRoutesCount(alternativeRoutesCount());
            }
            started = jniStartNavigate(routeId, recalculate != 0 && !noRecalculation, recalculateAlways, VehiclesProfile.getInstance().getActiveProfileName().getBytes());
        }
        // Refreshed from the active profile after the start, so displayMaximumSpeed() and the
        // pedestrian speed check see the profile just used.
        VehiclesProfile.getInstance().vehicleType = VehicleType.fromCode(VehiclesProfile.getInstance().getActiveProfileVehicleType());
        fastPedestrianFixes = 0;
        // With a route id of 0 or below, the status becomes ENavigating and the map switches modes
        // even when the engine reports failure. Only a positive route id looks at the result.
        if (routeId <= 0) {
            NavigationStatus.status = NavigationStatus.Status.ENavigating;
            NavigationStatus.source = mode;
            Map.getInstance().setMapMode(Map.Mode.NAVIGATION);
        } else if (started) {
            // With a started, preselected route, the last fix is replayed at once (altitude,
            // accuracy and direction 0, fix marked invalid). This runs the full
            // updateGPSPosition() path, so route results and listeners react without waiting for a
            // new fix.
            int x = this.lastX;
            if (x != Integer.MAX_VALUE) {
                int y = this.lastY;
                if (y != Integer.MAX_VALUE) {
                    updateGPSPosition(x, y, 0, 0, lastSpeed, lastHeading, lastYear, lastMonth, lastDay, lastHour, lastMinute, lastSecond, false, 0.0F);
                }
            }
        } else {
            NavigationStatus.reset();
        }
        AppLogger.LOGGER.dump("Starting navigation ".concat(started ? "succeeded" : "failed"));
        if (started) {
            Headquarters.logEventWithParameter("mpfc_start_navigation", "succeeded");
        } else {
            Headquarters.logEventWithParameter("mpfc_start_navigation", "failed");
        }
        activeRoutingSet();
    }

    public final void highlightLink(Link link, boolean highlight) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::highlightLink(" + link + ")");
        }
        synchronized (lock) {
            jniHighlightLink(link.source, link.target, link.cost, highlight);
        }
    }

    /**
     * The status is reset and the map returns to NORMAL regardless of the engine. Each navigation
     * listener then gets onNavigationStateChanged(false) with the status that was left, and the
     * point cache is reloaded.
     */
    public final void stopNavigate() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::stopNavigate()");
        }
        NavigationStatus.Status previousState = NavigationStatus.status;
        synchronized (lock) {
            jniStopNavigate();
        }
        NavigationStatus.reset();
        NavigationStatus.routeIndex = -1;
        Map.getInstance().setMapMode(Map.Mode.NORMAL);
        // Cleared so that a route-not-found in the next navigation is reported again.
        routeNotFoundReported = false;
        synchronized (navigationListenersLock) {
            ArrayList<NavigationListener> listeners = navigationListeners;
            int size = listeners.size();
            int i = 0;
            while (i < size) {
                NavigationListener listener = listeners.get(i);
                i++;
                listener.onNavigationStateChanged(false, previousState);
            }
        }
        activeRoutingSet();
    }

    public final void highlightRoute(int routeId, String name, boolean highlight) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::highlightRoute(" + routeId + "," + name + ")");
        }
        synchronized (lock) {
            jniHighlightRoute(routeId, name.getBytes(), highlight);
        }
    }

    public final void toggleSignpostsMinimized() {
        boolean minimized;
        synchronized (lock) {
            jniToggleSignpostsMinimized();
            // The new state is read back from the engine rather than inverted locally. That way
            // the saved setting, which init() restores, matches what the engine shows.
            minimized = jniSignpostsMinimized();
        }
        PreferenceStore.getSharedPreferences(app).edit()
                .putBoolean(app.getString(com.altevo.navigator.R.string.cfg_nav_signposts_minimized),
                minimized).apply();
    }

    /**
     * Three steps in order: the engine's position is reset; every GPS listener hears
     * onGpsInvalidated with the gpsEnabled argument; then, while navigating, the last fix is
     * replayed as invalid.
     */
    public final void invalidateGPSPosition(boolean gpsEnabled) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::invalidateGPSPosition()");
        }
        resetPosition();
        synchronized (gpsListenersLock) {
            ArrayList<GPSUpdateListener> listeners = gpsListeners;
            int size = listeners.size();
            int i = 0;
            while (i < size) {
                GPSUpdateListener listener = listeners.get(i);
                i++;
                listener.onGpsInvalidated(gpsEnabled);
            }
        }
        synchronized (lock) {
            if (NavigationStatus.isNavigating(false)) {
                int x = this.lastX;
                // While navigating, the last fix is replayed with an invalid flag. It is skipped
                // while no fix has been received (Integer.MAX_VALUE, as in startNavigation()).
                if (x != Integer.MAX_VALUE) {
                    int y = this.lastY;
                    if (y != Integer.MAX_VALUE) {
                        // Calls the native method directly instead of updateGPSPosition(). The
                        // replay therefore does not update the last* fields, notify GPS listeners,
                        // or act on the engine's result.
                        jniUpdateGPSPosition(x, y, 0, 0, lastSpeed, lastHeading, lastYear, lastMonth, lastDay, lastHour, lastMinute, lastSecond, false, 0, false);
                    }
                }
            }
        }
    }

    /**
     * Returns false without an application. Otherwise it returns true with the feature flag or the
     * test icons setting, false for demo installs, and true with a core license or with a
     * verified truck map purchase or subscription.
     */
    public final boolean truckRestrictionsAllowed() {
        NavigatorApplication app = this.app;
        if (app != null) {
            // The test icons setting is read only at the internal testing level 3; below it counts
            // as false.
            boolean testingIcons = app.testingLevel == 3
                    ? app.getSharedPreferences(PreferenceStore.getPreferencesName(app), 0)
                    .getBoolean(app.getString(com.altevo.navigator.R.string.cfg_osm_truck_icons_testing), false)
                    : false;
            if (!Flavors.getBooleanOption(NavigatorApplication.instance.getBaseContext(), "edit_truck_parameters_without_license", false) && !testingIcons) {
                if (app.isDemo()) {
                    return false;
                }
                // The license right is checked first, so the billing purchases are only walked
                // when it is missing. A map SKU whose parse returns null is skipped.
                if (!Core.hasLicenseRight("truck_restrictions")) {
                    BillingHelper billing = NavigatorApplication.instance.getBillingHelper();
                    Context baseContext = NavigatorApplication.instance.getBaseContext();
                    // The billing manager keeps only verified purchases; in-app purchases come before
                    // subscriptions, and a truck map purchase or subscription is enough.
                    for (PurchasedItem purchase : billing.getPurchasedItems()) {
                        String sku = purchase.productId;
                        if (PurchaseSKUs.isMapPurchase(sku) || PurchaseSKUs.isSubscriptionSku(sku)) {
                            PurchaseSKUs.PurchasedMapInfo info = PurchaseSKUs.parseMapSku(baseContext, sku);
                            if (info != null && info.isTruck) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * If a simulation is running, this blocks until it has stopped before the engine drops the
     * route, then reloads the point cache.
     */
    public final void invalidateRoute() {
        if (SimulateRoute.getInstance().runnable.running) {
            SimulateRoute.getInstance().stopAndWait(MapActivity.instance);
        }
        synchronized (lock) {
            jniInvalidateRoute();
        }
        activeRoutingSet();
    }

    public final void applyTruckRestrictions() {
        Context context = this.app;
        if (context == null) {
            return;
        }
        String setting = context.getSharedPreferences(PreferenceStore.getPreferencesName(context), Context.MODE_PRIVATE)
                .getString(context.getString(com.altevo.navigator.R.string.cfg_truck_restrictions), "1");
        // Setting "0" gives mode 3, "2" gives mode 1, and "1" (the default) or any other value
        // gives mode 2. showTruckRestrictions() may still force mode 1.
        if (setting.equals("0")) {
            showTruckRestrictions(3);
            return;
        }
        if (setting.equals("2")) {
            showTruckRestrictions(1);
            return;
        }
        showTruckRestrictions(2);
    }

    public final void gpsIoClear() {
        synchronized (lock) {
            jniGPSIOClear();
        }
    }

    public final boolean isLinkDisabled(Link link) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::isLinkDisabled(" + link + ")");
        }
        synchronized (lock) {
            return jniIsLinkDisabled(link.source, link.target, link.cost);
        }
    }

    /**
     * Ignored before the constructor finishes or before Core is initialized. Accepted updates go
     * to the core update thread, which applies them one by one in arrival order. After clean() the
     * handler is null and updates are dropped.
     */
    public final void updateCompassDirection(int direction, boolean valid) {
        if (initialized && Core.isInitialized()) {
            if (defaultMode >= 3) {
                AppLogger.LOGGER.dump("RtgNav::updateCompassDirection(" + valid + ", " + direction + ")");
            }
            Handler handler = coreUpdateHandler;
            if (handler != null) {
                handler.post(() -> applyCompassDirection(direction, valid));
            }
        }
    }

    /**
     * activeRoutingSet() swaps in an empty list before asking the engine for points and copies the
     * list right after. A point added outside that window is lost at the next reload, and before
     * the first reload the list is null.
     */
    public void addRoutingPoint(int id, int type, String name, boolean bypassed, int x, int y) {
        routingPoints.add(new RoutingPoint(id, type, name, bypassed, x, y));
    }

    public final int isRouteModified() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::isRouteModified()");
        }
        synchronized (lock) {
            return jniIsRouteModified();
        }
    }

    /**
     * Returns 1 without touching any field when Core is not initialized. Otherwise it stores the
     * fix, passes it to the engine under the lock and acts on the result: 3 starts an asynchronous
     * recompute, 4 while navigating re-announces the current route, and 7 reports route not found.
     * It then tells GPS listeners with a GMT timestamp and runs the pedestrian speed check. The
     * engine's result is returned unchanged.
     */
    public final int updateGPSPosition(int x, int y, int altitude, int accuracy, int speed, int heading, int year, int month, int day, int hour, int minute, int second, boolean fixValid,
            float direction) {
        if (!Core.isInitialized()) {
            return 1;
        }
        if (defaultMode >= 3) {
            FileLogger logger = AppLogger.LOGGER;
            StringBuilder builder = CommonUtils.buildFourPart("RtgNav::updateGPSPosition(", x, ",", y, ",");
            CommonUtils.appendFourParts(builder, altitude, ",", accuracy, ",");
            CommonUtils.appendFourParts(builder, speed, ",", heading, ",");
            CommonUtils.appendFourParts(builder, year, ",", month, ",");
            CommonUtils.appendFourParts(builder, day, ",", hour, ",");
            CommonUtils.appendFourParts(builder, minute, ",", second, ",");
            logger.dump(builder.append(fixValid ? "yes" : "no").append(",").append(direction).append(")").toString());
        }
        // Stored before the engine call and even for invalid fixes, so a later replay uses exactly
        // what was last received.
        this.lastX = x;
        this.lastY = y;
        this.lastSpeed = speed;
        this.lastHeading = heading;
        this.lastYear = year;
        this.lastMonth = month;
        this.lastDay = day;
        this.lastHour = hour;
        this.lastMinute = minute;
        this.lastSecond = second;
        int result;
        synchronized (lock) {
            result = jniUpdateGPSPosition(x, y, altitude, accuracy, speed, heading, year, month, day, hour, minute, second, fixValid, (int) direction, false);
        }
        // A one-shot request from processPendingActions(): the first fix after it zooms the map on
        // that fix and updates the navigation scale.
        if (zoomOnPositionPending) {
            zoomOnPositionPending = false;
            zoomOnLastPosition();
            updateNavigationScale();
        }
        if (result == 3) {
            recomputeRouteAsync();
        } else if (result == 4 && NavigationStatus.isNavigating(false)) {
            // Listeners get the current route index from NavigationStatus, not a value from the
            // engine.
            synchronized (navigationListenersLock) {
                ArrayList<NavigationListener> listeners = navigationListeners;
                int size = listeners.size();
                int i = 0;
                while (i < size) {
                    NavigationListener listener = listeners.get(i);
                    i++;
                    listener.onAlternativeSelected(NavigationStatus.routeIndex);
                }
            }
            // Clearing this lets the next route-not-found episode be reported again.
            routeNotFoundReported = false;
        } else if (result == 7) {
            synchronized (navigationListenersLock) {
                ArrayList<NavigationListener> listeners = navigationListeners;
                int size = listeners.size();
                int i = 0;
                while (i < size) {
                    NavigationListener listener = listeners.get(i);
                    i++;
                    listener.onRouteNotFound();
                }
            }
            // Listeners hear onRouteNotFound on every fix with result 7, but the analytics event
            // is sent once until the flag is cleared.
            if (!routeNotFoundReported) {
                // report the vehicle type and the route points, with the current position as departure if none is set
                ArrayList<RoutingPoint> points = new ArrayList<>(Arrays.asList(activeRoutingSet()));
                // Example: a cached list holding only a destination at (100, 200), with a fix at
                // (10, 20), gives "<vehicle type>:10,20;100,200". An empty list gets nothing added
                // and gives just "<vehicle type>:".
                if (!points.isEmpty() && points.get(0).type != 0) {
                    points.add(0, new RoutingPoint(-1, 0, "", false, x, y));
                }
                StringBuilder builder = new StringBuilder(VehiclesProfile.getInstance().vehicleType.toString());
                builder.append(":");
                for (int i = 0; i < points.size(); i++) {
                    builder.append(points.get(i).x);
                    builder.append(",");
                    builder.append(points.get(i).y);
                    if (i < points.size() - 1) {
                        builder.append(";");
                    }
                }
                Headquarters.logEventWithParameter("mpfc_route_not_found", builder.toString());
                routeNotFoundReported = true;
            }
        }
        // The time is taken in GMT.
        // The listeners are called outside the lock: one that takes the engine's lock (the car's map
        // view) would otherwise wait on a thread that holds it and waits here (a route picked).
        ArrayList<GPSUpdateListener> listeners;
        long time;
        synchronized (gpsListenersLock) {
            gpsCalendar.set(Calendar.YEAR, year);
            gpsCalendar.set(Calendar.MONTH, month);
            gpsCalendar.set(Calendar.DAY_OF_MONTH, day);
            gpsCalendar.set(Calendar.HOUR_OF_DAY, hour);
            gpsCalendar.set(Calendar.MINUTE, minute);
            gpsCalendar.set(Calendar.SECOND, second);
            listeners = new ArrayList<>(gpsListeners);
            time = gpsCalendar.getTimeInMillis();
        }
        // Iterates the copy taken under the lock, so listeners may add or remove listeners during
        // this loop without disturbing it.
        int size = listeners.size();
        int i = 0;
        while (i < size) {
            GPSUpdateListener listener = listeners.get(i);
            i++;
            listener.onPositionUpdate(x, y, time);
        }
        // a pedestrian profile moving fast for 10 fixes in a row triggers a one-time notice
        if (pedestrianSpeedCheck && NavigationStatus.isNavigating(false) && VehiclesProfile.getInstance().vehicleType == VehicleType.EVtPedestrian) {
            // Counts only valid fixes faster than 20 in a row; one slower or invalid fix sets the
            // count back to 0. The tenth fast fix posts the notice to the main looper and switches
            // the check off for the rest of this instance's life.
            if (fixValid && speed > 20) {
                if (++fastPedestrianFixes >= 10) {
                    pedestrianSpeedCheck = false;
                    new Handler(Looper.getMainLooper()).post(new TaskRunner((byte) 10));
                    return result;
                }
            } else {
                fastPedestrianFixes = 0;
            }
        }
        return result;
    }

    /**
     * Case-sensitive exact match over the engine's set names. A null list from the engine gives
     * false.
     */
    public final boolean routingPointsSetExists(String name) {
        String[] sets = allRoutingPointsSets();
        if (sets != null) {
            for (int i = 0; i < sets.length; i++) {
                if (sets[i].equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void updateNavigationScale() {
        synchronized (lock) {
            jniUpdateNavigationScale();
        }
    }

    /**
     * The core update thread is stopped before the engine is cleaned. quitSafely() still runs
     * messages already due, and join() waits for them, so no queued compass update reaches the
     * engine after jniClean().
     */
    public final void clean() {
        synchronized (this) {
            if (coreUpdateThread != null) {
                coreUpdateThread.quitSafely();
                try {
                    coreUpdateThread.join();
                } catch (InterruptedException e) {
                    // An interrupt during join() is kept on the thread, and cleanup continues
                    // rather than aborting.
                    Thread.currentThread().interrupt();
                }
                coreUpdateThread = null;
                coreUpdateHandler = null;
            }
        }
        synchronized (lock) {
            jniClean();
        }
    }

    /**
     * Screen pixels are scaled down by the density, as in getLink(), before the engine checks for
     * a waypoint within 10.
     */
    public final boolean isWaypoint(int screenX, int screenY) {
        int x = (int) (screenX / NavigatorApplication.getDensityScale());
        int y = (int) (screenY / NavigatorApplication.getDensityScale());
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::isWaypoint(" + x + ", " + y + ")");
        }
        synchronized (lock) {
            return jniIsWaypoint(x, y, 10);
        }
    }

    public final void zoomOnLastPosition() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::zoomOnLastPosition(1990)");
        }
        synchronized (lock) {
            jniZoomOnLastPosition(1990);
        }
    }

    /**
     * Duplicates by equals are ignored, so registering the same listener twice has no effect.
     */
    public final void addGPSUpdateListener(GPSUpdateListener listener) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::addGPSUpdateListener(" + listener + ")");
        }
        synchronized (gpsListenersLock) {
            if (!gpsListeners.contains(listener)) {
                gpsListeners.add(listener);
            }
        }
    }

    public final int itineraryCurrentSize() {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::itineraryCurrentSize()");
        }
        synchronized (lock) {
            return jniItineraryCurrentSize();
        }
    }

    public final void addByteArrayProcessor(ByteArrayProcessor listener) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::addByteArrayProcessor(" + listener + ")");
        }
        synchronized (laneListenersLock) {
            if (!laneListeners.contains(listener)) {
                laneListeners.add(listener);
            }
        }
    }

    public final ItineraryData itineraryItem(int index) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::itineraryItem(" + index + ")");
        }
        synchronized (lock) {
            return jniItineraryItem(index);
        }
    }

    /**
     * Runs clean() after the superclass finalizer when the object is collected.
     */
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        clean();
    }

    public final void addNavigationListener(NavigationListener listener) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::addNavigationListener(" + listener + ")");
        }
        synchronized (navigationListenersLock) {
            if (!navigationListeners.contains(listener)) {
                navigationListeners.add(listener);
            }
        }
    }

    /** Callback2 listeners (map panels, Otis, NavModeManager, OdometerTracker) hear the navigation events in Callback2 form. */
    public final void addNavigationListener(Callback2 listener) {
        // Builds a new wrapper on each call. The contains() check in the other overload compares
        // wrappers by the Callback2 they hold, so registering the same Callback2 twice keeps only
        // one wrapper.
        addNavigationListener(new Callback2Listener(listener));
    }

    public final void removeNavigationListener(Callback2 listener) {
        removeNavigationListener(new Callback2Listener(listener));
    }

    public final ItineraryData[] itineraryItems(int from, int count) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::itineraryItems(" + from + ", " + count + ")");
        }
        synchronized (lock) {
            return jniItineraryItems(from, count);
        }
    }

    /**
     * Unlike the other add methods there is no duplicate check: adding the same listener twice
     * makes it hear each event twice.
     */
    public final void addRouteRecalculateListener(RouteRecalculateListener listener) {
        synchronized (computeListenersLock) {
            computeListeners.add(listener);
        }
    }

    public final void itineraryPrefetchItems(int count) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::itineraryPrefetchItems(" + count + ")");
        }
        synchronized (lock) {
            jniItineraryPrefetchItems(count);
        }
    }

    /**
     * Adds or replaces a routing point and returns the engine's point id, or -1 when the engine
     * returns nothing. A null or empty name throws InvalidParameterException before any engine
     * call. After a successful call it warns about restricted areas, saves "default_set", tells
     * the point-added listener and may open the route info. While navigating, adding a point of
     * type 1 or 3 invalidates the route, and type 1 also clears temporary points.
     */
    public final int setPoint(int pointType, int x, String name, boolean temporary, int y, int index) {
        if (name == null || name.isEmpty()) {
            throw new InvalidParameterException("setPoint::no name specified");
        }
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump(CommonUtils.buildFourPart("RtgNav::setPoint(", pointType, ",", x, ",").append(y).append(",").append(name).append(")")
                    .toString());
        }
        int[] result;
        synchronized (lock) {
            result = jniSetPoint(pointType, x, y, name.getBytes(), index, temporary);
        }
        if (result == null) {
            return -1;
        }
        // Index 0 of the engine result holds the point id; an id of 0 skips the listener and the
        // map-screen steps below.
        int pointId = result[0];
        // the point lies in a restricted area
        if (result[1] == 1) {
            if (MapActivity.instance != null) {
                new Handler(Looper.getMainLooper()).post(new TaskRunner((byte) 9));
            }
            NavigatorCarAppService carService = NavigatorCarAppService.instance;
            if (carService != null) {
                CarToast.makeText(carService.session.getCarContext(), com.altevo.navigator.R.string.rtg_point_in_restricted_ares, CarToast.LENGTH_LONG)
                        .show();
            }
        }
        // Saved before any listener runs, so the stored set already holds the new point when the
        // map screen hears of it.
        saveRoutingPoints("default_set");
        RtgPtAddedListener added = pointAddedListener;
        if (added != null && pointId != 0) {
            added.onRoutePointAdded(index);
        }
        if (mapActivity != null && pointId != 0) {
            // An append (index -1) during navigation becomes Integer.MAX_VALUE. The route-info
            // check below needs -1, so an appended type-3 point opens RouteInfoActivity only when
            // not navigating.
            int pointIndex = index == -1 && NavigationStatus.isNavigating(true) ? Integer.MAX_VALUE : index;
            activeRoutingSet();
            MapActivity activity = mapActivity;
            // Opens the route info only when the activity is at least RESUMED, and marks the route
            // for invalidation so processPendingActions() later drops the old route.
            if (pointType == 3 && pointIndex == -1 && getWaypointsNumber() > 1
                    && activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                activity.startActivityForResult(new Intent(activity, RouteInfoActivity.class), 11);
                invalidateRoutePending = true;
            }
        }
        // Returns from here after invalidateRoute(), which already reloaded the cache. Every other
        // path reloads it at the end.
        if (NavigationStatus.isNavigating(true) && (pointType == 1 || pointType == 3)) {
            invalidateRoute();
            if (pointType == 1) {
                deleteAllTemporaryRoutingPoints();
            }
            return pointId;
        }
        activeRoutingSet();
        return pointId;
    }

    /**
     * Runs on the thread started by recomputeRouteAsync(). Results 5, 6 and 7 tell every listener
     * onRouteNotFound; result 4 while navigating re-announces the current route index; any other
     * result tells no one. Unlike updateGPSPosition(), no analytics event is sent here.
     */
    public final void recomputeRoute() {
        try {
            int result;
            synchronized (lock) {
                result = jniRecomputeRoute();
            }
            if (result != 7 && result != 5 && result != 6) {
                if (result == 4 && NavigationStatus.isNavigating(false)) {
                    synchronized (navigationListenersLock) {
                        ArrayList<NavigationListener> listeners = navigationListeners;
                        int size = listeners.size();
                        int i = 0;
                        while (i < size) {
                            NavigationListener listener = listeners.get(i);
                            i++;
                            listener.onAlternativeSelected(NavigationStatus.routeIndex);
                        }
                    }
                }
            } else {
                synchronized (navigationListenersLock) {
                    ArrayList<NavigationListener> listeners = navigationListeners;
                    int size = listeners.size();
                    int i = 0;
                    while (i < size) {
                        NavigationListener listener = listeners.get(i);
                        i++;
                        listener.onRouteNotFound();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged rather than rethrown, so the thread ends normally.
            AppLogger.LOGGER.error("Error during async route recomputation: " + e.getMessage());
        } finally {
            // Always released, even after an exception, so the next route loss can start a new
            // recompute.
            recomputing.set(false);
        }
    }

    /**
     * Order matters: the update thread must exist, format24h must be read before any info request,
     * and the engine must be initialized before the cache reload and the settings pushed after it.
     * The saved minimized-signposts state is re-applied on a separate thread, so this method may
     * return before it takes effect.
     */
    public final void init() {
        startCoreUpdateThread();
        Context context = this.app;
        format24h = PreferenceStore.getSharedPreferences(context).getBoolean(context.getString(com.altevo.navigator.R.string.cfg_app_format24h), true);
        // The local lock is the same PlayerBase.lock that every other method holds around engine
        // calls.
        Object lock = PlayerBase.lock;
        synchronized (lock) {
            // Core keeps its native state in the engine itself, so no core handle is passed.
            init(0L);
        }
        activeRoutingSet();
        if (Flavors.getBooleanOption(this.app, "edit_truck_parameters_without_license", false)) {
            if (defaultMode >= 3) {
                AppLogger.LOGGER.dump("RtgNav::setTruckLicensed()");
            }
            synchronized (lock) {
                jniSetTruckLicensed(true);
            }
        }
        setRouteHighlightOpacity();
        boolean minimized = PreferenceStore.getSharedPreferences(this.app)
                .getBoolean(this.app.getString(com.altevo.navigator.R.string.cfg_nav_signposts_minimized), false);
        new Thread(new RtgNavRunnable(this, minimized, 0), "MF RtgNav::setSignpostsMinimized").start();
    }

    public final void addSignpostListener(SignpostListener listener) {
        synchronized (signpostListenersLock) {
            if (!signpostListeners.contains(listener)) {
                signpostListeners.add(listener);
            }
        }
    }

    public final void applyLineToDestination(boolean enabled) {
        synchronized (lock) {
            jniSetLineToDestination(enabled);
        }
    }

    public final String[] allRoutingPointsSets() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::allRoutingPointsSets()");
        }
        synchronized (lock) {
            return jniAllRoutingPointsSets();
        }
    }

    // number of alternative routes to compute, 0 unless the premium feature is owned and enabled
    public final int alternativeRoutesCount() {
        // Example: with a purchase, alternatives enabled and skipAlternativesOnce set, the first
        // call returns 0 and clears the flag, and the next returns 2. Without a purchase, or with
        // the setting off, it returns 0 and leaves the flag set.
        NavigatorApplication app = this.app;
        BillingHelper billing = app.getBillingHelper();
        // Either the subscription or the one-time purchase is enough.
        if (!billing.isPurchased(app, "subscription_premium_alternative_routes") && !billing.isPurchased(app, "navigator_premium_alternative_routes")) {
            return 0;
        }
        if (app.getSharedPreferences(PreferenceStore.getPreferencesName(app), Context.MODE_PRIVATE)
                .getBoolean(app.getString(com.altevo.navigator.R.string.cfg_nav_alternative_routes), true)) {
            if (skipAlternativesOnce) {
                skipAlternativesOnce = false;
                return 0;
            }
            return 2;
        }
        return 0;
    }

    public final void applySignpostsMinimized(boolean minimized) {
        synchronized (lock) {
            jniSetSignpostsMinimized(minimized);
        }
    }

    public final void setSignpostsEnabled(boolean enabled) {
        synchronized (lock) {
            jniSetSignpostsEnabled(enabled);
        }
    }

    /**
     * Saves "default_set", marks the route for later invalidation and reloads the cache, in that
     * order, after the engine change.
     */
    public final void checkRoutingPoint(int index, boolean checked) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::checkRoutingPoint(" + index + "," + checked + ")");
        }
        synchronized (lock) {
            jniCheckRoutingPoint(index, checked);
        }
        saveRoutingPoints("default_set");
        invalidateRoutePending = true;
        activeRoutingSet();
    }

    public final void applyCompassDirection(int direction, boolean valid) {
        synchronized (lock) {
            // The engine takes the validity flag first, the reverse of this method's parameters.
            jniUpdateCompassDirection(valid, direction);
        }
    }

    /**
     * Creates a stored set only. The active points are neither saved nor reloaded.
     */
    public final void createRoutingPoints(String setName) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::createRoutingPoints(" + setName + ")");
        }
        synchronized (lock) {
            jniCreateRoutingPoints(setName.getBytes());
        }
    }

    public final void loadRoutingPoints(String setName) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::loadRoutingPoints(" + setName + ")");
        }
        synchronized (lock) {
            jniLoadRoutingPoints(setName.getBytes());
        }
        // The loaded set is saved as "default_set", so it stays the active points on the next
        // start.
        saveRoutingPoints("default_set");
        activeRoutingSet();
    }

    public final void deleteAllRoutingPoints() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::deleteAllRoutingPoints()");
        }
        synchronized (lock) {
            jniDeleteAllRoutingPoints();
        }
        saveRoutingPoints("default_set");
        activeRoutingSet();
    }

    /**
     * Same tail as checkRoutingPoint(): save, mark the route for invalidation, reload.
     */
    public final void moveRoutingPoint(int from, int to) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::moveRoutingPoint(" + from + ", " + to + ")");
        }
        synchronized (lock) {
            jniMoveRoutingPoint(from, to);
        }
        saveRoutingPoints("default_set");
        invalidateRoutePending = true;
        activeRoutingSet();
    }

    /**
     * Covers the case where getInstance() ran before Core was ready and so skipped the first
     * reload.
     */
    @Override
    public final void onCoreInitialized() {
        activeRoutingSet();
    }

    /**
     * Temporary points are removed from the engine and the cache, but "default_set" is not saved.
     */
    public final void deleteAllTemporaryRoutingPoints() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::deleteAllTemporaryRoutingPoints()");
        }
        synchronized (lock) {
            jniDeleteAllTemporaryRoutingPoints();
        }
        activeRoutingSet();
    }

    /**
     * The engine writes into the caller's position array; its required length is set by the
     * engine.
     */
    public final void nextPositionOnRoute(long time, int distance, int[] position) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::nextPositionOnRoute(" + time + "," + distance + ")");
        }
        synchronized (lock) {
            jniNextPositionOnRoute(time, distance, position);
        }
    }

    public final void deleteAllWaypoints() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::deleteAllWaypoints()");
        }
        synchronized (lock) {
            jniDeleteAllWaypoints();
        }
        activeRoutingSet();
    }

    /**
     * Without a source the whole NavigationStatus is reset; with one, the status becomes waiting
     * for the current position. Listeners then hear onRecomputeFinish under computeListenersLock.
     */
    public final void notifyComputeFinished() {
        int i = 0;
        if (NavigationStatus.source == NavigationStatus.Status.Source.ENone) {
            NavigationStatus.reset();
        } else {
            NavigationStatus.status = NavigationStatus.Status.EWaitingForCurrentPosition;
        }
        synchronized (computeListenersLock) {
            ArrayList<RouteRecalculateListener> listeners = this.computeListeners;
            int size = listeners.size();
            while (i < size) {
                RouteRecalculateListener listener = listeners.get(i);
                i++;
                listener.onRecomputeFinish();
            }
        }
    }

    public final void deleteRoute(int routeId, boolean flag) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::deleteRoute()");
        }
        synchronized (lock) {
            jniDeleteRoute(routeId, flag);
        }
    }

    /**
     * The status is set before the listeners run, so onRecomputeStart sees EComputingRoute.
     */
    public final void notifyComputeStarted() {
        NavigationStatus.status = NavigationStatus.Status.EComputingRoute;
        synchronized (computeListenersLock) {
            int i = 0;
            breakProgress = false;
            ArrayList<RouteRecalculateListener> listeners = this.computeListeners;
            int size = listeners.size();
            while (i < size) {
                RouteRecalculateListener listener = listeners.get(i);
                i++;
                listener.onRecomputeStart();
            }
        }
    }

    public final void deleteRoutingPoint(int index) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::deleteRoutingPoint(" + index + ")");
        }
        synchronized (lock) {
            jniDeleteRoutingPoint(index);
        }
        saveRoutingPoints("default_set");
        activeRoutingSet();
    }

    // runs the actions requested while the map was not ready
    public final void processPendingActions(MapController2 view) {
        // Runs the deferred requests in a fixed order: route info on the UI thread, route
        // invalidation, navigation start, simulation, the position zoom, then the route zoom and a
        // redraw. Invalidating before starting navigation means a route marked stale is dropped
        // before navigation uses it.
        boolean showRouteInfo = showRouteInfoPending;
        int count = 0;
        if (showRouteInfo) {
            showRouteInfoPending = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                MapActivity activity = MapActivity.instance;
                if (activity != null) activity.startActivityForResult(new Intent(activity, RouteInfoActivity.class), 11);
            });
        }
        if (invalidateRoutePending) {
            invalidateRoutePending = false;
            invalidateRoute();
        }
        // Starts a fresh search (route id -1) with alternatives, using the shared
        // pending-navigation path of startNavigation().
        if (pendingNavigation) {
            pendingNavigation = false;
            // Navigation follows the replayed track while the player runs, otherwise the GPS.
            IOManager io = IOManager.instance;
            if (io == null || !io.player.isActive()) {
                startNavigation(NavigationStatus.Status.Source.EGps, -1, true, false);
            } else {
                startNavigation(NavigationStatus.Status.Source.EReplay, -1, true, false);
            }
        }
        if (pendingSimulation) {
            pendingSimulation = false;
            SimulateRoute updater = SimulateRoute.getInstance();
            updater.stepDelay = 1000;
            updater.handler.post(updater.runnable);
        }
        // Only moves the request on: the zoom happens on the next fix in updateGPSPosition().
        if (pendingZoom) {
            pendingZoom = false;
            zoomOnPositionPending = true;
        }
        boolean restoreAlternative = pendingRouteZoom;
        RouteCalculator.RouteInfo none = null;
        if (restoreAlternative) {
            pendingRouteZoom = false;
            RouteCalculator.RouteInfo[] alternatives = RouteCalculator.routes;
            if (alternatives != null) {
                count = alternatives.length;
            }
            // With two or more alternatives, it zooms on the last one; for example, with 3 routes
            // it uses routes[2]. Otherwise it zooms on the current route, if the index is
            // positive.
            if (count > 1) {
                int last = count - 1;
                setZoomOnRoute((alternatives != null && last < alternatives.length ? alternatives[last] : none).routeId);
            } else {
                int routeId = NavigationStatus.routeIndex;
                if (routeId > 0) {
                    setZoomOnRoute(routeId);
                }
            }
            // The view redraws once the zoom on the route is set.
            view.redraw();
        }
    }

    public final void deleteRoutingPointsSet(String setName) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::deleteRoutingPointsSet(" + setName + ")");
        }
        synchronized (lock) {
            jniDeleteRoutingPointsSet(setName.getBytes());
        }
    }

    /**
     * When the engine reports a new order, moveRoutingPoint(0, 0) runs inside the held lock (the
     * lock is reentrant) and goes through its save, mark and reload steps. The save, mark and
     * reload below then run again.
     */
    public final void optimiseWaypointsOrder() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::optimiseWaypointsOrder()");
        }
        synchronized (lock) {
            if (jniOptimiseWaypointsOrder()) {
                moveRoutingPoint(0, 0);
            }
        }
        saveRoutingPoints("default_set");
        invalidateRoutePending = true;
        activeRoutingSet();
    }

    public final void deleteUserObjects() {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::deleteUserObjects()");
        }
        synchronized (lock) {
            jniDeleteUserObjects();
        }
    }

    /**
     * Only the caller that wins the compareAndSet tells listeners onRouteLost and starts the
     * recompute thread. Route losses while a recompute is running return at once without telling
     * anyone.
     */
    public final void recomputeRouteAsync() {
        AtomicBoolean running = recomputing;
        int i = 0;
        if (!running.compareAndSet(false, true)) {
            return;
        }
        synchronized (navigationListenersLock) {
            ArrayList<NavigationListener> listeners = navigationListeners;
            int size = listeners.size();
            while (i < size) {
                NavigationListener listener = listeners.get(i);
                i++;
                listener.onRouteLost();
            }
        }
        new Thread(this::recomputeRoute, "MF RtgNav::recomputeRouteAsync").start();
    }

    /**
     * Scales screen pixels down by the density and removes a waypoint within 10. The cache is
     * reloaded, but "default_set" is not saved.
     */
    public final void deleteWaypoint(int screenX, int screenY) {
        int x = (int) (screenX / NavigatorApplication.getDensityScale());
        int y = (int) (screenY / NavigatorApplication.getDensityScale());
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::deleteWaypoint(" + x + ", " + y + ")");
        }
        synchronized (lock) {
            jniDeleteWaypoint(x, y, 10);
        }
        activeRoutingSet();
    }

    public final void removeGPSUpdateListener(GPSUpdateListener listener) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::removeGPSUpdateListener(" + listener + ")");
        }
        synchronized (gpsListenersLock) {
            gpsListeners.remove(listener);
        }
    }

    public final boolean disableLinks(int x, int y) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::disableLinks(" + x + ", " + y + ")");
        }
        synchronized (lock) {
            // Unlike getLink() and deleteWaypoint(), the coordinates are not density-scaled here.
            boolean disabled = jniDisableLinks(x, y, true);
            hasDisabledLinks = jniHasDisabledLinks();
            return disabled;
        }
    }

    public final void removeByteArrayProcessor(ByteArrayProcessor listener) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::removeByteArrayProcessor(" + listener + ")");
        }
        synchronized (laneListenersLock) {
            laneListeners.remove(listener);
        }
    }

    public final String disabledLinkName(Link link) {
        if (defaultMode >= 2) {
            AppLogger.LOGGER.dump("RtgNav::disabledLinkName(" + link + ")");
        }
        String name;
        synchronized (lock) {
            name = jniDisabledLinkName(link.source, link.target, link.cost);
        }
        // A null or empty engine name is replaced by the localized "no name" text, so callers
        // always get a displayable string.
        if (name != null && !name.isEmpty()) {
            return name;
        }
        return app.getString(com.altevo.navigator.R.string.disabledlinks_noname);
    }

    public final void removeNavigationListener(NavigationListener listener) {
        if (defaultMode >= 3) {
            AppLogger.LOGGER.dump("RtgNav::removeNavigationListener(" + listener + ")");
        }
        synchronized (navigationListenersLock) {
            navigationListeners.remove(listener);
        }
    }

    /**
     * Native engine entry points. Text arguments are sent as String.getBytes() in the platform
     * charset, and results come back as the Java types shown.
     */
    private native void jniActiveRoutingSet();

    private native String[] jniAllRoutingPointsSets();

    private native String[] jniAllSounds();

    private native void jniCheckRoutingPoint(int index, boolean checked);

    private native void jniClean();

    private native boolean jniCreateRoutingPoints(byte[] setName);

    private native void jniDeleteAllRoutingPoints();

    private native void jniDeleteAllTemporaryRoutingPoints();

    private native void jniDeleteAllWaypoints();

    private native boolean jniDeleteRoute(int routeId, boolean p1);

    private native void jniDeleteRoutingPoint(int index);

    private native void jniDeleteRoutingPointsSet(byte[] setName);

    private native void jniDeleteUserObjects();

    private native void jniDeleteWaypoint(int x, int y, int tolerance);

    private native boolean jniDisableLinks(int x, int y, boolean p2);

    private native String jniDisabledLinkName(int source, int target, int cost);

    private native int[] jniDisabledLinks();

    private native void jniEnableDisabledLinks();

    private native int jniFindRoute(boolean p0, boolean uturn, boolean p2);

    private native int[] jniFindRoutes(int alternatives, boolean uturn, boolean p2);

    private native int[] jniFindTrafficRoute(boolean uturn, boolean forcedClosure);

    private native void jniGPSIOClear();

    private native PositionData[] jniGPSIOOpen(String path, int type, boolean display, int color, int p4);

    private native int jniGetAngle(int p0, int p1, int p2);

    private native void jniGetLink(int x, int y, int[] link, int tolerance);

    private native int[] jniGetRouteInfo(int routeId, boolean p1);

    private native ScoutSources jniGetScoutSources();

    private native boolean jniHasDisabledLinks();

    private native void jniHighlightLink(int source, int target, int cost, boolean highlight);

    private native boolean jniHighlightRoute(int routeId, byte[] name, boolean highlight);

    private native void jniInvalidateRoute();

    private native boolean jniIsLinkDisabled(int source, int target, int cost);

    private native int jniIsRouteModified();

    private native boolean jniIsWaypoint(int x, int y, int tolerance);

    private native int jniItineraryCurrentSize();

    private native ItineraryData jniItineraryItem(int index);

    private native ItineraryData[] jniItineraryItems(int from, int count);

    private native void jniItineraryPrefetchItems(int count);

    private native void jniLoadRoutingPoints(byte[] setName);

    private native void jniMoveRoutingPoint(int from, int to);

    private native NavigationCompleteInfo jniNavigationCompleteInfo(boolean format24h);

    private native void jniNextPositionOnRoute(long time, int distance, int[] position);

    private native boolean jniOptimiseWaypointsOrder();

    private native int jniRecomputeRoute();

    private native void jniRenameRoutingPoint(int index, byte[] name);

    private native void jniRenameRoutingPointsSet(byte[] oldName, byte[] newName);

    private native void jniResetItinerary();

    private native void jniResetPosition();

    private native void jniReverseLinkEnableStatus(int source, int target, int cost);

    private native void jniReverseRoute();

    private native void jniRoutePicked(int routeId, int[] rejected, byte[] name);

    private native boolean jniSaveDisabledLinks();

    private native boolean jniSaveRoutingPoints(byte[] setName);

    private native void jniSetAlternativeRoutesCount(int count);

    private native void jniSetLineToDestination(boolean enabled);

    private native void jniSetMapMode(boolean p0, boolean p1, boolean p2);

    private native int[] jniSetPoint(int pointType, int x, int y, byte[] name, int index, boolean temporary);

    private native void jniSetRouteHighlightOpacity(int opacity);

    private native void jniSetSignpostsEnabled(boolean enabled);

    private native void jniSetSignpostsMinimized(boolean minimized);

    private native void jniSetTruckLicensed(boolean p0);

    private native void jniSetWaypointReachedTolerance(int tolerance);

    private native void jniSetZoomOnRoute(int routeId);

    private native void jniShowManOnMap(int p0, int p1, int p2, byte[] name);

    private native void jniShowOnMap(int index);

    private native void jniShowTruckRestrictions(int mode);

    private native boolean jniSignpostsMinimized();

    private native void jniSkipNextWaypoint();

    private native void jniSortRoutingPointsSets(int[] order);

    private native boolean jniSoundsInitialized();

    private native boolean jniStartNavigate(int routeId, boolean recalculate, boolean recalculateAlways, byte[] profileName);

    private native void jniStopNavigate();

    private native void jniToggleSignpostsMinimized();

    private native void jniUpdateCompassDirection(boolean valid, int direction);

    private native int jniUpdateGPSPosition(int x, int y, int altitude, int accuracy, int speed, int heading, int year, int month, int day,
            int hour, int minute, int second, boolean fixValid, int direction, boolean p14);

    private native void jniUpdateNavigationScale();

    private native void jniZoomOnLastPosition(int p0);

    private void onAboutToPlayNavigationMessage(int messageId) {}

    public native long init(long p0);

    public native LinkParams jniGetLinkParamsRtgIds(int source, int target, int cost, int x, int y);

    public native void jniSetLinkParams(int linkId, int direction, int truckWeight, int axleLoad, int truckHeight, int truckWidth, int truckLength, boolean allowHazmat, boolean allowNoTrucks);

    /** Told when navigation starts or stops, a route point or the destination is reached, and the route changes or is lost. */
    public interface NavigationListener {
        /** previous: the status that was left. */
        void onNavigationStateChanged(boolean navigating, NavigationStatus.Status previous);

        /**
         * Receives NavigationStatus.routeIndex from update and recompute results of 4, or the id
         * of the route just selected.
         */
        void onAlternativeSelected(int routeId);

        void onRoutePointReached2();

        void onDestinationReached();

        /**
         * Fired on every fix with result 7 and on recompute results 5, 6 and 7, not once per
         * episode.
         */
        void onRouteNotFound();

        /**
         * Fired only by recomputeRouteAsync(), once per recompute started.
         */
        void onRouteLost();
    }

    /** Told about every position handed to updateGPSPosition() and about invalidated positions. */
    public interface GPSUpdateListener {
        /**
         * Receives the gpsEnabled argument of invalidateGPSPosition() as it is.
         */
        void onGpsInvalidated(boolean invalidated);

        /**
         * Called for every fix, valid or not, outside the engine lock. timeMillis is built from
         * the fix's date and time in GMT.
         */
        void onPositionUpdate(int x, int y, long timeMillis);
    }

    /** Voices installed for the engine: display names, ids ("sound_..." or "sound-...(COUNTRY)") and whether each is a TTS voice. */
    public static class VoiceLanguages {
        public String[] mNames = new String[0];
        public String[] mIds = new String[0];
        public boolean[] mTts = new boolean[0];
    }

    /** Forms of navigationInfoText(): the text in the current units, or the plain value. */
    public enum NavigationInfoFormat {
        CURRENT_UNITS_STRING(0),
        DEFAULT_UNITS_VALUE(1);

        /**
         * The int passed as navigationInfoText()'s form: 0 takes the text branch and 1 the numeric
         * branch.
         */
        public final int form;

        NavigationInfoFormat(int form) {
            this.form = form;
        }
    }

    /** Told when setPoint() has added a route point (index as given to setPoint, -1 appended). */
    public interface RtgPtAddedListener {
        void onRoutePointAdded(int index);
    }

    /**
     * Navigation events in Callback2 form: state change as onProgress(left state, navigating), alternative
     * selected as onError(routeId), route point reached as onLoad, destination as onFinish, route not found
     * as onCancel, route lost as onBegin. Equal for the same listener, so remove finds it.
     */
    public static final class Callback2Listener implements NavigationListener {
        public final Callback2 listener;

        public Callback2Listener(Callback2 listener) {
            this.listener = listener;
        }

        public void onNavigationStateChanged(boolean navigating, NavigationStatus.Status previous) {
            // Passes the position of the previous status in its enum, so reordering
            // NavigationStatus.Status changes the number listeners receive.
            listener.onProgress(previous.ordinal(), navigating);
        }

        public void onAlternativeSelected(int routeId) {
            listener.onError(routeId);
        }

        public void onRoutePointReached2() {
            listener.onLoad();
        }

        public void onDestinationReached() {
            listener.onFinish();
        }

        public void onRouteNotFound() {
            listener.onCancel();
        }

        public void onRouteLost() {
            listener.onBegin();
        }

        @Override
        public boolean equals(Object o) {
            // Compares the wrapped listeners by identity, not by their own equals, and hashCode
            // uses the identity hash to match.
            return o instanceof Callback2Listener && ((Callback2Listener) o).listener == listener;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener);
        }
    }

    /** Told when the engine starts and finishes computing a route. */
    public interface RouteRecalculateListener {
        /**
         * Called under computeListenersLock, after the status was set to computing and
         * breakProgress was cleared.
         */
        void onRecomputeStart();

        /**
         * Called under computeListenersLock, after the status was reset or set to waiting for a
         * position.
         */
        void onRecomputeFinish();
    }
}
