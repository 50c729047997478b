/*
 * The navigator's main screen. It switches its screens (MAP, MENU, SELECT) through a static
 * MapFragmentsManager and answers the start-up stages and progress codes from NavigatorApplication
 * with numbered dialogs or child activities. It also turns menu ids, incoming links, files and
 * intents into routing, simulation and map-view actions. Most child-activity results are stored in
 * ActivityResultCache by onActivityResult, and handleCachedResult(true) applies them from onResume
 * once the application is ready. Listeners on the routing engine, GPS tracker, command handler and
 * compass are attached in onResume through updateListeners(true) and detached in onPause. The
 * static instance and fragmentsManager outlive a single activity object: onCreate points the
 * manager at the new activity and onDestroy clears that reference.
 */
package com.altevo.navigator.map;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Rational;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.car.app.CarToast;
import androidx.car.app.Session;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.altevo.navigator.Core;
import com.altevo.navigator.Installation;
import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorAcquireContactInfo;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.NavigatorInitialSetup;
import com.altevo.navigator.NavigatorPermissions;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.SoundsPlayer;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.billing.BuyProVersionMapsActivity;
import com.altevo.navigator.billing.DonateDlg;
import com.altevo.navigator.commands.CmdHandler;
import com.altevo.navigator.commands.CmdMsgListener;
import com.altevo.navigator.gps.Compass;
import com.altevo.navigator.gps.io.Player;
import com.altevo.navigator.linkeditor.LinkParamsEditor;
import com.altevo.navigator.map.gles.GLESRenderer;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.myplaces.MyPlacesActivity;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.preferences.SettingsActivity;
import com.altevo.navigator.routeinfo.RouteInfoActivity;
import com.altevo.navigator.utils.ActionChecker;
import com.altevo.navigator.utils.ActionCheckerBase;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.DemoVersionActivity;
import com.altevo.navigator.utils.FileIntentParser;
import com.altevo.navigator.utils.Flavors;
import com.altevo.navigator.utils.IntentParser;
import com.altevo.navigator.utils.OtherMpfcApps;
import com.altevo.navigator.utils.RouteCalculator;
import com.altevo.navigator.utils.SingleChoiceIcoDlg;
import com.altevo.navigator.vehiclesmanager.NavigatorInitialVehicleSetupActivity;
import com.altevo.navigator.vehiclesmanager.Vehicles;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;
import com.altevo.navigator.whatsnew.NavigatorWhatsNew;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;
import com.altevo.utils.log.LogCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import unnamed.ActionRunnable;
import unnamed.GlesMapView;
import unnamed.MapController2;
import unnamed.DialogAnswerListener;
import unnamed.MapDialogClickListener;
import unnamed.MapStartupRunnable;
import unnamed.SessionActionRunnable;
import unnamed.FlavorConfig;
import unnamed.GpsLocationTracker;
import unnamed.GpsStatusListener;
import unnamed.ProgressReporter;
import unnamed.StartupListener;
import unnamed.StartupStage;

/**
 * Implements the callback interfaces through which NavigatorApplication, RtgNav, the GPS tracker,
 * the installation copier, the command handler, the tools dialog and IntentParser call back into
 * this screen. Several of these callbacks have empty bodies because this screen ignores those
 * events.
 */
