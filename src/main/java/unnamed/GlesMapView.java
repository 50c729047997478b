/*
 * Animates a map view with momentum. Pan, zoom and scale gestures add to shared pan, pivot and
 * zoomFactor state under `lock`, and a single-thread executor runs `run()` as a loop that applies
 * and decays that state every 5 ms step. The current offsets and altitude live in GeoUtils:
 * getView copies the map's view into fields and GeoUtils, and updateMap pushes GeoUtils values
 * back through map.setView2. The `animating` flag, checked and set under `lock`, stops a second
 * loop from being submitted while one runs. init creates the renderer, which setZoom,
 * applyHorizontalShift and run need; release stops the loop and detaches the renderer.
 */
package unnamed;

import com.altevo.navigator.gps.io.IOManager;
import com.altevo.navigator.navigation.NavigationStatus;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.DistanceMeasuring;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.gles.GLESRenderer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An animated map canvas using pan / zoom with momentum.
 */

public final class GlesMapView implements MapController2, Runnable {

    public int mapWidth;
    public int mapHeight;
    public boolean initialized = false;
    public int pivotX = 0, pivotY = 0;
    public float panX = 0, panY = 0;
    /**
     * Fixed-point ratio of target to current altitude, scaled by ZOOM_MULTIPLIER. 10000 means no
     * pending zoom; 20000 makes run aim for twice the current GeoUtils.getTimeout() value.
     */
    public int zoomFactor = 10000;
    private static final int ZOOM_MULTIPLIER = 10000;
    public volatile boolean animating = false;
    public final ExecutorService executor =
            Executors.newSingleThreadExecutor(new MapAnimThreadFactory());

    public final Context context;
    public int azimuth = 0;
    public int tilt = 0;
    public long lastEventTime = 0;
    public final MapController mediator;
    public float density = 1.0f;
    public final Map map;
    /**
     * Guards pan, pivot, zoomFactor, map size, azimuth, tilt and `animating` between gesture
     * callers and the animation thread.
     */
    public final Object lock = new Object();
    /**
     * Set by release so a running loop exits at its next check; run clears it again when it exits.
     */
    public volatile boolean released = false;
    public InertiaHelper inertia = null;
    public volatile GLESRenderer renderer = null;

    public DistanceMeasuring measuring = null;

    public GlesMapView(final Context ctx, final MapController mediator){
        this.mediator = mediator;
        this.map = Map.getInstance();
        density = ctx.getResources().getDisplayMetrics().density;
        inertia = new InertiaHelper();
        context = ctx;
    }

    /**
     * Set the map offset at this zoom level.
     */
    @Override
    public void setPosition(int offsetLat, int offsetLon, int zoom) {
        // Refreshes the map size first, so updateMap does not skip setView2 for lack of a width or
        // height.
        getView();
        GeoUtils.setIfNonZero(offsetLat, offsetLon, zoom);
        updateMap(true);
    }

    @Override
    public void init(final NavigatorApplication app, int width, int height, DistanceMeasuring measuring) {

        if (FileLogger.LOGGER.currentLevel.ordinal() >= 2) {
            FileLogger.LOGGER.dump("GLESMapView::init(" + width + ", " + height + ",false)");
        }

        this.measuring = measuring;

        this.renderer = new GLESRenderer(density, context);

        if (FileLogger.LOGGER.currentLevel.ordinal() >= 2 && renderer.einkDisplay){
            FileLogger.LOGGER.dump("GLESMapView::init - eink display detected");
        }

        mediator.setRenderer(renderer);

        // While navigating, the stored GeoUtils position is not applied here.
        if (!NavigationStatus.isNavigating(true)) {
            setPosition(GeoUtils.getOffsetA(), GeoUtils.getOffsetB(), GeoUtils.getTimeout());
        }

        initialized = true;
    }

