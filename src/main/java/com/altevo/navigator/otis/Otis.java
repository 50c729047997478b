/*
 * Connects the navigator's traffic feature to a native traffic engine. The constructor runs only
 * while the flavor enables traffic. It registers this object for navigation and GPS events and
 * calls loadSettings, which pushes stored server, purchase and display settings to native code and
 * connects when traffic is switched on. Many static wrappers call native methods while holding
 * PlayerBase.lock, which serializes them with other code taking that lock. GPS fixes become the
 * native current position, and route traffic changes can trigger a recompute or a comparison
 * against a test route. Tile moves and the tiles/route request flags are passed on to the refresh
 * and state threads.
 */
package com.altevo.navigator.otis;

import android.content.Context;
import com.altevo.navigator.navigation.SimulateRoute;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.search.NearestResults;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import unnamed.FileLogger;
import unnamed.FlavorConfig;
import unnamed.GpsLocationTracker;
import unnamed.LocationSink;
import com.altevo.navigator.navigation.NavigationStatus;
import unnamed.NetworkAvailableCallback;
import unnamed.Callback2;
import unnamed.PreferenceStore;
import com.altevo.navigator.billing.PurchaseSKUs;
import com.altevo.utils.billing.purchases.PurchasedItem;
import unnamed.RouteTrafficThread;
import unnamed.RtgNavTask;
import unnamed.Section;
import unnamed.SectionRegistry;
import unnamed.StringUtils;
import unnamed.TrafficRefreshThread;
import unnamed.TrafficStateThread;
import unnamed.VehicleState;

/** Traffic data manager class. */
public class Otis implements Callback2, LocationSink {
    /**
     * Values for the type argument of setTrafficFlag.
     */
    public static final int TYPE_TILES = 1;
    public static final int TYPE_ROUTE = 2;

    /**
     * Static and process-wide. The constructor can only turn it off, so once false it stays false
     * and later instances skip all setup.
     */
    public static boolean trafficEnabled = true;

    public final VehicleState vehicleState = new VehicleState();
    public TrafficRefreshThread refreshThread = null;
    /**
     * Static, so each new instance overwrites the value used by connectServer for every caller.
     */
    public static String clientId;

    /**
     * Starts at Integer.MAX_VALUE so the first updateTilePosition call with ordinary coordinates
     * counts as a change.
     */
    public int lastTileX = Integer.MAX_VALUE;
    public int lastTileY = Integer.MAX_VALUE;
    public int lastTileZoom = Integer.MAX_VALUE;
    /**
     * Each flag is set by setTrafficFlag, and the two are ORed to decide trafficActive.
     */
    public boolean tilesFlag = false;
    public boolean routeFlag = false;
    public volatile boolean trafficActive = false;  // true while tiles or route traffic is requested

    private native void jniInit();
    private static native void jniConnectServer(String caCert, String id, String clientId, String clientInfo);
    private static native void jniRetryConnectServer();
    private static native void jniDisconnectServer();
    private static native void jniSetServerIpAddress(String ip);
    private static native void jniSetServerHttpsPortNumber(int port);
    private static native int jniGetServerHttpsPortNumber();
    private static native void jniSetServerHttpPortNumber(int port);
    private static native int jniGetServerStatus();
    private static native String jniGetServerIpAddress();
    private static native int jniIsServerLicensed();
    private static native void jniScheduleCurrentView();
    private static native void jniScheduleRoute(int tp);
    private static native void jniSetCurrentPosition(int latitude, int longitude);
    private static native boolean jniIsOutOfViewTilesRemovalEnabled();
    private static native void jniSetOutOfViewTilesRemovalEnabled(boolean enable);
    private static native boolean jniIsTilesStatusHighlightEnabled();
    private static native void jniSetTilesStatusHighlightEnabled(boolean enable);
    private static native boolean jniExecuteWaitingUiActions();
    private static native boolean jniDumpServerData(String data, String fileName);
    private static native String[] jniGetTrafficIncidentDetails(String locationId);
    private static native NearestResults jniGetTrafficIncidents(int x, int y, int maxNum);
    private static native NearestResults jniFindOnScreenTrafficIncidents(int x, int y, int maxNum);
    private static native void jniSetServerPaused(boolean enable);
    private static native void jniUpdateTrafficPurchases(String purchasesIncl, boolean roamingAllowed);
    private static native String jniGetContinentLicenseExpiry(String continent);
    private static native String jniGetContinentLicensedCountries(String continent);

