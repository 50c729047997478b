/*
 * Drives the native GL ES map core from a render loop. Each drawFrame call, under the class-wide
 * lock, first replays pending native setup (surface creation, size change, map resume, map move),
 * then draws one frame, picks a target frame rate and sleeps on frameLock until the next frame is
 * due. Static flags set by onSurfaceChanged and requestMapResume carry work from other threads
 * into the next frame. The constructor detects low-memory and e-ink devices and subscribes to
 * power-save and thermal changes, either of which caps the rate at 30 fps. destroy stops the loop,
 * unregisters those listeners and runs native cleanup on the main thread.
 */
package com.altevo.navigator.map.gles;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Display;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.NavigatorCarAppService;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import com.altevo.navigator.auto.NavigatorSession;
import unnamed.CompassSensor;
import unnamed.UiRunnable;
import unnamed.DispatchReceiver;
import unnamed.FileLogger;
import unnamed.Flag;
import unnamed.FrameCallback;
import unnamed.FrameCallbackRunner;
import unnamed.FrameRateView;
import unnamed.GlesMapView;
import unnamed.MapController2;
import unnamed.NavModeManager;
import com.altevo.navigator.utils.RouteCalculator;
import com.altevo.navigator.navigation.NavigationStatus;
import unnamed.PreferenceStore;
import unnamed.Renderer;
import unnamed.ThermalListener;

/**
 * Implementation of a {@link Renderer} providing communication and synchronization with
 * the native GL ES map core.
 *
 */
public class GLESRenderer extends PlayerBase implements Renderer
{
    /**
     * Weak reference to the view that receives the new display frame rate whenever
     * currentFrameRate changes; it is cast to FrameRateView when used and skipped once cleared.
     */
    public WeakReference frameRateTarget;
    public volatile Context context;
    public boolean destroyed;
    /**
     * Cleared by destroy. While it is false, drawFrame, scheduleDraw and resumeMap do nothing, and
     * a pending resume in drawFrame sets it again.
     */
    public volatile boolean running = true;
    public volatile boolean suspended;
    /**
     * Rate used while navigating or redrawing, taken from getDisplayRefreshRate: 30 on low-memory
     * devices, otherwise between 31 and 90, or 60 as the fallback.
     */
    public volatile int maxFrameRate;
    public final boolean einkDisplay;
    final public boolean lowMemoryDevice;
    /**
     * Base of the frame deadline: drawFrame waits until this time plus one frame interval.
     */
    public volatile long lastFrameTimeNs;
    public volatile boolean powerSaveMode = false;
    /**
     * PowerManager thermal status, 0 until it is read on API 29+. Any value from
     * THERMAL_STATUS_MODERATE upward caps the rate at 30 fps.
     */
    public volatile int thermalStatus = 0;
    public DispatchReceiver powerSaveReceiver;
    public ThermalListener thermalListener;
    /**
     * Guards drawScheduled and wakeRequested and is the monitor drawFrame sleeps on; requestFrame
     * and destroy notify it to cut the wait short.
     */
    public final Object frameLock = new Object();
    public boolean wakeRequested = false;
    public boolean drawScheduled = false;
    public final FrameCallback frameCallback = new FrameCallback(this);
    /**
     * The rate last handed to the frame-rate view.
     */
    public float currentFrameRate = 0;
    /**
     * Milliseconds at which a lower target rate was first seen, or 0 when no decrease is pending.
     */
    public long frameRateChangeTime = 0;
    /**
     * True while this instance is counted in renderer_counter, so the count is decremented only
     * once.
     */
    public boolean countHeld;
    public final float displayScale;
    public volatile boolean redrawRequested;
    public volatile boolean mapMoved = false;
    public volatile boolean frameDrawn = false;
    public volatile float drawParameter = 0;
    /**
     * onSurfaceChanged writes the size together with surfaceChangedPending under the class lock;
     * drawFrame reads both and clears the flag under the same lock.
     */
    public static volatile int surfaceWidth = 16, surfaceHeight = 16;
    public static volatile boolean surfaceChangedPending;
    public static volatile boolean resumePending;
    public static volatile boolean mapResumePending;
    /**
     * Number of live instances: incremented in the constructor and decremented once per instance
     * by releaseRenderCount.
     */
    public static int renderer_counter = 0;