    @Override
    public void setZoom(final float zoom, boolean immediate) {
        if (renderer == null) return;

        // The immediate path turns draw acceleration on only for its own work and restores it at
        // the end. The animated path leaves it on, and run turns it off when the loop exits.
        boolean useAcceleration = map.drawAccelerationEnabled;
        if (!useAcceleration) {
            map.setUseDrawAcceleration(true);
        }

        if (measuring != null) {
            measuring.postInvalidate();
        }

        if (!immediate) {
            // only start the animation if we are not animating yet
            if (!animating) {
                getView();
            }
            synchronized (lock) {
                pivotX = mapWidth / 2;
                pivotY = mapHeight / 2;
                panX = 0;
                panY = 0;
                // Multiplies the pending factor, so repeated calls compound: 10000 with zoom 2.0
                // gives 20000, then 40000. The int cast truncates.
                zoomFactor = (int) (zoomFactor / (float) ZOOM_MULTIPLIER * zoom * ZOOM_MULTIPLIER);
                if (!animating) {
                    animating = true;
                    executor.submit(this);
                }
            }
            return;
        }

        // immediate change.
        int pivotX, pivotY, zoomValue;

        synchronized (lock) {
            pivotX = mapWidth / 2;
            pivotY = mapHeight / 2;
            this.pivotX = pivotX;
            this.pivotY = pivotY;
            panX = 0;
            panY = 0;
            zoomFactor = ZOOM_MULTIPLIER;
        }

        // Only a lower bound is applied: zoom 300 with a limit of 1000 becomes 1000.
        zoomValue = Math.max((int)zoom, getZoomLimit());
        GeoUtils.setTimeout(zoomValue);

        map.setScreenViewForFixedPoint2(pivotX, pivotY, zoomValue);
        renderer.requestFrame();

        renderer.redrawRequested = false;

        if (!useAcceleration) {
            map.setUseDrawAcceleration(false);
        }
    }

    @Override
    public void applyHorizontalShift(){
        if (renderer == null) return;

        // The renderer's drawParameter is used as a horizontal pixel shift from the screen centre.
        int diffx = (int)renderer.drawParameter;
        if (measuring != null){
            measuring.accumulateMove(diffx, 0);
        }

        int[] geo_pos = new int[2];
        int[] geo_pos2 = new int[2];

        int mx, my;
        synchronized (lock){
            mx = mapWidth / 2;
            my = mapHeight / 2;
        }

        map.screenToMap(geo_pos, mx, my);
        map.screenToMap(geo_pos2, mx + diffx, my );

        // Moves GeoUtils by the map-space difference between the centre and the shifted point, so
        // the map follows the shift.
        GeoUtils.addOffsets(geo_pos[1] - geo_pos2[1], geo_pos[0] - geo_pos2[0]);
        updateMap(true);

        synchronized (lock) {

            // zz is altitude / density / 1000. Below 1, m = 0.05 / 0.5^zz; for zz = 0.5, m ≈
            // 0.0707. run multiplies the stored pan by 0.5^zz again, so at low altitude each loop
            // step moves about 0.05 of this delta.
            float zz = GeoUtils.getTimeout() / density * 0.001f;
            float m = 0.05f;
            if (zz < 1.0f)
                m /= (float) Math.pow(0.5, zz);

            panX += (geo_pos[0] - geo_pos2[0]) / density * m;
            panY += (geo_pos[1] - geo_pos2[1]) / density * m;

            if (!animating) {
                animating = true;
                executor.submit(this);
            }
        }
    }

    /**
     * Zooms around the given screen point.
     */
    @Override
    public void scaleAt(int centerX, float factor, int centerY) {
        // A new loop is launched only if more than 10 ms have passed since the previous scale
        // event.
        boolean shouldLaunch = System.currentTimeMillis() - lastEventTime > 10;
        lastEventTime = System.currentTimeMillis();

        // During an animation the scale is applied at once, so the point under the gesture stays
        // fixed. Altitude is clamped to [getZoomLimit(), 25000000]: 4000 × 0.1 = 400 becomes 1000
        // in auto mode.
        if (animating) {
            int zoomValue;
            int minZoom = getZoomLimit();

            synchronized (GeoUtils.lock) {
                float next = GeoUtils.timeout * factor;
                if (next < minZoom)
                    zoomValue = GeoUtils.timeout = minZoom;
                else if (next > 25000000.0f)
                    zoomValue = GeoUtils.timeout = 25000000;
                else
                    zoomValue = GeoUtils.timeout = (int)next;
            }

            map.setScreenViewForFixedPoint2(centerX, centerY, zoomValue);

            final int[] res = new int[7];
            map.getView(res);

            // Reads the offsets back from the map, because the fixed-point zoom shifted the
            // centre.
            GeoUtils.setAll(res[2], res[3], GeoUtils.getTimeout());
        }

        synchronized(lock){
            panX = 0;
            panY = 0;
            pivotX = centerX;
            pivotY = centerY;
            // Accumulates the factor here too, so a loop started from this call animates towards
            // it around centerX/centerY.
            zoomFactor = (int) (zoomFactor / (float) ZOOM_MULTIPLIER * factor * ZOOM_MULTIPLIER);
            if (!animating && shouldLaunch) {
                animating = true;
                executor.submit(this);
            }
        }

        if (measuring != null)
            measuring.postInvalidate();
    }

