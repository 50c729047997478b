/*
 * Keeps the map's current view mode and turns each mode change into calls on the RtgNav map engine
 * plus a set of public flags (centerEnabled, northUp, compassEnabled, keepZoom) that other code
 * reads. Every change goes through setMode, which picks the navigating or offline mode table from
 * NavigationStatus, applies it and then notifies the registered ModeChangedListener objects.
 * Changes come from user actions (cycleMode, toggleCenter) and from callbacks: the private
 * constructor registers the single instance with Core, and onCoreInitialized then also registers
 * it with RtgNav for navigation events and applies MODE_CENTER as the first real mode.
 */
package com.altevo.navigator.map;

import unnamed.NavEventListener;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.Compass;
import com.altevo.navigator.navigation.NavigationStatus;

import java.util.Enumeration;
import java.util.Vector;

import unnamed.StringHelper;

/*
    Controls the modes in which the map view operates (center, center off, rotate, driver view etc.).
    Mode changes are applied to the navigation core and distributed to all registered listeners.
*/

public class MapModeManager implements RtgNav.NavigationListener, NavEventListener {


    /**
     * The MODE_NAV_* values are handled only while navigating and the rest only offline; setMode
     * given a mode from the other group stores it and notifies listeners but leaves the engine and
     * the flags (apart from northUp) unchanged.
     */
    public enum Mode {
        MODE_NAV_DRIVER_VIEW,
        MODE_NAV_LOCAL_MAP,
        MODE_NAV_ROUTE_OVERVIEW,
        MODE_CENTER,
        MODE_CENTER_OFF,
        MODE_CENTER_ROTATE,
        MODE_ROTATE,
        MODE_NAV_MAN_OVERVIEW,
        MODE_NAV_DRIVER_VIEW_OFF,

        // not a real mode but can be used for initialization:
        MODE_UNDEFINED
    }


    //****************************************************************************************************
    // the ModeChangedListener class should be implemented by classes that would like to be notified about
    // changes of the map mode

    public interface ModeChangedListener {
        // called when map mode is changed
        void onModeChanged(Mode mode);
    }


    public static MapModeManager instance = null; // singleton
	/**
	 * Written only by setMode, so it stays MODE_UNDEFINED until the first setMode call, and
	 * cycleMode from that state falls into its default branch.
	 */
	public Mode mode = MapModeManager.Mode.MODE_UNDEFINED; // actual mode

    // the listener on map modes change (synchronized)
    public final Object lock = new Object();
    /**
     * Raw Vector of ModeChangedListener objects; both adding and iterating happen inside
     * synchronized(lock).
     */
    public final Vector listeners = new Vector();

    // flags of the current mode
    public boolean centerEnabled = false,
                            northUp = false,
                            compassEnabled = false,
                            keepZoom = false;


    //-----------------------------------------------------------------------------------------------
    private MapModeManager () {
        // Core calls onCoreInitialized on this listener, which is where the instance also starts
        // receiving RtgNav navigation callbacks.
        Core.addListener(this);
    }


    //-----------------------------------------------------------------------------------------------
    public static MapModeManager getInstance () {
        // Created on the first call; the constructor's side effect of registering with Core
        // therefore happens at that moment.
        if (instance == null) {
            instance = new MapModeManager ();
        }
        return instance;
    }


    //-----------------------------------------------------------------------------------------------
    // called when navigation is started or stopped
    //
    @Override
    public final void onNavigationStateChanged(boolean here, NavigationStatus.Status status){
        if (here) { // we started a navigation
            RtgNav core = RtgNav.getInstance();
            // navigationStarted works as a one-shot flag: clearing it means only the first
            // notification after a start switches to the driver view, and later calls with here ==
            // true change nothing.
            if (core.navigationStarted) {
                core.navigationStarted = false;
                setMode(Mode.MODE_NAV_DRIVER_VIEW);
            }
        }
        else {
            // When the callback reports a stop but the status still says ENavigating, the map is
            // centred; any other status turns centring off.
            if (status == NavigationStatus.Status.ENavigating)
                setMode(Mode.MODE_CENTER);
            else
                setMode(Mode.MODE_CENTER_OFF);
        }
    }


    //-----------------------------------------------------------------------------------------------
    // registers a new listener for map mode events
    public final void addModeChangedListener(ModeChangedListener ml) {
        synchronized(lock) {
            // Adding the same listener twice is ignored, so it receives each mode change only
            // once.
            if(!listeners.contains(ml)) {
                listeners.add(ml);
            }
        }
    }


