package com.altevo.navigator.map.gles;

import android.content.Context;
import android.util.DisplayMetrics;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.io.IOManager;
import com.altevo.navigator.map.DistanceMeasuring;
import com.altevo.navigator.map.IMapView;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapMediator;
import com.altevo.navigator.map.MapViewCache;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.utils.log.LogCore;

import java.io.File;

import unnamed.MapController2;
import unnamed.MapPosition;
import unnamed.MapZoomResetTask;

/**
 * Map view backed by the GLES renderer; doubles as the Runnable for the pan/zoom animation thread
 * that decays panX, panY and zoomFactor.
 */
public class GLESMapComponent implements IMapView, MapController2, Runnable
{
	public static class Inertia {
		public boolean enabled;

		public Inertia() {
			this.enabled = false;
		}
	}

	public interface Listener
	{
		void onRendererReady(GLESRenderer renderer);

		void setMediator(MapMediator mediator);
	}

	public final Listener listener;
	public final Context context;

	// screen geometry
	public int mapWidth, mapHeight;

	// cache view params
	public boolean initialized = false;

	// zoom pivot, used by the "movement" thread
	public int pivotX = 0;
	public int pivotY = 0;

	// scrolling
	public float panX = 0.0f;
	public float panY = 0.0f;

	/**
	 * Fixed point with 10000 meaning a scale of 1.0; any other value means a pending zoom that
	 * run() works off.
	 */
	public int zoomFactor = 10000;

	public int azimuth = 0;
	public int pitch = 0;

	public long lastEventTime = 0;

	// density
	public float density = 1.0f;

	/** True when map is moving in separate thread */
	public boolean running = false;

	/** inertia params */
	public Inertia inertia = null;

	public final Map map;
	public GLESRenderer renderer = null;
	public DistanceMeasuring measuring = null;

	public GLESMapComponent(Context context, Listener listener)
	{
		this.listener = listener;

		this.map = Map.getInstance();

		// get density
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.density = dm.density;

		// create inertia object
		this.inertia = new Inertia();

		this.context = context;
	}

	// MapController2, as the render thread and RtgNav drive the map: the same work under its names
	@Override
	public void setPosition(int latitude, int longitude, int zoom) { moveTo(latitude, longitude, zoom); }

	@Override
	public void init(NavigatorApplication application, int width, int height, DistanceMeasuring measuring) { initialize(application, width, height, measuring); }

	@Override
	public void moveBy(float dx, float dy) { scrollBy((int) dx, (int) dy); }

	@Override
	public void scaleAt(int pivotX, float factor, int pivotY) { animateTo(pivotX, factor, pivotY); }

	@Override
	public void applyHorizontalShift() { refresh(); }

	@Override
	public void redraw()
	{
		stop();
		if(this.renderer != null)
			this.renderer.requestFrame();
	}

	/** Touch gestures on the car screen come through the surface callback, not a mediator. */
	@Override
	public void setMediator(MapPosition mediator) { this.listener.setMediator(null); }

	@Override
	public void moveTo(int latitude, int longitude, int zoom) {
		// get view
		this.getView();
		MapViewCache.setPosition(latitude, longitude, zoom);

		this.updateMapView(true);
	}