    public static Otis instance;

    /**
     * Builds the traffic manager. When traffic ends up disabled it returns before any native or
     * listener setup, leaving instance unassigned.
     */
    public Otis(NavigatorApplication app, String clientId) {
        // Re-reads the flavor setting only while still enabled, so a flavor can disable traffic
        // but never re-enable it.
        if (trafficEnabled) {
            trafficEnabled = FlavorConfig.getBoolean(app, "hd_traffic", true);
        }
        if (!trafficEnabled) {
            return;
        }
        // Native init runs first, before loadSettings below issues the other native setter and
        // connect calls.
        this.jniInit();
        instance = this;
        this.clientId = clientId;
        NavigatorApplication navApp = NavigatorApplication.app;
        if (FlavorConfig.isPaidApp(app)) {
            // Applies only to paid builds, and only when lastState is positive and the larger of
            // lastSize and lastHeight is positive.
            if ((navApp.lastState > 0) && (Math.max(navApp.lastSize, navApp.lastHeight) > 0)) {
                this.clientId = "YOUR_CLIENT_ID";
            }
        }
        // From here on this object receives navigation callbacks (onError, stop, onProgress) and
        // GPS fixes (onLocation).
        RtgNav.getInstance().addNavigationListener(this);
        GpsLocationTracker.getInstance(app).addListener(this);

        loadSettings(app);
    }

    /**
     * True only when traffic is enabled, the license status is neither 2 nor 3, the server status
     * is not 2, and the roaming rule passes.
     */
    public static boolean isAvailable(boolean avoidRoamingCheck) {
        if (trafficEnabled) {
            int lic = getServerStatus();
            int status = getLicenseStatus();
            if (status != 2 && status != 3 && lic != 2) {
                Context ctx = NavigatorApplication.app;
                boolean incRoaming = PreferenceStore.getSharedPreferences(ctx).getBoolean(ctx.getString(R.string.cfg_nav_otis_roaming), false);
                // With avoidRoamingCheck false the roaming state is ignored. Otherwise, while
                // roaming, availability needs the roaming preference to be set.
                return !avoidRoamingCheck || incRoaming || !Otis.isRoaming();
            }
        }
        return false;
    }

    public static boolean isTilesStatusHighlightEnabled() {
        synchronized (PlayerBase.lock) {
            return jniIsTilesStatusHighlightEnabled();
        }
    }

    public static void setTilesStatusHighlightEnabled(boolean enable) {
        synchronized (PlayerBase.lock) {
            jniSetTilesStatusHighlightEnabled(enable);
        }
    }

    public static boolean isOutOfViewRemovalEnabled() {
        synchronized (PlayerBase.lock) {
            return jniIsOutOfViewTilesRemovalEnabled();
        }
    }

    public static void setOutOfViewRemovalEnabled(boolean enable) {
        synchronized (PlayerBase.lock) {
            jniSetOutOfViewTilesRemovalEnabled(enable);
        }
    }

    public static void scheduleCurrentView() {
        jniScheduleCurrentView();
    }

    public static void scheduleRoute(int routeId) {
        jniScheduleRoute(routeId);
    }

