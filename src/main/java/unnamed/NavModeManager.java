/*
 * Keeps the map display mode for navigation and free driving, and turns a mode number into RtgNav
 * map settings plus the flags showMap, showRoute, autoMode and followUser. A single lazily created
 * instance registers with Core on construction and with RtgNav once the core reports it is
 * initialised. The non-empty callbacks (initialisation, progress, errors) and chooseMode lead to
 * applyMode. applyMode picks its branch by whether navigation is running, stores the mode and then
 * posts a TaskDispatcher to the main looper. Listeners are kept in a Vector guarded by lock.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapActivity;

import java.util.Vector;

public class NavModeManager implements Callback2, NavEventListener {
    public static NavModeManager instance;

    /**
     * Starts at 10, which applyMode resolves to 1 while navigating or 4 otherwise.
     */
    public int mode;
    /**
     * Guards listeners and the posting of the TaskDispatcher at the end of applyMode.
     */
    public final Object lock;
    public boolean showMap;
    /**
     * Reset to false on every applyMode call and set again only in the branches that read the
     * map-rotation preference.
     */
    public boolean autoMode;
    public boolean showRoute;
    public boolean followUser;
    public final Vector listeners;

    private NavModeManager() {
        this.mode = 10;
        this.lock = new Object();
        this.showMap = false;
        this.autoMode = false;
        this.showRoute = false;
        this.followUser = false;
        this.listeners = new Vector();
        // Registering here means the instance receives Core callbacks as soon as getInstance first
        // creates it.
        Core.addListener(this);
    }

    public static NavModeManager getInstance() {
        if(instance == null)
            instance = new NavModeManager();

        return instance;
    }

    public final void addListener(ModeChangeListener listener) {
        // Duplicate registrations are ignored; the contains check and add run together under lock,
        // so two threads cannot both add the same listener.
        synchronized (lock) {
            if(!listeners.contains(listener))
                listeners.add(listener);
        }
    }

    @Override
    public final void onBegin() {}

    @Override
    public final void onCancel() {}

    /**
     * At most one step applies: after applyMode(5) the mode is 5, so the following check for 6
     * fails. Modes 4 and 6 move to 5 and 7, and other modes are left as they are.
     */
    public final void restoreMode() {
        if(mode == 4)
            applyMode(5);
        if(mode == 6)
            applyMode(7);
    }

    /**
     * Mode values reach the switches through StringUtils.ordinal; ordinals without a case leave
     * RtgNav and the flags untouched apart from autoMode, which is reset.
     */
    public final void applyMode(int mode) {
        Context context = NavigatorApplication.instance;

        // Mode 10 is resolved before storing, to 1 while navigating and to 4 otherwise, so
        // this.mode never keeps 10 once applyMode has run.
        if(mode == 10) {
            if (NavigationStatus.isNavigating(false)) {
                mode = 1;
            } else {
                mode = 4;
            }
        }

        this.mode = mode;
        autoMode = false;
        SharedPreferences prefs = PreferenceStore.getSharedPreferences(context);
        // Read here but used only in the not-navigating branch.
        boolean lineToDest = prefs.getBoolean(context.getString(R.string.cfg_map_line_to_dest), false);
        if (NavigationStatus.isNavigating(false)) {
            // cfg_nav_map_modes defaults to "0": "0" shows routes with rotation, "2" hides routes
            // without rotation, and any other value such as "1" shows routes without rotation.
            final String modeValue = context.getSharedPreferences(PreferenceStore.getPreferencesName(context), Context.MODE_PRIVATE).getString(context.getString(R.string.cfg_nav_map_modes), "0");
            boolean showRoutes = !modeValue.equals("2");
            boolean mapRotation = modeValue.equals("0");
            switch (StringUtils.ordinal(mode)) {
                case 0: {
                    RtgNav.getInstance().setMapMode(true, showRoutes, mapRotation);
                    RtgNav.getInstance().setLineToDestination(false);
                    RtgNav.getInstance().zoomOnLastPosition();
                    // Map and route flags follow the route preference, so with "2" both stay false
                    // while followUser is still true.
                    showMap = showRoutes;
                    showRoute = showRoutes;
                    autoMode = mapRotation;
                    followUser = true;
                    // The renderer is asked for a new frame only with the OpenGL renderer and when a
                    // map view with a renderer exists.
                    if (NavigatorApplication.isOpenGlRenderer()) {
                        final GlesMapView mapView = (MapActivity.instance != null) ? ((GlesMapView)MapActivity.instance.getMapView()) : null;
                        if (mapView != null && mapView.renderer != null) {
                            mapView.renderer.requestFrame();
                        }
                    }
                    break;
                }
                case 1: {
                    RtgNav.getInstance().setMapMode(false, false, false);
                    RtgNav.getInstance().setLineToDestination(false);
                    RtgNav.getInstance().zoomOnLastPosition();
                    showMap = false;
                    showRoute = false;
                    followUser = false;
                    break;
                }
                case 2: {
                    RtgNav.getInstance().setMapMode(false, false, false);
                    RtgNav.getInstance().setLineToDestination(false);
                    RtgNav.getInstance().setZoomOnRoute(-1);
                    showMap = false;
                    showRoute = false;
                    followUser = false;
                    break;
                }
                case 7: {
                    RtgNav.getInstance().setMapMode(false, true, false);
                    RtgNav.getInstance().setLineToDestination(false);
                    RtgNav.getInstance().setZoomOnRoute(-1);
                    showMap = true;
                    showRoute = false;
                    followUser = false;
                    break;
                }
                case 8: {
                    // Same settings as ordinal case 0, except that RtgNav is not put in follow
                    // mode and followUser is false.
                    RtgNav.getInstance().setMapMode(false, showRoutes, mapRotation);
                    RtgNav.getInstance().setLineToDestination(false);
                    RtgNav.getInstance().zoomOnLastPosition();
                    showMap = showRoutes;
                    showRoute = showRoutes;
                    autoMode = mapRotation;
                    followUser = false;
                }
            }
        } else {
            // Off navigation only ordinals 3 to 6 are handled; 3 and 5, which follow the user,
            // take line-to-destination from the preference, while 4 and 6 turn it off.
            switch (StringUtils.ordinal(mode)) {
                case 4: {
                    RtgNav.getInstance().setMapMode(false, false, false);
                    RtgNav.getInstance().setLineToDestination(false);
                    showMap = false;
                    showRoute = false;
                    followUser = false;
                    break;
                }
                case 6: {
                    RtgNav.getInstance().setMapMode(false, true, false);
                    RtgNav.getInstance().setLineToDestination(false);
                    showMap = true;
                    showRoute = false;
                    followUser = false;
                    break;
                }
                case 3: {
                    RtgNav.getInstance().setMapMode(true, false, false);
                    RtgNav.getInstance().setLineToDestination(lineToDest);
                    showMap = false;
                    showRoute = false;
                    followUser = true;
                    break;
                }
                case 5: {
                    RtgNav.getInstance().setMapMode(true, true, false);
                    RtgNav.getInstance().setLineToDestination(lineToDest);
                    showMap = true;
                    showRoute = true;
                    followUser = true;
                    break;
                }
            }
        }
        // Posted after every call, whichever branch ran, so the work tagged 25 on the main thread
        // sees the mode and flags just stored.
        synchronized (lock) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new TaskDispatcher(this, (byte)25));
        }
    }

    /**
     * Steps from the current mode to the next and applies it; applyMode runs even when the mode is
     * unchanged, so RtgNav settings are reapplied.
     */
    public final void chooseMode() {
        int mode = 4;
        if (NavigationStatus.isNavigating(false)) {
            // While navigating, ordinal 0 gives mode 2 and 1 gives 3. Ordinals 2, 7 and 8 give 1,
            // and anything else gives 10, which applyMode resolves to 1.
            switch (StringUtils.ordinal(this.mode)) {
                case 0: {
                    mode = 2;
                    break;
                }
                case 1: {
                    mode = 3;
                    break;
                }
                case 2:
                case 7:
                case 8: {
                    mode = 1;
                    break;
                }
                default: {
                    mode = 10;
                    break;
                }
            }
        }
        else {
            switch (StringUtils.ordinal(this.mode)) {
                case 3: {
                    Context context = NavigatorApplication.instance;
                    // With a compass present that reports data but at accuracy below 1, the
                    // current mode is kept and a compass prompt runs on the map's UI thread if a
                    // MapActivity exists; otherwise the step goes to mode 6.
                    if (context.getPackageManager().hasSystemFeature("android.hardware.sensor.compass") && CompassSensor.hasData && CompassSensor.getAccuracy() < 1) {
                        if (MapActivity.instance != null) {
                            MapActivity.instance.runOnUiThread(new CompassPromptRunnable(context, (byte)1));
                        }
                        mode = this.mode;
                        break;
                    }
                    mode = 6;
                    break;
                }
                // Ordinals 4 and 5 both lead to mode 4; unknown ordinals give 10, which becomes 4
                // while not navigating.
                case 4:
                case 5: {
                    mode = 4;
                    break;
                }
                case 6: {
                    mode = 6;
                    break;
                }
                default: {
                    mode = 10;
                    break;
                }
            }
        }
        this.applyMode(mode);
    }

    @Override
    public final void onLoad() {
    }

    @Override
    public final void onFinish() {
    }

    /**
     * While active, navigationActive is cleared and mode 1 applied once. When inactive, a left ENavigating state
     * gives mode 4 and anything else gives mode 5.
     */
    @Override
    public final void onProgress(int iProgress, boolean bActive) {
        if (bActive) {
            final RtgNav rtgNav = RtgNav.getInstance();
            // The flag is cleared before applying, so later active progress events leave the mode
            // alone until it is set again.
            if (rtgNav.navigationStarted) {
                rtgNav.navigationStarted = false;
                this.applyMode(1);
            }
        } else {
            if (iProgress == com.altevo.navigator.navigation.NavigationStatus.Status.ENavigating.ordinal()) {
                this.applyMode(4);
                return;
            }
            this.applyMode(5);
        }
    }

    @Override
    public final void onCoreInitialized() {
        // The navigation listener is added only once the core is up; mode 4 is then applied as the
        // starting state.
        RtgNav.getInstance().addNavigationListener(this);
        this.applyMode(4);
    }

    @Override
    public final void onError(int iError) {
        // Positive errors during navigation, checked with isNavigating(true), keep the current
        // mode; otherwise positive errors give 5, and zero or negative ones give 4.
        if (iError > 0) {
            if (NavigationStatus.isNavigating(true)) {
                return;
            }
            this.applyMode(5);
        } else {
            this.applyMode(4);
        }
    }
}