    @Override
    public void redraw() {
        if (measuring != null){
            measuring.postInvalidate();
        }

        if (renderer != null){
            // Sets mapMoved and wakes any thread waiting on frameLock.
            renderer.mapMoved=true;
            synchronized (renderer.frameLock){
                renderer.frameLock.notifyAll();
            }
        }
    }

    @Override
    public void moveBy(final float displacementX, final float displacementY) {

        // Clamps each axis to half the map size and keeps the sign: width 800 and displacementX
        // -1000 give dx = -400.
        float dx = Math.min(Math.abs(displacementX), mapWidth / 2f) * ((displacementX > 0) ? 1 : -1);
        float dy = Math.min(Math.abs(displacementY), mapHeight / 2f) * ((displacementY > 0) ? 1 : -1);

        if (measuring != null)
            measuring.accumulateMove((int)dx, (int)dy);

        int[] geo_pos = new int[2];
        int[] geo_pos2 = new int[2];

        getView();

        int mx, my ;
        synchronized (lock){
            mx = mapWidth / 2;
            my = mapHeight / 2;
        }

        map.screenToMap(geo_pos, mx, my);
        map.screenToMap(geo_pos2, (int)(mx + dx), (int)(my + dy));

        GeoUtils.addOffsets(geo_pos[1] - geo_pos2[1], geo_pos[0] - geo_pos2[0]);
        updateMap(true);

        synchronized(lock){

            float zz = GeoUtils.getTimeout() / density * 0.001f;
            float m = 0.05f;
            if (zz < 1.0f)
                m /= (float) Math.pow(0.5, zz);

            panX += (geo_pos[0] - geo_pos2[0]) / density * m;
            panY += (geo_pos[1] - geo_pos2[1]) / density * m;

            if (!animating) {
                animating = true;
                executor.submit(this);
            }
        }
    }

    @Override
    public int getAzimuth(){
        // Azimuth is stored inverted; setAzimuth(90) stores 270, and this returns 90 again.
        return 360 - azimuth;
    }

    @Override
    public int getMapHeight() {
        return mapHeight;
    }

    @Override
    public int getMapWidth() {
        return mapWidth;
    }

    @Override
    public void getView() {
        final int[] res = new int[7];
        // res holds width, height, two offsets, the map's altitude value, azimuth and tilt at
        // indices 0 to 6.
        map.getView(res);

        synchronized (lock) {
            mapWidth = res[0];
            mapHeight = res[1];
            if (initialized){
                // while a zoom animation is pending, keep the animated altitude
                if (Math.abs(zoomFactor - ZOOM_MULTIPLIER) > 0) {
                    GeoUtils.setIfNonZero(res[2], res[3], GeoUtils.getTimeout());
                } else {
                    GeoUtils.setIfNonZero(res[2], res[3], res[4]);
                }
            }
            azimuth = res[5];
            tilt = res[6];
        }
    }

    public int getZoomLimit(){
        NavModeManager nm = NavModeManager.getInstance();

        // Auto mode allows altitude down to 1000; otherwise 500 / density, for example 250 at
        // density 2.
        if (nm.autoMode)
            return 1000;
        else
            return (int)(500 / density);
    }

    public void updateMap(boolean async) {
        final int lon;
        final int lat;
        final int altitude;

        lon = GeoUtils.getOffsetA();
        lat = GeoUtils.getOffsetB();
        altitude = GeoUtils.getTimeout();

        int iw, ih, azimuth, tilt;

        synchronized(lock){
            iw = mapWidth;
            ih = mapHeight;
            azimuth = this.azimuth;
            tilt = this.tilt;
        }

        // Skipped until getView has reported a non-zero size.
        if (iw != 0 && ih != 0)
            map.setView2(iw, ih, lon, lat, altitude, azimuth, tilt);

        // An asynchronous move ends a measurement that is not yet stable.
        if (measuring != null && !measuring.isStable() && async){
            measuring.measuring = false;
        }
    }

