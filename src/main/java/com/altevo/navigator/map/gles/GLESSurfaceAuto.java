package com.altevo.navigator.map.gles;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import androidx.car.app.SurfaceContainer;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.auto.support.SurfaceListenerAuto;
import com.altevo.navigator.map.IMap;
import com.altevo.navigator.map.IMapView;
import com.altevo.navigator.map.MapMediator;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.map.MapModeManager.Mode;
import com.altevo.navigator.navigation.NavigationStatus;

import java.lang.ref.WeakReference;

import unnamed.FrameRateView;
import unnamed.MultiHelper;
import unnamed.NavEventListener;
import unnamed.RenderThread;
import unnamed.Renderer;
import unnamed.TaggedDispatcher;

/**
 * Surface class used by Android Auto
 */

public class GLESSurfaceAuto implements SurfaceListenerAuto, IMap, FrameRateView, NavEventListener
{
	/**
	 * Handed to the GLES thread instead of a strong reference, so the thread does not keep this
	 * surface alive on its own.
	 */
	public final WeakReference<GLESSurfaceAuto> weakSelf = new WeakReference<>(this);

	public final Context context;

	public Renderer renderer;

	public RenderThread thread;

	public GLESMapComponent mapComponent;
	public Surface surface;
	public TaggedDispatcher mapReadyListener;

	public SurfaceContainer surfaceContainer;

	public boolean surfaceInitialized = false;

	public GLESSurfaceAuto(Context context)
	{
		this.context = context;

		// Registered here and removed again in onSurfaceDestroyed, so the init callbacks stop once
		// the surface is gone.
		Core.addListener(this);
	}

	/** Tells the map-ready listener that the car map exists. */
	public final void release()
	{
		mapReadyListener.onMapReady();
	}

	/**
	 * This function must be called only once per instance.
	 * @param renderer The renderer itself.
	 */
	public final void setRenderer(Renderer renderer)
	{
		// A renderer is accepted only while no GLES thread exists; a second call after a thread
		// was started throws.
		if (thread == null)
		{
			this.renderer = renderer;

			// Only a GLESDestroyRendererAuto starts the thread here; any other renderer is stored
			// and the thread is started later by onSurfaceAvailable.
			if (renderer instanceof GLESDestroyRendererAuto)
			{
				thread = new RenderThread(weakSelf);
				thread.start();
			}
		}
		else
		{
			MultiHelper.throwIllegalState("setRenderer has already been called for this instance.");
		}
	}

	@Override
	public final GLESMapComponent getMap()
	{
		return mapComponent;
	}

	@Override
	public final Object getNativeWindow()
	{
		return surface;
	}

	@Override
	public final Renderer getRenderer()
	{
		return renderer;
	}

	@Override
	public final int getSurfaceHeight()
	{
		// Requires onSurfaceAvailable to have run first; before that surfaceContainer is null.
		return surfaceContainer.getHeight();
	}

	@Override
	public final int getSurfaceWidth()
	{
		return surfaceContainer.getWidth();
	}

	@Override
	public final void onFling(float distanceX, float distanceY){ }

	@Override
	public final void onScale(float focusX, float focusY, float scaleFactor)
	{
		// Clamps the gesture factor at 1.3 and inverts it around 1.0. Example: 1.2 gives 1 + 1.25
		// * (1 - 1.2) = 0.75, and 0.8 gives 1.25, so spreading fingers yields a value below 1.
		float multValue = 1.25f;
		scaleFactor = Math.min(scaleFactor, 1.3f);
		scaleFactor = 1.0f + multValue * (1.0f - scaleFactor);

		MapModeManager mapModeManager = MapModeManager.getInstance();

		// In driver view the zoom is applied directly and the navigation scale is refreshed; in
		// other modes it animates about the focus point.
		if (mapModeManager.mode == Mode.MODE_NAV_DRIVER_VIEW)
		{
			mapComponent.setZoom(scaleFactor, false);

			RtgNav.getInstance().updateNavigationScale();
		}
		else
		{
			mapComponent.animateTo((int) focusX, scaleFactor, (int) focusY);
		}

		mapComponent.stop();
	}

