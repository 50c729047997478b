/*
 * Renders the shared Map instance into an RGB_565 bitmap and shows it on a car host Surface, or on
 * this view's own canvas when no valid surface exists. init sizes the map in density-independent
 * units, pushes the position from MapViewCache into the map and starts a render thread. run copies
 * the map pixmap under PlayerBase.lock, and drawToSurface then draws it under bitmapLock. Move,
 * zoom, azimuth and position calls all take PlayerBase.lock, read the map's current view back with
 * getView, edit MapViewCache, then push it with applyView. onSurfaceAvailable is the entry point
 * for the car surface and also fires the map-ready listener.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.car.app.SurfaceContainer;

import com.altevo.navigator.auto.support.SurfaceListenerAuto;
import com.altevo.navigator.auto.support.SurfaceListenerAuto.OnMapReadyListener;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.RtgNav;

import unnamed.ActionRunnable2;
import com.altevo.navigator.gps.io.IOManager;
import unnamed.CallbackDispatcher3;
import unnamed.FileLogger;
import unnamed.MapController2;
import unnamed.MapPosition;
import unnamed.MapProvider;
import unnamed.NavModeManager;
import com.altevo.navigator.navigation.NavigationStatus;

public class MapView extends View implements MapController2, Runnable, SurfaceListenerAuto, MapProvider, IMap, IMapView
{
	public final Handler handler;
	public Surface surface;
	public SurfaceContainer mSurfaceContainer;

	public NavigatorApplication app;
	
	// map instance
	public Map map;
	
	// size of the underlying map
	// these dimensions are copied to the map object when the view is applied
	public int mapWidth;
	public int mapHeight;

	/**
	 * Becomes true after the first applyView that had a map and positive sizes; until then getView
	 * does not copy the map's position into MapViewCache.
	 */
	public boolean viewSet = false;
	public int azimuth   = 0;
	public int tilt      = 0;
	
	/**
	 * Pixel offset between the surface centre and the stable-area centre, set by
	 * onStableAreaChanged and applied to the map only by applyHorizontalShift.
	 */
	public float horizontalCenterDifference = 0;

	// pixmap onto which map is drawing
	public Bitmap   mapBitmap = null;

	public float scale = 1f;

	/**
	 * Value of map.drawAccelerationEnabled at the end of the previous redraw call.
	 */
	public boolean lastBusy = false;
	/**
	 * Time of the last redraw that posted a render; drawMap resets it to 0, so the next redraw
	 * after any draw takes the posting path again.
	 */
	public long lastInvalidateTime = 0L;

	// distance measuring overlay
	public DistanceMeasuring distanceMeasuring = null;

	// ---------------------------------------------------------------
	// --------------------  initialization ---------------------------
	// ---------------------------------------------------------------

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		handler = new Handler(Looper.getMainLooper());

		scale = NavigatorApplication.getDensityScale();

		// the car screens read the view before the host hands the surface
		map = Map.getInstance();
	}

	@Override
	public void setMediator(MapPosition mediator)
	{
		// listener
		setOnTouchListener(mediator);
	}

	// ---------------------------------------------------------------
	// ------------------ life cycle ---------------------------------
	// ---------------------------------------------------------------

	public boolean threadStarted = false;

	@Override
	public final void init(final NavigatorApplication app, int width, int height, DistanceMeasuring measuring)
	{
		// Sizes arrive in pixels and are divided by the density scale; drawMap scales the canvas
		// back up by the same factor.
		width  = (int) (width / scale);
		height = (int) (height / scale);

		if (PlayerBase.defaultMode >= 2)
			FileLogger.LOGGER.dump("MapView::init(" + width + ", " + height +")");

		this.app = app;

		// map currently used
		map = Map.getInstance();
		
		this.distanceMeasuring = measuring;

		// drawing stuff
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.FILL);
		paint.setShadowLayer(5, 0, 0, Color.GRAY);

		// basic dimensions
		mapHeight = height;
		// Width is rounded down to a multiple of 4, e.g. 1283 becomes 1280.
		mapWidth  = width - width % 4;

		// apply the view (center) to the map
		synchronized(PlayerBase.lock)
		{
			// applyView requires PlayerBase.lock, and needs mapWidth and mapHeight set first or it
			// leaves the map untouched.
			applyView();
		}

		// update map scale for navigation if needed
		RtgNav nav = this.app.routingEngine;
		if (nav != null)
		{
			nav.updateNavigationScale();
		}

        setDrawingCacheEnabled(false);
        setWillNotDraw(false);

        // A new bitmap is made only when none exists or the size changed, so repeated init calls
        // with the same size keep the old one.
        synchronized(bitmapLock)
        {
        	if (null == mapBitmap)
        	{
            	mapBitmap = Bitmap.createBitmap(mapWidth, mapHeight, Bitmap.Config.RGB_565);
        	}
        	else if ( (mapBitmap.getWidth() != mapWidth) || (mapBitmap.getHeight() != mapHeight) )
        	{
        		mapBitmap = Bitmap.createBitmap(mapWidth, mapHeight, Bitmap.Config.RGB_565);
        	}
        }

		// custom rendering thread
        threadStarted = true;
		// The thread runs this.run(), which renders the first frame.
		new Thread(this, "MF MapView::init").start();

	}

	public Paint paint;

	// ---------------------------------------------------------------
	// ----------------- rendering stuff -----------------------------
	// ---------------------------------------------------------------
	
	public void setHorizontalCenterDifference(float horizontalCenterDifference) {
		this.horizontalCenterDifference = horizontalCenterDifference;
	}

	@Override
	public final void onSurfaceAvailable(@NonNull SurfaceContainer container) {

		mSurfaceContainer = container;
		surface = container.getSurface();
		// Passes null as the distance overlay, so the car surface has no distance measuring;
		// mapReadyListener must be set before this call.
		init(NavigatorApplication.instance, container.getWidth(), container.getHeight(), null);

		mapReadyListener.onMapReady();

		NavModeManager.getInstance().applyMode(4);

	}

	@Override
	public final void onSurfaceDestroyed(@NonNull SurfaceContainer surfaceContainer) {

	}

	@Override
	public void setInertia(boolean inertia) {

	}

	/**
	 * Guards mapBitmap and the surface canvas, so the bitmap is never replaced by init while it is
	 * being drawn.
	 */
	public final Object bitmapLock = new Object();
	public Canvas canvas = null;

	// draws the bitmap on the surface, or invalidates the view when there is no valid surface
	public final void drawToSurface()
	{
		synchronized(bitmapLock) {
			if (surface != null && surface.isValid()) {
				// The canvas locked here must be posted back by unlockCanvasAndPost before the
				// surface can be locked again.
				canvas = surface.lockCanvas(null);
				drawMap(canvas);
				surface.unlockCanvasAndPost(canvas);
			} else {
				// Without a valid surface, the draw falls back to onDraw on the UI thread.
				postInvalidate();
			}
		}
	}

	// renders the map into the bitmap and draws it
	@Override
	public final void run()
	{
		// render map
		synchronized(PlayerBase.lock)
		{
			// Refreshes mapWidth, mapHeight, azimuth and tilt from the map before the pixmap is
			// copied into mapBitmap.
			getView(); // sync with map view

			map.copyPixmap(mapBitmap);
		}

		drawToSurface();
	}

	// default draw method
	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		drawMap(canvas);
	}

	public final void drawMap(Canvas canvas) {
		// prevent graphic editor from displaying map
		if (isInEditMode())
			return;

		// Converts the density-independent bitmap back to pixels, e.g. a 540-wide bitmap at scale
		// 2 fills 1080 pixels.
		canvas.scale(scale, scale);

		// copy pixmap
		synchronized(bitmapLock)
		{
			if (mapBitmap != null)
			{
				canvas.drawBitmap(mapBitmap, 0, 0, null);
			}
		}

		lastInvalidateTime = 0;
		// Once threadStarted is true, each draw starts another ActionRunnable2 thread; before
		// that, only a pending route zoom or zoom does.
		if (threadStarted || app.routingEngine.pendingRouteZoom || app.routingEngine.pendingZoom)
		{
			threadStarted = true;
			new Thread(new ActionRunnable2(this, (byte) 10), "MF MapView::onDraw").start();
		}
	}


	/*! Fling handler.
	 *  \param vX velocity in x direction
	 *  \param vY velocity in y direction
	 */
	@Override
	public final void onFling(float vX, float vY)
	{
	}

	@Override
	public void getView()
	{
		int[] data = new int[7];

		// Seven values come back: width, height, then the three position values, in the order
		// MapViewCache.setPosition takes them, then azimuth and tilt.
		map.getView(data);

		mapWidth  = data[0];
		mapHeight = data[1];
		
		if (viewSet)
		{
			MapViewCache.setPosition(data[2], data[3], data[4]);
		}

		azimuth = data[5];
		tilt    = data[6];
	}

	/*! Move handler, the movement is limited to half of the view size in each direction.
	 * \param dx horizontal distance in pixels
	 * \param dy vertical distance in pixels
	 */
	@Override
	public final void moveBy(float dx, float dy)
	{
		float signX = dx > 0 ? 1 : -1;
		// Each axis is clamped to half the view size while keeping its sign, e.g. dx 900 on a
		// 1080-wide view moves 540.
		float moveX = Math.min(Math.abs(dx), getWidth() / 2.0f) * signX;
		float signY = dy > 0 ? 1 : -1;
		float moveY = Math.min(Math.abs(dy), getHeight() / 2.0f) * signY;
		
		if ( distanceMeasuring != null )
		{
			distanceMeasuring.accumulateMove((int) moveX, (int) moveY);
		}

		synchronized(PlayerBase.lock)
		{
			final int[] mapCenter = new int[2];
			final int[] whatIs = new int[2];
			getView();
			map.screenToMap(mapCenter, getWidth() /2, getHeight()/2);
			map.screenToMap(whatIs,    (int) (getWidth() /2 + moveX), (int) (getHeight()/2 + moveY));
	
			// The cache centre moves by the map-space difference between the screen centre and the
			// displaced point; index 0 holds longitude and index 1 latitude.
			int newOffsetB = MapViewCache.getLongitude() + mapCenter[0] - whatIs[0];
			synchronized(MapViewCache.lock)
			{
				MapViewCache.longitude = newOffsetB;
			}
			int newOffsetA = MapViewCache.getLatitude() + mapCenter[1] - whatIs[1];
			synchronized(MapViewCache.lock)
			{
				MapViewCache.latitude = newOffsetA;
			}
			
			applyView();
		}
	}

	@Override
	public final void onScale(float focusX, float focusY, float scaleFactor)
	{
	}

	@Override
	public final void onScroll(float distanceX, float distanceY)
	{
	}

	// called while holding PlayerBase.lock
	// copies the OffsetStore values to the map object
	public final void applyView()
	{
		try
		{
			// With no map or a zero size, nothing is applied and viewSet stays unchanged.
			if (map != null && mapWidth > 0 && mapHeight > 0)
			{
				// While NavigationStatus.isNavigating(true), the map is not given the view, but viewSet
				// still becomes true.
				if (!NavigationStatus.isNavigating(true))
					map.setView2(mapWidth, mapHeight, MapViewCache.getLatitude(), MapViewCache.getLongitude(), MapViewCache.getZoom(), azimuth, tilt);
				
				viewSet = true;
			}
		}
		catch (NullPointerException e)
		{
			final FileLogger logger = FileLogger.LOGGER;

			logger.error("MapView::setView() : NullPointerException");
			logger.error("mApp : " + app);
			logger.error("mMap : " + map);
			logger.error("mW : " + mapWidth);
			logger.error("mH : " + mapHeight);
			logger.error("mAzim : " + azimuth);
			logger.error("mTilt : " + tilt);
			logger.error("MapViewCache.getLatitude : " + MapViewCache.getLatitude());
			logger.error("MapViewCache.getLongitude.lon : " + MapViewCache.getLongitude());
			logger.error("MapViewCache.getZoom : " + MapViewCache.getZoom());

			// The state is logged, then the exception is rethrown so the caller still sees the
			// failure.
			throw e;
		}
		
		// An unstable distance overlay stops measuring after every view change.
		if (distanceMeasuring != null)
			if (!distanceMeasuring.isStable())
				distanceMeasuring.measuring = false;
	}

	@Override
	public final synchronized void redraw()
	{
        // Draws directly on the calling thread only when the previous post was under 200 ms ago
        // and acceleration is on or the last call was not busy. Otherwise it posts run to the main
        // thread.
        if (lastInvalidateTime + 200 >= System.currentTimeMillis() && (map.drawAccelerationEnabled || !lastBusy))
        {
        	drawToSurface();
        }
        else
        {
            lastInvalidateTime = System.currentTimeMillis();

        	handler.post(this);

        	if (!map.drawAccelerationEnabled)
        	{
                try {
                    // Without draw acceleration, the caller is throttled by 50 ms after each post.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

		if (distanceMeasuring != null)
			distanceMeasuring.postInvalidate();

        lastBusy = map.drawAccelerationEnabled;
	}

	@Override
	public int getAzimuth() // used to display compass
	{
		// setAzimuth stores 360 minus its argument, so this undoes it: setting 90 stores 270,
		// which reads back as 90.
		return (360 - azimuth);
	}

	@Override
	public void setAzimuth(int azimuth)
	{
		final NavigatorApplication app = this.app;
		if (app == null)
			return;

		final RtgNav navi = app.routingEngine;
		if (navi == null)
			return;
		
		// Without a pending zoom, rotation is accepted only once a log session exists and its
		// player has a source.
		if (!navi.pendingRouteZoom && !navi.pendingZoom)
		{
			final IOManager replayer = app.logSession;
			if (replayer == null)
				return;
			
			// player initialized ?
			if (replayer.player.source == null)
				return;
		}
		
		synchronized(PlayerBase.lock)
		{
			getView(); 
	
			this.azimuth = 360 - azimuth;
						
			applyView();
		}
	}

	@Override
	public final void onVisibleAreaChanged(Rect visibleArea) {

	}

	@Override
	public final void onStableAreaChanged(Rect safeArea) {

		// Example: an 800-wide surface with a 600-wide stable area gives 400 - 300 = 100 pixels.
		double surfaceCenter = mSurfaceContainer.getWidth() * 0.5;
		double safeAreaCenter = safeArea.width() * 0.5;
		double difference = surfaceCenter - safeAreaCenter;
       	setHorizontalCenterDifference((float) (difference));
		redraw();
	}

	@Override
	public int getMapWidth() {
		return mapWidth;
	}

	@Override
	public int getMapHeight() {
		return mapHeight;
	}

	@Override
	public int getSurfaceWidth() {
		// Valid only after onSurfaceAvailable has stored the container.
		return mSurfaceContainer.getWidth();
	}

	@Override
	public int getSurfaceHeight() {
		return mSurfaceContainer.getHeight();
	}

	public OnMapReadyListener mapReadyListener;

	@Override
	public void setOnMapReadyListener(OnMapReadyListener mapReadyListener) {
		this.mapReadyListener = mapReadyListener;
	}

	@Override
	public final void onResume(){

	}

	@Override
	public MapView getMap() {
		return this;
	}

	// IMapView, as the car surface renderer drives the map: the same work under its names
	@Override
	public void setMediator(MapMediator mediator) { setOnTouchListener(mediator); }

	@Override
	public void initialize(NavigatorApplication app, int width, int height, DistanceMeasuring measuring) { init(app, width, height, measuring); }

	@Override
	public void moveTo(int lat, int lon, int zoom) { setPosition(lat, lon, zoom); }

	@Override
	public void animateTo(int centerX, float scale, int centerY) { scaleAt(centerX, scale, centerY); }

	@Override
	public void refresh() { applyHorizontalShift(); }

	/**
	 * Redraws only when init has already created the bitmap.
	 */
	@Override
	public void stop() { if (mapBitmap != null) redraw(); }

	@Override
	public final void scaleAt(int centerX, float scale, int centerY) {
		synchronized(PlayerBase.lock)
		{
			getView();

			// The zoom is multiplied by the gesture factor and clamped to 500..25000000, e.g. 1000
			// × 0.4 = 400 becomes 500.
			float zoom = MapViewCache.getZoom() * scale;

			if (zoom < 500)
				MapViewCache.setZoom(500);
			else
			if (zoom > 25000000)
				MapViewCache.setZoom(25000000);
			else
				MapViewCache.setZoom((int) zoom);
			
			// The focus point is converted from pixels to map units, and the map keeps it fixed
			// while the new zoom is applied; applyView is not called here.
			map.setScreenViewForFixedPoint2((int) (centerX / this.scale), (int) (centerY / this.scale), MapViewCache.getZoom());
		}

	}

	@Override
	public final void setPosition(int lat, int lon, int zoom)
	{
		synchronized(PlayerBase.lock)
		{
			// Reads the view first so that azimuth and tilt are current when applyView pushes the
			// new position.
			getView(); 

			// synchronized set !
			MapViewCache.setPosition(lat, lon, zoom);

			applyView();
		}
	}

	@Override
	public final void setZoom(float dist, boolean move)
	{
		synchronized(PlayerBase.lock)
		{
			getView(); 

			// With move false, dist is a factor of the current zoom; with move true, it is the
			// absolute zoom value.
			if (!move)
				dist *= (float) MapViewCache.getZoom();

			if (dist < 500)
				MapViewCache.setZoom(500);
			else
			if (dist > 25000000)
				MapViewCache.setZoom(25000000);
			else
				MapViewCache.setZoom((int) dist);
	
			applyView();
		}

		if (distanceMeasuring != null)
		{
			distanceMeasuring.postInvalidate();
		}
	}

	@Override
	public final void applyHorizontalShift()
	{
		// move x pixels to right
		int x = (int)horizontalCenterDifference;
		
		if ( distanceMeasuring != null )
		{
			// relative movement vector
			distanceMeasuring.accumulateMove(x, 0);
		}

		synchronized(PlayerBase.lock)
		{
			getView();
			final int[] mapCenter = new int[2];
			final int[] whatIs = new int[2];
			map.screenToMap(mapCenter, getWidth() /2, getHeight()/2);
			map.screenToMap(whatIs,    getWidth() /2 + x, getHeight()/2);

			int newOffsetB = MapViewCache.getLongitude() + mapCenter[0] - whatIs[0];
			synchronized(MapViewCache.lock)
			{
				MapViewCache.longitude = newOffsetB;
			}
			int newOffsetA = MapViewCache.getLatitude() + mapCenter[1] - whatIs[1];
			synchronized(MapViewCache.lock)
			{
				MapViewCache.latitude = newOffsetA;
			}

			applyView();
		}
	}
}