    /**
     * Reports false when there is no ConnectivityManager or no active network.
     */
    public static boolean isRoaming() {
        boolean roaming = false;
        ConnectivityManager cm = (ConnectivityManager) NavigatorApplication.app.
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                roaming = ni.isRoaming();
            }
        }
        return roaming;
    }

    /**
     * Reads the traffic preferences, copies traffic purchases into SectionRegistry, applies server
     * address, port and display options to native code, and connects when traffic is enabled.
     */
    public void loadSettings(Context ctx) {

        SharedPreferences sp = PreferenceStore.getSharedPreferences(ctx);
        String serverIp = sp.getString(ctx.getString(R.string.cfg_otis_server_address), "");
        String serverPort = sp.getString(ctx.getString(R.string.cfg_otis_server_port), "");
        boolean otisEnabled = sp.getBoolean(ctx.getString(R.string.cfg_nav_otis_enabled), FlavorConfig.isPaidApp(NavigatorApplication.app));
        boolean otisRoaming = sp.getBoolean(ctx.getString(R.string.cfg_nav_otis_roaming), false);
        boolean debugOnMap = sp.getBoolean(ctx.getString(R.string.cfg_otis_show_debug_rects), false);
        boolean removeOutOfView = sp.getBoolean(ctx.getString(R.string.cfg_otis_remove_rects_out_of_view), true);

        // Stores the combined state as "0" when disabled, "1" when enabled without roaming and "2"
        // when enabled with roaming.
        sp.edit().putString(ctx.getString(R.string.cfg_nav_otis_value), otisEnabled?(otisRoaming?"2":"1"):"0").apply();

        ArrayList<Pair<String, String>> traffics = new ArrayList<>();
        ArrayList<PurchasedItem> purchases = NavigatorApplication.app.getBillingHelper().getPurchasedItems();
        if (purchases != null) {
            for (PurchasedItem purchase : purchases) {
                // Keeps purchases whose product id starts with "traffic." or is a continent
                // subscription, encoded as "productId:token" per order.
                if (((purchase.productId != null) && purchase.productId.startsWith("traffic.")) || (PurchaseSKUs.continentForSubscription(purchase.productId) != null)) {
                    traffics.add(Pair.create(purchase.orderId, purchase.productId + ":" + purchase.purchaseToken));
                }
            }
        }

        // Each entry is (orderId, "productId:token"). For a hypothetical "traffic.eu.monthly" the
        // middle part "eu" is matched against Section keys, and the first match receives product
        // id, order and token.
        for (Pair<String, String> prch : traffics) {
            String order = (String)prch.first;
            String[] prods = ((String)prch.second).split(":");
            // Entries whose token itself contains ':' split into more than two parts and are
            // skipped.
            if (prods.length == 2) {
                SectionRegistry products = SectionRegistry.getInstance();
                String[] parts = prods[0].split("\\.");
                // Only product ids with exactly three dot-separated parts yield a key. Others,
                // including continent subscriptions shaped differently, update no Section.
                String productId = (parts.length == 3) ? parts[1] : null;
                if (productId != null) {
                    for (Section product : products.sections) {
                        if (product.key.equals(productId)) {
                            product.description = prods[0];
                            product.detail = (order == null) ? "" : order;
                            product.extra = (prods[1] == null) ? "" : prods[1];
                            break;
                        }
                    }
                }
            }
        }

        // Blank values keep whatever address and ports the native side already has.
        if (!serverIp.trim().isEmpty()) {
            jniSetServerIpAddress(serverIp);
        }

        if (!serverPort.trim().isEmpty()) {
            // A non-numeric port makes parseInt throw NumberFormatException, which this method
            // does not catch. The same number is used for both HTTPS and HTTP.
            int port = Integer.parseInt(serverPort);
            jniSetServerHttpsPortNumber(port);
            jniSetServerHttpPortNumber(port);
        }

        setTilesStatusHighlightEnabled(debugOnMap);
        setOutOfViewRemovalEnabled(removeOutOfView);

        if (otisEnabled) {
            connectServer(ctx);
        }
    }

    /**
     * Pushes the purchase string and the roaming permission to native code, then saves whether
     * traffic is allowed.
     */
    public static void storeTrafficState(Context ctx) {
        boolean otisRoaming = PreferenceStore.getSharedPreferences(ctx).getBoolean(ctx.getString(R.string.cfg_nav_otis_roaming), false);
        // Allowed when not roaming, or when roaming is permitted by the preference.
        boolean allow = !isRoaming() || otisRoaming;

        String purchases = buildClientInfo();
        synchronized (PlayerBase.lock) {
            jniUpdateTrafficPurchases(purchases, allow);
        }

        SharedPreferences.Editor sp = ctx.getSharedPreferences(PreferenceStore.getPreferencesName(ctx), Context.MODE_PRIVATE).edit();
        // The enabled flag is overwritten with the roaming result, and the "0"/"1"/"2" value uses
        // the same encoding as loadSettings.
        sp.putBoolean(ctx.getString(R.string.cfg_nav_otis_enabled), allow).apply();
        sp.putString(ctx.getString(R.string.cfg_nav_otis_value), allow?(otisRoaming?"2":"1"):"0").apply();
    }

    /**
     * Produces "client_app=<package>" followed by
     * "&client_orders=<order>&client_purchases=<product>:<token>" for each qualifying entry.
     * Yields "" when there are no entries or the package name is empty.
     */
    public static String buildClientInfo() {
        String app = NavigatorApplication.app.getPackageName();
        ArrayList purchases = NavigatorApplication.app.getBillingHelper().billingManager.purchasedSubscriptions;
        StringBuilder s = new StringBuilder();
        if (!app.isEmpty()) {
            //assemble client identity - orderNumbers & purchase types
            SectionRegistry products = SectionRegistry.getInstance();
            for (Section product : products.sections) {
                // Only Sections filled in by loadSettings, with both an order and a token, are
                // included.
                if ((!product.detail.isEmpty()) && (!product.extra.isEmpty())) {
                    // The client_app prefix is written once, just before the first pair, so the
                    // result stays empty when nothing qualifies.
                    if (s.toString().isEmpty()) {
                        s.append("client_app=").append(app);
                    }
                    s.append("&client_orders=").append(product.detail);
                    s.append("&client_purchases=").append(product.description).append(":").append(product.extra);
                }
            }
            // Also appends every active subscription from the billing manager, treating a null
            // list as empty.
            for (Object item : purchases != null ? purchases : new ArrayList()) {
                PurchasedItem prch = (PurchasedItem) item;
                if (s.toString().isEmpty()) {
                    s.append("client_app=").append(app);
                }
                s.append("&client_orders=").append(prch.orderId);
                s.append("&client_purchases=").append(prch.productId).append(":").append(prch.purchaseToken);
            }
        }
        return s.toString();
    }

    /**
     * Connects the native client with the bundled CA certificate, a persistent install id, the
     * static client id and the purchase string. It then starts a new refresh thread.
     */
    public void connectServer(Context ctx) {
        String clientInfo = buildClientInfo();
        synchronized (PlayerBase.lock) {
            String caCert = readCaCertificate(ctx);
            SharedPreferences sp = ctx.getSharedPreferences(PreferenceStore.getPreferencesName(ctx), Context.MODE_PRIVATE);
            String idKey = ctx.getString(R.string.cfg_otis_id);
            // A missing or empty stored id is replaced by a random non-negative int seeded from
            // the clock and saved. Later connects reuse it.
            String id = sp.contains(idKey) ? sp.getString(idKey, "") : null;
            if ((id == null) || id.isEmpty()) {
                id = Integer.toString(new Random(System.currentTimeMillis()).nextInt(Integer.MAX_VALUE));
                sp.edit().putString(idKey, id).apply();
            }
            Otis.jniConnectServer(caCert, id, Otis.clientId, clientInfo);
        }
        // A fresh thread is created and started on every call, replacing the reference to any
        // earlier one.
        refreshThread = new TrafficRefreshThread();
        refreshThread.start();
        // With no network at connect time, a default-network callback is registered through
        // NetworkAvailableCallback.
        if (!NavigatorApplication.app.isNetworkAvailable()) {
            ConnectivityManager cm = (ConnectivityManager) NavigatorApplication.app.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                cm.registerDefaultNetworkCallback(new NetworkAvailableCallback());
            }
        }
    }

    public static void setServerPaused(boolean on) {
        jniSetServerPaused(on);
    }

    public static void retryConnectServer() {
        synchronized (PlayerBase.lock) {
            jniRetryConnectServer();
        }
    }

    public static void dumpServerData(String data, String fileName) {
        jniDumpServerData(data, fileName);
    }

    public static boolean executeWaitingUiActions() {
        synchronized (PlayerBase.lock) {
            return jniExecuteWaitingUiActions();
        }
    }

    /**
     * Maps the raw native code through the table from StringUtils.values(5). A negative or
     * out-of-range code maps to 1.
     */
    public static int getServerStatus() {
        int status = jniGetServerStatus();
        if (status >= 0 && status < StringUtils.values(5).length) {
            return StringUtils.values(5)[status];
        } else {
            return 1;
        }
    }

    /**
     * Same mapping as getServerStatus but through StringUtils.values(4). Out-of-range codes also
     * give 1.
     */
    public static int getLicenseStatus() {
        //returned code must be transformed to status code list
        int status = jniIsServerLicensed();
        if (status >= 0 && status < StringUtils.values(4).length) {
            return StringUtils.values(4)[status];
        } else {
            return 1;
        }
    }

    public static String getServerIpAddress() {
        return jniGetServerIpAddress();
    }

    public static int getServerHttpsPort() {
        return jniGetServerHttpsPortNumber();
    }

    /**
     * With sendStop true the thread is flagged to die, otherwise to stop. Flags are set under
     * TrafficRefreshThread.stateLock.
     */
    public void stopRefreshThread(boolean sendStop) {
        if (this.refreshThread != null) {
            synchronized (TrafficRefreshThread.stateLock) {
                if (sendStop) {
                    FileLogger.LOGGER.dump("Traffic data refresh thread scheduled to die");
                    this.refreshThread.dieRequested = true;
                } else {
                    FileLogger.LOGGER.dump("Traffic data refresh thread scheduled to stop");
                    this.refreshThread.stopRequested = true;
                }
            }
        }
        // Disconnects the native client even when no refresh thread exists.
        synchronized (PlayerBase.lock) {
            Otis.jniDisconnectServer();
        }
    }

    /**
     * Reads cacert.pem from the app's assets in 0xFFFF-byte chunks. Returns null if opening or
     * reading throws IOException.
     */
    public static String readCaCertificate(Context ctx) {
        String caCert = null;
        final String caCertFileName = "cacert.pem";
        // The File under the files directory is used only for its name, so the data always comes
        // from assets.
        File caCertFile = new File(ctx.getFilesDir(), caCertFileName);
        try(InputStream inputStream = ctx.getAssets().open(caCertFile.getName())) {
            ByteArrayOutputStream cacert = new ByteArrayOutputStream();
            byte [] buffer = new byte[0xFFFF];

            for (int len; (len = inputStream.read(buffer)) != -1;)
                cacert.write(buffer, 0, len);
            // Decodes the bytes with the platform default charset.
            caCert = cacert.toString();
        } catch (IOException ex) {
            FileLogger.LOGGER.logException(ex);
        }
        return caCert;
    }

    public static String[] getTrafficIncidentDetails(String locationId) {
        synchronized (PlayerBase.lock) {
            return jniGetTrafficIncidentDetails(locationId);
        }
    }

    /**
     * Passes -1 as the result limit, unlike the fixed 30 used by findOnScreenIncidents.
     */
    public static NearestResults getTrafficIncidents(int latitude, int longitude) {
        synchronized (PlayerBase.lock) {
            return jniGetTrafficIncidents(latitude, longitude, -1);
        }
    }

    /**
     * Converts pixel coordinates to density-independent units before the native search. For
     * example, 300 px at scale 2.0 becomes 150.
     */
    public static NearestResults findOnScreenIncidents(int screenX, int screenY) {
        int dp_x = (int) (screenX / NavigatorApplication.getDensityScale());
        int dp_y = (int) (screenY / NavigatorApplication.getDensityScale());
        synchronized (PlayerBase.lock) {
            return jniFindOnScreenTrafficIncidents(dp_x, dp_y, 30);    // fixed number of results
        }
    }

    public static String getContinentLicenseExpiry(String contCode) {
        return jniGetContinentLicenseExpiry(contCode);
    }

    public static String getContinentLicensedCountries(String contCode) {
        return jniGetContinentLicensedCountries(contCode);
    }

    /**
     * Only latitude and longitude are forwarded. All other fix fields are ignored.
     */
    @Override
    public void onLocation(int latitude,
                                   int longitude,
                                   int horizontalAccuracy,
                                   int verticalAccuracy,
                                   int altitude,
                                   int speed,
                                   int utcHour,
                                   int utcMin,
                                   int utcSec,
                                   int utcDay,
                                   int utcMon,
                                   int utcYear,
                                   int satUsedInFix,
                                   boolean trueHeadingExists,
                                   float trueHeading) {
        Otis.jniSetCurrentPosition(latitude, longitude);

    }

    /**
     * Reacts only when traffic is available, the id is positive and equals the route being
     * navigated, the recalculate mode is not "2", and the map mode is not 3.
     */
    public void onRouteTrafficDataChanged(int routeId, boolean fullRefresh) {
        if ((isAvailable(true)) && (routeId > 0) && (NavigationStatus.routeIndex == routeId)) {
            Context ctx = NavigatorApplication.app.getApplicationContext();
            SharedPreferences ps = PreferenceStore.getSharedPreferences(ctx);
            String recalcMode = ps.getString(ctx.getString(R.string.cfg_nav_recalculate_mode), "");
            if ((recalcMode == null)||(!recalcMode.equals("2"))) {
                RtgNav rtgNav = RtgNav.getInstance();
                if (Map.getInstance().mode != 3) {
                    boolean forcedClosure = ps.getBoolean(ctx.getString(R.string.cfg_otis_crossroads_testing), false);
                    // Forced closure testing skips the immediate-recompute branch and always takes
                    // the test-route comparison.
                    int tp = rtgNav.isRouteModified();
                    // Bit 2 from isRouteModified is logged as a closure and triggers an immediate
                    // recompute. Bits 1 or 4, or forced closure testing, instead compute a test
                    // route and compare it with the current one.
                    if ((!forcedClosure) && ((tp & 2) != 0)) {
                        FileLogger.LOGGER.dump("OTIS ROULETTE - route will be recomputed due to a closure on the route");
                        // While a simulation runs, the current route is kept even on a closure.
                        if (!SimulateRoute.getInstance().isRunning()) {
                            new Handler(Looper.getMainLooper()).post(new RtgNavTask(rtgNav, (byte)1));
                        } else {
                            FileLogger.LOGGER.dump("OTIS ROULETTE - staying on old route because simulation is running");
                        }
                    } else if ((forcedClosure) || ((tp & (4 | 1)) != 0)) {
                        FileLogger.LOGGER.dump("OTIS ROULETTE - new route will be computed and compared to existing one due to changes on it");
                        if (forcedClosure) {
                            FileLogger.LOGGER.warning("OTIS ROULETTE - closure ahead is artificially created to force alternative traffic route");
                        }
                        // The test route must have a positive id and exactly three values, or
                        // nothing else happens.
                        int[] result = rtgNav.findTestRoute(VehiclesProfile.getInstance().isUturn(), forcedClosure); //routeId, dist, time
                        if ((result != null) && (result.length == 3) && (result[0] > 0)) {

                            int routeId2 = NavigationStatus.routeIndex;
                            int[] routeInfo = rtgNav.getRouteInfo(routeId2, true);
                            int dist1 = routeInfo[0];
                            int time1 = routeInfo[1];

                            if ((dist1 > 0) && (time1 > 0)) {
                                int dist2 = result[1];
                                int time2 = result[2];
                                if ((dist2 > 0) && (time2 > 0)) {
                                    // Integer division truncates, so 1999 m becomes 1 km. Anything
                                    // under 1000 m or 60 s becomes 0, fails the check below and
                                    // leaves isFasterWay false.
                                    dist1 /= 1000; //distance in km
                                    time1 /= 60; //time in mins
                                    dist2 /= 1000; //distance in km
                                    time2 /= 60; //time in mins
                                    boolean isFasterWay = false;

                                    vehicleState.optimization = VehiclesProfile.getInstance().getOptimization();
                                    VehicleState vs = vehicleState;
                                    synchronized (vs) {
                                        if ((dist1>0) && (dist2>0) && (time1>0) && (time2>0)) {
                                            // With optimization 6 or 3 times are compared. For
                                            // example, current 50 min and test 40 min give diff 10
                                            // against required 50*0.08+3=7, so the new route wins.
                                            if ((vs.optimization == 6) || (vs.optimization == 3)) {
                                                double diff = time1 - time2;
                                                double required = time1 * 0.08 + 3;    // 8% of current time plus 3 mins
                                                if (diff <= 0) {
                                                    isFasterWay = false;
                                                } else if (diff >= required) {
                                                    isFasterWay = true;
                                                } else {
                                                    isFasterWay = false;
                                                }
                                            } else {
                                                // Other optimizations compare distance. For example,
                                                // 100 km against 96 km gives diff 4, below required
                                                // 100*0.05+0.5=5.5, so the existing route remains.
                                                double diff = dist1 - dist2;
                                                double required = dist1 * 0.05 + 0.5; // 5% of current distance plus 0.5 km
                                                if (diff <= 0) {
                                                    isFasterWay = false;
                                                } else if (diff >= required) {
                                                    isFasterWay = true;
                                                } else {
                                                    isFasterWay = false;
                                                }
                                            }
                                        }
                                    }

                                    FileLogger.LOGGER.dump("OTIS ROULETTE - current route: " + dist1 + " km, " + time1 + " min, tested route: " + dist2 + " km, " + time2 + " min");

                                    // Forced closure testing picks the test route regardless of
                                    // the comparison.
                                    if ((forcedClosure) || (isFasterWay)) {
                                        FileLogger.LOGGER.dump("OTIS ROULETTE - new route chosen");
                                        if (!SimulateRoute.getInstance().isRunning()) {
                                            new Handler(Looper.getMainLooper()).post(new RtgNavTask(rtgNav, (byte) 1));
                                            // Returning here skips deleteRoute, so the test route
                                            // is not removed when a recompute is posted.
                                            return;
                                        } else {
                                            FileLogger.LOGGER.dump("OTIS ROULETTE - staying on old route because simulation is running");
                                        }
                                    } else {
                                        FileLogger.LOGGER.dump("OTIS ROULETTE - existing route remains");
                                    }
                                }
                            }
                            // Every other outcome removes the test route.
                            rtgNav.deleteRoute(result[0], false);
                        }
                    }
                }
            }
        }
    }

    //--- listener callbacks ---

    @Override
    public void onBegin() {
    }

    @Override
    public void onProgress(int progress, boolean min) {
        // Returns early when min is set and progress equals the ENavigating ordinal.
        if (min && progress == NavigationStatus.Status.ENavigating.ordinal()) {
            return;
        }
        synchronized (this.vehicleState) {
        }
    }

    @Override
    public void onLoad() {
    }

    /**
     * Starts a RouteTrafficThread carrying the error code, but only while traffic is enabled, the
     * code is positive and the license status is not 3.
     */
    @Override
    public void onError(int errorCode) {
        if (Otis.trafficEnabled && (errorCode > 0) && (getLicenseStatus() != 3)) {
            new RouteTrafficThread(errorCode).start();
        }
    }

    public void onServerConnectFinished(int state, int errorCode) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

    /**
     * When navigation stops with a positive current route index, starts a RouteTrafficThread for
     * that route under the same license condition as onError.
     */
    @Override
    public void stop() {
        int routeId = NavigationStatus.routeIndex;
        if (Otis.trafficEnabled && (routeId > 0) && (getLicenseStatus() != 3)) {
            new RouteTrafficThread(routeId).start();
        }
    }

    public void onUpdateRequested() {
    }

    public void onNetworkChanged() {
    }

    /**
     * Flags the refresh thread only when x, y or zoom differ from the last stored values, then
     * records the new ones.
     */
    public void updateTilePosition(int x, int y, int zoom) {
        if ((x != this.lastTileX) || (y != this.lastTileY) ||
                (zoom != this.lastTileZoom)) {

            if (this.refreshThread != null) {
                synchronized (TrafficRefreshThread.positionLock) {
                    this.refreshThread.positionChanged = true;
                }
            }
            this.lastTileX = x;
            this.lastTileY = y;
            this.lastTileZoom = zoom;
        }
    }

    /**
     * Updates one request flag. A TrafficStateThread starts only when the combined state flips:
     * tiles on then route on starts one thread (true), and turning tiles off while route stays on
     * starts none.
     */
    public void setTrafficFlag(int type, boolean status) {
        boolean needStart = false;;
        if (type == TYPE_TILES) {
            tilesFlag = status;
        } else if (type == TYPE_ROUTE) {
            routeFlag = status;
        }
        if (tilesFlag || routeFlag) needStart = true;
        // The compare-and-set runs under this object's monitor so two callers cannot both start a
        // thread for the same transition.
        synchronized (this) {
            if (trafficActive != needStart) {
                trafficActive = needStart;
                new TrafficStateThread(needStart).start();
            }
        }
    }
}