	@Override
	public void scrollBy(int dx, int dy)
	{
		// set direction
		int dirX = 1;
		// A dx of zero counts as negative, which is harmless since the step is then zero anyway.
		if(dx > 0)
			dirX = 1;
		else
			dirX = -1;
		// limit scrolling step to half view size
		int stepX = Math.min(Math.abs(dx), mapWidth / 2) * dirX;

		// set direction
		int dirY = 1;
		if(dy > 0)
			dirY = 1;
		else
			dirY = -1;
		// limit scrolling step to half view size
		int stepY = Math.min(Math.abs(dy), mapHeight / 2) * dirY;

		if(this.measuring != null)
			this.measuring.accumulateMove(stepX, stepY);


		int[] pos = new int[2];
		int[] pos2 = new int[2];

		// screen2map
		this.map.screenToMap(pos, mapWidth / 2, mapHeight / 2);

		// screen2map
		this.map.screenToMap(pos2, mapWidth / 2 + stepX, mapHeight / 2 + stepY);

		MapViewCache.longitude += pos[0] - pos2[0];
		MapViewCache.latitude += pos[1] - pos2[1];

		this.updateMapView(true);

		// Pan velocity is scaled by 0.05 at zoom/density ≥ 1000, and up to ×2 more as k nears 0 (a
		// = 0.05 / 0.5^k).
		float zf = (float) MapViewCache.zoom / this.density;
		float k = 0.001f * zf;
		// increase the factor at low zoom levels
		float a = 0.05f;
		if (k < 1.0f) a = 0.05f / (float) Math.pow(0.5f, k);

		// set panx/y using values stored in pos/pos2 using the same values as for normal move but remember to apply the factor
		this.panX += (int) ((float) (pos[0] - pos2[0]) / this.density * a); // world units per displayed pixel
		this.panY += (int) ((float) (pos[1] - pos2[1]) / this.density * a); // world units per displayed pixel

		// check if panning animation is running and eventually switch on onMapMove sending
		if (!this.running)
		{
			Thread thread = new Thread(this, "MF GLESMapView::moveRelative");
			this.running = true;
			thread.start();
		}
	}

	@Override
	public void initialize(NavigatorApplication application, int width, int height, DistanceMeasuring measuring)
	{
		if(PlayerBase.defaultMode >= 2)
			LogCore.defaultLogger.info("GLESMapView::init(" + width + ", " + height + ",false)");

		this.measuring = measuring;

		// A new renderer is created on every call and handed to the listener before the first
		// moveTo.
		this.renderer = new GLESRenderer(this.density, this.context);

		if(PlayerBase.defaultMode >= 2)
		{
			if(this.renderer.einkDisplay)
				LogCore.defaultLogger.info("GLESMapView::init - eink display detected");
		}

		this.listener.onRendererReady(this.renderer);

		// While navigating, the position is left to navigation rather than restored from the
		// cache.
		if(!NavigationStatus.isNavigating(true)) {
			int lat = MapViewCache.latitude;
			int lon = MapViewCache.longitude;
			int zoom = MapViewCache.zoom;
			this.moveTo(lat, lon, zoom);
		}

		// Set last, so the getView calls made through moveTo above do not overwrite the cache
		// position.
		this.initialized = true;
	}

	@Override
	public void setZoom(float factor, boolean animate)
	{
		// The previous acceleration state is handed to the animated zoom task.
		boolean d = this.map.drawAccelerationEnabled;

		if (!d)        // turn on draw acceleration
		{
			this.map.setUseDrawAcceleration(true);
		}

		if(this.measuring != null)
			this.measuring.measuring = false;

		// set pivot to center of screen
		this.pivotX = mapWidth / 2;
		this.pivotY = mapHeight / 2;

		if(animate)
		{
			Thread thread = new Thread(new MapZoomResetTask(this, factor, d), "MF GLESMapView::scaleZoom");
			thread.start();
		}
		else
		{
			// change the zoom factor directly
			this.zoomFactor = (int)(this.zoomFactor / 10000.0f * factor * 10000.0f);

			if (!this.running)
			{
				Thread thread = new Thread(this, "MF GLESMapView::scaleZoom 2");
				this.running = true;
				thread.start();
			}
		}
	}

	@Override
	public void refresh() {
		// move the view by the renderer's horizontal shift
		int horizontalShift = (int)this.renderer.drawParameter;

		if(this.measuring != null)
			this.measuring.accumulateMove(horizontalShift, 0);

		int[] pos = new int[2];
		int[] pos2 = new int[2];

		// screen2map
		this.map.screenToMap(pos, mapWidth / 2, mapHeight / 2);

		// screen2map
		this.map.screenToMap(pos2, mapWidth / 2 + horizontalShift, mapHeight / 2);

		MapViewCache.longitude += pos[0] - pos2[0];
		MapViewCache.latitude += pos[1] - pos2[1];

		this.updateMapView(true);

		float zf = (float) MapViewCache.zoom / this.density;
		float k = 0.001f * zf;
		// increase the factor at low zoom levels
		float a = 0.05f;
		if (k < 1.0f) a = 0.05f / (float) Math.pow(0.5f, k);

		// set panx/y using values stored in pos/pos2 using the same values as for normal move but remember to apply the factor
		this.panX += (int) ((float) (pos[0] - pos2[0]) / this.density * a); // world units per displayed pixel
		this.panY += (int) ((float) (pos[1] - pos2[1]) / this.density * a); // world units per displayed pixel

		// check if panning animation is running and eventually switch on onMapMove sending
		if (!this.running)
		{
			Thread thread = new Thread(this, "MF GLESMapView::alignCanvasAuto");
			this.running = true;
			thread.start();
		}
	}

