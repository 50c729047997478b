/*
 * Hosts the map screen. onCreateView inflates the layout, chooses the OpenGL or the plain map
 * view, binds the panels and buttons, and initialises the map controller with the display size.
 * onResume registers the fragment and its panels as listeners with the routing engine, the mode
 * manager, the NMEA player and recorder, the route simulator and the route listener hub, and
 * onStop removes that same set, so the two methods must stay in step. Listener callbacks hand
 * their UI work to the activity's UI thread through runOnUi or View.post. Either the normal panel
 * set or the HUD panel set is active, and hudMode, fixed in onResume, tells onStop which set to
 * unregister.
 */
package com.altevo.navigator.map;

import android.app.Activity;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.direction_element.DirectionElement;
import com.altevo.navigator.direction_element.LanePanel;
import com.altevo.navigator.direction_element.SignpostPanel;
import com.altevo.navigator.map.gles.GLESSurfaceView;
import com.altevo.navigator.search.NearestResults;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.function.Consumer;

import unnamed.ActionTask;
import com.altevo.navigator.gps.io.IOManager;
import unnamed.BooleanListener;
import unnamed.ButtonClickHandler;
import unnamed.Callback2;
import unnamed.CallbackRunner;
import unnamed.CompassSensor;
import unnamed.DelegatingClickListener;
import unnamed.DialogClickHandler2;
import unnamed.DialogHelper;
import unnamed.DispatchAdapter;
import unnamed.FileLogger;
import unnamed.FlagUpdateTask;
import unnamed.GpsLocationTracker;
import unnamed.ItemClickListener;
import unnamed.KeyValueList;
import unnamed.ManeuverPanelUpdater;
import unnamed.MapController2;
import unnamed.MapFragmentRunnable;
import unnamed.MapFragmentUpdater;
import unnamed.MapPoint;
import unnamed.MapProvider;
import unnamed.MapTouchListener;
import unnamed.ModeChangeListener;
import unnamed.MultiActionHandler;
import unnamed.NavModeManager;
import unnamed.NightModeHelper;
import unnamed.GeoUtils;
import unnamed.OnHideListener;
import unnamed.OnStateListener;
import unnamed.OrientationLockTask;
import com.altevo.navigator.gps.io.Recorder;
import com.altevo.navigator.gps.io.Player;
import unnamed.RouteListenerHub;
import unnamed.SeekBarListener;
import unnamed.TouchListener;

/**
 * One object receives simulation, routing, GPS, replay, recording, mode and hide events through
 * these interfaces, and several of their callbacks are left empty.
 */
public class MapFragment extends Fragment implements SimulateRoute.SimulationListener, Callback2, RtgNav.GPSUpdateListener, Player.PlayerListener, Recorder.RecorderListener, ModeChangeListener, BooleanListener, OnStateListener, OnHideListener {
    /**
     * Hold the signpost and lane images from onSaveInstanceState until the next onCreateView that
     * has a saved state. Being static, they are shared by every instance, and they are cleared
     * after restore and in onDestroy.
     */
    public static Bitmap savedSignpostBitmap;
    public static Bitmap savedLaneBitmap;
    /**
     * Static, so the value outlives the activity recreate that setImmersive(false, ...) triggers,
     * and onResume re-applies it.
     */
    public static boolean immersive;
    public InfoTextPanel hudInfoPanel;
    public ScoutView hudScoutView;
    public Button mirrorSwitch;
    /**
     * Set by setNavPoint, which polls it until it turns false.
     */
    public boolean waitingForNavPoint;
    public NavigatorApplication app = null;
    public View rootView = null;
    public View mapView = null;
    public MapController2 mapController = null;
    public MapTouchListener mapMediator = null;
    public ManouvreVectorPanel manouvrePanel = null;
    public ManouvreVectorPanelPIP manouvrePanelPip = null;
    public InfoTextPanel infoPanel = null;
    public MapModeButton mapModeButton = null;
    public CompassIndicator compassIndicator = null;
    public ScoutView scoutView = null;
    public MapToolbar toolbar = null;
    public LanePanel lanePanel = null;
    public HUD hudView = null;
    public SignpostPanel signpostPanel = null;
    public NearestResults nearestResults = null;
    /**
     * Monitor for nearestResults; onModeChanged clears the results while holding it.
     */
    public final Object nearestResultsLock = new Object();
    public View nmeaPlayer = null;
    public SeekBar nmeaSeekBar = null;
    public TextView nmeaTime = null;
    public ImageButton nmeaStopButton = null;
    public View nmeaRecorder = null;
    public ImageButton recorderStopButton = null;
    public ImageButton recorderPauseButton = null;
    public View simulationPanel = null;
    public ImageView activeIndicator = null;
    public SeekBar simulationSeekBar = null;
    public ImageButton simulationStopButton = null;
    public TextView simulationSpeed = null;
    public ImageView noSoundIcon = null;
    public LinearLayout progressPanel = null;
    public ImageView crosshair = null;
    public DistanceMeasuring distanceMeasuring = null;
    /**
     * Bound to the looper of the thread that constructs the fragment; onStop removes the two
     * delayed tasks from it.
     */
    public final Handler handler = new Handler();
    public boolean hideRequested = false;
    public boolean locationRequested = false;
    public boolean simulating = false;
    public boolean resumed = false;
    public int lastLat = 0;
    public int lastLon = 0;
    public int lastPointerCount = 0;
    /**
     * Last fix accepted by onPositionUpdate. Integer.MAX_VALUE in lastLatitude marks that no fix
     * is cached, and refreshPosition both tests and sets that marker.
     */
    public int lastLatitude = Integer.MAX_VALUE;
    public int lastLongitude = Integer.MAX_VALUE;
    public long lastFixTime = 0L;
    public int updateCount = 0;
    public ManouvreVectorPanel hudManouvrePanel = null;
    public VerticalZoomBar zoomBar = null;
    /**
     * Set in onResume from the HUD purchase check. onStop passes it to unregisterPanels so the set
     * that registerPanels added is the one removed, and onPositionUpdate uses it to pick which
     * maneuver panel to update.
     */
    public boolean hudMode = false;
    public NearestPOIAlongRouteView nearestPoiView = null;
    /**
     * Both tasks wrap this fragment and differ only by their byte code; onStop removes both from
     * handler.
     */
    public final MapFragmentRunnable delayedHideTask = new MapFragmentRunnable(this, (byte) 1);
    public final MapFragmentRunnable delayedRefreshTask = new MapFragmentRunnable(this, (byte) 2);

