/*
 * Draws the map onto a surface supplied by the car app host and turns host gestures into map
 * scrolling and zooming. Two events can arrive in either order: Core initialization creates the
 * MapFragment2, and onSurfaceAvailable stores the surface. Whichever arrives second initializes
 * GLES at the surface size; the glesInitialized flag, read under this object's lock, keeps that to
 * at most once. A RenderThread is started when none is running and is stopped and dropped when the
 * surface is destroyed.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import androidx.car.app.SurfaceContainer;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;

import java.lang.ref.WeakReference;

public class MapSurfaceRenderer implements NavigationSurface, MapProvider, RenderHost, CoreListener {

    public final Context context;
    public SurfaceContainer surfaceContainer;
    public Surface surface;
    public volatile RenderThread renderThread;
    public volatile MapFragment2 map;
    public MapRenderer renderer;
    public boolean glesInitialized = false;
    /**
     * Refers to this renderer, not to a thread; each RenderThread receives it, so a thread holds
     * the renderer only weakly.
     */
    public final WeakReference renderThreadRef = new WeakReference<>(this);
    public volatile boolean rendererSet = false;
    public CallbackDispatcher3 mapReadyListener;

    public MapSurfaceRenderer(Context ctx) {
        context = ctx;
        // map stays null until onCoreInitialized runs.
        Core.addListener(this);
    }

    @Override
    public final void onCalculateRoutes() {
        if (mapReadyListener != null)
        {
            // The cast requires the listener's session to be a NavigationSession; any other type
            // throws ClassCastException.
            final NavigationSession sNav = (NavigationSession) mapReadyListener.session;

            sNav.actionHandler.handle("ACTION_CALCULATE_ROUTES");
            NavigationState2.getInstance().setMode(4);
        }
    }

    @Override
    public final AzimuthSource getMap() {
        return map;
    }

    public final void setRenderer(MapRenderer renderer) {
        // Only the first call takes effect; later calls log a warning and keep the first renderer.
        if (rendererSet == true)
        {
            Loggers.CAR.warning("setRenderer called again, ignoring");
            return;
        }

        rendererSet = true;  //max 1x per instance
        this.renderer = renderer;

        // A thread started here makes onSurfaceAvailable skip its own start, including the
        // onSurfaceCreated and onSurfaceChanged calls it makes on a new thread.
        if (renderer instanceof GlesRenderer)
        {
            renderThread = new RenderThread(renderThreadRef);
            renderThread.start();
        }
    }

    @Override
    public final void setOnMapReadyListener(OnMapReadyListener mapReadyListener) {
        this.mapReadyListener = (CallbackDispatcher3) mapReadyListener;
    }

    @Override
    public final void onSurfaceAvailable(SurfaceContainer surfaceContainer) {
        synchronized (this) {
            // GLES is set up here only if Core initialized first; otherwise onCoreInitialized does
            // it once surfaceContainer is stored.
            if (!glesInitialized &&  map != null) {
                MapFragment2 mapFragment = (MapFragment2) map;
                Loggers.CAR.info("initializing GLES");
                mapFragment.initGles(NavigatorApplication.instance, surfaceContainer.getWidth(), surfaceContainer.getHeight(), null);

                glesInitialized = true;
            }

            Log.i("SurfaceRenderer", "Surface available " + surfaceContainer);

            this.surfaceContainer = surfaceContainer;
            surface = surfaceContainer.getSurface();
            // A second surface without an onSurfaceDestroyed in between keeps the running thread
            // and only replaces surface and surfaceContainer.
            if (renderThread == null) {
                Loggers.CAR.info("starting GLES thread");
                renderThread = new RenderThread(renderThreadRef);
                renderThread.start();
                renderThread.onSurfaceCreated();
                renderThread.onSurfaceChanged(surfaceContainer.getWidth(), surfaceContainer.getHeight());
                MapFragment2 map_fragment = (MapFragment2) map;
                // map is still null if Core has not initialized; onCoreInitialized then resumes
                // and renders it, because by then renderThread is set.
                if (map_fragment != null) {
                    map_fragment.onResume();
                    map_fragment.requestRender();
                }
            }
        }
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceContainer container) {
        Loggers.CAR.info("SURFACE DESTROYED");
        synchronized (this) {
            if (renderThread != null)
            {
                renderThread.onSurfaceLost();
                renderThread.requestExit();
                // Clearing the field lets the next onSurfaceAvailable start a fresh thread.
                renderThread = null;
            }
        }
    }

    @Override
    public final void onScroll(float distanceX, float distanceY) {
        if (map == null)
            return;
        NavigatorApplication.instance.interaction.setActive(true);
        RtgNav.getInstance();
        // Interaction is marked active before this check, so the gesture still counts as
        // interaction even when the map does not move.
        if (NavigationStatus.isNavigating(false) && NavigationState2.getInstance().followingRoute) {
            return;
        } else {
            NavigationState2 state = NavigationState2.getInstance();
            // Modes 4 and 6 become 5 and 7 before scrolling; mode 1 blocks scrolling, and
            // otherwise the map moves by the negated distances truncated to int, e.g. distanceX
            // 12.7 scrolls by -12.
            if (state.mode == 4) {
                state.setMode(5);
            }
            if (state.mode == 6) {
                state.setMode(7);
            }
            if (state.mode != 1)
            {
                map.scrollBy((int)(-distanceX), (int)(-distanceY));
                map.requestRender();
            }
        }
    }

    @Override
    public final void onScale(float focusX, float focusY, float scaleFactor) {
        if (map == null)
            return;
        // Caps the factor at 1.3 and inverts it: 1.0 gives 1.0, 1.2 gives 0.75, anything from 1.3
        // upward gives 0.625, and 0.8 gives 1.25.
        float s = 1.0f + 1.25f * (1.0f - Math.min(1.3f,scaleFactor));
        NavigationState2 state = NavigationState2.getInstance();
        // In mode 1 the scale is set directly and navigation is told to update it; otherwise
        // zoomAt, which takes the scale between x and y, zooms about the focus point.
        if (state.mode == 1) {
            map.setScale(s,false);
            RtgNav.getInstance().updateNavigationScale();
        } else {
            map.zoomAt((int) focusX, s, (int) focusY);
        }
        map.requestRender();
    }

    @Override
    public final void onFling(float velocityX, float velocityY) {
        // do nothing
    }

    @Override
    public final void onCoreInitialized() {
        // map is published before the lock is taken, so a concurrent onSurfaceAvailable may do the
        // GLES setup itself; the flag check under the lock keeps it to one call.
        MapFragment2 mapFragment = new MapFragment2(context, new ContextHolder3(this, (byte) 19));
        map = mapFragment;

        synchronized (this) {
            if (!glesInitialized && surfaceContainer != null) {
                Loggers.CAR.info("initializing GLES (Core init happened after surface)");
                mapFragment.initGles(NavigatorApplication.instance, surfaceContainer.getWidth(), surfaceContainer.getHeight(), null);
                glesInitialized = true;

                // A thread already exists only if the surface came first, and at that point map
                // was null, so onSurfaceAvailable could not have resumed it.
                if (renderThread != null) {
                    mapFragment.onResume();
                    mapFragment.requestRender();
                }
            }

        }
    }

    @Override
    public final int getSurfaceWidth()
    {
        // Both size getters report 0 until a surface has been supplied.
        return (surfaceContainer != null ? surfaceContainer.getWidth() : 0);
    }

    @Override
    public final int getSurfaceHeight()
    {
        return (surfaceContainer != null ? surfaceContainer.getHeight() : 0);
    }

    @Override
    public final Object getNativeWindow()
    {
        return surface;
    }

    @Override
    public final MapRenderer getRenderer() {
        return renderer;
    }

    @Override
    public final void setFrameRate(float frameRate /*Hz*/) {
        // Surface.setFrameRate exists only from API 30; on older versions or without a valid
        // surface the request is dropped.
        if (Build.VERSION.SDK_INT >= 30 && surface != null && surface.isValid()) {
            surface.setFrameRate(frameRate, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
        }
    }

    @Override
    public final void onVisibleAreaChanged(Rect visibleArea) {
        synchronized (this) {
        }
    }

    // Shifts the map centre horizontally to the centre of the stable area.
    @Override
    public final void onStableAreaChanged(Rect stableArea) {
        synchronized (this) {
            if (surfaceContainer != null) {
                if (map != null) {
                    // Width is halved in integer arithmetic; e.g. a stable area from 240 to 800
                    // centres at 520, and with width 800 the offset is 520 - 400 = 120.
                    float map_horizontal_offset = stableArea.exactCenterX() - surfaceContainer.getWidth() / 2;
                    if (map.layout != null)
                        map.layout.offsetX = map_horizontal_offset;
                }
            }
        }
    }
}