    //-----------------------------------------------------------------------------------------------
    // turns centering off (rotation is kept)
    public final void toggleCenter(){
        if (mode == Mode.MODE_CENTER)
            setMode(Mode.MODE_CENTER_OFF);
        // Runs after the first check, so a map in MODE_CENTER becomes MODE_CENTER_OFF and is not
        // changed again; every mode except MODE_CENTER and MODE_CENTER_ROTATE is left as it is.
        if (mode == Mode.MODE_CENTER_ROTATE)
            setMode(Mode.MODE_ROTATE);
    }

    //-----------------------------------------------------------------------------------------------
    @Override
    public final void onRoutePointReached2(){}

    @Override
    public final void onAlternativeSelected(int number){
        // A positive number switches to MODE_CENTER_OFF unless isNavigating(true) holds, in which
        // case the mode is kept; zero or a negative number always returns to MODE_CENTER.
        if (number > 0) { // alternative selected
            if (NavigationStatus.isNavigating(true))
                return;
            // change the mode
            setMode(Mode.MODE_CENTER_OFF);
        }
        else // back to original mode
            setMode(Mode.MODE_CENTER);
    }


    //-----------------------------------------------------------------------------------------------
    @Override
    public final void onDestinationReached(){}


    //-----------------------------------------------------------------------------------------------
    @Override
    public final void onRouteNotFound(){}

    @Override
    public final void onRouteLost() {

    }


    //-----------------------------------------------------------------------------------------------
    @Override
    public final void onCoreInitialized(){
        // Registration comes first so that navigation events arriving after initialization reach
        // onNavigationStateChanged.
        RtgNav.getInstance ().addNavigationListener(this);

        // apply map mode as soon as possible
        setMode(Mode.MODE_CENTER);
    }