    /**
     * Runs the consumer on the UI thread of the current MapActivity and passes that activity to
     * it. When no activity instance exists, the work is dropped silently. The activity is read
     * once, so the lambda keeps that instance even if MapActivity.instance changes before the
     * lambda runs.
     */
    public static void runOnUi(Consumer consumer) {
        Activity activity = MapActivity.instance;
        if (activity != null) {
            activity.runOnUiThread(() -> consumer.accept(activity));
        }
    }

    /**
     * Posts OrientationLockTask code 1 to the UI thread; onOrientationLockRequested posts code 0.
     * Nothing happens when there is no current activity.
     */
    public final void onOrientationReleaseRequested() {
        MapActivity activity = MapActivity.instance;
        if (activity != null) {
            activity.runOnUiThread(new OrientationLockTask(this, activity, (byte) 1));
        }
    }

    /**
     * The cancelled flag is not passed on: the UI work always runs as MapFragmentUpdater code 1.
     */
    @Override
    public final void onStopped(boolean cancelled) {
        runOnUi(new MapFragmentUpdater(this, (byte) 1));
    }

    /**
     * Builds four distance choices in the unit system reported by Core: 1 gives metre labels, 2
     * gives yards and miles, 3 gives feet and miles. ItemClickListener receives the chosen index
     * together with detourStart and the label array.
     */
    public final void showDetourLengthDialog(int detourStart) {
        String[] lengths = new String[4];
        int units = Core.getUnitSystem();
        if (units == 1) {
            lengths[0] = "500m";
            lengths[1] = "1km";
            lengths[2] = "5km";
            lengths[3] = "10km";
        } else if (units == 2) {
            lengths[0] = "500yds";
            lengths[1] = "1mls";
            lengths[2] = "5mls";
            lengths[3] = "10mls";
        } else if (units == 3) {
            lengths[0] = "500ft";
            lengths[1] = "1mls";
            lengths[2] = "5mls";
            lengths[3] = "10mls";
        } else {
            // Error is not a subclass of Exception, so a surrounding catch (Exception) does not
            // absorb it; any unit value other than 1, 2 or 3 ends here.
            throw new Error();
        }
        DialogHelper.createListDialog(getActivity(), getString(R.string.detour_length), lengths,
                new ItemClickListener(this, detourStart, lengths), null, -1).show();
    }

    /**
     * The first entry is the localised first-junction option and the other three are distances. It
     * uses the same unit values and the same Error case as showDetourLengthDialog, and the array
     * goes to DialogClickHandler2 code 3.
     */
    public final void showDetourStartDialog() {
        String[] starts = new String[4];
        starts[0] = getString(R.string.detour_first_junction);
        int units = Core.getUnitSystem();
        if (units == 1) {
            starts[1] = "500m";
            starts[2] = "1km";
            starts[3] = "5km";
        } else if (units == 2) {
            starts[1] = "500yds";
            starts[2] = "1mls";
            starts[3] = "5mls";
        } else if (units == 3) {
            starts[1] = "500ft";
            starts[2] = "1mls";
            starts[3] = "5mls";
        } else {
            throw new Error();
        }
        DialogHelper.createListDialog(getActivity(), getString(R.string.detour_start), starts,
                new DialogClickHandler2(this, starts, (byte) 3), null, -1).show();
    }

    /**
     * The two view changes happen on the calling thread, and the remaining work
     * (MapFragmentRunnable code 0) goes to a new named thread. MARQUEE ellipsizing scrolls the
     * street name only while the view is selected, which onCreateView arranges.
     */
    public final void onHide() {
        this.crosshair.setVisibility(View.GONE);
        this.infoPanel.getStreetTextView().setEllipsize(TextUtils.TruncateAt.MARQUEE);
        new Thread(new MapFragmentRunnable(this, (byte) 0), "MF MapFragment::onHide").start();
    }

    /**
     * Reverses registerPanels for the same hudActive value. The HUD or normal maneuver, info and
     * scout panels leave the routing engine's navigation listeners, and in normal mode the
     * signpost and lane panels are removed as well. Without a routing engine only the route hub
     * entry is removed. If the flag differs from the one used at registration, the other set stays
     * registered.
     */
    public final void unregisterPanels(boolean hudActive) {
        RtgNav rtgNav = this.app.routingEngine;
        if (rtgNav != null) {
            rtgNav.removeNavigationListener(hudActive ? this.hudManouvrePanel : this.manouvrePanel);
            this.app.routingEngine.removeNavigationListener(hudActive ? this.hudInfoPanel : this.infoPanel);
            this.app.routingEngine.removeNavigationListener(hudActive ? this.hudScoutView : this.scoutView);
            if (!hudActive) {
                RtgNav navigator = this.app.routingEngine;
                SignpostPanel panel = this.signpostPanel;
                // The signpost list is edited directly under RtgNav's signpostListenersLock, the same lock
                // applyHudMode waits on.
                synchronized (navigator.signpostListenersLock) {
                    navigator.signpostListeners.remove(panel);
                }
                this.app.routingEngine.removeByteArrayProcessor(this.lanePanel);
            }
        }
        // The hub's list is edited under the hub's own lock, as onStop does for the fragment
        // itself.
        RouteListenerHub hub = RouteListenerHub.getInstance();
        ScoutView view = hudActive ? this.hudScoutView : this.scoutView;
        synchronized (hub.lock) {
            hub.listeners.remove(view);
        }
    }

    /**
     * Picks the status dot that onChanged blinks, in the order recorder, then simulation, then
     * player, because more than one panel can be visible. It leaves the field null when none is
     * visible, so blinking stops. It must run after the panel visibilities are set, as onResume
     * does after updateControlPanels.
     */
    public final void updateActiveIndicator() {
        this.activeIndicator = null;
        if (this.nmeaRecorder.getVisibility() == View.VISIBLE) {
            this.activeIndicator = (ImageView) this.nmeaRecorder.findViewById(R.id.indicator);
            return;
        }
        if (this.simulationPanel.getVisibility() == View.VISIBLE) {
            this.activeIndicator = (ImageView) this.simulationPanel.findViewById(R.id.indicator);
            return;
        }
        if (this.nmeaPlayer.getVisibility() == View.VISIBLE) {
            this.activeIndicator = (ImageView) this.nmeaPlayer.findViewById(R.id.indicator);
        }
    }