	@Override
	public final void onScroll(float distanceX, float distanceY)
	{
		NavigatorApplication.instance.mapInstance.setUseDrawAcceleration(true);

		// Scrolling is ignored only while navigating with north-up on; otherwise a manual scroll
		// drops out of the centring modes.
		if (!NavigationStatus.isNavigating(false) || !MapModeManager.getInstance().northUp)
		{
			MapModeManager mapModeManager = MapModeManager.getInstance();

			if (mapModeManager.mode == Mode.MODE_CENTER)
				mapModeManager.setMode(Mode.MODE_CENTER_OFF);

			if (mapModeManager.mode == Mode.MODE_CENTER_ROTATE)
				mapModeManager.setMode(Mode.MODE_ROTATE);

			if (mapModeManager.mode != Mode.MODE_NAV_DRIVER_VIEW)
			{
				// Negated because the gesture distance is reported opposite to the direction the
				// map should move.
				mapComponent.scrollBy((int) -distanceX, (int) -distanceY);
				mapComponent.stop();
			}
		}
	}

	@Override
	public final void onStableAreaChanged(Rect insetRect)
	{
		synchronized (this) {
			int width = surfaceContainer.getWidth();

			// Shifts the map so its centre matches the stable area. Example: width 800 and inset
			// centre 500 give 500 - 400 = 100. width / 2 is integer division, so an odd width
			// loses the half pixel.
			float newHorizontalShift = insetRect.exactCenterX() - width / 2;
			mapComponent.renderer.drawParameter = newHorizontalShift;
		}
	}

	/**
	 * Callback when new Android Auto surface is available
	 * @param container surface container
	 */
	@Override
	public final void onSurfaceAvailable(SurfaceContainer container)
	{
		synchronized(this) {
			// The map component is initialized only for the first surface; later surfaces just
			// replace the container and the Surface.
			if (!surfaceInitialized)
			{
				NavigatorSession.log.info("initializing GLES");

				mapComponent.initialize(NavigatorApplication.instance, container.getWidth(), container.getHeight(), null);
				surfaceInitialized = true;
				release();
			}

			Log.i("SurfaceRenderer", "Surface available " + container);
			surfaceContainer = container;

			surface = container.getSurface();

			// The thread is started only if none is running (setRenderer may have started one before
			// the first surface), and it is told the surface exists and its size before the map resumes.
			if (thread == null || !thread.resumed)
			{
				NavigatorSession.log.info("starting GLES thread");
				if (thread == null)
				{
					thread = new RenderThread(weakSelf);
					thread.start();
				}
				thread.resumeRendering();
				thread.resize(surfaceContainer.getWidth(), surfaceContainer.getHeight());
				mapComponent.onResume();
				mapComponent.stop();
			}
		}
	}

	@Override
	public final void onSurfaceDestroyed(SurfaceContainer container)
	{
		// Runs outside the lock and before the thread is stopped.
		Core.removeListener(this);

		NavigatorSession.log.info("SURFACE DESTROYED");

		synchronized(this) {
			if (thread != null)
			{
				// Waits for the thread to end: the surface must not be used after this returns.
				thread.requestExit();
				thread.waitForExit();

				// Cleared so the next onSurfaceAvailable starts a new thread.
				thread = null;
			}
		}
	}

	@Override
	public final void onVisibleAreaChanged(Rect visibleArea)
	{
		synchronized(this) {

		}
	}

	@Override
	public final void setOnMapReadyListener(OnMapReadyListener listener)
	{
		// The cast throws ClassCastException for any listener that is not a TaggedDispatcher.
		mapReadyListener = (TaggedDispatcher) listener;
	}

	/** The car map is made once the engine core is up (at once when it already is). */
	@Override
	public final void onCoreInitialized()
	{
		createMap();
	}

	@Override
	public final void setFrameRate(float hz)
	{
		// Only on API 30 and later, and only while the surface is valid.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && surface != null && surface.isValid())
			surface.setFrameRate(hz, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
	}

	@Override
	public final void createMap()
	{
		GLESMapComponent.Listener mapComponentListener = new GLESMapComponent.Listener()
		{
			@Override
			public void onRendererReady(GLESRenderer renderer)
			{
				// Called with the renderer created by the map component; goes through the one-time
				// check in setRenderer.
				setRenderer(renderer);
			}

			@Override
			public void setMediator(MapMediator mediator)
			{
				// the mediator is not used for the car surface
			}
		};

		mapComponent = new GLESMapComponent(context, mapComponentListener);
	}
}