    //-----------------------------------------------------------------------------------------------
    // changes mode to the next in a sequence
    public final void cycleMode(){
        Context context = NavigatorApplication.instance;
        boolean map_flag_here_navigation = NavigationStatus.isNavigating(false);

        Mode new_mode;

        // While navigating, the cycle is driver view → local map → route overview → driver view;
        // manoeuvre overview and driver view off both return to driver view.
        if (map_flag_here_navigation){
            switch (mode){
                case MODE_NAV_DRIVER_VIEW: new_mode = Mode.MODE_NAV_LOCAL_MAP; break;
                case MODE_NAV_LOCAL_MAP:   new_mode = Mode.MODE_NAV_ROUTE_OVERVIEW; break;
                case MODE_NAV_ROUTE_OVERVIEW: new_mode = Mode.MODE_NAV_DRIVER_VIEW; break;
                case MODE_NAV_MAN_OVERVIEW: new_mode = Mode.MODE_NAV_DRIVER_VIEW; break;
                case MODE_NAV_DRIVER_VIEW_OFF: new_mode = Mode.MODE_NAV_DRIVER_VIEW; break;
                // Any mode outside the navigation group yields MODE_UNDEFINED, which setMode turns
                // into MODE_NAV_DRIVER_VIEW because it checks isNavigating(false) again.
                default: new_mode = Mode.MODE_UNDEFINED; break;
            }
        }
        else { // offline
            // Offline cycle: center → center+rotate → center; center off goes to center and rotate
            // goes to center+rotate. Any other mode becomes MODE_UNDEFINED, which setMode resolves
            // to MODE_CENTER.
            switch (mode){
                case MODE_CENTER:
                    new_mode = Mode.MODE_CENTER_ROTATE;
                    // compass accuracy is too low: ask for calibration and keep the current mode
                    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS) &&
                            Compass.enabled && Compass.getClampedAccuracy() < 1) {
                        // The toast is shown only when a MapActivity instance exists and is posted
                        // with runOnUiThread so it is built on the UI thread.
                        Activity activity = MapActivity.instance;
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context,
                                            StringHelper.append(
                                                    StringHelper.append(
                                                            StringHelper.builderOf(context.getString(2132018206), "\n")
                                                                    .append(context.getString(2132018178)).toString(), "/")
                                                            .append(context.getString(2132018786)).toString(), "/")
                                                    .append(context.getString(2132018684)).toString(),
                                            Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        // Outside the activity check, so the current mode is kept even when no
                        // toast could be shown; setMode is still called and listeners are still
                        // notified.
                        new_mode = mode;
                    }
                    break;
                case MODE_CENTER_OFF:
                case MODE_CENTER_ROTATE:
                    new_mode = Mode.MODE_CENTER;
                    break;
                case MODE_ROTATE:
                    new_mode = Mode.MODE_CENTER_ROTATE;
                    break;
                default:
                    new_mode = Mode.MODE_UNDEFINED;
                    break;
            }
        }
        setMode(new_mode);
    } // cycle


    //-----------------------------------------------------------------------------------------------
    // ENTRY
    //   mode - mode to set (use UNDEFINED if not known)
    public final void setMode(Mode mode){
        Context context = NavigatorApplication.instance;

        // Example: MODE_UNDEFINED while navigating becomes MODE_NAV_DRIVER_VIEW, and offline
        // becomes MODE_CENTER.
        if (mode == Mode.MODE_UNDEFINED) {
            if (NavigationStatus.isNavigating(false))
                mode = Mode.MODE_NAV_DRIVER_VIEW;
            else
                mode = Mode.MODE_CENTER;
        }
        this.mode = mode;

        // Reset on every call; only the two driver-view cases set it again, so every other mode
        // leaves northUp false.
        northUp = false;
        // Read here but used only offline, by MODE_CENTER and MODE_CENTER_ROTATE; the default when
        // the preference is unset is false.
        boolean show_route = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(2132017477), false);


        if (NavigationStatus.isNavigating(false)) {

            String state = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(2132017504), "0");
            // Example: "0" gives center and rotate, "1" gives center without rotate, "2" gives
            // neither; any other stored value acts like "1".
            boolean center = (!state.equals ("2")),
                    rotate = (state.equals ("0"));

            switch (mode){
                case MODE_NAV_LOCAL_MAP:
                    RtgNav.getInstance().setMapMode(false, false, false);
                    RtgNav.getInstance().setLineToDestination(false); // no path to destination
                    RtgNav.getInstance().zoomOnLastPosition();
                    centerEnabled = false;
                    compassEnabled = false;
                    keepZoom = false;
                    break;
                case MODE_NAV_DRIVER_VIEW:
                    // Only this case passes true as the first argument to setMapMode while
                    // navigating, and only it keeps the zoom.
                    RtgNav.getInstance().setMapMode(true, center, rotate);
                    RtgNav.getInstance().setLineToDestination(false);
                    RtgNav.getInstance().zoomOnLastPosition();
                    centerEnabled = center;
                    compassEnabled = center;
                    northUp = rotate;
                    keepZoom = true;
                    break;
                case MODE_NAV_ROUTE_OVERVIEW:
                    RtgNav.getInstance().setMapMode(false, false, false);
                    RtgNav.getInstance().setLineToDestination(false); // no path to destination
                    // -1 asks the engine for its default zoom to fit the route.
                    RtgNav.getInstance().setZoomOnRoute(-1); // default route zoom
                    centerEnabled = false;
                    compassEnabled = false;
                    keepZoom = false;
                    break;
                case MODE_NAV_DRIVER_VIEW_OFF:
                    RtgNav.getInstance().setMapMode(false, center, rotate);
                    RtgNav.getInstance().setLineToDestination(false); // no path to destination
                    RtgNav.getInstance().zoomOnLastPosition();
                    centerEnabled = center;
                    compassEnabled = center;
                    northUp = rotate;
                    keepZoom = false;
                    break;
                case MODE_NAV_MAN_OVERVIEW:
                    RtgNav.getInstance().setMapMode(false, true, false);
                    RtgNav.getInstance().setLineToDestination(false); // no path to destination
                    RtgNav.getInstance().setZoomOnRoute(-1);
                    centerEnabled = true;
                    compassEnabled = false;
                    keepZoom = false;
                    break;
                default:
                    break;
            }

        }
        else{ // offline
            switch (mode){
                case MODE_CENTER:
                    // Offline, only MODE_CENTER and MODE_CENTER_ROTATE call setMapMode with true
                    // as the first argument, and only they may draw the line to the destination.
                    RtgNav.getInstance().setMapMode(true, false, false);
                    RtgNav.getInstance().setLineToDestination(show_route);
                    centerEnabled = false;
                    compassEnabled = false;
                    keepZoom = true;
                    break;
                case MODE_CENTER_OFF:
                    RtgNav.getInstance().setMapMode(false, false, false);
                    RtgNav.getInstance().setLineToDestination(false);
                    centerEnabled = false;
                    compassEnabled = false;
                    keepZoom = false;
                    break;
                case MODE_CENTER_ROTATE:
                    RtgNav.getInstance().setMapMode(true, true, false);
                    RtgNav.getInstance().setLineToDestination(show_route);
                    centerEnabled = true;
                    compassEnabled = true;
                    keepZoom = true;
                    break;
                case MODE_ROTATE:
                    RtgNav.getInstance().setMapMode(false, true, false);
                    RtgNav.getInstance().setLineToDestination(false); // no path to destination
                    centerEnabled = true;
                    compassEnabled = false;
                    keepZoom = false;
                    break;
                default:
                    break;
            }
        }

        // Listeners are called on the caller's thread while the lock is held, with the resolved
        // mode, and on every call even when the mode did not change.
        synchronized(lock) {
            Enumeration e = listeners.elements();
            while(e.hasMoreElements()) {
                ModeChangedListener fcl = (ModeChangedListener)e.nextElement();
                fcl.onModeChanged(this.mode);
            }
        }

    } // setMode

} // class MapModeManager