    /**
     * Acts when the state changes, or when enabling with force, which re-applies the system UI
     * flags although immersive is already on. A forced call that disables while immersive is
     * already false does nothing. Example: onResume calls setImmersive(true, true) and hides the
     * bars again; setImmersive(false, false) while already off returns at once.
     */
    public final void setImmersive(boolean enable, boolean force) {
        if (immersive != enable || enable && force) {
            if (enable) {
                this.nmeaPlayer.setVisibility(View.INVISIBLE);
                this.nmeaRecorder.setVisibility(View.INVISIBLE);
                this.simulationPanel.setVisibility(View.INVISIBLE);
                this.infoPanel.setVisibility(View.INVISIBLE);
                // Sticky immersive mode hides the status and navigation bars and lets a swipe show
                // them briefly without leaving the mode; the layout flags keep the content laid
                // out full screen.
                this.infoPanel.getRootView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                this.infoPanel.getRootView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // Leaving immersive mode recreates the activity; the panels hidden on entry are
                // not made visible again here.
                getActivity().recreate();
            }
            // Written after recreate() is requested; because the field is static, this is the
            // value the recreated fragment reads.
            immersive = enable;
            // Only the MapView implementation is re-initialised. getRealSize includes the system
            // bar areas that the immersive layout now covers, while getSize excludes them.
            if (this.mapController instanceof MapView) {
                Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
                Point point = new Point();
                if (immersive) {
                    defaultDisplay.getRealSize(point);
                } else {
                    defaultDisplay.getSize(point);
                }
                this.mapController.init(this.app, point.x, point.y, this.distanceMeasuring);
            }
        }
    }