    public native static boolean alreadyExists();

    public native static void jniClean();

    private native boolean jniSurfaceDrawFrame(boolean followGpsMode, boolean dcmValidityIndication, int DCM, boolean navigation, float animZoomParam);

    private native void jniSetEink(boolean einkDisplay);

    private native void jniSurfaceCreated(int densityPercent, int defaultMapMode, boolean lowMemoryDevice);

    private native void jniSurfaceChanged(int w, int h);

    private native void jniRequestImmediateRecenter();

    private native void jniOnMapResume(byte[] gpsArrowColor);

    private native void jniSetMemoryLimitMb(int limitMb);

    private native void jniOnMapMove();

    private static native void jniSetMapMode(int backup);

    public GLESRenderer(float mapDensity, final Context context)
    {
        displayScale = mapDensity;
        this.context = context;

        ActivityManager am = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null){
            boolean low = am.isLowRamDevice();
            if (!low) {
                ActivityManager.MemoryInfo meminfo = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(meminfo);
                // The device counts as low memory when the system says so or when total RAM is
                // under 2 GiB. For example, 1.5 GiB is low and 3 GiB is not. A totalMem of 0 is
                // not taken as low.
                if (meminfo.totalMem > 0 && meminfo.totalMem < 2048L * 1024L * 1024L) low = true; //2GB
            }
            lowMemoryDevice = low;
        } else lowMemoryDevice = false;

        // Count live renderer instances
        synchronized (GLESRenderer.class) {
            ++renderer_counter;
            countHeld = true;
        }

        boolean hasEinkFile = new File(NavigatorApplication.instance.getAppDataStore().rootDir, "eink").exists();

        // With a map activity present, the display counts as e-ink when the "eink" marker file
        // exists or the display refreshes slower than 5 Hz
        boolean einkRefresh = true;
        Activity mapActivity = MapActivity.instance;
        // Without a map activity the display is never treated as e-ink, even when the marker file
        // exists.
        if (mapActivity != null) {
            try {
                Display display = mapActivity.getWindowManager().getDefaultDisplay();
                if(display != null)	{
                    // Example: without the marker file, a 60 Hz display gives false and a 1 Hz
                    // display gives true; with the file the result stays true at any rate.
                    if (!hasEinkFile && !(display.getRefreshRate() < 5)) einkRefresh = false;
                } else einkRefresh = hasEinkFile;
            } catch (Exception e) {
                FileLogger.LOGGER.logException(e);
                // When the display cannot be read, only the marker file decides.
                einkRefresh = hasEinkFile;
            }
        } else einkRefresh = false;

        einkDisplay = einkRefresh;
        jniSetEink(einkDisplay);

        // Computed after lowMemoryDevice is final, so a low-memory device starts at 30 fps.
        maxFrameRate = getDisplayRefreshRate();

        // Register receiver for Power Save mode change
        Context appCtx = this.context.getApplicationContext();
        PowerManager pm;
        try{
            pm = (PowerManager)appCtx.getSystemService(Context.POWER_SERVICE);
            // If the power service lookup throws, pm becomes null and the thermal listener below
            // is skipped.
            if (pm != null) powerSaveMode = pm.isPowerSaveMode();
        }catch(Exception e){ FileLogger.LOGGER.logException(e); pm = null; }
        try{
            powerSaveReceiver = new DispatchReceiver(this);
            // Registered on the application context; unregisterListeners later removes it through
            // the application context as well.
            appCtx.registerReceiver(powerSaveReceiver, new IntentFilter("android.os.action.POWER_SAVE_MODE_CHANGED"));
        }catch(Exception e){ FileLogger.LOGGER.logException(e); }