public class MapActivity extends MpfcActivity
        implements StartupListener,
        RtgNav.NavigationListener,
        GpsStatusListener,
        ProgressReporter,
        RtgNav.RtgPtAddedListener,
        Installation.FileCopyListener,
        CmdMsgListener,
        ToolsDlg.ToolsDlgListener,
        IntentParser.IntentParserListener {

    /**
     * Shared by every activity instance. onCreate creates the manager only when none exists;
     * otherwise it reuses it, re-targets it at the new activity and re-shows the screen it had
     * visible. Screen switches in this class use the tags MAP, MENU and SELECT.
     */
    public static MapFragmentsManager fragmentsManager;
    /**
     * Assigned in both onCreate and onResume. ResultCreator and the night-mode lookup in onStage
     * reach the current activity through it rather than through a passed reference.
     */
    public static MapActivity instance;
    /**
     * This class reads it but never sets it. In the exit path it chooses between the exit-offer
     * dialog 11 (when false) and the plain quit question 70 (when true). Inside dialog 11 it also
     * suppresses the neutral remove-ads or donate button when true.
     */
    public static boolean premiumActive;
    /**
     * Set in onCreate only when the app is not yet initialized and the launching intent carries
     * the notification-type extra. It keeps that intent for use after initialization.
     */
    public static Intent notificationIntent;
    /**
     * Becomes true on the first onCreate of the process and is never reset in this class.
     */
    public static boolean activityLaunched;
    /**
     * Becomes true only after enterPictureInPictureMode returns without an IllegalStateException
     * in onUserLeaveHint.
     */
    public static boolean pipEntered;

    /**
     * Looked up in onCreate, hidden at once, and given a DialogAnswerListener with argument 6.
     */
    private Button mainButton;
    /**
     * Built in onCreate only on Android O or later when the device reports the picture-in-picture
     * feature; otherwise it stays null. onUserLeaveHint skips picture-in-picture while it is null.
     */
    private PictureInPictureParams pipParams;
    public NavigatorApplication navigatorApp = null;
    /**
     * onNavigationUpdated sets it the first time it sees active navigation, and
     * onNavigationStateChanged resets it to false, so the next update with navigation running sets
     * it again.
     */
    private boolean navigationRunning = false;
    public Compass compass = null;
    /**
     * Created lazily by getClickListener and reused afterwards, so every caller shares one
     * MapButtonClickListener.
     */
    private MapButtonClickListener buttonListener = null;
    private TextView titleView = null;
    /**
     * True only while applyIntentData is adding the route points of a parsed link.
     */
    private boolean processingIntents = false;
    /**
     * Holds at most one child-activity result. A new store overwrites whatever was still pending.
     */
    public final ActivityResultCache resultCache = new ActivityResultCache();

    /**
     * Returns the map controller of the fragment tagged MAP, or null when that fragment does not
     * exist yet. Callers such as onKeyDown and handleCachedResult check for null before using it.
     */
    public static MapController2 getMapView()
    {
        Fragment f = fragmentsManager.findFragment("MAP");
        if (f != null) {
            return ((MapFragment) f).mapController;
        }
        return null;
    }

    /**
     * Casts whatever fragment is tagged MAP. When none exists the cast of null yields null, so
     * callers must still check the result.
     */
    public final MapFragment getMapFragment() {
        return (MapFragment) fragmentsManager.findFragment("MAP");
    }

    /** Runs a map tool: the download, delete and buy buttons of the map dialog (MapToolsClickListener) */
    public final void openTool(int id) {
        // Maps each button onto the menu item with the same action, so the dialog goes through
        // handleMenuItem's checks (buying, for example, first tests for a regional data set).
        // Other ids do nothing.
        if (id == R.id.btDownload) {
            handleMenuItem(R.id.download_maps);
        } else if (id == R.id.btDelete) {
            handleMenuItem(R.id.delete_maps);
        } else if (id == R.id.btBuy) {
            handleMenuItem(R.id.buy_maps);
        }
    }

    /**
     * Default user's preferable navigation mode
     */
    public static void restoreNavigationMode() {
        // While navigation is active (isNavigating(false)) the map follows the route in the
        // local-map navigation mode; otherwise centring on the position is switched off.
        MapModeManager.getInstance().setMode(NavigationStatus.isNavigating(false) ? MapModeManager.Mode.MODE_NAV_LOCAL_MAP : MapModeManager.Mode.MODE_CENTER_OFF);
    }

    @Override
    public final void onNavigationStateChanged(boolean changed, NavigationStatus.Status status) {
        // Both arguments are ignored. Clearing the flag lets the next onNavigationUpdated that
        // finds navigation running set it again.
        navigationRunning = false;
    }

    @Override
    public final void onAlternativeSelected(int routeId) {}

    @Override
    public final void onRoutePointReached2() {}

    @Override
    public final void onRouteNotFound() {}

    @Override
    public final void onRouteLost() {}

    @Override
    public final void onMessageReady(boolean askUser)
    {
        // Dialog 37 is a question dialog answered by CmdQuestionListener, and dialog 36 a
        // single-button dialog answered by CmdOkClickListener. onPrepareDialog fills the text of
        // both from the command handler's pending message. The call goes through runOnUiThread so
        // the dialog is shown on the UI thread whichever thread reports the message.
        showDialogOnUiThread(askUser ? 37 : 36);
    }

    @Override
    public final void onRoutePointAdded(int index) {}

    /**
     * Caches NavigatorApplication.instance on first use. If that instance is still null the method
     * returns null and retries on the next call; onCreate checks for this case and kills the
     * process.
     */
    public final NavigatorApplication getNavigatorApp() {
        NavigatorApplication app = this.navigatorApp;
        if (app == null) {
            app = NavigatorApplication.instance;
            this.navigatorApp = app;
        }
        return app;
    }

    /**
     * Posts the dismissal to the UI thread, so this may be called from the initialization or
     * progress callbacks that report from other threads.
     */
    public final void dismissDialogOnUiThread(int id) {
        runOnUiThread(new DismissDialogRunnable(this, id));
    }

    /**
     * Central dispatcher for the options menu, the menu screen, the tools dialog and back
     * handling. Each matching branch returns after its action, and an id matching no branch does
     * nothing.
     */
    public final void handleMenuItem(int id)
    {
        // The menu screen's buttons (menu_*) and the other callers name the same actions. This raw
        // id is compared before R.id.menu and shows the map screen.
        if (id == 2131428129 || id == R.id.menu_map) {
            fragmentsManager.showScreen("MAP");
            return;
        }
        if (id == R.id.menu) {
            fragmentsManager.showScreen("MENU");
            return;
        }
        // Exiting may first offer the rate dialog (40). Failing that it shows the exit-offer
        // dialog (11) when premium is not active, or the plain quit question (70) when it is.
        if (id == R.id.exit || id == R.id.menu_exit) {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);

            boolean askRate;
            if (Flavors.isPaidApp(this)) {
                // The days since activation are the elapsed milliseconds divided by 86400000 and
                // truncated. For a paid app the rate prompt needs more than 7 whole days: 8 days 3
                // hours gives 8, which passes, while 7 days 23 hours gives 7, which does not. With
                // no stored time the default 0 makes the difference very large, so the prompt is
                // allowed.
                long activationTime = p.getLong(getString(2132017449), 0L);
                askRate = ((System.currentTimeMillis() - activationTime) / 86400000L) > 7L;
            } else {
                askRate = true;
            }

            // A flavour option that can turn the rate prompt off entirely; it defaults to on.
            boolean showRate = Flavors.getBooleanOption(this, "rate", true);

            // The prompt also needs a user preference (default true) and a network connection,
            // since rating opens an online page.
            if (askRate && showRate && getNavigatorApp().prefs.getBoolean(getString(2132017448), true) &&
                    getNavigatorApp().isNetworkAvailable()) {
                NavigatorApplication app = getNavigatorApp();
                // Version names containing "-norating" never show the rate dialog and fall through
                // to the exit dialogs.
                if (!NavigatorApplication.getVersionName(app).contains("-norating")) {
                    showDialog(40);
                    return;
                }
            }
            if (!premiumActive) {
                showDialog(11);
                return;
            }
            showDialog(70);
            return;
        }
        // Starts navigation with the waypoint/OSM check and without skipping the confirmation; the
        // checks run asynchronously in ActionChecker.
        if (id == R.id.start_navigation || id == R.id.menu_navigate) {
            setNavigation(true, true, false);
            return;
        }
        if (id == R.id.change_vehicle || id == R.id.menu_select_vehicle) {
            // Builds the vehicle list for the choice dialog. initialSelection is the index of the
            // profile whose name equals the active profile name, ignoring case. It stays -1 when
            // none matches, and with duplicate names the last match wins.
            String activeProfileName = VehiclesProfile.getInstance().getActiveProfileName();
            Vehicles vehiclesList = VehiclesProfile.getInstance().getVehicles(this);
            Vector<SingleChoiceIcoDlg.TextAndIcon> items = new Vector<>();
            int initialSelection = -1;
            for (int i = 0; i < vehiclesList.getCount(); i++) {
                unnamed.ConfigEntry vp = vehiclesList.getItem(i);
                if (vp.name.equalsIgnoreCase(activeProfileName)) {
                    initialSelection = i;
                }
                // Each entry pairs the profile name with the icon of its vehicle kind, in the same
                // order as the Vehicles list, so a chosen index maps straight back to a profile.
                items.add(new SingleChoiceIcoDlg.TextAndIcon(vp.name, Vehicles.getIconResource(vp.kind)));
            }

            // show dialog
            new SingleChoiceIcoDlg(this, getResources().getString(2132017221), items, initialSelection,
                    new VehicleProfileChoiceListener(this, initialSelection, items)).show();
            return;
        }
        // Shows the map and stops navigation. setNavigation(false, ...) does the stopping on a
        // background thread, so the map is shown before navigation has actually ended.
        if (id == R.id.view_map) {
            fragmentsManager.showScreen("MAP");
            setNavigation(false, true, true);
            return;
        }
        // The start button passes true and starts a simulation after the waypoint checks. The stop
        // item passes false, which stops a running simulation or only logs when none runs.
        if (id == R.id.start_simulation || id == R.id.menu_stop_simulation) {
            fragmentsManager.showScreen("MAP");
            setSimulation(id == R.id.start_simulation, true);
            return;
        }
        // Stops the routing engine directly, without going through setNavigation's background
        // thread.
        if (id == R.id.stop_navigation || id == R.id.menu_stop_navigation) {
            fragmentsManager.showScreen("MAP");
            getNavigatorApp().routingEngine.stopNavigate();
            return;
        }
        if (id == R.id.give_route_info || id == R.id.menu_routeinfo) {
            // Request code 11 comes back to onActivityResult's default branch and is applied later
            // by handleCachedResult.
            startActivityForResult(new Intent(this, RouteInfoActivity.class), 11);
            return;
        }
        if (id == R.id.settings || id == R.id.menu_settings) {
            Intent settingsIntent = new Intent(this, SettingsActivity.class);
            // Settings are opened with a boolean extra set to true. Their result returns under
            // request code 6, which is handled both immediately in onActivityResult and later in
            // handleCachedResult.
            settingsIntent.putExtra(getString(2132017804), true);
            startActivityForResult(settingsIntent, 6);
            return;
        }
        if (id == R.id.start_toolbar || id == R.id.menu_tools) {
            // The tools dialog reports its choices back through the ToolsDlgListener interface
            // this activity implements.
            new ToolsDlg().show(getSupportFragmentManager(), "TOOLS");
            return;
        }
        if (id == R.id.send_logs) {
            // Dialog 56 is the map-tools dialog whose download, delete and buy buttons lead to
            // openTool.
            showDialog(56);
            return;
        }
        if (id == R.id.my_places || id == R.id.menu_myplaces) {
            // Request code 10: onActivityResult handles its zoom and GPS-file extras directly and
            // caches anything else.
            startActivityForResult(new Intent(this, MyPlacesActivity.class), 10);
            return;
        }
        if (id == R.id.download_maps || id == R.id.menu_map_manager_download) {
            // Download and delete go through the DOWNLOADER checks in startMapManagerAction before
            // the map manager opens.
            startMapManagerAction("DOWNLOAD", null);
            return;
        }
        if (id == R.id.delete_maps || id == R.id.menu_map_manager_delete) {
            startMapManagerAction("DELETE", null);
            return;
        }
        // With a regional data set, buying shows dialog 60, which starts BuyProVersionMapsActivity
        // under request 31. A paid-subscription flavour starts that activity directly. Every other
        // case opens the map manager in BUY mode.
        if (id == R.id.buy_maps || id == R.id.menu_map_manager_buy) {
            if (getNavigatorApp().isRegionalDataSet()) {
                showDialogOnUiThread(60);
                return;
            }
            if (Flavors.getAppType(this) == Flavors.AppType.PAID_SUBSCRIPTION) {
                startActivityForResult(new Intent(this, BuyProVersionMapsActivity.class), 31);
                return;
            }
            startMapManagerAction("BUY", null);
        }
    }

    /**
     * Replaces the current route points with those of a parsed link. The setPoint type codes used
     * are 2 for the start, 1 for the destination and 3 for a waypoint. A point the engine rejects
     * (setPoint returns 0) shows error dialog 30, except in automode, where no dialog is shown.
     */
    public final void applyIntentData(IntentParser.IntentDataPack pack, boolean automode) {
        processingIntents = true;
        // Set waypoint reaching tolerance
        if (pack.tolerance != null) {
            RtgNav.getInstance().setWaypointReachedTolerance(pack.tolerance);
        }

        // Alternatives are skipped for the next route calculation when the link does not ask to
        // keep them, or when it forces the route.
        if (!pack.keepAlternatives || pack.action.equals(IntentParser.IntentDataPack.Action.FORCE)) {
            RtgNav.getInstance().skipAlternativesOnce = true;
        }

        // Clearing first means the link's points fully replace the existing route rather than
        // adding to it.
        RtgNav.getInstance().deleteAllRoutingPoints();

        // Execute route points setup
        for (IntentParser.IntentData i : pack.items) {
            IntentParser.IntentData.Type type = i.type;
            if (type == IntentParser.IntentData.Type.START) {
                String plan = getString(2132019077);
                // setPoint takes the longitude before the name and the latitude after it, unlike
                // setPosition elsewhere, which takes latitude first.
                if (navigatorApp.routingEngine.setPoint(2, i.longitude, plan, false, i.latitude, -1) == 0 && !automode) {
                    showDialog(30);
                }
                continue;
            }
            if (type == IntentParser.IntentData.Type.DESTINATION) {
                // Uses the destination name carried by the link when it is non-empty, and
                // otherwise a generic destination label.
                String plan = !pack.destinationName.isEmpty() ? pack.destinationName : navigatorApp.getString(2132019078);
                if (navigatorApp.routingEngine.setPoint(1, i.longitude, plan, false, i.latitude, -1) == 0 && !automode) {
                    showDialog(30);
                }
                continue;
            }
            if (type == IntentParser.IntentData.Type.WAYPOINT) {
                // A link's waypoint has no name of its own: it gets the localized label.
                String plan = navigatorApp.getString(R.string.waypoint);
                if (navigatorApp.routingEngine.setPoint(3, i.longitude, plan, false, i.latitude, -1) == 0 && !automode) {
                    showDialog(30);
                }
            }
        }
        processingIntents = false;
    }

    /*
     *	Process cached data from previous run of activity
     */
    public final void handleCachedResult(boolean resume)
    {
        ActivityResultCache cache = resultCache;
        if (!cache.pending) {
            return;
        }

        int requestCode = cache.requestCode;
        // Request 6 is the settings result that onActivityResult stores after its own immediate
        // handling.
        if (requestCode == 6) {
            Bundle bundle = cache.data;
            boolean languageChanged = bundle != null && bundle.containsKey(getString(R.string.extra_lang))
                    && bundle.getBoolean(getString(R.string.extra_lang));
            // A restart flag without a language change restarts the app and consumes the result. A
            // language change takes the next branch instead, even when the restart flag is also
            // set.
            if (!languageChanged && bundle != null && bundle.containsKey(getString(2132017766))
                    && bundle.getBoolean(getString(2132017766))) {
                getNavigatorApp().restartApp();
                cache.pending = false;
            } else {
                // After a language change, preferences are reloaded and the app restarted. MAP and
                // then MENU are shown, so the menu ends up visible, and refresh redraws with the
                // new texts.
                if (languageChanged) {
                    getNavigatorApp().settingsHandler.loadPreferences();
                    getNavigatorApp().restartApp();
                    fragmentsManager.showScreen("MAP");
                    fragmentsManager.showScreen("MENU");
                    fragmentsManager.refresh();
                    cache.pending = false;
                }
                // On resume the menu is brought forward when the map, or nothing, is visible. This
                // branch does not clear pending, so it repeats on every resume until a call with
                // resume false.
                if (resume) {
                    String visibleFragment = fragmentsManager.getVisibleScreen();
                    if (visibleFragment.equals("MAP") || visibleFragment.isEmpty()) {
                        fragmentsManager.showScreen("MENU");
                    }
                }
            }
        } else if (requestCode == 15) {
            if (!resume && getNavigatorApp().serviceManager.locationManager.isProviderEnabled("gps")) {
                setNavigation(true, true, false);
            }
        } else if (requestCode == 3 || requestCode == 4 || requestCode == 7 || requestCode == 9
                || requestCode == 10 || requestCode == 11 || requestCode == 17 || requestCode == 22) {
            // Only RESULT_OK results from these request codes carry actions to apply.
            if (cache.resultCode == Activity.RESULT_OK) {
                Bundle bundle = cache.data;
                if (bundle != null && bundle.containsKey(getString(R.string.extra_action))) {
                    String action = cache.data.getString(getString(R.string.extra_action));
                    if (action == null) {
                        return;
                    }
                    // The first switch handles the pure view changes. On resume it shows the map
                    // and stops, while the remaining actions fall through to the coordinate
                    // handling below.
                    switch (action) {
                        case "show_manoeuvre":
                        case "show_link":
                        case "show_all_on_map":
                        case "set_as_waypoint":
                        case "set_as_departure":
                        case "set_as_destination":
                        case "show_on_map":
                        case "show_route":
                            // For these actions the non-resume pass first restores the navigation
                            // map mode, then falls into the navigate case. There, resume only
                            // shows the map and returns with pending still set, and the non-resume
                            // pass goes on to apply coordinates and names.
                            if (!resume) {
                                restoreNavigationMode();
                            }
                            // fall through
                        case "navigate":
                            if (resume) {
                                fragmentsManager.showScreen("MAP");
                                fragmentsManager.refresh();
                                return;
                            }
                            break;
                        // Only switches to the map and redraws; the position itself is not read
                        // here.
                        case "move_map":
                            fragmentsManager.showScreen("MAP");
                            fragmentsManager.refresh();
                            return;
                        case "action_set_view_rectangle": // changes view without processing new navigation settings
                            // Works only on the resume pass and only with a rectangle in the
                            // extras. Every path of this case returns, so it never reaches the
                            // coordinate handling.
                            if (resume && cache.data.containsKey(getString(R.string.extra_rect))) {
                                fragmentsManager.showScreen("MAP");
                                fragmentsManager.refresh();
                                if (getMapView() != null) {
                                    Rect r = (Rect) cache.data.get(getString(R.string.extra_rect));
                                    MapController2 mapView = getMapView();
                                    // Fallback view distance, used when the map view is missing or
                                    // the rectangle would fit closer than this.
                                    int distance = 1000;
                                    if (mapView != null && r != null) {
                                        // Adjust map view scale according selected rectangle (map units to metres)
                                        double left = r.left * 4.84813681109536e-09 * 6.380935276E06;
                                        // The x edges are multiplied by the cosine of the centre's
                                        // y value, taken with the same scale factor. East-west
                                        // spans therefore shrink as the centre moves away from y =
                                        // 0 and are unchanged at y = 0.
                                        int leftX = (int) (Math.cos(r.centerY() * 4.84813681109536e-09) * left);
                                        int topY = (int) (r.top * 4.84813681109536e-09 * 6.380935276E06);
                                        double right = r.right * 4.84813681109536e-09 * 6.380935276E06;
                                        int rightX = (int) (Math.cos(r.centerY() * 4.84813681109536e-09) * right);
                                        int bottomY = (int) (r.bottom * 4.84813681109536e-09 * 6.380935276E06);
                                        int mapWidth = getMapView().getMapWidth();
                                        int mapHeight = getMapView().getMapHeight();
                                        int fitDistance;
                                        if (mapWidth > 0 && mapHeight > 0) {
                                            // The larger of the rectangle's width and height is
                                            // scaled by 1500 over the shorter map side. For
                                            // example, a 2000 by 1000 span on a 1000 by 500 map
                                            // gives 2000 × 1500 / 500 = 6000.
                                            fitDistance = Math.max(rightX - leftX, bottomY - topY) * 1500 / Math.min(mapWidth, mapHeight);
                                        } else {
                                            fitDistance = 1000;
                                        }
                                        // Smaller results are ignored, so the view never comes
                                        // closer than 1000. For example, 300 × 1500 / 600 = 750
                                        // keeps the distance at 1000.
                                        if (fitDistance >= 1000) {
                                            distance = fitDistance;
                                        }
                                    }
                                    // The navigation mode is reset before moving, so an active
                                    // follow mode does not pull the view straight back to the
                                    // vehicle.
                                    restoreNavigationMode();
                                    if (r != null) {
                                        // The rectangle's centre is passed as (centerY, centerX).
                                        getMapView().setPosition(r.centerY(), r.centerX(), distance);
                                        return;
                                    }
                                    return;
                                }
                            }
                            return;
                        default:
                            break;
                    }

                    // get map position
                    boolean hasLon = cache.data.containsKey(getString(R.string.extra_lon));
                    String noDesc = "";
                    double bbox = 0.0;
                    int lon;
                    int lat;
                    // Coordinates are used only when both keys are present. Otherwise lat and lon
                    // are -1, which the navigate case treats as no destination.
                    if (hasLon && cache.data.containsKey(getString(R.string.extra_lat))) {
                        lon = cache.data.getInt(getString(R.string.extra_lon));
                        lat = cache.data.getInt(getString(R.string.extra_lat));
                        // A missing or negative zoom extra becomes 1999.
                        int zoom = cache.data.containsKey(getString(R.string.extra_zoom))
                                && cache.data.getInt(getString(R.string.extra_zoom)) > -1
                                ? cache.data.getInt(getString(R.string.extra_zoom)) : 1999;
                        // The elevation extra is read only here and passed on solely to the new
                        // favourite.
                        if (cache.data.containsKey(getString(R.string.extra_elevation))) {
                            bbox = cache.data.getDouble(getString(R.string.extra_elevation));
                        }
                        // Navigate, simulate and add-to-favourites do not move the map. Every
                        // other action centres it on the point, and does nothing further when the
                        // map view is not yet created.
                        if (!action.equals("navigate") && !action.equals("simulate")
                                && !action.equals("add_to_myplaces")) {
                            if (getMapView() == null) {
                                LogCore.defaultLogger.error("MapActivity.onPostActivityResult: mapview() not inicialised");
                                return;
                            }
                            if (cache.data.containsKey(getString(R.string.extra_show_marker))) {
                                String markerDesc = cache.data.containsKey(getString(R.string.extra_marker_description))
                                        ? cache.data.getString(getString(R.string.extra_marker_description)) : "";
                                getNavigatorApp().mapInstance.showMarker(lon, lat, markerDesc);
                            }
                            // The latitude, longitude and name lists are parallel: index i of each
                            // describes one marker, and the loop length comes from the latitude
                            // list.
                            if (cache.data.containsKey(getString(R.string.extra_lat_list))
                                    && cache.data.containsKey(getString(R.string.extra_lon_list))) {
                                ArrayList<Integer> lats = cache.data.getIntegerArrayList(getString(R.string.extra_lat_list));
                                ArrayList<Integer> lons = cache.data.getIntegerArrayList(getString(R.string.extra_lon_list));
                                ArrayList<String> markers = cache.data.getStringArrayList(getString(R.string.extra_name_list));
                                if (lons != null && lats != null && markers != null) {
                                    for (int cnt = 0; cnt < lats.size(); cnt++) {
                                        getNavigatorApp().mapInstance.showMarker(lons.get(cnt), lats.get(cnt), markers.get(cnt));
                                    }
                                }
                            }
                            // setPosition takes latitude first, then longitude, then zoom.
                            getMapView().setPosition(lat, lon, zoom);
                            getMapView().redraw();
                        }
                    } else {
                        lat = -1;
                        lon = -1;
                    }

                    // get description
                    String desc;
                    // Only actions that store or route to a point take the name from the extras;
                    // all others, and any result without a name, get an empty string.
                    if (!action.equals("set_as_departure") && !action.equals("set_as_destination")
                            && !action.equals("navigate") && !action.equals("simulate")
                            && !action.equals("set_as_waypoint") && !action.equals("add_to_myplaces")
                            || !cache.data.containsKey(getString(R.string.extra_name))) {
                        desc = "";
                    } else {
                        desc = cache.data.getString(getString(R.string.extra_name));
                    }

                    switch (action) {
                        case "show_manoeuvre":
                            if (cache.data.containsKey(getString(R.string.extra_manoeuvre_data))) {
                                int[] ll = cache.data.getIntArray(getString(R.string.extra_manoeuvre_data));
                                String navdesc = cache.data.containsKey(getString(R.string.extra_manoeuvre_info))
                                        ? cache.data.getString(getString(R.string.extra_manoeuvre_info)) : noDesc;
                                // The manoeuvre array needs at least three values; a shorter array
                                // is skipped silently.
                                if (ll != null && ll.length >= 3) {
                                    getNavigatorApp().routingEngine.showManOnMap(navdesc, ll[0], ll[1], ll[2]);
                                }
                                break;
                            }
                            LogCore.defaultLogger.error("MapActivity.onPostActivityResult SHOWMANOEUVRE missing manoeuvre data");
                            break;
                        case "show_link":
                            if (cache.data.containsKey(getString(R.string.extra_link_data))) {
                                int[] ll = cache.data.getIntArray(getString(R.string.extra_link_data));
                                RtgNav rn = RtgNav.getInstance();
                                rn.highlightLink(RtgNav.linkAt(ll, 0), false);
                                break;
                            }
                            LogCore.defaultLogger.error("MapActivity.onPostActivityResult SHOWLINK missing link data");
                            break;
                        // Opens the add-favourite flow and consumes the result, so a later pass
                        // does not open it a second time.
                        case "add_to_myplaces":
                            MyPlacesActivity.startAddFavourite(this, desc, lon, lat, bbox);
                            cache.pending = false;
                            break;
                        case "set_as_waypoint":
                            // The engine returns zero or less for a point it cannot use, which
                            // shows error dialog 30.
                            if (RtgNav.getInstance().setPoint(3, lon, desc, false, lat, -1) <= 0) {
                                showDialog(30);
                            }
                            break;
                        case "show_nearest_poi_panel":
                            if (cache.data.containsKey(getString(2132017796))
                                    && cache.data.containsKey(getString(2132017797))
                                    && cache.data.containsKey(getString(R.string.extra_poi_category_name))) {
                                String last = cache.data.getString(getString(2132017796));
                                String category = cache.data.getString(getString(2132017797));
                                String poiName = cache.data.getString(getString(R.string.extra_poi_category_name));
                                // The stored value must split on "/" into exactly two parts: "a/b"
                                // selects folders a and b, while "a/b/c" or "a" leaves the panel
                                // unchanged.
                                String[] lastfolders = last.split("/");
                                if (lastfolders.length != 2) {
                                    break;
                                }
                                Fragment f = fragmentsManager.findFragment("MAP");
                                MapFragment frag = f != null ? (MapFragment) f : null;
                                frag.nearestPoiView.setPoiSelection(lastfolders[0], lastfolders[1], category, poiName);
                                Fragment poiFragment = fragmentsManager.findFragment("MAP");
                                NearestPOIAlongRouteView poiView = (poiFragment != null ? (MapFragment) poiFragment : null).nearestPoiView;
                                // Enables the POI panel in memory and in preferences, so the panel
                                // stays on after a restart.
                                poiView.poiEnabled = Boolean.TRUE;
                                poiView.preferences.edit().putBoolean(poiView.getContext().getString(2132017516), true).apply();
                                cache.pending = false;
                            }
                            break;
                        case "set_as_departure":
                            if (RtgNav.getInstance().setPoint(2, lon, desc, false, lat, -1) <= 0) {
                                showDialog(30);
                            }
                            break;
                        case "set_as_destination":
                            if (RtgNav.getInstance().setPoint(1, lon, desc, false, lat, -1) <= 0) {
                                showDialog(30);
                            }
                            break;
                        case "simulate": {
                            // Confirmation is asked unless the result carries the
                            // no-waypoint-check extra. A simulation already running is left alone,
                            // and the result is consumed either way.
                            boolean askConfirmation = !cache.data.containsKey(getString(R.string.extra_no_waypoint_check));
                            if (!SimulateRoute.getInstance().isRunning()) {
                                setSimulation(true, askConfirmation);
                            }
                            cache.pending = false;
                            break;
                        }
                        case "show_route":
                            restoreNavigationMode();
                            // Leaves a flag on the routing engine, which applies the route zoom
                            // later.
                            getNavigatorApp().routingEngine.pendingRouteZoom = true;
                            break;
                        case "navigate":
                            // A destination is set only when coordinates and a non-empty name came
                            // with the result; navigation is then started in either case. The
                            // no-waypoint-check extra turns off the OSM/waypoint check.
                            if (lon != -1 && lat != -1 && desc != null && desc.length() > 0
                                    && RtgNav.getInstance().setPoint(1, lon, desc, false, lat, -1) <= 0) {
                                showDialog(30);
                            }
                            setNavigation(true, !cache.data.containsKey(getString(R.string.extra_no_waypoint_check)), false);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // The non-resume pass always consumes the result, including when none of the branches
        // applied it.
        if (!resume) {
            cache.pending = false;
        }
    }

    public final void onNavigationUpdated() {
        // Any navigation update while a simulation runs stops the simulation, waits for it, and
        // posts SimulationErrorRunnable to the UI thread; the flag is not touched in that case.
        if (SimulateRoute.getInstance().isRunning()) {
            SimulateRoute.getInstance().stopAndWait(this);
            runOnUiThread(new SimulationErrorRunnable(this));
            return;
        }
        if (!navigationRunning && NavigationStatus.isNavigating(true)) {
            navigationRunning = true;
        }
    }

    /*
     *	Handle notification intent
     */
    public final void handleNotificationIntent(Intent i)
    {
        // With no intent given, the activity's current intent is checked. The notification-type
        // extra 2 opens the downloader and 1 the map shop. Clearing the intent stops a later
        // resume from acting on it again.
        if (i == null) {
            i = getIntent();
        }
        if (i != null) {
            int intentType = i.getIntExtra(getString(2132017810), 0);
            if (intentType == 2) {
                startMapManagerAction("DOWNLOAD", null);
                setIntent(null);
                return;
            }
            if (intentType == 1) {
                startMapManagerAction("BUY", null);
                setIntent(null);
            }
        }
    }

    public final boolean handleIncomingIntent(Intent i)
    {
        // Returns true for any intent that carries a data URI, whatever the parsing later finds;
        // false means there was nothing to handle.
        if (i != null && i.getData() != null) {
            String scheme = i.getScheme();
            if (scheme != null && (scheme.equals("geo") || scheme.equals("http") || scheme.equals("https")
                    || scheme.equals("altevo.navigator"))) {
                // a coordinates intent
                IntentParser.parseIntent(i, getNavigatorApp().isNetworkAvailable(), false, this);
            } else if (getNavigatorApp().notifiedIds.add(i.getData().toString())) {
                // attempt a file intent
                NavigatorApplication app = getNavigatorApp();
                FileIntentParser parser = new FileIntentParser();
                parser.activity = this;
                parser.application = app;
                parser.parseFileIntent(i);
            }
            return true;
        }
        return false;
    }

    public final void onGpsStatusChanged(GpsStatus status) {}

    public final void updateViewSize() {
        // The full display size and the cached centre and zoom are passed to the map. Nothing
        // happens while the map instance does not exist.
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        if (getNavigatorApp().mapInstance != null) {
            getNavigatorApp().mapInstance.setView2(size.x, size.y, MapViewCache.latitude, MapViewCache.longitude, MapViewCache.zoom, 0, 0);
        }
    }

    /**
     * Adjusts the volume according to the volume keys.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys are consumed on down and repeat events and step the navigator's own sound
        // stream. Their up events, and all other keys, pass on to the normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                SoundsPlayer.adjustStreamVolumeStep(true);
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                SoundsPlayer.adjustStreamVolumeStep(false);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onSatelliteStatus(GnssStatus status) {}

    public final void setNavigation(boolean set, boolean checkOSM, boolean skipConfirm)
    {
        // Makes sure the routing engine reference exists before either starting or stopping.
        if (getNavigatorApp().routingEngine == null) {
            getNavigatorApp().routingEngine = RtgNav.getInstance();
        }

        if (set) {
            // A second start while navigation runs is only logged and ignored.
            if (NavigationStatus.isNavigating(true)) {
                LogCore.defaultLogger.error("setNavigation: trying to start already running navigation");
                return;
            }
            // checkOSM chooses the full navigation checks or the variant without the waypoint
            // check. StartNavigationCheckListener receives skipConfirm and starts navigation once
            // the asynchronous checks succeed.
            new ActionChecker(this,
                    checkOSM ? ActionCheckerBase.CheckType.NAVIGATION : ActionCheckerBase.CheckType.NAVIGATION_NOWPT_CHECK,
                    new StartNavigationCheckListener(this, skipConfirm)).startChecks();
            return;
        }
        // Use another thread to do heavy work and prevent possible ANR
        new Thread(new StopNavigationRunnable(this), "MF MapActivity::setNavigation").start();
    }

    @Override
    public final void onDestinationReached() {
        // Navigation ends by itself at the destination; the check avoids stopping an engine that
        // is not navigating.
        if (NavigationStatus.isNavigating(true)) {
            getNavigatorApp().routingEngine.stopNavigate();
        }
    }

    public final void setSimulation(boolean set, boolean checkWaypoints) {
        if (set) {
            if (SimulateRoute.getInstance().isRunning()) {
                LogCore.defaultLogger.error("setSimulation: trying to start already running simulation");
                return;
            }
            // Mirrors setNavigation. Starting runs the simulation checks, with or without the
            // waypoint check; stopping waits for the running simulation to end on the calling
            // thread.
            new ActionChecker(this,
                    checkWaypoints ? ActionCheckerBase.CheckType.SIMULATION : ActionCheckerBase.CheckType.SIMULATION_NOWPT_CHECK,
                    new SimulationCheckResultListener()).startChecks();
            return;
        }
        if (!SimulateRoute.getInstance().isRunning()) {
            LogCore.defaultLogger.error("setSimulation: trying to stop not running simulation");
            return;
        }
        SimulateRoute.getInstance().stopAndWait(this);
    }

    @Override
    public final void finish() {
        // Passing 0 and 0 turns off the closing animation.
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onIntentParsed(IntentParser.IntentDataPack pack) {
        // A null pack or one without points does nothing.
        if (pack == null) {
            return;
        }
        ArrayList<IntentParser.IntentData> items = pack.items;
        if (items.isEmpty()) {
            return;
        }

        boolean stopNav = pack.navigateAction.equals(IntentParser.IntentDataPack.NavigateAction.STOP_NAVIGATION);
        boolean allConfirmed = true;
        // A stop request acts only while navigating. In a car session it posts session action 7;
        // otherwise it posts MapStartupRunnable with 0 to the UI thread. When not navigating, the
        // request continues into the handling below.
        if (stopNav && NavigationStatus.isNavigating(true)) {
            if (getNavigatorApp().autoRunning) {
                NavigatorSession session = NavigatorSession.instance;
                NavigatorSession.log.logInfo("stopNavigationImmediately");
                session.runDelayed(0, new SessionActionRunnable(session, 7));
                return;
            }
            runOnUiThread(new MapStartupRunnable(this, 0));
            return;
        }

        // FORCE replaces the route outright. OPTIONAL, or an explicit start-navigation request,
        // may replace it only while nothing is being navigated.
        boolean allowRecalculation = pack.action.equals(IntentParser.IntentDataPack.Action.FORCE);
        boolean navicast = pack.action.equals(IntentParser.IntentDataPack.Action.OPTIONAL)
                || pack.navigateAction.equals(IntentParser.IntentDataPack.NavigateAction.START_NAVIGATION);

        // The user is asked unless the route is forced or replaceable: an OPTIONAL link that
        // arrives while navigation already runs leads to a question. A car session cannot show
        // these dialogs, so it only displays a short toast.
        if (!allowRecalculation && (!navicast || NavigationStatus.isNavigating(true))) {
            if (getNavigatorApp().autoRunning) {
                Session session = NavigatorSession.instance;
                if (session != null) {
                    CarToast.makeText(session.getCarContext(), "Please action=force|optional", CarToast.LENGTH_SHORT).show();
                }
            } else if (items != null && !items.isEmpty()) {
                // A single navigable point skips the question and goes straight to the map update.
                if (items.size() == 1 && items.get(0).navigable) {
                    IntentParser.IntentData sr = items.get(0);
                    // A link's point has no name of its own: it gets the destination name the summary gives it.
                    if (TextUtils.isEmpty(sr.name)) {
                        sr.name = !pack.destinationName.isEmpty() ? pack.destinationName : navigatorApp.getString(2132019078);
                    }
                    runOnUiThread(new MapUpdateRunnable(this, sr, 0));
                    return;
                }

                List<String> names = new ArrayList<>();
                for (IntentParser.IntentData i : items) {
                    names.add(i.name);
                    // allConfirmed stays true only if every point is navigable or the link gives a
                    // tolerance.
                    if (!i.navigable && pack.tolerance == null) {
                        allConfirmed = false;
                    }
                }

                AlertDialog.Builder bld = new AlertDialog.Builder(this);
                // When all points are confirmed, a summary dialog lists the start name, the number
                // of waypoints, the destination name and the tolerance in metres.
                if (allConfirmed) {
                    List<IntentParser.IntentData> interPoints = items.stream().filter((itr) -> itr.type == IntentParser.IntentData.Type.WAYPOINT).toList();
                    List<IntentParser.IntentData> destPoints = items.stream().filter((itr) -> itr.type == IntentParser.IntentData.Type.DESTINATION).toList();
                    List<IntentParser.IntentData> startPoints = items.stream().filter((itr) -> itr.type == IntentParser.IntentData.Type.START).toList();
                    bld.setTitle(getString(2132019420));
                    String message = (!startPoints.isEmpty() ? getString(2132018118) + ": " + startPoints.get(0).name + "\n" : "")
                            + (!interPoints.isEmpty() ? getString(2132017921) + " " + interPoints.size() + "\n" : "")
                            + (!destPoints.isEmpty() ? getString(2132018114) + ": " + pack.destinationName + "\n" : "")
                            + (pack.tolerance != null ? getString(2132019419) + ": " + pack.tolerance.intValue() + " m" : "");
                    bld.setMessage(message);
                    // Accepting applies the points with dialogs enabled (automode false), shows
                    // the map and starts navigation without the waypoint check.
                    bld.setPositiveButton(2132017893, (dialog, which) -> {
                        applyIntentData(pack, false);
                        fragmentsManager.showScreen("MAP");
                        setNavigation(true, false, false);
                    });
                    bld.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
                    bld.create().show();
                    return;
                }
                bld.setTitle(getString(2132017596));
                // Otherwise the user picks one point from a list of names, and only that point is
                // shown on the map.
                bld.setItems(names.toArray(new String[0]), (dialog, which) -> runOnUiThread(new MapUpdateRunnable(this, items.get(which), 0)));
                bld.create().show();
            }
        } else {
            // Remove all currently created route points on the map
            RtgNav.getInstance().deleteAllRoutingPoints();
            // applyIntentData clears the points again itself. In a car session automode is true,
            // so failed points show no dialog.
            applyIntentData(pack, getNavigatorApp().autoRunning);

            if (getNavigatorApp().autoRunning) {
                NavigatorSession session = NavigatorSession.instance;
                // In a car session the session starts navigation (action 8) instead of this
                // activity.
                session.runDelayed(0, new SessionActionRunnable(session, 8));
                return;
            }
            // The screen change is posted to the UI thread, while the navigation checks start from
            // the calling thread.
            runOnUiThread(() -> fragmentsManager.showScreen("MAP"));
            setNavigation(true, false, false);
        }
    }

    public final void restoreViewState() {
        Integer zero = 0;
        String screen;
        // The map is shown when the intent asks for it or when onPause stored MAP as the last
        // visible screen; any other case restores the menu.
        if (!(Boolean) IntentParser.getValue(this, getString(R.string.extra_show_map), Boolean.FALSE)
                && !getNavigatorApp().sourceName.equals("MAP")) {
            screen = "MENU";
        } else {
            screen = "MAP";
        }
        if (screen.equals("MAP")) {
            int lon = (Integer) IntentParser.getValue(this, getString(R.string.extra_lon), zero);
            int lat = (Integer) IntentParser.getValue(this, getString(R.string.extra_lat), zero);
            int zoom = (Integer) IntentParser.getValue(this, getString(R.string.extra_zoom), zero);
            // The position is applied only when both coordinates are non-zero. A zero zoom keeps
            // the zoom already cached.
            if (lon != 0 && lat != 0) {
                if (zoom != 0) {
                    MapViewCache.setPosition(lat, lon, zoom);
                } else {
                    MapViewCache.setPosition(lat, lon, MapViewCache.zoom);
                }
            }
        }
        fragmentsManager.showScreen(screen);
        fragmentsManager.refresh();
    }

    public final void updateListeners(boolean add)
    {
        // Called with true from onResume and false from onPause, so a hidden activity receives no
        // routing, GPS, command or sensor callbacks.
        if (add) {
            if (getNavigatorApp().routingEngine != null) {
                getNavigatorApp().routingEngine.pointAddedListener = this;
                getNavigatorApp().routingEngine.addNavigationListener(this);
            }
            if (getNavigatorApp().serviceManager != null) {
                GpsLocationTracker gps = getNavigatorApp().serviceManager;
                // The GPS tracker's listener list is changed under the tracker's lock, and the
                // command handler's listener under the handler's own monitor, matching how the
                // command messages are read elsewhere in this class.
                synchronized (gps.gpsStatusLock) {
                    gps.gpsStatusListeners.add(this);
                }
            }
            if (getNavigatorApp().tcpipServer != null) {
                CmdHandler handler = getNavigatorApp().cmdHandler;
                synchronized (handler) {
                    handler.msgListener = this;
                }
            }
            // Each compass sensor the device lacks is null and skipped. Present sensors report at
            // UI rate.
            Compass c = compass;
            if (c != null) {
                SensorManager sensorManager = c.sensorManager;
                Sensor accelerometer = c.accelerometer;
                if (accelerometer != null) {
                    sensorManager.registerListener(c, accelerometer, SensorManager.SENSOR_DELAY_UI);
                }
                Sensor magnetometer = c.magneticField;
                if (magnetometer != null) {
                    sensorManager.registerListener(c, magnetometer, SensorManager.SENSOR_DELAY_UI);
                }
                Sensor orientationSensor = c.rotationVector;
                if (orientationSensor != null) {
                    sensorManager.registerListener(c, orientationSensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        } else {
            if (getNavigatorApp().routingEngine != null) {
                getNavigatorApp().routingEngine.pointAddedListener = null;
                getNavigatorApp().routingEngine.removeNavigationListener(this);
            }
            if (getNavigatorApp().serviceManager != null) {
                // Removal goes through the tracker's own method, not through direct list access as
                // in registration.
                getNavigatorApp().serviceManager.removeGpsStatusListener(this);
            }
            if (getNavigatorApp().tcpipServer != null) {
                CmdHandler handler = getNavigatorApp().cmdHandler;
                synchronized (handler) {
                    handler.msgListener = null;
                }
            }
            Compass c = compass;
            if (c != null) {
                SensorManager sensorManager = c.sensorManager;
                Sensor accelerometer = c.accelerometer;
                if (accelerometer != null) {
                    sensorManager.unregisterListener(c, accelerometer);
                }
                Sensor magnetometer = c.magneticField;
                if (magnetometer != null) {
                    sensorManager.unregisterListener(c, magnetometer);
                }
                Sensor orientationSensor = c.rotationVector;
                if (orientationSensor != null) {
                    sensorManager.unregisterListener(c, orientationSensor);
                }
            }
        }
    }

    public final void showDialogOnUiThread(int id) {
        runOnUiThread(new ShowDialogRunnable(this, id));
    }

    public final void exitApplication() {
        // Dialog 69 has no case in onCreateDialog, so runDialogOnUiThread only closes the current
        // progress dialog. Both fragments are then removed, with a refresh after each one actually
        // removed, before the application quits.
        runDialogOnUiThread(69);
        if (fragmentsManager.removeFragment("MAP", false)) {
            fragmentsManager.refresh();
        }
        if (fragmentsManager.removeFragment("MENU", false)) {
            fragmentsManager.refresh();
        }
        getNavigatorApp().quitApplication(true);
    }

    public final void showSkuDialog(String sku) {
        // A non-empty SKU is offered alone; a null or empty one passes an empty array to the
        // purchase dialog.
        if (sku != null && !sku.isEmpty()) {
            String[] skus = {sku};
            runOnUiThread(new BuyPremiumFeatureRunnable(this, skus));
            return;
        }
        String[] skus = new String[0];
        runOnUiThread(new BuyPremiumFeatureRunnable(this, skus));
    }

    /**
     * @param action        Action needed to do in MapManager, i.e. download or buy
     * @param requestedMap  Extra flag passed to the map manager
     */
    public final void startMapManagerAction(String action, String requestedMap) {
        // BUY opens the map manager at once under request 8, and requestedMap becomes a boolean
        // extra used as its own key. Other actions first pass the DOWNLOADER checks, and
        // DownloaderCheckResultListener continues with the same action and extra.
        if (action.equals("BUY")) {
            Intent intent = new Intent(this, MapManagerActivity.class);
            intent.putExtra(getString(R.string.extra_mode), action);
            if (requestedMap != null && !requestedMap.isEmpty()) {
                intent.putExtra(requestedMap, true);
            }
            startActivityForResult(intent, 8);
            return;
        }
        DownloaderCheckResultListener listener = new DownloaderCheckResultListener(this, action, requestedMap);
        ActionCheckerBase.CheckType type = ActionCheckerBase.CheckType.DOWNLOADER;
        new ActionChecker(this, type, listener).startChecks();
    }

    /** The progress dialog of the init stage shown now (0: none) */
    private int progressDialogId = 0;

    /**
     * Shows the progress dialog of an init stage in place of the previous stage's one; an id with no
     * dialog (67, 68: the stage finished) only closes the previous one.
     */
    public final void runDialogOnUiThread(Integer dialogId)
    {
        runOnUiThread(() -> {
            if (progressDialogId != 0) {
                // closes it, then forgets it (a host may only forget it on removeDialog)
                dismissDialog(progressDialogId);
                removeDialog(progressDialogId);
            }
            // showDialog returns false when onCreateDialog gives no dialog, so the id stored is 0.
            // For example, stage dialog 24 followed by 67 dismisses and removes 24, then stores 0.
            progressDialogId = showDialog(dialogId, null) ? dialogId : 0;
        });
    }

    /**
     * Handle result from app executed via intent
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        ActivityResultCache cache = resultCache;

        // Request 3 is the result ResultCreator delivers from within this activity; it is cached
        // and applied by handleCachedResult, with the map shown first.
        if (requestCode == 3) {
            cache.store(requestCode, resultCode, intent != null ? intent.getExtras() : null);
            fragmentsManager.showScreen("MAP");
            return;
        }

        MapModeManager.Mode centerMode = MapModeManager.Mode.MODE_CENTER;
        Installation.FirstRunSetupStatus completed = Installation.FirstRunSetupStatus.COMPLETED;
        Installation installation;

        switch (requestCode) {
            case 6:
                // The settings result is always cached at the end of this case whatever its result
                // code. The branches below are exclusive, so only the first flag found is acted
                // on, apart from the language refresh, which can combine with any of them.
                invalidateOptionsMenu();
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = (intent != null) ? intent.getExtras() : null;
                    if (bundle != null) {
                        if (bundle.containsKey(getString(2132017768)) && bundle.getBoolean(getString(2132017768))) {
                            NavigatorApplication.instance.refreshLanguage();
                        }
                        if (bundle.containsKey(getString(2132017800)) && bundle.getBoolean(getString(2132017800))) {
                            showDialog(65);
                        } else if (bundle.containsKey(getString(R.string.extra_restart)) && bundle.getBoolean(getString(R.string.extra_restart))) {
                            // Engines restart on a separate thread, and the map switches back to
                            // centring on the position.
                            new Thread(new RestartEnginesRunnable(this),
                                    "MF MapActivity::onActivityResult SETTINGS_ACTIVITY_REQUEST_CODE 1").start();
                            MapModeManager.getInstance().setMode(centerMode);
                        } else if (bundle.containsKey(getString(2132017765))) {
                            String location = bundle.getString(getString(2132017765));
                            // The app data must fit in the chosen location with 5 MB to spare. For
                            // example, data of 1200 gives 1205 needed; against 1000 MB free, a
                            // message shows both numbers and nothing is moved.
                            long sizeMegabytes = Installation.directorySize(getNavigatorApp().getInstallation().rootDir) + 5L;
                            long availableMegabytes = Installation.getFreeSpace(new File(location)) / 1048576L;
                            // Removing the extra from the intent keeps it out of the copy of the
                            // extras cached at the end of this case.
                            intent.removeExtra(getString(2132017765));
                            if (sizeMegabytes > availableMegabytes) {
                                String info = getString(2132017379) + ". ";
                                info += availableMegabytes + "MB " + getString(2132019173) + " ";
                                info += sizeMegabytes + "MB " + getString(2132019174) + ".";
                                CommonDlgs.buildMessageDialog(this, info).show();
                            } else {
                                new MoveAppDataThread(this, location).start();
                            }
                        } else if (bundle.containsKey(getString(R.string.extra_download_speedcameras)) && bundle.getBoolean(getString(R.string.extra_download_speedcameras))) {
                            startMapManagerAction("DOWNLOAD", getString(R.string.extra_download_speedcameras));
                        } else if (bundle.containsKey(getString(R.string.extra_download_sounds)) && bundle.getBoolean(getString(R.string.extra_download_sounds))) {
                            startMapManagerAction("DOWNLOAD", getString(R.string.extra_download_sounds));
                        } else if (bundle.containsKey(getString(2132017801)) && bundle.getBoolean(getString(2132017801))) {
                            Toast.makeText(getNavigatorApp(), getString(2132019293), Toast.LENGTH_LONG).show();
                        } else if (bundle.containsKey(getString(2132017807))) {
                            showSkuDialog(bundle.getString(getString(2132017807)));
                        }
                    }
                }
                cache.store(requestCode, resultCode, intent != null ? intent.getExtras() : null);
                return;

            case 8: {
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null && intent.getExtras() != null) {
                        // The no-data flag lets the waiting initialization continue. Cancelled or
                        // failed downloads instead check the data providers: if either is disabled
                        // an error dialog ends the case, and with both enabled the data-set
                        // selection screen opens.
                        if (intent.getExtras().getBoolean(getString(R.string.extra_downloader_nodata), false)) {
                            getNavigatorApp().wakeInitThread();
                        } else if (!intent.getExtras().getBoolean(getString(R.string.extra_downloader_nodata_cancelled), false)
                                && !intent.getExtras().getBoolean(getString(R.string.extra_downloader_nodata_failed), false)) {
                            if (intent.getExtras().getBoolean(getString(R.string.extra_restart))) {
                                new RestartEnginesThread(this).start();
                            } else if (intent.getExtras().getBoolean(getString(R.string.extra_start_ashop))) {
                                startMapManagerAction("BUY", getString(R.string.extra_downloader_from_download_to_ashop));
                            }
                        } else {
                            boolean hasOsmEnabled = Flavors.isDataProviderEnabled(this, Flavors.DataProviders.OSM);
                            boolean hasTtEnabled = Flavors.isDataProviderEnabled(this, Flavors.DataProviders.TT);
                            if (!hasOsmEnabled || !hasTtEnabled) {
                                CommonDlgs.buildErrorDialogWithIds(this, 2132019412, 2132019248, 0,
                                        new MapDialogClickListener(this, (byte) 3)).show();
                                return;
                            }
                            fragmentsManager.showScreen("SELECT");
                        }
                    }
                } else if (getNavigatorApp().isDataSetMissing()) {
                    LogCore.defaultLogger.error("No data set!!!");
                    return;
                }

                boolean dataSetChanged = intent != null && intent.getExtras() != null
                        && intent.getExtras().containsKey(getString(2132017787))
                        && intent.getExtras().getBoolean(getString(2132017787));
                boolean subscriptionChanged = intent != null && intent.getExtras() != null
                        && intent.getExtras().containsKey(getString(2132017809))
                        && intent.getExtras().getBoolean(getString(2132017809));

                // After a purchase, unless the data set changed in the map manager, the app
                // switches to the "earth_osm" data set and reinitializes. earthPurchased is cleared
                // first so this happens only once.
                if (!dataSetChanged && getNavigatorApp().earthPurchased) {
                    PreferenceManager.getDefaultSharedPreferences(this).edit()
                            .putBoolean(getString(R.string.cfg_show_dataset), true).apply();
                    NavigatorApplication app = getNavigatorApp();
                    // Checked again, so only one path resets the flag and starts the
                    // reinitialization.
                    if (app.earthPurchased) {
                        app.earthPurchased = false;
                        app.setDataSet("earth_osm");
                        app.startInitialization();
                    }
                } else if (intent != null && intent.getExtras() != null
                        && intent.getExtras().containsKey(getString(R.string.extra_downloader_from_download_to_ashop))
                        && intent.getExtras().getBoolean(getString(R.string.extra_downloader_from_download_to_ashop))) {
                    startMapManagerAction("DOWNLOAD", getString(R.string.extra_downloader_nodata));
                    return;
                }

                // Puts every billing retry counter and query flag back to its initial state, marks
                // billing and subscriptions as checking, then queries purchases again so the new
                // data set or subscription is reflected.
                if (dataSetChanged || subscriptionChanged) {
                    BillingManager bm = NavigatorApplication.instance.getBillingHelper().billingManager;
                    BillingManager.ServiceStatus status = bm.billingServiceStatus = BillingManager.ServiceStatus.CHECKING;
                    bm.connectRetries = 0;
                    bm.inappsQueried = false;
                    bm.inappRetries = 0;
                    bm.subscriptionServiceStatus = status;
                    bm.subscriptionRetries = 0;
                    bm.subscriptionsQueried = false;
                    bm.subscriptionDetailRetries = 0;
                    bm.retrievePurchases(this, true, true);
                }

                if (subscriptionChanged) {
                    Otis.storeTrafficState(this);
                }
                return;
            }

            case 10: {
                // A zoom request from the favourites shows the map and leaves the zoom to the
                // routing engine through pendingZoom.
                if (intent != null && intent.getExtras() != null
                        && intent.getExtras().getBoolean(getString(2132017764), false)) {
                    restoreNavigationMode();
                    getNavigatorApp().routingEngine.pendingZoom = true;
                    fragmentsManager.showScreen("MAP");
                    fragmentsManager.refresh();
                    return;
                }
                // Without the GPS flag, the result is cached for handleCachedResult.
                if (intent == null || intent.getExtras() == null
                        || !intent.getExtras().getBoolean(getString(R.string.extra_gps), false)) {
                    cache.store(requestCode, resultCode, intent != null ? intent.getExtras() : null);
                    return;
                }
                // The map centres on the position only when a last location is known; otherwise
                // centring is turned off.
                if (getNavigatorApp().serviceManager.getLastLocation() != null) {
                    MapModeManager.getInstance().setMode(centerMode);
                } else {
                    MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER_OFF);
                }
                fragmentsManager.showScreen("MAP");
                fragmentsManager.refresh();

                String param = getString(R.string.extra_name);
                // A recorded file opened from the GPS data list: its track is shown on the map.
                if (resultCode == Activity.RESULT_OK && intent.getExtras().containsKey(param)) {
                    Player.loadPositions(this, intent.getExtras().getString(param), true);
                }
                return;
            }

            case 18:
                // Marks the first-run setup as passed and records the data status as completed
                // before letting the initialization thread continue.
                installation = getNavigatorApp().getInstallation();
                installation.prefs.edit().putBoolean(getString(R.string.cfg_app_first_run_setup_passed), true).apply();
                // a first run has nothing new to show: the installed version's what's new counts as seen
                installation.prefs.edit().putString(getString(R.string.cfg_app_whats_new_page_confirmed_version), getString(R.string.whats_new_version)).apply();
                installation.mapDataStatus = completed;
                getNavigatorApp().wakeInitThread();
                return;

            case 24:
                installation = getNavigatorApp().getInstallation();
                // Records the confirmed what's-new version and sets the version status to
                // completed, then wakes initialization.
                installation.prefs.edit().putString(getString(2132017433), getString(2132019424)).apply();
                installation.prefs.edit().putString(getString(R.string.cfg_app_whats_new_page_confirmed_version), getString(R.string.whats_new_version)).apply();
                installation.appVersionStatus = completed;
                getNavigatorApp().wakeInitThread();
                return;

            case 27:
            case 30:
            case 39:
                getNavigatorApp().wakeInitThread();
                return;

            case 31: {
                // Cancelling the purchase screen quits the app. Before the app is ready,
                // initialization simply continues; afterwards the license is reloaded and the app
                // restarted.
                if (resultCode == Activity.RESULT_CANCELED) {
                    NavigatorApplication.instance.quitApplication(true);
                    return;
                }
                NavigatorApplication app = NavigatorApplication.instance;
                if (!app.applicationReady) {
                    getNavigatorApp().wakeInitThread();
                    return;
                }
                app.reloadLicense();
                getNavigatorApp().restartApp();
                return;
            }

            case 34:
                installation = getNavigatorApp().getInstallation();
                installation.prefs.edit().putBoolean(getString(R.string.cfg_contact_info_acquired), true).apply();
                getNavigatorApp().getAppDataStore().contactInfoState = 2;
                getNavigatorApp().wakeInitThread();
                return;

            case 35:
                getNavigatorApp().wakeInitThread();
                return;

            // Command dialog results need no handling.
            case 36:
            case 37:
                return;

            default:
                // Unlisted codes, such as route info (11), are cached. handleCachedResult acts
                // only on 3, 4, 6, 7, 9, 10, 11, 15, 17 and 22.
                cache.store(requestCode, resultCode, intent != null ? intent.getExtras() : null);
        }
    }

    @Override
    public final void onAttachFragment(Fragment f)
    {
        // Fragments get their listeners when attached, including fragments recreated by the
        // system, so their callbacks always reach the current activity.
        if (f instanceof MenuFragment) {
            ((MenuFragment) f).listener = new MainMenuListener(this);
        } else if (f instanceof MapDataSelectionFragment) {
            ((MapDataSelectionFragment) f).listener = new DataSetSelectionListener(this);
        }
        super.onAttachFragment(f);
    }

    /**
     * Called when the back button is pressed.
     */
    @Override
    public final void onBackPressed()
    {
        // Check if map selection fragment is visible
        Fragment fragmentMapSelect = (MapDataSelectionFragment) fragmentsManager.findFragment("SELECT");
        // On the data-set selection screen, back quits, since start-up cannot continue without a
        // choice.
        if (fragmentMapSelect != null && fragmentMapSelect.isVisible()) {
            getNavigatorApp().quitApplication(true);
            return;
        }

        // Check if map is actually displayed
        if (Map.instance != null) {
            Map mapView = Map.getInstance();
            MapFragment mapFragment = (MapFragment) fragmentsManager.findFragment("MAP");
            // In route-choice mode, back cancels the choice instead of leaving the map.
            if (mapView != null && mapView.mode == Map.Mode.CHOOSE_ROUTE) {
                RouteCalculator.setNoRouteChosen(this);
                return;
            }

            if (mapFragment != null) {
                View toolbarView = mapFragment.toolbar;
                // A visible map toolbar is closed before anything else.
                if (toolbarView != null && toolbarView.getVisibility() == View.VISIBLE) {
                    mapFragment.toolbar.hide(false);
                    return;
                }
            }

            // Go to menu when the map screen is visible
            MapFragmentsManager manager = fragmentsManager;
            FragmentActivity activity = manager.activity;
            if (activity != null) {
                Fragment mapFrag = activity.getSupportFragmentManager().findFragmentByTag("MAP");
                if (mapFrag != null && mapFrag.isVisible()) {
                    manager.showScreen("MENU");
                    return;
                }
            }

            // With the menu visible, back follows the same exit path as the exit menu item. When
            // no map exists at all, the app quits at once.
            handleMenuItem(R.id.exit);
            return;
        }
        getNavigatorApp().quitApplication(true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        boolean libraryLoaded = LibraryHelper.isLibraryLoaded();
        String dataSet = null;
        // Without the native library nothing else can run: super.onCreate gets null state so no
        // fragments are restored, and the dialog's listener handles the exit.
        if (!libraryLoaded) {
            super.onCreate(null);
            MapDialogClickListener listener = new MapDialogClickListener(this, (byte) 0);
            CommonDlgs.buildDialogWithOptionalCancel(this, getString(2132019412),
                    "Navigator library FAILED to load", null, listener, null).show();
            return;
        }

        LogCore log = LogCore.defaultLogger;
        if (log != null) {
            log.info("MapActivity::onCreate started");
        }

        // Launched in Auto Mode
        if (getNavigatorApp().applicationReady && getNavigatorApp().autoRunning) {
            if (log != null) {
                log.info("MapActivity::onCreate - ANDROID AUTO running, finishing activity");
            }

            // Handle pending intent here
            Intent intent = getIntent();
            if (intent != null) {
                log.logInfo("MapActivity::onCreate - Incoming intent ready to process: " + intent.getDataString());
                if (handleIncomingIntent(intent)) {
                    log.info("MapActivity::onCreate - Intent " + intent.getDataString() + " processed for Android Auto");
                    Context app = this.navigatorApp;
                    Toast.makeText(app, app.getText(2132017219), Toast.LENGTH_LONG).show();
                    setIntent(new Intent()); // clear intent
                }
            } else {
                Context app = this.navigatorApp;
                Toast.makeText(app, app.getText(2132019411), Toast.LENGTH_LONG).show();
            }

            finish();
        }

        // The theme must be set before super.onCreate for it to apply to this activity's views.
        setTheme(MpfcActivity.getDayThemeResId(this));

        super.onCreate(savedInstanceState);

        MapActivity.instance = this;

        if (!activityLaunched) {
            activityLaunched = true;
        }

        FragmentManager.enablePredictiveBack(true);

        MapFragmentsManager manager = fragmentsManager;
        // A newly created manager starts with no visible screen; a reused one re-shows its last
        // screen under this activity.
        if (manager == null) {
            MapFragmentsManager newManager = new MapFragmentsManager();
            newManager.activity = this;
            fragmentsManager = newManager;
        } else {
            String visibleScreen = manager.getVisibleScreen();
            manager.activity = this;
            if (!visibleScreen.isEmpty()) {
                manager.showScreen(visibleScreen);
            }
        }

        setContentView(2131623978);

        titleView = (TextView) findViewById(R.id.title);

        mainButton = (Button) findViewById(R.id.mainButton);
        mainButton.setVisibility(View.GONE);
        mainButton.setOnClickListener(new DialogAnswerListener(this, 6));

        // If the navigator is broken, quit
        if (getNavigatorApp() == null) {
            if (log != null) {
                log.error("MapActivity::onCreate() - NO APPLICATION");
            }
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            return;
        }

        // if the navigator instance is broken, recreate it
        NavigatorApplication app = getNavigatorApp();
        // An application object that reports it is not running has its onCreate called again
        // before any listener is added.
        if (!app.appRunning) {
            if (log != null) {
                log.info("recreating broken navigator instance");
            }
            app.onCreate();
        }

        // Registers this activity for start-up stages (onStage) and progress codes (report).
        // onDestroy removes the stage listener.
        getNavigatorApp().addInitListener(this);
        getNavigatorApp().progressListener = this;

        // The launch count stored in preferences is incremented on each creation; a missing value
        // counts as 0.
        int launches = getNavigatorApp().prefs.getInt(getString(2132017569), 0) + 1;
        getNavigatorApp().prefs.edit().putInt(getString(2132017569), launches).apply();

        compass = new Compass(this);

        // Initialization starts when the app is neither ready nor initializing, or in a car
        // session while initialization is running but not finished.
        if (!getNavigatorApp().applicationReady && !getNavigatorApp().initRunning
                || getNavigatorApp().autoRunning && !getNavigatorApp().applicationReady && getNavigatorApp().initRunning) {
            // check to see if the app was launched by clicking on a notification
            Intent fromIntent = getIntent();
            if (fromIntent != null && fromIntent.hasExtra(getString(2132017810))) {
                if (log != null) {
                    log.info("MapActivity::onCreate - app not initialized; notification intent present");
                }
                MapActivity.notificationIntent = getIntent();

                // data set from the notification to be updated after initialization
                Intent selNotif = getIntent();
                if (selNotif != null) {
                    dataSet = selNotif.getStringExtra(getString(R.string.extra_notification_dataset));
                }
                // A data set named by the notification is stored as pending and applied after
                // initialization.
                if (dataSet != null) {
                    NavigatorApplication navApp = getNavigatorApp();
                    navApp.dataSetLoaded = true;
                    navApp.pendingDataSet = dataSet;
                }
            } else if (log != null) {
                log.info("MapActivity::onCreate - app not initialized; no notification intent");
            }

            // the app has not been initialized; do full start
            if (log != null) {
                log.info("MapActivity::onCreate - starting app init");
            }
            getNavigatorApp().startInitialization();
        } else {
            Intent fromIntent = getIntent();
            if (fromIntent != null && fromIntent.hasExtra(getString(2132017810))) {
                if (log != null) {
                    log.info("MapActivity::onCreate - app initialized; notification intent present");
                }
                restoreViewState();
                handleNotificationIntent(getIntent());
            } else {
                if (log != null) {
                    log.info("MapActivity::onCreate - app initialized; no notification intent");
                }
                // An initialized app restores the last screen unless initialization is still
                // running, or a car session is active with no key pending.
                if (!getNavigatorApp().initRunning && (!getNavigatorApp().autoRunning || getNavigatorApp().keyPending)) {
                    restoreViewState();
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            // The aspect ratio is 2:1 in landscape and 1:2 in portrait. It is fixed at creation,
            // so it follows the orientation this activity was created in.
            pipParams = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? new PictureInPictureParams.Builder().setAspectRatio(new Rational(200, 100))
                    : new PictureInPictureParams.Builder().setAspectRatio(new Rational(100, 200))).build();
        }

        if (log != null) {
            log.info("MapActivity::onCreate - loading persistent settings");
        }

        // Preferences and text scale are applied only when the native core and the application are
        // both ready.
        if (Core.isInitialized() && getNavigatorApp().applicationReady) {
            getNavigatorApp().settingsHandler.loadPreferences();
            getNavigatorApp().applyTextScale();
        }

        if (log != null) {
            log.info("MapActivity::onCreate - finished");
        }
    }

    @Override
    public final Dialog onCreateDialog(int id)
    {
        boolean showRemoveAds = true;
        String donatedPrice = null;
        // Builds each numbered dialog on first use. Ids 46, 51, 55, 58 to 62, 66 and 73 start an
        // activity or post a task and return null, so no dialog is kept for them.
        switch (id) {
            case 4:
                return CommonDlgs.buildQuestionDialogWithIds(this, 0, 2132018348, 0, 0, -1, new DownloadOrQuitQuestionListener(this));
            case 5:
                return CommonDlgs.buildQuestionDialogWithIds(this, 0, 2132018348, 2132017641, 2132018166, 0, new OsmOrDownloadQuestionListener(this));
            case 7:
                return CommonDlgs.buildSimpleDialog(this, 0, 2132018332, 0, null);
            case 9: {
                // Which link to edit is loaded later in onPrepareDialog, from the map toolbar's
                // last tap position.
                LinkParamsEditor editor = new LinkParamsEditor(this, 0);
                editor.mapActivity = null;
                editor.rtgNav = RtgNav.getInstance();
                editor.mapActivity = this;
                return editor;
            }
            case 11: {
                // Billing provider 4 turns purchases off for the donate offer.
                BillingHelper helper = NavigatorApplication.instance.getBillingHelper();
                boolean billingEnabled = FlavorConfig.getBillingProvider(this) != 4;
                boolean showDonate;
                if (helper.isSupported() && billingEnabled) {
                    BillingManager bm = helper.billingManager;
                    if (bm.getBillingStatus() == BillingManager.BillingStatus.INITIALIZED) {
                        ArrayList purchases = bm.purchasedInapps;
                        if (purchases != null) {
                            // find the highest donation already purchased
                            long maxPrice = 0L;
                            // Finds the highest donation already bought. For example, donations of
                            // 990000 and 4990000 micros leave donatedPrice as the second one's
                            // display price.
                            for (Object o : purchases) {
                                PurchasableItem item = (PurchasedItem) o;
                                String productId = item.productId;
                                if (Arrays.asList(BillingManager.donateSkus).contains(productId)) {
                                    PurchasableItem details = bm.findPurchasable(item.productId);
                                    if (details != null) {
                                        long price = details.priceMicros;
                                        if (price > maxPrice) {
                                            donatedPrice = details.price;
                                            maxPrice = price;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The donate button is offered only when no donation has been found and the
                    // flavour option allows it.
                    showDonate = donatedPrice == null && Flavors.getBooleanOption(this, "donate", true);
                } else {
                    showDonate = false;
                }
                // The remove-ads offer is dropped when billing is unsupported or premium is
                // already owned.
                if (!helper.isSupported() || helper.hasPremium(this)) {
                    showRemoveAds = false;
                }
                // -1 means no neutral button. Remove ads wins over donate, and neither appears
                // while premium is active.
                int neutralButton = -1;
                if (!premiumActive) {
                    if (showRemoveAds) {
                        neutralButton = 2132018886;
                    } else if (showDonate) {
                        neutralButton = 2132017737;
                    }
                }
                return CommonDlgs.buildQuestionDialogWithIds(this, 0, 2132017266, 0, 0, neutralButton,
                        new ExitOfferQuestionListener(this, showRemoveAds));
            }
            case 18:
                return CommonDlgs.buildQuestionDialogWithIds(this, 0, 2132018351, 0, 0, -1, new NoSoundQuestionListener(this));
            case 19:
                return CommonDlgs.buildQuestionDialogWithIds(this, 0, 2132018350, 2132019337, 2132017237, -1, new NoSdCardQuestionListener(this));
            case 20:
                return CommonDlgs.buildQuestionDialogWithIds(this, 0, 2132017729, 2132018371, 0, -1, new LocationSettingsQuestionListener(this));
            case 21:
                return CommonDlgs.buildSimpleDialog(this, 0, 2132018349, 0, null);
            case 22: {
                OsmWarningClickListener listener = new OsmWarningClickListener(this);
                OSMWarningDlg dlg = new OSMWarningDlg(this, 0);
                dlg.okListener = listener;
                return dlg;
            }
            case 23:
                return CommonDlgs.buildQuestionDialogWithIds(this, 0, 2132017336, 0, 2132018159, -1, new MapActivity$14(this));
            case 24: {
                ProgressDialog p = new ProgressDialog(this);
                p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                p.setMessage(getString(2132017813));
                p.setCancelable(false);
                return p;
            }
            case 27: {
                ProgressDialog p = new ProgressDialog(this);
                p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                p.setMessage(getString(2132018922));
                p.setCancelable(false);
                return p;
            }
            case 29: {
                ProgressDialog u = new ProgressDialog(this);
                u.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                u.setMessage("checking for new key");
                u.setCancelable(false);
                return u;
            }
            case 30:
                return CommonDlgs.buildErrorDialogWithIds(this, 2132019412, 2132017232, 0, null);
            case 31: {
                ProgressDialog p = new ProgressDialog(this);
                p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                p.setMessage(getString(2132018193));
                p.setCancelable(false);
                return p;
            }
            case 32:
                return CommonDlgs.buildErrorDialogWithIds(this, 2132019412, 2132017335, 0, new BadDataClickListener(this));
            case 33:
                return CommonDlgs.buildErrorDialogWithIds(this, 2132019412, 2132018338, 0, null);
            case 34: {
                Installation installation = getNavigatorApp().getInstallation();
                // Set up as a fresh check: empty file lists, not finished or cancelled, with
                // deletion and reload enabled.
                CheckMcasDlg dlg = new CheckMcasDlg(this, 0);
                dlg.mcaFiles = new ArrayList<>();
                dlg.brokenFiles = new ArrayList<>();
                dlg.finished = false;
                dlg.installation = installation;
                dlg.mapActivity = this;
                dlg.deletable = true;
                dlg.cancelled = false;
                dlg.shouldReload = true;
                return dlg;
            }
            case 35:
                return CommonDlgs.buildQuestionDialogWithIds(this, 0, 2132019196, 0, 0, -1, new TaDataSetQuestionListener(this));
            case 36:
                // Title and message are empty here; onPrepareDialog fills them each time from the
                // pending command message.
                return CommonDlgs.buildDialog(this, "", "", getString(android.R.string.ok), new CmdOkClickListener(this));
            case 37:
                return CommonDlgs.buildQuestionDialog(this, "", "", getString(2132019320), getString(2132019245), null,
                        new CmdQuestionListener(this));
            case 38: {
                ProgressDialog p = new ProgressDialog(this);
                p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                p.setMessage(getString(2132018016));
                p.setCancelable(false);
                return p;
            }
            case 39: {
                String message = getString(2132019180);
                return CommonDlgs.buildDialog(this, getString(2132017270), message, getString(android.R.string.ok),
                        new MapDialogClickListener(this, (byte) 1));
            }
            case 40:
                return CommonDlgs.buildInfoDialog(this, new RateAppInfoListener(this));
            case 41: {
                MapActivity$13 listener = new MapActivity$13(this);
                ReportDetailDlg dlg = new ReportDetailDlg(this, 0);
                dlg.okListener = listener;
                return dlg;
            }
            case 42:
                return new TaAdDlg(this, 0);
            case 43: {
                ProgressDialog p = new ProgressDialog(this);
                p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                p.setMessage(getString(2132017686));
                p.setCancelable(false);
                return p;
            }
            case 44: {
                ProgressDialog p = new ProgressDialog(this);
                p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                p.setMessage(getString(2132017687));
                p.setCancelable(false);
                return p;
            }
            case 45:
                return CommonDlgs.buildSimpleDialog(this, 0, 2132018347, 0, null);
            case 46:
                startActivityForResult(new Intent(this, NavigatorInitialSetup.class), 18);
                return null;
            case 47:
                return new DonateDlg(this);
            case 49:
                return CommonDlgs.buildQuestionDialogWithIds(this, 0, 2132018122, 0, 0, -1, new MapActivity$7(this));
            case 50: {
                ProgressDialog p = new ProgressDialog(this);
                p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                p.setMessage(getString(2132019409));
                p.setCancelable(false);
                return p;
            }
            case 51:
                startActivityForResult(new Intent(this, NavigatorWhatsNew.class), 24);
                return null;
            case 52: {
                DataSetChoiceListener listener = new DataSetChoiceListener(this);
                DataSetDlg dlg = new DataSetDlg(this, 0);
                dlg.firstRun = true;
                dlg.listener = listener;
                return dlg;
            }
            case 53: {
                OfferPremiumDlg dlg = new OfferPremiumDlg(this, 0);
                dlg.app = (NavigatorApplication) getApplication();
                return dlg;
            }
            case 55:
                startActivityForResult(new Intent(this, NavigatorPermissions.class), 27);
                return null;
            case 56: {
                // Button text is 1/25 and icons 1/8 of the shorter visible side. For example, a
                // 1080 by 2000 frame gives 43 px text and 135 px icons after integer division.
                View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131624033, null);
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(layout);
                AlertDialog alertDialog = builder.create();
                MapToolsClickListener listener = new MapToolsClickListener(this, alertDialog);
                alertDialog.setOnDismissListener(new MapToolsDismissListener(this));

                List<Button> buttons = new ArrayList<>();
                buttons.add((Button) layout.findViewById(R.id.btDownload));
                buttons.add((Button) layout.findViewById(R.id.btDelete));
                buttons.add((Button) layout.findViewById(R.id.btBuy));
                int rectMin = Math.min(rect.width(), rect.height());
                for (Button btn : buttons) {
                    btn.setOnClickListener(listener);
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, rectMin / 25);
                    // Each button's top drawable is resized and set back, so it takes the new
                    // bounds.
                    Drawable d = btn.getCompoundDrawables()[1];
                    int iconSize = rectMin / 8;
                    d.setBounds(0, 0, iconSize, iconSize);
                    btn.setCompoundDrawables(null, d, null, null);
                }
                return alertDialog;
            }
            case 58:
                runOnUiThread(new MapActivity$27(this, false));
                return null;
            case 59:
                startActivityForResult(new Intent(this, NavigatorInitialVehicleSetupActivity.class), 30);
                return null;
            case 60:
                startActivityForResult(new Intent(this, BuyProVersionMapsActivity.class), 31);
                return null;
            case 61: {
                Intent intent = new Intent(this, DemoVersionActivity.class);
                intent.putExtra("pro_version.IS_SUBSCRIPTION", false);
                startActivityForResult(intent, 32);
                return null;
            }
            case 62: {
                Intent intent = new Intent(this, DemoVersionActivity.class);
                intent.putExtra("pro_version.IS_SUBSCRIPTION", true);
                startActivityForResult(intent, 33);
                return null;
            }
            case 63: {
                ProgressDialog p = new ProgressDialog(this);
                p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                p.setMessage(getString(2132017588));
                p.setCancelable(false);
                return p;
            }
            case 64:
            // Ids 64 and 71 share the same spinner text.
            case 71: {
                ProgressDialog s = new ProgressDialog(this);
                s.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                s.setMessage(getString(2132017590));
                s.setCancelable(false);
                return s;
            }
            case 65:
                return CommonDlgs.buildSimpleDialog(this, 2132018811, 2132018107, 0, new MapDialogClickListener(this, (byte) 2));
            case 66:
                startActivityForResult(new Intent(this, NavigatorAcquireContactInfo.class), 34);
                return null;
            case 70:
                return CommonDlgs.buildQuestionDialogWithIds(this, 0, 2132017266, 0, 0, -1, new QuitQuestionListener());
            case 72:
                return new EshopAdDlg(this, 0);
            case 73: {
                Intent intent = new Intent(this, NavigatorAcquireContactInfo.class);
                intent.putExtra("IS_CONTACT_REQUIRED", true);
                startActivityForResult(intent, 38);
                return null;
            }
            default:
                return null;
        }
    }

    @Override
    public final void onDestroy()
    {
        NavigatorApplication app = getNavigatorApp();
        // The initialization listener list is changed under the application's lock, which keeps it
        // consistent with other code that changes it under that lock.
        synchronized (app.listenersLock) {
            app.initListeners.remove(this);
        }
        // Remove reference on Activity object for MapFragmentsManager fragments to avoid leak
        MapFragmentsManager manager = fragmentsManager;
        // The manager survives this activity, so its reference is cleared to avoid keeping a
        // destroyed activity alive.
        if (manager != null) {
            manager.activity = null;
        }
        if (getNavigatorApp() != null && getNavigatorApp().applicationReady) {
            LogCore.defaultLogger.info("MapActivity::onDestroy()");
        }

        super.onDestroy();
        System.gc();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key cancels route choice when in that mode and otherwise opens the menu; it is
        // always consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            Map map = Map.getInstance();
            if (map != null && map.mode == Map.Mode.CHOOSE_ROUTE) {
                RouteCalculator.setNoRouteChosen(this);
                return true;
            }
            fragmentsManager.showScreen("MENU");
            return true;
        }
        MapController2 view = getMapView();
        if (view != null) {
            // Arrow keys stop centring and pan by a quarter of the map width or height. Zoom keys
            // scale by 0.8 or 1.25. All of these still fall through to the default key handling.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER_OFF);
                view.moveBy((int) (view.getMapWidth() * 0.25F), 0);
                view.redraw();
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER_OFF);
                view.moveBy((int) (-view.getMapWidth() * 0.25F), 0);
                view.redraw();
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER_OFF);
                view.moveBy(0, (int) (view.getMapHeight() * 0.25F));
                view.redraw();
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER_OFF);
                view.moveBy(0, (int) (-view.getMapHeight() * 0.25F));
                view.redraw();
            }
            if (keyCode == KeyEvent.KEYCODE_NUMPAD_ADD) {
                view.setZoom(0.8F, false);
                view.redraw();
            }
            if (keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT) {
                view.setZoom(1.25F, false);
                view.redraw();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent i) {
        super.onNewIntent(i);
        // onResume reads the current intent, so the new intent is handled there rather than here.
        setIntent(i); // set incoming intent as current (will be used in onResume() handler)
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        handleMenuItem(item.getItemId());
        return true;
    }

    @Override
    public final void onPause()
    {
        // Listeners are detached and the visible screen saved only once the app is ready;
        // restoreViewState later reads the saved screen as sourceName.
        if (getNavigatorApp().applicationReady) {
            // unregister persistent listeners
            updateListeners(false);
            // Store current screen so it can be restored later
            getNavigatorApp().sourceName = fragmentsManager.getVisibleScreen();
        }
        super.onPause();
    }

    @Override
    public final void onPrepareDialog(int id, Dialog dialog)
    {
        // Dialog 9 is loaded with the link under the visible map toolbar's last position. Dialogs
        // 36 and 37 get the pending command message and the command's name.
        if (id != 9) {
            if (id == 36 || id == 37) {
                AlertDialog dlg = (AlertDialog) dialog;
                CmdHandler handler = getNavigatorApp().cmdHandler;
                String message;
                // The message is read under the handler's monitor, as in updateListeners and
                // onResume.
                synchronized (handler) {
                    message = handler.pendingMessage;
                }
                dlg.setMessage(message);
                dlg.setTitle(getNavigatorApp().cmdHandler.parser.getCommandName());
            }
        } else {
            MapToolbar tb = (MapToolbar) findViewById(R.id.mapcmenu);
            if (tb != null && tb.getVisibility() == View.VISIBLE) {
                ((LinkParamsEditor) dialog).loadLinkParams(tb.lastX, tb.lastY);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only the background-location result of request 113 is acted on. Granting wakes
        // initialization, and refusing shows an error whose button exits the app.
        if (requestCode == 113) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        LogCore.defaultLogger.info("ACCESS_BACKGROUND_LOCATION location permission granted");
                        NavigatorApplication.instance.wakeInitThread();
                        return;
                    }
                    LogCore.defaultLogger.info("WARNING - ACCESS_BACKGROUND_LOCATION location permission denied");
                    CommonDlgs.buildErrorDialogWithIds(this, 2132019412, 2132019213, 0, (dialog, which) -> exitApplication()).show();
                    return;
                }
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onRestart()
    {
        if (getNavigatorApp() != null) {
            LogCore log = LogCore.defaultLogger;
            if (log != null) {
                log.info("MapActivity::onRestart()");
            }
        }
        super.onRestart();
    }

    /**
     * Called when this activity resumes its lifecycle, just before getting
     * 'in front' the user.
     */
    @Override
    public final void onResume()
    {
        MapActivity.instance = this;

        // Apply screen orientation mode from preferences
        int screenOrientationIndex = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("cfg_orientation_type", "0"));
        boolean pendingMessage = false;
        switch (screenOrientationIndex) {
            case 0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                break;
            case 1:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            case 2:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 3:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }

        // If 'keep screen on' is enabled
        Context context = getNavigatorApp();
        // The keep-screen-on flag is only added here and not cleared in this class.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(context.getString(2132017398), false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onResume();

        // The hardware volume keys control the navigator's sound stream while this activity is in
        // front.
        setVolumeControlStream(SoundsPlayer.streamType);

        if (getNavigatorApp().applicationReady) {
            getNavigatorApp().initLoggers();
            updateListeners(true);

            // Deliver pending command messages
            CmdHandler handler = getNavigatorApp().cmdHandler;
            // A command message that arrived while the activity was hidden is delivered again now
            // that the listener is attached.
            synchronized (handler) {
                if (handler.pendingMessage != null) {
                    pendingMessage = true;
                }
            }
            if (pendingMessage) {
                getNavigatorApp().cmdHandler.notifyListener();
            }
        }

        if (getNavigatorApp().applicationReady) {
            // Handle cached activity result (if any)
            handleCachedResult(true);

            // handle input intent here
            Intent intent = getIntent();
            if (intent != null) {
                handleIncomingIntent(intent);
                // Replacing the intent with an empty one prevents the same link from being handled
                // again on the next resume.
                setIntent(new Intent()); // clear intent
            }
        }
    }

    @Override
    public final void onStop()
    {
        // The GPS listener is removed again on stop, in addition to the removal in onPause.
        if (getNavigatorApp().applicationReady && getNavigatorApp().serviceManager != null) {
            getNavigatorApp().serviceManager.removeGpsStatusListener(this);
        }
        super.onStop();
    }

    @Override
    public final void onUserLeaveHint() {
        Fragment f = (MapFragment) fragmentsManager.findFragment("MAP");
        boolean screenMapVisible = f != null && f.isVisible();
        // Picture-in-picture starts only while navigating with the map visible and the HUD shown,
        // on Android O or later with the feature present and parameters built.
        if (NavigationStatus.isNavigating(false) && screenMapVisible && !HUD.hidden
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            PictureInPictureParams params = pipParams;
            if (params != null) {
                try {
                    enterPictureInPictureMode(params);
                    pipEntered = true;
                } catch (IllegalStateException e) {
                    LogCore.defaultLogger.error("enterPictureInPictureMode: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            MapFragmentsManager manager = fragmentsManager;
            // Immersive mode is re-applied on regaining focus, since a dialog or another window
            // can bring the system bars back.
            if (manager != null && MapFragment.immersive) {
                MapFragment fragment = (MapFragment) manager.findFragment("MAP");
                if (fragment != null) {
                    fragment.setImmersive(true, true);
                }
            }
        }
    }

    public final View.OnClickListener getClickListener()
    {
        // Lazily creates one shared listener for the map buttons.
        MapButtonClickListener listener = buttonListener;
        if (listener == null) {
            listener = new MapButtonClickListener(this, 0);
            buttonListener = listener;
        }
        return listener;
    }

    @Override
    public final void onGpsStatus(GpsStatus status) {}

    @Override
    public final void report(int code)
    {
        // the codes NavigatorApplication reports are the message numbers + 1
        switch (code - 1) {
            // After subtracting 1: 1 shows dialog 7, 4 pauses the map, 5 resumes it, 6 and 7 show
            // and hide dialog 31. Other codes are ignored.
            case 1:
                showDialogOnUiThread(7);
                return;
            case 4:
                showDialogOnUiThread(27);
                // Before pausing, any simulation is stopped and navigation ended.
                if (NavigationStatus.isNavigating(true)) {
                    if (SimulateRoute.getInstance().isRunning()) {
                        SimulateRoute.getInstance().stopAndWait(this);
                    }
                    RtgNav.getInstance().stopNavigate();
                }
                if (NavigatorApplication.isOpenGlRenderer()) {
                    // The renderer is stopped under the renderer class lock, and the calling
                    // thread then waits until the main looper has run a posted task, so work
                    // already queued on the main thread has finished.
                    synchronized (GLESRenderer.class) {
                        MapController2 glView = getMapView();
                        if (glView instanceof GlesMapView && ((GlesMapView) glView).renderer != null) {
                            ((GlesMapView) glView).renderer.running = false;
                        }
                        // wait until the main thread has processed the posted task
                        Object lock = new Object();
                        final boolean[] done = {false};
                        new Handler(Looper.getMainLooper()).post(() -> {
                            synchronized (lock) {
                                done[0] = true;
                                lock.notifyAll();
                            }
                        });
                        synchronized (lock) {
                            try {
                                while (!done[0]) {
                                    lock.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return;
            case 5:
                // Resuming sets the renderer's pending flags under the same lock, then updates the
                // view size and closes dialog 27.
                if (NavigatorApplication.isOpenGlRenderer()) {
                    synchronized (GLESRenderer.class) {
                        // The next frame turns rendering back on and resumes the map.
                        GLESRenderer.resumePending = true;
                        GLESRenderer.mapResumePending = true;
                    }
                }
                updateViewSize();
                dismissDialogOnUiThread(27);
                return;
            case 6:
                showDialogOnUiThread(31);
                return;
            case 7:
                dismissDialogOnUiThread(31);
                return;
            default:
                break;
        }
    }

    public final void onGpsDisabled() {}

    /*
     *	Handle a message of an initialization nature
     */
    @Override
    public final void onStage(StartupStage init) {
        Integer progressDialogId = 26;
        // Dispatches on the stage's position in StartupStage. Most stages show a dialog, start an
        // activity or swap the progress dialog on the UI thread.
        switch (init.ordinal()) {
            case 0:
                runOnUiThread(new MapStartupRunnable(this, 1));
                return;
            case 1:
                showDialogOnUiThread(19);
                return;
            case 2: {
                // The map shop is offered instead of the downloader only for the earth_ta data set
                // with billing on. It also needs no premium access, not a paid app, and a demo
                // mode other than the two demo states.
                NavigatorApplication app = NavigatorApplication.instance;
                boolean isTaDataSet = app.getDataSet().equals("earth_ta");
                boolean billingEnabled = FlavorConfig.getBillingProvider(this) != 4;
                boolean offerBuy = billingEnabled && isTaDataSet;
                if (offerBuy && NavigatorApplication.instance.getCarSession().hasAnyPremiumAccess(true)) {
                    offerBuy = false;
                }
                if (offerBuy && Flavors.isPaidApp(this)) {
                    offerBuy = false;
                }
                boolean buy = false;
                if (offerBuy) {
                    NavigatorApplication.DemoMode demoMode = app.demoMode;
                    if (demoMode != NavigatorApplication.DemoMode.DEMO
                            && demoMode != NavigatorApplication.DemoMode.UNCHECKED_EXPIRATION_DEMO) {
                        buy = true;
                    }
                }
                if (buy) {
                    startMapManagerAction("BUY", getString(R.string.extra_downloader_nodata));
                    return;
                }
                startMapManagerAction("DOWNLOAD", getString(R.string.extra_downloader_nodata));
                return;
            }
            case 3:
                showDialogOnUiThread(18);
                return;
            case 4:
                showDialogOnUiThread(23);
                return;
            case 5:
                runDialogOnUiThread(24);
                return;
            case 7:
                runDialogOnUiThread(63);
                return;
            // a finished stage only closes the progress dialog of its start (as 67)
            case 8:
            case 27:
                runDialogOnUiThread(67);
                return;
            case 9:
                runDialogOnUiThread(64);
                return;
            case 10:
                runDialogOnUiThread(71);
                return;
            case 11:
                runDialogOnUiThread(67);
                return;
            case 12:
                showDialogOnUiThread(22);
                return;
            case 13:
                // the data set choice: the SELECT screen (DataSetSelectionListener continues the init)
                runOnUiThread(() -> fragmentsManager.showScreen("SELECT"));
                return;
            case 14: {
                updateViewSize();
                // Applies the active vehicle type and the night-mode preference ("off" when unset)
                // before the app is marked ready, then posts MapStartupRunnable with 2 unless the
                // app is already ready.
                VehiclesProfile.getInstance().vehicleType = unnamed.VehicleType.fromCode(VehiclesProfile.getInstance().getActiveProfileVehicleType());
                String requiredMode = PreferenceManager.getDefaultSharedPreferences(instance)
                        .getString(instance.getString(R.string.cfg_night_mode), "off");
                MpfcActivity.applyUiMode(requiredMode != null ? requiredMode : "off");
                if (!getNavigatorApp().applicationReady) {
                    runOnUiThread(new MapStartupRunnable(this, 2));
                }
                break;
            }
            case 15:
                runDialogOnUiThread(68);
                return;
            case 16:
                // Uses the local id 26, not the field of the same name.
                runDialogOnUiThread(progressDialogId);
                return;
            case 19:
                showDialogOnUiThread(32);
                return;
            case 20:
                showDialogOnUiThread(34);
                return;
            case 21:
                showDialogOnUiThread(46);
                return;
            case 22:
                showDialogOnUiThread(61);
                return;
            case 23:
                showDialogOnUiThread(62);
                return;
            case 24:
                showDialogOnUiThread(51);
                return;
            case 25:
                showDialogOnUiThread(49);
                return;
            case 26:
                runDialogOnUiThread(50);
                return;
            case 28:
                // The permission activity (dialog 55) is started only when hasRequiredPermissions
                // returns true; otherwise this stage does nothing.
                if (NavigatorApplication.instance.hasRequiredPermissions()) {
                    showDialogOnUiThread(55);
                    return;
                }
                break;
            case 29:
                runDialogOnUiThread(progressDialogId);
                return;
            case 31:
                showDialogOnUiThread(58);
                return;
            case 32:
                showDialogOnUiThread(59);
                return;
            case 33:
                showDialogOnUiThread(60);
                return;
            case 34:
                showDialogOnUiThread(66);
                return;
            case 35:
                showDialogOnUiThread(73);
                return;
            default:
                break;
        }
    }

    /*
     *	Handle a file-copied event
     */
    @Override
    public final void onFileCopying(File file) {
        // Progress about a copied file is shown only while the application has a progress dialog.
        if (getNavigatorApp().progressDialog != null) {
            runOnUiThread(new ProgressMessageRunnable(this, file));
        }
    }

    /**
     * Carries one child-activity result from onActivityResult to handleCachedResult; the private
     * constructor leaves the outer activity as the only creator.
     */
    public static class ActivityResultCache {
        public int requestCode;
        public int resultCode;
        public Bundle data;
        public boolean pending = false;

        private ActivityResultCache() {}

        /**
         * Marks the stored result as pending; handleCachedResult or its branches clear the flag.
         */
        public final void store(int rqc, int rsc, Bundle dt) {
            requestCode = rqc;
            resultCode = rsc;
            data = dt;
            pending = true;
        }
    }

    /**
     * Packs a chosen map action into a result intent. Inside this activity it delivers the result
     * at once as request 3; from any other activity it sets the result and finishes that activity.
     */
    public static class ResultCreator {
        public ResultCreator(Activity callerActivity, String resultType,
                             int lon, int lat, int zoom, double lonlat_r,
                             String desc, int[] ll,
                             boolean showMarker)
        {
            // The four point-storing actions need a name, and a missing or empty one is replaced
            // with a default label. send_to_wmt opens the other app and returns without producing
            // any result.
            switch (resultType) {
                case "add_to_myplaces":
                case "set_as_waypoint":
                case "set_as_departure":
                case "set_as_destination":
                    // all these cases need description
                    if (desc != null && desc.length() != 0) {
                        break;
                    }
                    LogCore.defaultLogger.error("MapActivity.ResultCreator missing result description");
                    desc = callerActivity.getString(2132018339);
                    break;
                case "send_to_wmt":
                    OtherMpfcApps.openInWakeMeThere(callerActivity, lon, lat, desc);
                    return;
                default:
                    break;
            }
            Intent lastView = new Intent();
            lastView.putExtra(callerActivity.getString(R.string.extra_action), resultType);
            switch (resultType) {
                case "show_manoeuvre":
                    if (ll == null) {
                        LogCore.defaultLogger.error("MapActivity.ResultCreator missing manoeuvreData");
                        // Showing a manoeuvre without its data logs the problem and ends
                        // construction with a NullPointerException.
                        throw null;
                    }
                    lastView.putExtra(callerActivity.getString(R.string.extra_manoeuvre_data), ll);
                    lastView.putExtra(callerActivity.getString(R.string.extra_manoeuvre_info), desc);
                    break;
                case "show_on_map":
                    if (showMarker) {
                        // A marker needs a position: only both coordinates being -1 is rejected. A
                        // missing name gets the default label.
                        if (lat == -1 && lon == -1) {
                            LogCore.defaultLogger.error("MapActivity.ResultCreator SHOWONMAP showMarker missing lat or lon");
                            throw null;
                        }
                        if (desc == null || desc.length() == 0) {
                            LogCore.defaultLogger.error("MapActivity.ResultCreator SHOWONMAP showMarker missing missing result description");
                            desc = callerActivity.getString(2132018339);
                        }
                        lastView.putExtra(callerActivity.getString(R.string.extra_show_marker), true);
                        lastView.putExtra(callerActivity.getString(R.string.extra_marker_description), desc);
                    }
                    // fall through
                case "navigate":
                    // Navigate and show-on-map with a marker request no waypoint check, which
                    // handleCachedResult turns into navigation without the waypoint check.
                    if (showMarker) {
                        lastView.putExtra(callerActivity.getString(R.string.extra_no_waypoint_check), true);
                    }
                    // fall through
                case "add_to_myplaces":
                case "set_as_waypoint":
                case "set_as_departure":
                case "set_as_destination":
                case "show_route":
                    // -1 marks an unset latitude, longitude or zoom, and any value of -1.0 or less
                    // an unset elevation; unset values are left out of the intent.
                    if (lat != -1 && lon != -1) {
                        lastView.putExtra(callerActivity.getString(R.string.extra_lat), lat);
                        lastView.putExtra(callerActivity.getString(R.string.extra_lon), lon);
                    }
                    if (zoom != -1) {
                        lastView.putExtra(callerActivity.getString(R.string.extra_zoom), zoom);
                    }
                    if (lonlat_r > -1.0) {
                        lastView.putExtra(callerActivity.getString(R.string.extra_elevation), lonlat_r);
                    }
                    lastView.putExtra(callerActivity.getString(R.string.extra_name), desc);
                    break;
                default:
                    break;
            }

            if (callerActivity instanceof MapActivity) {
                // The result goes to the static instance, not to callerActivity, with request code
                // 3, so onActivityResult caches it and shows the map.
                MapActivity.instance.onActivityResult(3, Activity.RESULT_OK, lastView);
                return;
            }
            callerActivity.setResult(Activity.RESULT_OK, lastView);
            callerActivity.finish();
        }

        public ResultCreator(Activity callerActivity, MapAction action, int lon, int lat, int zoom, double lonlat_r,
                             String desc, int[] ll, boolean showMarker) {
            // Uses the action's result string; the other arguments pass through unchanged.
            this(callerActivity, action.resultType, lon, lat, zoom, lonlat_r, desc, ll, showMarker);
        }

        public ResultCreator(android.support.v4.app.Fragment caller, Activity callerActivity, MapAction action, int lon, int lat,
                             int zoom, double lonlat_r, String desc, int[] ll, boolean showMarker) {
            this(callerActivity, action.resultType, lon, lat, zoom, lonlat_r, desc, ll, showMarker);
        }
    }

    /** The result actions in the order of the result action menus (result_actions_ids). */
    public enum MapAction {
        NAVIGATE("navigate"), SHOWONMAP("show_on_map"), WAYPOINT("set_as_waypoint"), DEPARTURE("set_as_departure"),
        DESTINATION("set_as_destination"), ADDTOFAVS("add_to_myplaces");

        public final String resultType;

        MapAction(String resultType) {
            this.resultType = resultType;
        }

        public static MapAction fromInt(int index) {
            // The index must lie between 0 and lastActionIndex(), following the enum order used by
            // the menus.
            return values()[index];
        }

        public static int lastActionIndex() {
            return values().length - 1;
        }
    }
}