    /**
     * Runs CallbackRunner code 2 with the point index on a new thread, then blocks the calling
     * thread until waitingForNavPoint becomes false, checking every 5 ms. With wait false the loop
     * exits at once and the method returns while the worker still runs. An interrupt is only
     * printed and the wait goes on, so the flag has to clear for the call to return.
     */
    public final void setNavPoint(int index, boolean wait) {
        this.waitingForNavPoint = wait;
        new Thread(new CallbackRunner(this, index, (byte) 2), "MF MapFragment::setNavPoint").start();
        // The worker thread clears the flag once the point is set.
        while (this.waitingForNavPoint) {
            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Centered gives a wrap-content panel in the middle of its RelativeLayout parent. Otherwise 0
     * by 0 params shrink the panel to nothing, which hides it without changing its visibility.
     * onResume chooses centered only while a route is being computed.
     */
    public final void setProgressCentered(boolean centered) {
        RelativeLayout.LayoutParams params;
        if (centered) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            params = new RelativeLayout.LayoutParams(0, 0);
        }
        this.progressPanel.setLayoutParams(params);
    }

    /**
     * Adds the normal or the HUD panel set as listeners. Signposts and lanes are registered only
     * for the normal set, and the signpost panel is linked to the normal scout view. With no
     * application or routing engine nothing is registered, not even with the route hub, whereas
     * unregisterPanels still removes the hub entry.
     */
    public final void registerPanels(boolean hudActive) {
        NavigatorApplication application = this.app;
        RtgNav rtgNav;
        if (application != null) {
            rtgNav = application.routingEngine;
        } else {
            rtgNav = null;
        }
        if (rtgNav == null) {
            return;
        }
        rtgNav.addNavigationListener(hudActive ? this.hudManouvrePanel : this.manouvrePanel);
        rtgNav.addNavigationListener(hudActive ? this.hudInfoPanel : this.infoPanel);
        rtgNav.addNavigationListener(hudActive ? this.hudScoutView : this.scoutView);
        if (!hudActive) {
            rtgNav.addSignpostListener(this.signpostPanel);
            this.signpostPanel.setScout(this.scoutView);
            rtgNav.addByteArrayProcessor(this.lanePanel);
        }
        RouteListenerHub.getInstance().addListener(hudActive ? this.hudScoutView : this.scoutView);
    }

    /**
     * Shows at most one maneuver panel. The HUD panel appears only when hudActive is true and
     * either navigation or the simulator's runnable is running. The normal panel appears only in
     * the opposite mode under the same condition. Example: hudActive true while idle hides both.
     * The values 8 and 0 are View.GONE and View.VISIBLE.
     */
    public final void applyHudMode(boolean hudActive) {
        View hudPanel = this.hudManouvrePanel;
        int gone = View.GONE;
        int hudPanelVisibility;
        if (hudActive) {
            if (!NavigationStatus.isNavigating(false)) {
                SimulateRoute simulator = this.app.licenseChecker;
                if (simulator == null || !simulator.runnable.running) {
                    hudPanelVisibility = 8;
                } else {
                    hudPanelVisibility = 0;
                }
            } else {
                hudPanelVisibility = 0;
            }
        } else {
            hudPanelVisibility = 8;
        }
        hudPanel.setVisibility(hudPanelVisibility);
        View panel = this.manouvrePanel;
        int panelVisibility;
        if (!hudActive) {
            if (!NavigationStatus.isNavigating(false)) {
                SimulateRoute simulator = this.app.licenseChecker;
                if (simulator == null || !simulator.runnable.running) {
                    panelVisibility = 8;
                } else {
                    panelVisibility = 0;
                }
            } else {
                panelVisibility = 0;
            }
        } else {
            panelVisibility = 8;
        }
        panel.setVisibility(panelVisibility);
        View lanes = this.lanePanel;
        // An empty synchronized block waits until no other thread holds laneListenersLock, so any
        // thread inside that lock finishes its section before the panel is hidden. The panel is
        // hidden in both modes.
        if (!hudActive) {
            RtgNav rtgNav = this.app.routingEngine;
            if (rtgNav != null) {
                synchronized (rtgNav.laneListenersLock) {}
            }
        }
        lanes.setVisibility(View.GONE);
        View signposts = this.signpostPanel;
        if (!hudActive) {
            RtgNav rtgNav = this.app.routingEngine;
            if (rtgNav != null) {
                synchronized (rtgNav.signpostListenersLock) {}
            }
        }
        signposts.setVisibility(View.GONE);
        // Signposts are enabled in the engine only outside HUD mode. The call runs on a separate
        // thread, so this method returns without waiting for it.
        RtgNav rtgNav = this.app.routingEngine;
        if (rtgNav != null) {
            new Thread(() -> rtgNav.setSignpostsEnabled(!hudActive), "MF RtgNav::setSignpostsVisibility").start();
        }
        boolean immersiveMode = MapFragment.immersive;
        View hudInfo = this.hudInfoPanel;
        // In immersive mode both info panels stay invisible whatever the HUD state, matching what
        // setImmersive hid. Otherwise only the panel of the active mode shows, together with its
        // street text in normal mode.
        if (immersiveMode) {
            hudInfo.setVisibility(View.INVISIBLE);
            this.infoPanel.setVisibility(View.INVISIBLE);
        } else {
            hudInfo.setVisibility(hudActive ? View.VISIBLE : View.GONE);
            this.infoPanel.setVisibility(!hudActive ? View.VISIBLE : View.GONE);
            this.infoPanel.getStreetTextView().setVisibility(!hudActive ? View.VISIBLE : View.GONE);
        }
        this.mirrorSwitch.setVisibility(hudActive ? View.VISIBLE : View.GONE);
        this.mapView.setVisibility(!hudActive ? View.VISIBLE : View.GONE);
        this.compassIndicator.setVisibility(!hudActive ? View.VISIBLE : View.GONE);
        NearestPOIAlongRouteView poiView = this.nearestPoiView;
        // The POI view also needs its own enabled state to be shown.
        poiView.setVisibility(!hudActive && poiView.isEnabled() ? View.VISIBLE : View.GONE);
        if (hudActive) {
            this.scoutView.setVisibility(View.GONE);
            this.hudScoutView.setVisibility(View.VISIBLE);
            this.mapModeButton.hide();
        } else {
            this.hudScoutView.setVisibility(View.GONE);
            this.scoutView.setVisibility(View.VISIBLE);
            this.mapModeButton.show();
        }
        this.hudView.setVisibility(hudActive ? View.VISIBLE : gone);
        // The HUD widgets are redrawn through posted invalidation, and ManeuverPanelUpdater code 1
        // runs from the panel's message queue.
        this.hudInfoPanel.getStreetTextView().postInvalidate();
        ManouvreVectorPanel hudManouvre = this.hudManouvrePanel;
        hudManouvre.post(new ManeuverPanelUpdater(hudManouvre, (byte) 1));
        this.hudScoutView.postInvalidate();
    }

    /**
     * Shows the NMEA player, recorder and simulation panels only when their source is active and
     * the map mode is not 3; mode 3 also hides the tablet menu button. Nothing happens before the
     * view exists, without an activity, or while the MENU screen is visible. A missing log
     * session, player, recorder or simulator counts as inactive.
     */
    public final void updateControlPanels() {
        if (this.rootView != null) {
            MapActivity activity = MapActivity.instance;
            if (activity != null && MapActivity.fragmentsManager.getVisibleScreen().compareTo("MENU") != 0) {
                boolean showPanels = Map.getInstance().mode != 3;
                View player = this.nmeaPlayer;
                IOManager nmea;
                Player replayPlayer;
                int playerVisibility;
                if (showPanels && (nmea = this.app.logSession) != null
                        && (replayPlayer = nmea.player) != null && replayPlayer.isActive()) {
                    playerVisibility = 0;
                } else {
                    playerVisibility = 8;
                }
                player.setVisibility(playerVisibility);
                View recorderView = this.nmeaRecorder;
                IOManager nmeaSession;
                Recorder recorder;
                int recorderVisibility;
                if (showPanels && (nmeaSession = this.app.logSession) != null
                        && (recorder = nmeaSession.recorder) != null && recorder.isRecording()) {
                    recorderVisibility = 0;
                } else {
                    recorderVisibility = 8;
                }
                recorderView.setVisibility(recorderVisibility);
                View simulation = this.simulationPanel;
                SimulateRoute simulator;
                int simulationVisibility;
                if (showPanels && (simulator = this.app.licenseChecker) != null && simulator.runnable.running) {
                    simulationVisibility = 0;
                } else {
                    simulationVisibility = 8;
                }
                simulation.setVisibility(simulationVisibility);
                this.mapModeButton.postInvalidate();
                // The tablet menu button may be absent from the layout, so both branches check for
                // null; when the button is shown, its click handler is attached again on every
                // call.
                View menuButton = (Button) this.rootView.findViewById(R.id.tablet_menu);
                if (Map.getInstance().mode == 3) {
                    if (menuButton != null) {
                        menuButton.setVisibility(View.GONE);
                        return;
                    }
                } else if (menuButton != null) {
                    menuButton.setVisibility(View.VISIBLE);
                    menuButton.setOnClickListener(new ButtonClickHandler(this, (byte) 5));
                }
            }
        }
    }

    /**
     * Re-delivers the position, but only while isNavigating(true) holds. A cached fix is used
     * first; lastLatitude is reset to the marker before the call so that the duplicate check in
     * onPositionUpdate does not drop that same fix. Without a cached fix, the tracker's last
     * location is used, if there is one.
     */
    public final void refreshPosition() {
        if (NavigationStatus.isNavigating(true)) {
            int latitude = this.lastLatitude;
            if (latitude != Integer.MAX_VALUE) {
                int longitude = this.lastLongitude;
                long time = this.lastFixTime;
                this.lastLatitude = Integer.MAX_VALUE;
                onPositionUpdate(latitude, longitude, time);
                return;
            }
            GpsLocationTracker tracker = this.app.serviceManager;
            if (tracker != null) {
                Location location = tracker.getLastLocation();
                if (location != null) {
                    // Degrees to 1/3600000 degree units.
                    onPositionUpdate((int) (location.getLatitude() * 3.6E06), (int) (location.getLongitude() * 3.6E06),
                            location.getTime());
                }
            }
        }
    }

    @Override
    public final void onStarted() {}

    @Override
    public final void onStopped() {}

    @Override
    public final void onPauseChanged(boolean recording) {
        // The recording flag goes to FlagUpdateTask code 0 on the UI thread.
        runOnUi(new FlagUpdateTask(this, recording, (byte) 0));
    }

    /**
     * Only the replay index, the first of the twelve position values, is passed on to the UI.
     */
    @Override
    public final void onPosition(int first, int second, int third, int fourth, int fifth, int sixth, int seventh,
            int eighth, int ninth, int tenth, int eleventh, int twelfth) {
        runOnUi(activity -> this.nmeaSeekBar.setProgress(first));
    }

    /**
     * On success the map is redrawn.
     */
    public final void onRouteCalculated(boolean success) {
        // The info panel's street view receives ActionTask code 1 with the result only while
        // navigating, and the info panel is invalidated in every case.
        if (success) {
            this.mapController.getView();
            this.mapController.redraw();
        }
        InfoTextPanel panel = this.infoPanel;
        if (NavigationStatus.isNavigating(false)) {
            panel.streetTextView.post(new ActionTask((byte) 1, panel, success));
        }
        panel.infopanel.postInvalidate();
    }

    /** A route chosen (alternative selected) counts as calculated; route not found as failed. */
    @Override
    public final void onError(int routeId) {
        // Example: routeId 3 gives true, while 0 or -1 gives false.
        onRouteCalculated(routeId > 0);
    }

    @Override
    public final void onCancel() {
        // A cancel is reported the same way as a failed calculation.
        onRouteCalculated(false);
    }

    @Override
    public final void onBegin() {}

    @Override
    public final void onLoad() {}

    @Override
    public final void onFinish() {}

    @Override
    public final void onGpsInvalidated(boolean invalidated) {}

    /** The animator timer's blink: the status dot of the active panel blinks. */
    @Override
    public final void onChanged(boolean blink) {
        // The field is read once into a local, so if updateActiveIndicator sets it to null
        // meanwhile, the posted runnable still uses a non-null view.
        ImageView indicator = this.activeIndicator;
        if (indicator != null) {
            indicator.post(() -> indicator.setVisibility(blink ? View.VISIBLE : View.INVISIBLE));
        }
    }

    @Override
    public final void onStart2() {}

    @Override
    public final void onStop2() {}

    @Override
    public final void onStarted2() {
        // The UI work runs as MapFragmentUpdater code 3.
        runOnUi(new MapFragmentUpdater(this, (byte) 3));
    }

    /**
     * When the chosen map holder yields no controller, the process is killed and the method
     * returns early, leaving every later field null. Otherwise it binds the panels, attaches the
     * click, seek and touch handlers selected by byte codes, and initialises the controller with
     * the getSize display size, which excludes the system bars.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = this.rootView = inflater.inflate(R.layout.fragment_map, container, false);
        this.app = NavigatorApplication.instance;
        this.signpostPanel = (SignpostPanel) view.findViewById(R.id.signpanel);
        this.noSoundIcon = (ImageView) this.rootView.findViewById(R.id.nosound);
        this.nmeaPlayer = this.rootView.findViewById(R.id.nmeaplayer);
        this.nmeaSeekBar = (SeekBar) this.rootView.findViewById(R.id.nmeaseek);
        this.nmeaStopButton = (ImageButton) this.rootView.findViewById(R.id.nmeastop);
        this.nmeaTime = (TextView) this.rootView.findViewById(R.id.nmeatime);
        this.nmeaRecorder = this.rootView.findViewById(R.id.nmearecorder);
        this.recorderPauseButton = (ImageButton) this.rootView.findViewById(R.id.nmearpause);
        this.recorderStopButton = (ImageButton) this.rootView.findViewById(R.id.nmearstop);
        this.simulationPanel = this.rootView.findViewById(R.id.simulateroute);
        this.simulationSeekBar = (SeekBar) this.rootView.findViewById(R.id.simseek);
        this.simulationStopButton = (ImageButton) this.rootView.findViewById(R.id.simstop);
        this.simulationSpeed = (TextView) this.rootView.findViewById(R.id.simspeed);
        // The layout contains both map views; the unused one is set GONE and mapView points at the
        // shown one.
        boolean useOpenGl = NavigatorApplication.isOpenGlRenderer();
        View root = this.rootView;
        View mapHolder;
        if (useOpenGl) {
            root.findViewById(R.id.mapview).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.mapviewGL).setVisibility(View.VISIBLE);
            mapHolder = this.rootView.findViewById(R.id.mapviewGL);
            this.mapView = mapHolder;
        } else {
            root.findViewById(R.id.mapview).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.mapviewGL).setVisibility(View.GONE);
            mapHolder = this.rootView.findViewById(R.id.mapview);
            this.mapView = mapHolder;
        }
        // Both holders implement MapProvider, and a null map is treated as an automatic restart
        // after a crash.
        if ((this.mapController = ((MapProvider) mapHolder).getMap()) == null) {
            FileLogger.LOGGER.error("Killing automatically restarted app after previous crash");
            NavigatorApplication.instance.killProcess();
            return this.rootView;
        }
        this.crosshair = (ImageView) this.rootView.findViewById(R.id.crosshair);
        this.distanceMeasuring = (DistanceMeasuring) this.rootView.findViewById(R.id.distanceMeasuring);
        this.manouvrePanel = (ManouvreVectorPanel) this.rootView.findViewById(R.id.manVectorPanel);
        this.manouvrePanelPip = (ManouvreVectorPanelPIP) this.rootView.findViewById(R.id.manVectorPanelPip);
        this.infoPanel = (InfoTextPanel) this.rootView.findViewById(R.id.infopanel);
        this.scoutView = (ScoutView) this.rootView.findViewById(R.id.scout);
        this.mapModeButton = (MapModeButton) this.rootView.findViewById(R.id.zoomon);
        this.compassIndicator = (CompassIndicator) this.rootView.findViewById(R.id.compass_indicator);
        this.toolbar = (MapToolbar) this.rootView.findViewById(R.id.mapcmenu);
        this.hudView = (HUD) this.rootView.findViewById(R.id.map_hud);
        this.zoomBar = (VerticalZoomBar) this.rootView.findViewById(R.id.zoomBar);
        this.lanePanel = (LanePanel) this.rootView.findViewById(R.id.lanepanel);
        this.mirrorSwitch = (Button) this.rootView.findViewById(R.id.mirrorSwitch);
        // The HUD info, maneuver and scout widgets are looked up inside the HUD view, not the
        // root.
        View hudContainer = this.hudView;
        View mapContainer = (ViewGroup) this.rootView.findViewById(R.id.map_container);
        InfoTextPanel panel = (InfoTextPanel) hudContainer.findViewById(R.id.infopanelHUD);
        this.hudInfoPanel = panel;
        // The HUD info panel shows only the street text, which may wrap onto several lines.
        panel.infopanel.setVisibility(View.INVISIBLE);
        panel.streetTextView.setSingleLine(false);
        (this.hudManouvrePanel = (ManouvreVectorPanel) hudContainer.findViewById(R.id.manpanelHUD))
                .setActivity(getActivity());
        this.hudScoutView = (ScoutView) hudContainer.findViewById(R.id.scoutHUD);
        // The black backgrounds are applied only when the map container exists in the layout.
        if (mapContainer != null) {
            mapContainer.setBackgroundColor(getResources().getColor(android.R.color.black));
            this.hudManouvrePanel.setBackgroundColor(getResources().getColor(android.R.color.black));
        }
        this.progressPanel = (LinearLayout) this.rootView.findViewById(R.id.progressBar);
        this.nearestPoiView = (NearestPOIAlongRouteView) this.rootView.findViewById(R.id.nearestPoi);
        NightModeHelper.applyInsetsListener(this.rootView.findViewById(R.id.root_layout), true, true, null, getResources(), false);
        ((Button) this.rootView.findViewById(R.id.cancel_calculate_route))
                .setOnClickListener(new ButtonClickHandler(this, (byte) 4));
        this.mirrorSwitch.setOnClickListener(new ButtonClickHandler(this, (byte) 6));
        MapTouchListener mediator = this.mapMediator = new MapTouchListener(this, getActivity());
        this.mapController.setMediator(mediator);
        this.manouvrePanel.setActivity(getActivity());
        this.manouvrePanelPip.setActivity(getActivity());
        updateControlPanels();
        TextView streetTextView = this.infoPanel.getStreetTextView();
        int speedFactor = 1;
        // The street view must be selected for MARQUEE ellipsizing to scroll.
        streetTextView.setSelected(true);
        this.infoPanel.getStreetTextView().setOnTouchListener(new TouchListener(this, (byte) 1));
        // Set on the shared hub singleton, not per listener.
        RouteListenerHub.getInstance().intervalMs = 500;
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        this.mapController.init(this.app, point.x, point.y, this.distanceMeasuring);
        this.toolbar.setVisibility(View.GONE);
        this.toolbar.setOnItemClickListener(new DispatchAdapter(this, (byte) 28));
        this.toolbar.setOnAboutToDisplayListener(new MultiActionHandler(this, (byte) 0));
        // A zoom bar change applies the zoom and redraws at once; the bar itself starts hidden.
        this.zoomBar.setOnZoomListener(zoom -> {
            this.mapController.setZoom(zoom, true);
            this.mapController.redraw();
        });
        this.toolbar.setOnHideListener(this);
        this.zoomBar.setVisibility(View.GONE);
        // When a replay is already running, the seek bar range becomes the player's last index,
        // read under the player's monitor; onPosition later moves the thumb.
        IOManager nmeaSession = this.app.logSession;
        if (nmeaSession != null) {
            Player player = nmeaSession.player;
            if (player != null && player.isActive()) {
                ProgressBar bar = this.nmeaSeekBar;
                Player replayPlayer = this.app.logSession.player;
                int length;
                synchronized (replayPlayer) {
                    length = replayPlayer.lastIndex;
                }
                bar.setMax(length);
            }
        }
        this.nmeaSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, (byte) 1));
        this.nmeaStopButton.setOnClickListener(new ButtonClickHandler(this, (byte) 7));
        this.recorderStopButton.setOnClickListener(new ButtonClickHandler(this, (byte) 0));
        this.recorderPauseButton.setOnClickListener(new ButtonClickHandler(this, (byte) 1));
        // The factor is steps per second. Example: stepDelay 250 gives x4, 100 gives x10 (the bar
        // maximum) and 1000 gives x1. A delay above 1000 gives x0 by integer division, and without
        // a simulator x1 is shown.
        SimulateRoute simulator = this.app.licenseChecker;
        if (simulator != null) {
            speedFactor = 1000 / simulator.stepDelay;
        }
        this.simulationSpeed.setText("x" + speedFactor);
        this.simulationSeekBar.setMax(10);
        this.simulationSeekBar.setProgress(speedFactor);
        this.simulationSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this, (byte) 0));
        this.simulationStopButton.setOnClickListener(new ButtonClickHandler(this, (byte) 2));
        this.noSoundIcon.setOnClickListener(new ButtonClickHandler(this, (byte) 3));
        // Images are restored only when the view is created again with a saved state, and a
        // missing image hides its panel. The statics are nulled after use, so a later fresh
        // creation does not pick them up.
        if (savedInstanceState != null) {
            Bitmap signpostBitmap = savedSignpostBitmap;
            SignpostPanel signposts = this.signpostPanel;
            if (signpostBitmap != null) {
                signposts.setElementBitmap(signpostBitmap);
                savedSignpostBitmap = null;
                this.signpostPanel.setScout(this.scoutView);
                this.signpostPanel.applyMobileLayout();
            } else {
                signposts.setVisibility(View.GONE);
            }
            Bitmap laneBitmap = savedLaneBitmap;
            LanePanel lanes = this.lanePanel;
            if (laneBitmap != null) {
                lanes.setElementBitmap(laneBitmap);
                savedLaneBitmap = null;
            } else {
                lanes.setVisibility(View.GONE);
            }
        }
        this.signpostPanel.setConstraintLayout((ConstraintLayout) this.rootView.findViewById(R.id.root_layout));
        this.nearestPoiView.setOnClickListener(new DelegatingClickListener(this, (byte) 8));
        return this.rootView;
    }

    /**
     * Drops the static bitmaps so they are not held once the fragment ends.
     */
    @Override
    public final void onDestroy() {
        savedSignpostBitmap = null;
        savedLaneBitmap = null;
        super.onDestroy();
    }

    /**
     * With the GL renderer, the surface view is first removed from Core's listeners. Then its
     * renderer and render thread are released and reset while the view's monitor is held, so other
     * code synchronising on the view never sees them half torn down.
     */
    @Override
    public final void onDestroyView() {
        if (NavigatorApplication.isOpenGlRenderer()) {
            GLESSurfaceView surfaceView = (GLESSurfaceView) this.rootView.findViewById(R.id.mapviewGL);
            if (surfaceView != null) {
                Core.removeListener(surfaceView);
                synchronized (surfaceView) {
                    if (surfaceView.renderer != null) {
                        surfaceView.renderer.release();
                        surfaceView.renderer = null;
                    }
                    if (surfaceView.renderThread != null) {
                        surfaceView.renderThread.quit();
                        surfaceView.renderThread = null;
                    }
                    surfaceView.rendererSet = false;
                }
            }
        }
        super.onDestroyView();
    }

    /**
     * Clears the street text, the cached nearest results (under nearestResultsLock) and the
     * measuring flag. It resets the azimuth to 0 for every mode except 7, then redraws.
     */
    @Override
    public final void onModeChanged(int mode) {
        this.infoPanel.setStreetText("");
        synchronized (this.nearestResultsLock) {
            this.nearestResults = null;
        }
        this.distanceMeasuring.measuring = false;
        if (mode != 7) {
            this.mapController.setAzimuth(0);
        }
        this.mapController.redraw();
    }

    /**
     * Removes the toolbar's pending refresh task and clears CompassSensor.indicator, which
     * onResume sets, so the sensor stops reaching this compass while paused. The status bar gets
     * light icons and the navigation bar dark icons.
     */
    @Override
    public final void onPause() {
        MapActivity.pipEntered = false;
        Activity activity = requireActivity();
        Window window = activity.getWindow();
        View decorView = activity.getWindow().getDecorView();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(true);
        MapToolbar mapToolbar = this.toolbar;
        mapToolbar.handler.removeCallbacks(mapToolbar.refreshTask);
        CompassSensor.indicator = null;
        super.onPause();
    }

    /**
     * Entering picture-in-picture runs MapFragmentUpdater code 6 when the view exists; leaving it
     * only updates MapActivity.pipEntered, which onPause also clears.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        if (isInPictureInPictureMode && this.rootView != null) {
            runOnUi(new MapFragmentUpdater(this, (byte) 6));
        }
        MapActivity.pipEntered = isInPictureInPictureMode;
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean hudActive;
        // HUD mode needs both the premium HUD purchase and the HUD shown.
        if (this.app.getCarSession().hasPremiumHud(getContext()) && HUD.hidden) {
            hudActive = true;
        } else {
            hudActive = false;
        }
        this.hudMode = hudActive;
        // registerPanels uses hudMode alone, while applyHudMode below also requires navigation or
        // a running simulation. So when HUD is chosen but idle, the HUD set is registered while
        // the normal layout is shown.
        registerPanels(hudActive);
        boolean showHud;
        if (this.hudMode) {
            if (!NavigationStatus.isNavigating(false)) {
                SimulateRoute simulator = this.app.licenseChecker;
                if (simulator == null || !simulator.runnable.running) {
                    showHud = false;
                } else {
                    showHud = true;
                }
            } else {
                showHud = true;
            }
        } else {
            showHud = false;
        }
        applyHudMode(showHud);
        View pipPanel = this.manouvrePanelPip;
        int gone = View.GONE;
        pipPanel.setVisibility(View.GONE);
        this.distanceMeasuring.setVisibility(View.VISIBLE);
        RtgNav rtgNav = this.app.routingEngine;
        if (rtgNav != null) {
            rtgNav.addNavigationListener(this);
            this.app.routingEngine.addGPSUpdateListener(this.compassIndicator);
            this.app.routingEngine.addGPSUpdateListener(this);
        }
        NavModeManager.getInstance().addListener(this);
        NavModeManager.getInstance().addListener(this.mapModeButton);
        this.mapModeButton.setNoProviderListener(this);
        CompassIndicator compass = this.compassIndicator;
        // A weak reference lets the sensor reach the compass without keeping the view alive after
        // the fragment is gone.
        CompassSensor.indicator = compass == null ? null : new WeakReference<>(compass);
        IOManager nmeaSession = this.app.logSession;
        // The contains checks stop repeated resumes from adding the fragment twice. Each list is
        // edited under its owner's monitor, as onStop does when removing.
        if (nmeaSession != null) {
            Player player = nmeaSession.player;
            if (player != null) {
                synchronized (player) {
                    if (!player.listeners.contains(this)) {
                        player.listeners.add(this);
                    }
                }
            }
            Recorder recorder = this.app.logSession.recorder;
            if (recorder != null) {
                synchronized (recorder) {
                    if (!recorder.listeners.contains(this)) {
                        recorder.listeners.add(this);
                    }
                }
            }
        }
        SimulateRoute simulator = this.app.licenseChecker;
        if (simulator != null) {
            Object lock = simulator.listenersLock;
            synchronized (lock) {
                if (!simulator.listeners.contains(this)) {
                    simulator.listeners.add(this);
                }
            }
        }
        // While a route is being computed, the orientation is locked and the previous request is
        // saved in NightModeHelper. In any other state, a held lock is released by restoring that
        // saved value. The orientationLocked flag stops the already locked value from being saved
        // a second time.
        Activity activity = MapActivity.instance;
        if (NavigationStatus.status == NavigationStatus.Status.EComputingRoute) {
            if (activity != null && !NightModeHelper.orientationLocked) {
                NightModeHelper.orientationLocked = true;
                NightModeHelper.savedOrientation = activity.getRequestedOrientation();
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            }
            setProgressCentered(true);
        } else {
            setProgressCentered(false);
            if (activity != null && NightModeHelper.orientationLocked) {
                NightModeHelper.orientationLocked = false;
                activity.setRequestedOrientation(NightModeHelper.savedOrientation);
            }
        }
        updateControlPanels();
        ImageView soundIcon = this.noSoundIcon;
        RtgNav navigator = this.app.routingEngine;
        // The no-sound icon shows only while navigating and when there is no engine or its sounds
        // are not initialised; gone holds View.GONE.
        soundIcon.setVisibility((navigator == null || !navigator.soundsInitialized()) && NavigationStatus.isNavigating(false) ? View.VISIBLE : gone);
        RouteListenerHub.getInstance().addListener(this);
        updateActiveIndicator();
        boolean immersiveMode = immersive;
        setImmersive(immersiveMode, immersiveMode);
        this.mapController.onResume();
        this.mapController.redraw();
        ((MapActivity) getActivity()).handleCachedResult(false);
        // Runs last, after the controller has resumed and redrawn, so the cached or tracked fix
        // reaches the maneuver panel of the mode chosen above.
        refreshPosition();
        this.distanceMeasuring.setBottomInset(NightModeHelper.bottomInset);
    }

    /**
     * The images are kept in the static fields, not in the Bundle, so the Bitmap objects stay in
     * memory rather than being written out.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        DirectionElement signposts = this.signpostPanel;
        savedSignpostBitmap = signposts != null ? signposts.getBitmapImage() : null;
        DirectionElement lanes = this.lanePanel;
        savedLaneBitmap = lanes != null ? lanes.getBitmapImage() : null;
        super.onSaveInstanceState(outState);
    }

    /**
     * Chooses the system bar icon colour from the current map colour scheme, and only when
     * adaptive system bars are enabled. The scheme name comes from the day or night preference,
     * with default_olp or dk_nite_olp as the default. A match in the kind-2 list gets light icons,
     * and any other scheme gets dark icons.
     */
    @Override
    public final void onStart() {
        super.onStart();
        FragmentActivity activity = requireActivity();
        if (!NightModeHelper.adaptiveSystemBars) {
            return;
        }
        boolean night = NightModeHelper.isNightUiMode();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        KeyValueList schemes = Map.getInstance().getMapColorSchemes();
        String scheme = !night
                ? defaultSharedPreferences.getString(activity.getString(R.string.cfg_mpv_day_color_scheme),
                "default_olp")
                : defaultSharedPreferences.getString(activity.getString(R.string.cfg_mpv_night_color_scheme),
                "dk_nite_olp");
        // Schemes of group 2 get dark system bars.
        ArrayList list = schemes.filterByKind(2).keys();
        int size = list.size();
        int index = 0;
        while (index < size) {
            Object name = list.get(index);
            index++;
            if (((String) name).equals(scheme)) {
                Window window = activity.getWindow();
                View decorView = activity.getWindow().getDecorView();
                WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
                controller.setAppearanceLightStatusBars(false);
                controller.setAppearanceLightNavigationBars(false);
                return;
            }
        }
        Window window = activity.getWindow();
        View decorView = activity.getWindow().getDecorView();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        controller.setAppearanceLightStatusBars(true);
        controller.setAppearanceLightNavigationBars(true);
    }

    /**
     * Undoes onResume. It cancels both delayed tasks and removes the fragment, the compass, the
     * panels and the map mode button as listeners, each under the lock its owner uses. Then it
     * saves the map centre and zoom from GeoUtils.snapshot to the default preferences; apply()
     * writes them asynchronously.
     */
    @Override
    public final void onStop() {
        Handler delayHandler = this.handler;
        if (delayHandler != null) {
            delayHandler.removeCallbacks(this.delayedHideTask);
            this.handler.removeCallbacks(this.delayedRefreshTask);
        }
        RtgNav rtgNav = this.app.routingEngine;
        if (rtgNav != null) {
            rtgNav.removeGPSUpdateListener(this);
            this.app.routingEngine.removeNavigationListener(this);
            this.app.routingEngine.removeGPSUpdateListener(this.compassIndicator);
        }
        NavModeManager manager = NavModeManager.getInstance();
        synchronized (manager.lock) {
            manager.listeners.remove(this);
        }
        unregisterPanels(this.hudMode);
        NavModeManager modeManager = NavModeManager.getInstance();
        MapModeButton button = this.mapModeButton;
        synchronized (modeManager.lock) {
            modeManager.listeners.remove(button);
        }
        this.mapModeButton.setNoProviderListener(null);
        IOManager nmeaSession = this.app.logSession;
        if (nmeaSession != null) {
            Player player = nmeaSession.player;
            if (player != null) {
                synchronized (player) {
                    player.listeners.remove(this);
                }
            }
            Recorder recorder = this.app.logSession.recorder;
            if (recorder != null) {
                synchronized (recorder) {
                    recorder.listeners.remove(this);
                }
            }
        }
        SimulateRoute simulator = this.app.licenseChecker;
        if (simulator != null) {
            Object lock = simulator.listenersLock;
            synchronized (lock) {
                simulator.listeners.remove(this);
            }
        }
        RouteListenerHub hub = RouteListenerHub.getInstance();
        synchronized (hub.lock) {
            hub.listeners.remove(this);
        }
        // Longitude, latitude and zoom are stored under three separate int keys.
        Context context = getContext();
        MapPoint position = GeoUtils.snapshot();
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putInt(context.getString(R.string.cfg_map_lon), position.longitude);
        edit.putInt(context.getString(R.string.cfg_map_lat), position.latitude);
        edit.putInt(context.getString(R.string.cfg_map_zoom), position.zoom);
        edit.apply();
        super.onStop();
    }

    /**
     * The no-sound icon is set to 0 (View.VISIBLE) while active with sounds not initialised, and
     * to 8 (View.GONE) otherwise. MapFragmentUpdater code 7 runs when inactive and code 8 when
     * active. The map redraw runs on the calling thread.
     */
    @Override
    public final void onProgress(int state, boolean active) {
        int visibility = !this.app.routingEngine.soundsInitialized() && active ? 0 : 8;
        runOnUi(activity -> this.noSoundIcon.setVisibility(visibility));
        if (!active) {
            runOnUi(new MapFragmentUpdater(this, (byte) 7));
        } else {
            runOnUi(new MapFragmentUpdater(this, (byte) 8));
        }
        this.mapController.redraw();
    }

    /**
     * Ignores a fix whose position and time equal the cached ones; for example, the same
     * 174600000, longitude and time delivered twice returns at once. Otherwise it caches the fix
     * for refreshPosition and posts the update to the maneuver panel of the current mode. hudMode
     * is read when the lambda runs on the UI thread, and the along-route POI search starts on the
     * calling thread.
     */
    @Override
    public final void onPositionUpdate(int latitude, int longitude, long time) {
        if (this.lastLatitude == latitude && this.lastLongitude == longitude && this.lastFixTime == time) {
            return;
        }
        this.lastLatitude = latitude;
        this.lastLongitude = longitude;
        this.lastFixTime = time;
        runOnUi(activity -> (this.hudMode ? this.hudManouvrePanel : this.manouvrePanel).updateFromRoute(latitude, longitude));
        if (this.nearestPoiView != null) this.nearestPoiView.searchAlongRoute();
    }

    /**
     * Recomputes the same HUD condition as onResume and hands it to FlagUpdateTask code 2 on the
     * UI thread; hudMode itself is not changed here.
     */
    public final void onCarModeChanged(int mode) {
        boolean hudActive = this.app.getCarSession().hasPremiumHud(getContext()) && HUD.hidden;
        runOnUi(new FlagUpdateTask(this, hudActive, (byte) 2));
        this.mapController.redraw();
    }

    /**
     * Posts OrientationLockTask code 0 to the UI thread and does nothing when there is no current
     * activity.
     */
    public final void onOrientationLockRequested() {
        MapActivity activity = MapActivity.instance;
        if (activity != null) {
            activity.runOnUiThread(new OrientationLockTask(this, activity, (byte) 0));
        }
    }
}