    public void release() {

        released = true;
        // After shutdown the running task may finish, but any later executor.submit throws
        // RejectedExecutionException.
        executor.shutdown();

        if (renderer != null){
            // A local copy is kept because the field is nulled below while the renderer is still
            // being shut down.
            GLESRenderer renderer = this.renderer;
            renderer.suspended = true;
            renderer.running = false;
            renderer.releaseRenderCount();
            renderer.unregisterListeners();

            // Posts a FrameCallbackRunner for the renderer to the main thread's looper.
            new Handler(Looper.getMainLooper()).post(new FrameCallbackRunner(renderer, (byte) 0));

            synchronized (GLESRenderer.class){
                renderer.context = null;
            }

            this.renderer = null;
        }
    }

    @Override
    public void onResume() {
        if (renderer != null){
            renderer.resumeMap();
        }
    }


    @Override
    public void run() {
        // A local copy keeps the loop working with one renderer even if release nulls the field
        // meanwhile.
        final GLESRenderer renderer = this.renderer;
        if (renderer == null) return;

        // Draw acceleration stays on for the whole loop and is turned off after it exits.
        map.setUseDrawAcceleration(true);

        synchronized (lock) {
            animating = true;
        }

        renderer.requestFrame();

        while(true) {
            float xxx, yyy;
            int zoom, pivotX, pivotY;

            synchronized(lock) {

                // without inertia the loop only ends when released
                if (released || inertia.enabled
                        && Math.abs(panX) + Math.abs(panY) + Math.abs(zoomFactor - ZOOM_MULTIPLIER) <= 0)
                    break;

                // Snapshots the state so the update at the end can subtract exactly what this step
                // consumed. Input added by other threads in the meantime is kept.
                xxx = panX;
                yyy = panY;
                zoom = zoomFactor;
                pivotX = this.pivotX;
                pivotY = this.pivotY;
            }

            getView();

            final boolean doZoom = Math.abs(zoom - ZOOM_MULTIPLIER) > 0;
            final boolean doPan = inertia.enabled && (Math.abs(xxx) > 0 || Math.abs(yyy) > 0);

            float xx, yy;
            int zm;

            if (doZoom) {
                renderer.requestFrame();
                // Target altitude = current × zoom / 10000: current 10000 with zoom 20000 gives
                // 20000. The long cast avoids int overflow in the product.
                double zoomTarget = (long) GeoUtils.getTimeout() * zoom / (double)ZOOM_MULTIPLIER;
                int zoomValue;
                int minZoom = getZoomLimit();
                int maxZoom = 25000000;

                // move only part of the way towards the target altitude
                int nextZoom = (int) ((1 - 0.91f) * zoomTarget + GeoUtils.getTimeout() * 0.91f);
                if (nextZoom >= minZoom && nextZoom <= maxZoom){
                    zoomValue = nextZoom;
                    zm = zoom;
                }
                else{
                    if (nextZoom < minZoom){
                        zoomValue = minZoom;
                    }
                    else{
                        zoomValue = maxZoom;
                    }
                    zm = ZOOM_MULTIPLIER;
                }

                synchronized (lock) {
                    GeoUtils.setTimeout(zoomValue);
                }
                map.setScreenViewForFixedPoint2(pivotX, pivotY, zoomValue);

                final int[] res = new int[7];
                map.getView(res);

                synchronized (lock) {
                    GeoUtils.setAll(res[2], res[3], zoomValue);
                }
            }
            else
                // Stop zooming
                zm = ZOOM_MULTIPLIER;

            if (doPan) {
                renderer.redrawRequested = true;

                float zz = GeoUtils.getTimeout() / density * 0.001f;
                float m = 1.0f;
                // m = 0.5^zz when zz ≤ 1, else 1; zz = 0.5 gives m ≈ 0.707. density undoes the
                // division by density done when pan was stored.
                if (!(zz > 1.0f))
                    m = (float) Math.pow(0.5, zz);

                int dx = (int) (xxx * m * density);
                int dy = (int) (yyy * m * density);

                xx = xxx;
                yy = yyy;

                synchronized(lock){
                    GeoUtils.addOffsets(dy, dx);
                    MapPoint off = GeoUtils.snapshot();
                    int offsetA = off.longitude;
                    int offsetB = off.latitude;
                    // Keeps the offsets within fixed bounds. Reaching a bound zeroes the velocity
                    // on that axis so the fling stops there.
                    if (offsetA > 648000000) {
                        offsetA = 648000000;
                        xx = 0;
                    }
                    if (offsetA < -648000000){
                        offsetA = -648000000;
                        xx = 0;
                    }
                    if (offsetB > 324000000) {
                        offsetB = 324000000;
                        yy = 0;
                    }
                    if (offsetB < -324000000){
                        offsetB = -324000000;
                        yy = 0;
                    }

                    GeoUtils.setAll(offsetB, offsetA, GeoUtils.getTimeout());
                }

                updateMap(true);
            }
            else{
                xx = xxx;
                yy = yyy;
            }

            if (!doPan && !doZoom)
                zm = ZOOM_MULTIPLIER;

            try {
                Thread.sleep(5);
            } catch (final InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }

            // Pan decays by 2.5% per step and the zoom excess by 18%: zm 20000 becomes 10000 +
            // 8200 = 18200.
            xx = xx * 0.975f;
            yy = yy * 0.975f;
            zm = (int) ((zm - ZOOM_MULTIPLIER) * 0.82f + ZOOM_MULTIPLIER);

            // The stop threshold scales with altitude: altitude 10000 at density 1 stops pan below
            // a combined 300.
            final boolean timeToStop = Math.abs(xx) + Math.abs(yy) < (GeoUtils.getTimeout() / density) * 0.03f;

            if (timeToStop){
                xx = 0;
                yy = 0;
            }

            // Zoom counts as finished within 30 of 10000, which avoids an endless approach caused
            // by int truncation.
            final boolean timeToStopZoom = Math.abs(ZOOM_MULTIPLIER - zm) < 30;

            if (timeToStopZoom){
                zm = ZOOM_MULTIPLIER;
            }

            if (timeToStop && timeToStopZoom && inertia.enabled){
                renderer.redrawRequested = false;
            }

            synchronized (lock) {
                // Replaces only the consumed snapshot with its decayed value, keeping deltas added
                // concurrently by gestures.
                panX  = panX  - xxx + xx;
                panY  = panY  - yyy + yy;
                zoomFactor = zoomFactor - zoom + zm;
            }
        }

        // Resets all motion state on exit. `released` is cleared after the lock so a later loop
        // can run.
        synchronized(lock) {
            panX = 0;
            panY = 0;
            zoomFactor = ZOOM_MULTIPLIER;
            animating = false;
        }

        released = false;
        renderer.redrawRequested = false;
        map.setUseDrawAcceleration(false);
    }

