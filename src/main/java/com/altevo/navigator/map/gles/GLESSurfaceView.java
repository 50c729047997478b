/*
 * Hosts the GL map on a SurfaceView whose holder callbacks start, resize and stop a RenderThread,
 * while setRenderer stores the renderer the map draws with. The view registers with Core and
 * builds its GlesMapView once the core reports it is initialized. Every thread change happens
 * under the view's own lock.
 */
package com.altevo.navigator.map.gles;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.altevo.navigator.Core;

import java.lang.ref.WeakReference;

import unnamed.FileLogger;
import unnamed.FrameRateView;
import unnamed.GlesMapView;
import unnamed.MapController2;
import unnamed.MapProvider;
import unnamed.MultiTypeHandler;
import unnamed.NavEventListener;
import unnamed.Renderer;
import unnamed.RenderThread;
import unnamed.ThreadedRenderer;

public class GLESSurfaceView extends SurfaceView implements SurfaceHolder.Callback, MapProvider, FrameRateView, NavEventListener
{
    public volatile RenderThread renderThread;
    /**
     * Handed to each RenderThread, so the thread holds the view only weakly.
     */
    public final WeakReference selfRef = new WeakReference<GLESSurfaceView>(this);
    public volatile boolean rendererSet = false;
    public volatile GlesMapView map;
    public Renderer renderer;

    /**
     * Initialize the view with a given context.
     *
     * @param context    Instance of context
     */
    public GLESSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
        Core.addListener(this);
    }

    public GLESSurfaceView(Context context, AttributeSet attribs)
    {
        super(context, attribs);
        getHolder().addCallback(this);
        Core.addListener(this);
    }

    /** The GL map is made once the engine core is up (at once when it already is). */
    @Override public final void onCoreInitialized()
    {
        createMap();
    }

    @Override
    public MapController2 getMap(){ return map; }

    @Override
    public Object getNativeWindow()
    {
        return getHolder();
    }

    @Override
    public Renderer getRenderer()
    {
        return renderer;
    }

    @Override
    public final void createMap()
    {
        // Each call replaces any earlier map.
        map = new GlesMapView(getContext(), new MultiTypeHandler(this, (byte) 19));
    }

    /**
     * Sets target frame rate for display refresh
     * @param hz desired frame rate
     */
    @Override
    public void setFrameRate(float hz) {
        // Surface.setFrameRate exists from API 30 and needs a valid surface; otherwise the hint is
        // dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Surface s = getHolder().getSurface();
            if (s != null && s.isValid()) s.setFrameRate((float) hz, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
        }
    }

    /**
     * Set the GL renderer; a threaded renderer also gets its render thread created and started.
     * Only the first call takes effect, later calls are ignored.
     *
     * @param renderer GL renderer
     */
    public void setRenderer(Renderer renderer)
    {
        synchronized (this) {
            if (rendererSet){
                FileLogger.LOGGER.warning("setRenderer called again, ignoring");
                return;
            }
            rendererSet = true;
            this.renderer = renderer;
            if (renderer instanceof ThreadedRenderer) {
                renderThread = new RenderThread(selfRef);
                renderThread.start();
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h)
    {
        synchronized (this) {
            if (renderThread != null) {
                renderThread.resize(w, h);
            }
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        synchronized (this) {
            // A thread already started by setRenderer is reused; otherwise one is started here,
            // whatever the renderer's type.
            if (renderThread == null) {
                renderThread = new RenderThread(selfRef);
                renderThread.start();
            }
            renderThread.resumeRendering();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        synchronized (this) {
            if (renderThread != null) {
                renderThread.requestExit();
                // Waits for the thread to finish before dropping it, so the next surfaceCreated
                // starts a fresh one.
                renderThread.waitForExit();
                renderThread = null;
            }
        }
    }
}