	@Override
	public void animateTo(int pivotX, float factor, int pivotY) {
		boolean repeatedZoom = false;

		// repeated ?
		if ((System.currentTimeMillis() - lastEventTime) > 10)
			repeatedZoom = true;
		lastEventTime = System.currentTimeMillis();

		// fixed point zooming:
		if (this.running)
		{
			this.getView();

			float z = MapViewCache.zoom * factor;

			// limit zoom range
			float min_z = 500 / this.density;
			float max_z = 25000000;

			if(z < min_z)
			{
				z = min_z;
				MapViewCache.zoom = (int)z;
			}
			else if(z > max_z)
			{
				z = max_z;
				MapViewCache.zoom = (int)z;
			}
			else
				MapViewCache.zoom = (int)z;

			this.map.setScreenViewForFixedPoint2(pivotX, pivotY, (int)z);
		}

		if(this.measuring != null)
			this.measuring.measuring = false;

		// set pivot
		this.pivotX = pivotX;
		this.pivotY = pivotY;

		// change the zoom factor
		this.zoomFactor = (int)(this.zoomFactor / 10000.0f * factor * 10000.0f);

		if (!this.running && repeatedZoom)
		{
			Thread thread = new Thread(this, "MF GLESMapView::setScreenViewForFixedPoint");
			this.running = true;
			thread.start();
		}
	}

	@Override
	public int getAzimuth() {
		// Azimuth is kept internally as 360 minus the external value; the getter and setter both
		// invert it.
		return 360 - this.azimuth;
	}

	@Override
	public void setAzimuth(int azimuth)
	{
		IOManager ioManager = IOManager.instance;
		RtgNav nav = RtgNav.getInstance();

		// Without a pending route zoom or zoom, rotation is accepted only when the IO manager has
		// a player file.
		if(!nav.pendingRouteZoom && !nav.pendingZoom)
		{
			if((ioManager == null) || (ioManager.player.source == null))
				return;
		}

		this.getView();
		this.azimuth = 360 - azimuth;

		this.updateMapView(true);
	}

	@Override
	public void setInertia(boolean enable) {
		this.inertia.enabled = enable;
	}