    @Override
    public void setAzimuth(int a) {

        final IOManager ma = IOManager.instance;

        final RtgNav rtg = RtgNav.getInstance();

        // Azimuth is applied only while a route zoom or zoom is pending in RtgNav, or the
        // IOManager player has a source; otherwise the call is ignored.
        if (rtg.pendingRouteZoom || rtg.pendingZoom ||
            ma != null && ma.player.source != null){

            a = 360 - a;
            getView();
            boolean updateNeeded = false;

            synchronized(lock) {
                if (azimuth != a) {
                    azimuth = a;
                    updateNeeded = true;
                }
            }

            // The map is updated only when the stored azimuth actually changed.
            if (updateNeeded)
                updateMap(true);
        }
    }

    @Override
    public void setInertia(boolean b) {
        inertia.enabled = b;

        // With inertia off, the loop's exit check cannot pass, so the started loop runs until
        // release or until inertia is re-enabled and motion has settled.
        if (!b){
            synchronized (lock){
                if (!animating) {
                    animating = true;
                    executor.submit(this);
                }
            }
        }
    }

    @Override
    public void setMediator(MapPosition mediator) {
        // Throws ClassCastException if the argument is not a MapTouchListener.
        this.mediator.setTouchListener((MapTouchListener)mediator);
    }

}