        // Setup ThermalStatusListener for API 29+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && pm != null) {
            try {
                thermalStatus = pm.getCurrentThermalStatus();
                thermalListener = new ThermalListener(this);
                // Thermal callbacks are delivered through the main thread's executor.
                pm.addThermalStatusListener(appCtx.getMainExecutor(), thermalListener);
            } catch (Exception e) { FileLogger.LOGGER.logException(e); }
        }

        // Posts the first frame callback to the main looper. running starts true and suspended
        // false, so the post goes through.
        scheduleDraw();
    }

    public static void setMapMode(int mode)
    {
        synchronized(GLESRenderer.class) {
            // The native side takes a binary mode: mode 3 becomes 1 and every other mode becomes
            // 0. The class lock keeps the call from running during a draw.
            jniSetMapMode(mode == 3 ? 1 : 0);
        }
    }

    public final void releaseRenderCount()
    {
        synchronized (GLESRenderer.class) {
            // Makes the method idempotent, so calls from destroy and elsewhere decrement the
            // counter at most once.
            if (countHeld) {
                --renderer_counter;
                countHeld = false;
            }
        }
    }

    @Override
    public final void onSurfaceChanged(final int width, final int height, MapController2 map)
    {
        synchronized (GLESRenderer.class) {
            // Only records the new size; jniSurfaceChanged runs on the next drawFrame under the
            // same lock.
            surfaceChangedPending = true;
            surfaceWidth = width;
            surfaceHeight = height;
        }

        // Check for refresh rate change
        int currentMaxFrameRate = getDisplayRefreshRate();
        // Refreshes the full-speed rate in case the display now reports a different refresh rate.
        if (currentMaxFrameRate != maxFrameRate) {
            maxFrameRate = currentMaxFrameRate;
        }

        RtgNav.getInstance().processPendingActions(map);
    }

    @Override
    public final void requestMapResume()
    {
        synchronized (GLESRenderer.class) {
            // Deferred: the render thread calls resumeMap on its next frame, after native surface
            // creation.
            mapResumePending = true;
        }
    }

    @Override
    public final boolean drawFrame()
    {
        if (suspended) return false;

        Map map = Map.getInstance();
        NavModeManager nmm = NavModeManager.getInstance();
        if (map == null || nmm == null) return false;

        boolean navigation;
	    final boolean redraw;
        int fps;

        synchronized (GLESRenderer.class)
		{
            // A pending resume re-enables rendering
            if (resumePending) { resumePending = false; running = true; }
            // Checked again under the lock, because destroy clears running while holding the same
            // lock.
            if (!running || suspended) return false;

            // Re-arms the main-thread frame callback before drawing; scheduleDraw posts nothing if
            // a callback is already pending.
            scheduleDraw();

            final boolean alreadyExists = alreadyExists();
            final boolean surfaceChanged = surfaceChangedPending;
            final boolean resumeMap = mapResumePending;
            int w = 0, h = 0;

            // Reading and clearing the flag under the class lock, which onSurfaceChanged also
            // holds, applies each recorded size once, with its matching width and height.
            if (surfaceChanged) { w = surfaceWidth; h = surfaceHeight; surfaceChangedPending = false; }
            if (resumeMap) mapResumePending = false;
            // Native setup runs in a fixed order before drawing: create the surface if the core
            // has none (density as a percentage, so a scale of 2.75 gives 275), then apply the
            // size, then resume the map, then report map movement.
            if (!alreadyExists) jniSurfaceCreated((int)(displayScale * 100), defaultMode, lowMemoryDevice);
            if (surfaceChanged) jniSurfaceChanged(w, h);
            // resumeMap re-enters the same class lock, which Java allows, and returns early if the
            // native map does not exist.
            if (resumeMap) resumeMap();
            if (mapMoved) { mapMoved = false; jniOnMapMove(); }

            boolean followGpsMode;
            float animZoomParam;
            boolean dcmValidityIndication;
            int dcm;
            try {
                followGpsMode = nmm.followUser;
                navigation = NavigationStatus.isNavigating(false);
                animZoomParam = drawParameter;
                // The compass heading counts as valid only with accuracy 1 or better and some
                // sensor data. updateAzimuth runs before displayAzimuth is read.
                dcmValidityIndication = (CompassSensor.getAccuracy() >= 1) && (CompassSensor.hasData);
                CompassSensor.updateAzimuth();
                dcm = CompassSensor.displayAzimuth;
            } catch (RuntimeException e) {
                FileLogger.LOGGER.logException(e);
                return false;
            }

            // The native draw reports whether it produced a frame. A produced frame, drawing
            // acceleration or an outstanding redraw request each keeps the next frame at full
            // rate.
            frameDrawn = jniSurfaceDrawFrame(followGpsMode, dcmValidityIndication, dcm, navigation, animZoomParam);
            redraw = map.drawAccelerationEnabled || redrawRequested || frameDrawn;
        }

        // Animation mode keeps 25 fps while the map is otherwise idle
        boolean inAnimation = nmm.mode == 6;

        // Example: with maxFrameRate 90, navigating under power save gives 90, which the cap then
        // lowers to 30. An idle map outside animation mode falls to 3 fps, so fps is never zero in
        // the deadline division below.
        if(navigation || redraw) fps = maxFrameRate;
        else if(inAnimation) fps = 25;
        else fps = 3;
        if(fps > 30 && powerSaveMode) fps = 30;
        // Check thermal state: moderate or worse on API 29+ (status >= 2)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && fps > 30 && thermalStatus >= PowerManager.THERMAL_STATUS_MODERATE) fps = 30;
        // Hysteresis: a higher rate is applied at once, and a lower one only after it has been
        // wanted for 500 ms. Example: targets of 3 at t=0 and at t=600 ms lower a 60 fps rate on
        // the second frame. A frame that wants the current rate, or a higher one, in between
        // restarts the timer.
        if(fps != currentFrameRate) {
            float targetRate = (float)fps;
            if (targetRate < currentFrameRate) {
                long now = System.currentTimeMillis();
                if (frameRateChangeTime == 0) {
                    frameRateChangeTime = now;
                } else if (now - frameRateChangeTime >= 500L) {
                    currentFrameRate = targetRate;
                    frameRateChangeTime = 0;
                    if (frameRateTarget != null) {
                        FrameRateView view = (FrameRateView) frameRateTarget.get();
                        if (view != null) view.setFrameRate(targetRate);
                    }
                }
            } else {
                currentFrameRate = targetRate;
                frameRateChangeTime = 0;
                if (frameRateTarget != null) {
                    FrameRateView view = (FrameRateView) frameRateTarget.get();
                    if (view != null) view.setFrameRate(targetRate);
                }
            }
        } else {
            frameRateChangeTime = 0;
        }

        // Let the idle map view update itself

        if (!navigation && !redraw && NavigationStatus.source != NavigationStatus.Status.Source.EReplay && !RouteCalculator.routesActive) {
            try {
                GlesMapView mapview = null;
                MapActivity mainActivity = MapActivity.instance;
                NavigatorCarAppService carService = NavigatorCarAppService.instance;

                if (mainActivity != null) {
                    // The phone map view comes from the fragment registered as MAP and is used
                    // only if that fragment's controller is a GlesMapView.
                    Fragment f = MapActivity.fragmentsManager.findFragment("MAP");
                    MapFragment mapFragment = (MapFragment) f;
                    if (mapFragment != null && mapFragment.mapController instanceof GlesMapView) {
                        mapview = (GlesMapView) mapFragment.mapController;
                    }
                }

                if (carService != null) {
                    // the car's map surface is the session renderer's GL map
                    NavigatorSession session = carService.session;
                    if (session != null && session.surfaceRenderer != null && session.surfaceRenderer.mapView instanceof GLESMapComponent) {
                        GLESMapComponent carView = (GLESMapComponent) session.surfaceRenderer.mapView;
                        carView.getView();
                        carView.updateMapView(false);
                    }
                }

                if (mapview != null) {
                    mapview.getView();
                    mapview.updateMap(false);
                }
            } catch (Exception e) {
                FileLogger.LOGGER.logException(e);
                // Any failure during the idle update ends the frame at once, returning false
                // without waiting.
                return false;
            }
        }
        // Wait until the next frame is due
        try
        {
            synchronized (frameLock) {
                // The deadline is one interval after lastFrameTimeNs. At 60 fps that is 16,666,666
                // ns, which is passed to wait as 16 ms plus 666,666 ns.
                long targetTime = lastFrameTimeNs + (1_000_000_000L / fps);

                // Looping absorbs spurious or early wake-ups and stops as soon as destroy clears
                // running.
                while (running) {
                    long remaining = targetTime - System.nanoTime();
                    if (remaining <= 0) break;

                    frameLock.wait(remaining / 1000000L, (int)(remaining % 1000000L));

                    // A wake-up request ends the wait when navigating or when the frame is almost due
                    if (wakeRequested) {
                        // Example: at 25 fps, a wake request with 3 ms left ends the wait; with 20
                        // ms left it does not, unless navigating.
                        if (navigation || (fps >= 25 && (targetTime - System.nanoTime()) < 5_000_000)) {
                            break;
                        }
                    }
                    
                    // Drawing acceleration, or a redraw request set by requestFrame, ends the wait
                    // at once.
                    if (map.drawAccelerationEnabled || redrawRequested) {
                        break;
                    }
                }
                // Cleared after every wait, so a request is not carried into the next frame.
                wakeRequested = false;
            }

            // true asks the caller for another frame; false means destroy has stopped the loop.
            if (running) {
                return true;
            }
	    }
	    catch (InterruptedException e)
	    {
            // Restores the interrupt status for callers further up the stack and still reports
            // true.
            Thread.currentThread().interrupt();
            return true;
	    }

        return false;
    }

    public final int getDisplayRefreshRate()
    {
        // Example: a 120 Hz display gives 90, a 59.94 Hz display gives 60, and a 30 Hz display or
        // any failure gives the default 60. A low-memory device always gets 30.
        if (lowMemoryDevice) {
            return 30;
        }

        try {
            Display d = null;
            Context sourceContext = context;

            if (sourceContext != null) {
                boolean fromContext = false;
                // Get screen refresh rate (prefer newer API when available, else via WindowManager)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        d = sourceContext.getDisplay();
                        fromContext = true;
                    } catch (Exception e) {
                        FileLogger.LOGGER.logException(e);
                    }
                }

                if (!fromContext) {
                    try {
                        WindowManager wm = (WindowManager) sourceContext.getSystemService(Context.WINDOW_SERVICE);
                        if (wm != null) d = wm.getDefaultDisplay();
                    } catch (Exception e) {
                        FileLogger.LOGGER.logException(e);
                    }
                }
            }

            if (d != null) {
                float r = d.getRefreshRate();
                if (r > 30) {
                    return Math.min(Math.round(r), 90);
                }
            }
        } catch (Exception e) {
            FileLogger.LOGGER.logException(e);
        }
        return 60;
    }

    public final void scheduleDraw()
    {
        synchronized (frameLock) {
            // At most one frame callback is pending at a time. Nothing is posted after destroy or
            // while suspended.
            if (!drawScheduled && running && !suspended) {
                drawScheduled = true;
                new Handler(Looper.getMainLooper()).post(new FrameCallbackRunner(this, (byte) 1));
            }
        }
    }

    public final void requestFrame()
    {
        // Marks a redraw and a map move, then wakes drawFrame if it is waiting. The move reaches
        // jniOnMapMove on the next frame.
        redrawRequested = true;
        mapMoved = true;
        synchronized (frameLock) {
            frameLock.notifyAll();
        }
    }

    public final void resumeMap()
    {
        synchronized (GLESRenderer.class)
        {
            // Skipped after destroy, before the native map exists or when no context is left.
            if (!running || !alreadyExists() || context == null) return;

            SharedPreferences sp = PreferenceStore.getSharedPreferences(context);
            int arrowColorARGB = sp.getInt(context.getString(R.string.cfg_map_gps_arrow_color), 0xFFFF0000);
            // An opaque color is passed without its alpha byte

            if(arrowColorARGB > -16777216){ // > 0xFF000000
                arrowColorARGB += 16777216; // +0x01000000
            }else{
                if(arrowColorARGB == -16777216) arrowColorARGB = 0; // 0xFF000000 -> 0
            }

            StringBuilder colorStr = new StringBuilder(Integer.toHexString(arrowColorARGB));
            while(colorStr.length() < 6) colorStr.insert(0, "0");
            // The native side receives the color as ASCII hex bytes.
            jniOnMapResume(colorStr.toString().getBytes(StandardCharsets.US_ASCII));
            NavigatorApplication app = NavigatorApplication.instance;
            ActivityManager.MemoryInfo memInfo = app.getMemoryInfo();
            if (memInfo != null) {
                int max = 256;
                // The native memory limit is half the available memory, capped at 256 MB: 1000 MB
                // available gives 256, and 300 MB gives 150.
                int r = (int)(memInfo.availMem / 1024 / 1024);
                r *= 0.5;
                r = Math.min(max, r);
                jniSetMemoryLimitMb(r);
            }
        }
        // The navigation scale is refreshed on the main thread, after the class lock has been
        // released.
        RtgNav rn = NavigatorApplication.instance.routingEngine;
        if (rn != null) {
            new Handler(Looper.getMainLooper()).post(rn::updateNavigationScale);
        }
    }

    public final void destroy(ContextWrapper contextWrapper, boolean noCleanUp)
    {
        Context context = contextWrapper;
        synchronized (GLESRenderer.class)
        {
            // Only the first call has any effect; later calls return at once.
            if(destroyed) return;

            destroyed = true;
            // Cleared under the class lock, so drawFrame, scheduleDraw and resumeMap stop at their
            // next check.
            running = false;
            releaseRenderCount();

            // The local context falls back to the stored one before that is cleared below; here it
            // only decides whether native cleanup runs.
            if (contextWrapper == null) context = this.context;
            GLESRenderer.class.notifyAll();
        }

        // Unregister the power-save receiver and the thermal listener
        unregisterListeners();

        synchronized (GLESRenderer.class) {
            // Cleared only after unregisterListeners, which reads it.
            this.context = null;
        }

        // Interrupt the frame loop wait so the render thread exits promptly
        synchronized (frameLock) {
            frameLock.notifyAll();
        }

        // Posts a FrameCallbackRunner with code 2 to the main looper, whereas scheduleDraw posts
        // code 1.
        new Handler(Looper.getMainLooper()).post(new FrameCallbackRunner(this, (byte) 2));

        // With no context at all, native cleanup and the wait are skipped.
        if(context == null) return;

        final Flag DCTDone = new Flag();
        // The native renderer is cleaned on the main thread (UiRunnable 19) unless asked not to;
        // either way the flag is set.
        Runnable r = !noCleanUp ? new UiRunnable(DCTDone, (byte) 19) : () -> {
            synchronized (DCTDone) {
                DCTDone.value = true;
                DCTDone.notifyAll();
            }
        };
        // On the main thread the task runs inline, because posting it and then waiting there would
        // block the looper that must run it.
        if(Looper.myLooper() == Looper.getMainLooper()) r.run();
        else
        {
            new Handler(Looper.getMainLooper()).post(r);
			
            // Wait until the cleanup task has finished
            final long maxTime = 3000; // 3 seconds
            final long expiryTime = System.currentTimeMillis() + maxTime;
            synchronized(DCTDone)
            {
                while(!DCTDone.value)
                {
                    long timeLeft = expiryTime - System.currentTimeMillis();
                    // After 3 seconds destroy returns even if cleanup has not finished. An
                    // interrupt also ends the wait and is flagged again.
                    if (timeLeft <= 0) return; // max. waiting time is over
                    try{
                        DCTDone.wait(timeLeft);
                    }catch(InterruptedException e){
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final void release()
    {
        // Uses the stored context and requests full native cleanup.
        destroy(null, false);
    }

    public final void requestImmediateRecenter()
    {
        synchronized (GLESRenderer.class) {
            // Held under the class lock so it never runs during a native draw.
            jniRequestImmediateRecenter();
        }
    }

    public final void unregisterListeners()
    {
        // Requires context to still be set; destroy calls this before clearing it. Failures while
        // unregistering are ignored, and each field is nulled so the step is not repeated.
        Context ctx = context.getApplicationContext();
        if (powerSaveReceiver != null) {
            try { ctx.unregisterReceiver(powerSaveReceiver); } catch (Exception ignored) {}
            powerSaveReceiver = null;
        }
        if (thermalListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
                if (pm != null) pm.removeThermalStatusListener(thermalListener);
            } catch (Exception ignored) {}
            thermalListener = null;
        }
    }
}