	@Override
	public void setMediator(MapMediator mediator)
	{
		this.listener.setMediator(mediator);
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
	public void getView()
	{
		// get values from Map
		int[] vals = new int[7];
		this.map.getView(vals);

		this.mapWidth = vals[0];
		this.mapHeight = vals[1];

		// Before initialization the cache is kept, so the position restored in initialize is not
		// overwritten.
		if(this.initialized)
			MapViewCache.setPosition(vals[2], vals[3], vals[4]);

		this.azimuth = vals[5];
		this.pitch = vals[6];
	}

	public void updateMapView(boolean updateMeasurement)
	{
		// If mapView is not yet fully initialized - e.g. the resulting size is zero or so, then don't call setView
		if((this.mapWidth != 0) && (this.mapHeight != 0))
		{
			int latitude = MapViewCache.latitude;
			int longitude = MapViewCache.longitude;
			int zoom = MapViewCache.zoom;

			this.map.setView2(this.mapWidth, this.mapHeight, latitude, longitude, zoom, this.azimuth, this.pitch);
		}

		// updateMeasurement is false when called from the render loop, so the measuring tool is
		// then left active.
		if((this.measuring != null) && (!this.measuring.isStable()) && updateMeasurement)
		{
			this.measuring.measuring = false;
		}
	}

	/** Conventional (not fixed-point) zoom/pan animation thread */
	@Override
	public void run()
	{
		// set draw acceleration
		Map map = this.map;
		map.setUseDrawAcceleration(true);

		this.running = true;
		this.renderer.requestFrame();

		// Loops until pan and zoom have both decayed to their rest values of 0 and 10000.
		while (Math.abs(this.panX) + Math.abs(this.panY) + Math.abs((this.zoomFactor - 10000)) > 0)
		{
			this.getView();

			// While a zoom is pending, any pan is discarded, so zoom always takes priority over
			// inertia.
			if (Math.abs((this.zoomFactor - 10000)) > 0)
			{
				this.renderer.requestFrame();

				// blend the current zoom with the target zoom
				double targetZoom = (long) MapViewCache.zoom * this.zoomFactor / 10000.0;
				// Each step moves 10% toward the target, e.g. zoom 1000 with factor 12000 gives
				// 0.1*1200 + 900 = 1020.
				int newZoom = (int) ((1.0f - 0.9f) * targetZoom + MapViewCache.zoom * 0.9f);
				MapViewCache.zoom = newZoom;

				// limit zoom range
				float min_z = 500 / this.density;
				float max_z = 25000000;

				if(newZoom < min_z)
				{
					MapViewCache.zoom = (int)min_z;
					// Hitting a limit cancels the remaining zoom so the loop can end.
					this.zoomFactor = 10000;
					newZoom = (int)min_z;
				}
				else if(newZoom > max_z)
				{
					MapViewCache.zoom = 25000000;
					this.zoomFactor = 10000;
					newZoom = 25000000;
				}

				this.map.setScreenViewForFixedPoint2(this.pivotX, this.pivotY, newZoom);

				// erase scrolling
				this.panX = 0.0f;
				this.panY = 0.0f;
			}
			else
			{
				if (this.inertia.enabled)
				{
					this.renderer.redrawRequested = true;
					// shift the map
					float zf = (float)MapViewCache.zoom / this.density;
					float k = 0.001f * zf;
					// decrease k at low zoom levels
					if (k > 1.0f) k = 1.0f;
					else
						k = (float) (Math.pow(0.5f, k));

					MapViewCache.longitude += (int)(this.panX * k * this.density);
					MapViewCache.latitude += (int)(this.panY * k * this.density);
				}

				// limit to world extents
				if (MapViewCache.longitude > 180 * 3600000)
				{
					MapViewCache.longitude = 180 * 3600000;
					this.panX = 0.0f;
				}
				if (MapViewCache.longitude < -180 * 3600000)
				{
					MapViewCache.longitude = -180 * 3600000;
					this.panX = 0.0f;
				}
				if (MapViewCache.latitude > 90 * 3600000)
				{
					MapViewCache.latitude = 90 * 3600000;
					this.panY = 0.0f;
				}
				if (MapViewCache.latitude < -90 * 3600000)
				{
					MapViewCache.latitude = -90 * 3600000;
					this.panY = 0.0f;
				}

				this.updateMapView(true);

				// erase zoom
				this.zoomFactor = 10000;
			}

			try
			{
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// slow down panning and zooming
			this.panX *= 0.965f;
			this.panY *= 0.965f;
			this.zoomFactor = (int) ((this.zoomFactor - 10000) * 0.8f + 10000.0f);

			boolean go = false;
			// Pan below 5% of zoom/density units is snapped to zero to end the animation.
			if (Math.abs(this.panX) + Math.abs(this.panY) >= MapViewCache.zoom / this.density * 0.05f)
				go = true;
			else
			{
				this.panX = 0.0f;
				this.panY = 0.0f;
			}

			// Zoom offsets under 50 (0.5%) are snapped to 10000.
			if ( Math.abs(10000 - this.zoomFactor) >= 50.0f)
				go = true;
			else
			{
				this.zoomFactor = 10000;
			}

			if(!go)
				this.renderer.redrawRequested = false;
		}

		this.panX = 0.0f;
		this.panY = 0.0f;

		this.zoomFactor = 10000;

		this.running = false;

		this.renderer.redrawRequested = false;

		// turn off draw acceleration
		map.setUseDrawAcceleration(false);
	}

	@Override
	public void stop() {
		if(this.measuring != null)
			this.measuring.postInvalidate();
	}

	@Override
	public void onResume()
	{
		if(this.renderer != null)
			this.renderer.resumeMap();
	}
};
