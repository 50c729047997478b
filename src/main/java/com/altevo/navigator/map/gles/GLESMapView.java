/*
 * Turns touch gestures into view changes for a GLES-rendered map and animates them on a background
 * thread. Most gesture entry points apply an immediate change, record what is left as a pending
 * drift or a fixed-point scale factor, and start run() on a new thread when mSmoothRunning is
 * false; run() then steps the zoom or position every 5 ms, decaying both until they fall below
 * thresholds. The current latitude, longitude and zoom live in the static MapViewCache fields,
 * which getView() refreshes from Map and setView(boolean) writes back, so most changes follow a
 * getView, edit the cache, setView sequence.
 */
package com.altevo.navigator.map.gles;

import android.content.Context;
import android.util.AttributeSet;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.Log;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.io.IOManager;
import com.altevo.navigator.map.DistanceMeasuring;
import com.altevo.navigator.map.IMapView;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapViewCache;
import com.altevo.navigator.map.MapMediator;

import javax.microedition.khronos.opengles.GL10;

/**
 * Map view drawn with GLES. It runs its own thread for inertial scrolling and smooth zooming, and
 * it keeps the shared view position in MapViewCache.
 */
public class GLESMapView extends GLESSurfaceView implements IMapView, Runnable
{

    /// Zoom limits (min - max).
    private static final int ZOOM_MIN = 500;
    /**
     * ZOOM_MIN is divided by the display density wherever it is applied, so the lower bound
     * shrinks on dense screens (500 becomes 250 at density 2), while ZOOM_MAX applies as is.
     */
    private static final int ZOOM_MAX = 25000000;
    /// Scale for smooth scale and move.
    private static final int ZOOM_SMOOTH = 10000;

    /// Inertia parameters for smooth move and scale.
    private static class Inertia
    {
        /// Move amount of going on after lift finger (bigger - more).
        float moveAmount = 0.05f;
        /// Scale the moving when smooth move running (0-1, smaller - no scroll).
        float moveDecrease = 0.965f;
        /// Minimal value to cancel the scrolling when iterated.
        float moveMinimal = 0.05f;

        /// Scale the scaling when smooth scale running (0-1); bigger - no scale.
        float scaleDecrease = 0.8f;
        /// Minimal value to finish the smooth scale.
        float scaleMinimal = 50;

        /// Weight of the current zoom in each smooth scale step (0-1, bigger - slower).
        float scalePercent = 0.9f;

        /**
         * Gates drift in run(): while false, a pending move never changes the position and is only
         * decayed to zero; setInertia sets it.
         */
        boolean enabled = false;
    }

    private int mH, mW;
    private int mFixedX = 0;
    private int mFixedY = 0;
    /**
     * Pending drift per step, stored divided by density and multiplied back in run(); zeroed
     * whenever a scale step runs.
     */
    private float mMoveX = 0;
    private float mMoveY = 0;
    /**
     * Pending scale factor in fixed point where ZOOM_SMOOTH means 1.0, so 15000 asks for a 1.5
     * times larger zoom value; gestures multiply into it and run() decays it back to ZOOM_SMOOTH.
     */
    private int mScale = ZOOM_SMOOTH;
    private int mAzim = 0;
    private int mTilt = 0;
    /**
     * Time of the previous setScreenViewForFixedPoint call, used to skip starting a worker when
     * calls arrive 10 ms or less apart.
     */
    private long mTimeStamp = 0;
    private float mDensity = 1;
    /**
     * Volatile because gesture methods and the worker thread both read and set it; it stays true
     * from a thread start until run() finishes.
     */
    private volatile boolean mSmoothRunning = false;
    private Inertia mInertia = null;
    private GLESRenderer mRenderer = null;
    private DistanceMeasuring mDistance = null;
    private Map mMap = Map.getInstance();

    public GLESMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mInertia = new Inertia();
        getHolder().addCallback(this);
    }

    @Override
    public void onPause() {}

    @Override
    public void onResume() {
        if (mRenderer != null) mRenderer.onMapResume();
    }

    @Override
    public void init(NavigatorApplication application, int w, int h, DistanceMeasuring dist, boolean eInk) {
        if (PlayerBase.defaultMode >= 2) Log.getInstance().dump("GLESMapView::init(" + w + ", " + h + "," + eInk + ")");
        mDistance = dist;
        // init must run before any gesture method, since run() and the scaleZoom thread use
        // mRenderer directly; onResume alone tolerates it being null.
        mRenderer = new GLESRenderer(mDensity, eInk);
        if (PlayerBase.defaultMode >= 2 & mRenderer.isEInk()) Log.getInstance().dump("GLESMapView::init - eink display detected");
        setRenderer(mRenderer);
    }

    @Override
    public void setMediator(MapMediator view) {
        setOnTouchListener(view);
    }

    /**
     * Writes the cached latitude, longitude and zoom plus the local size, azimuth and tilt to the
     * map; with bySize true it also resets the distance overlay once that overlay reports it is no
     * longer valid.
     */
    public void setView(boolean bySize) {
        mMap.setView2(mW, mH, MapViewCache.latitude, MapViewCache.longitude,
                MapViewCache.zoom, mAzim, mTilt);
        if (mDistance != null && !mDistance.isValid(true) && bySize) {
            mDistance.reset();
        }
    }

    @Override
    public void getView() {
        // Slots are width, height, latitude, longitude, zoom, azimuth and tilt, in that order,
        // matching the arguments setView passes to setView2.
        int[] view = new int[7];
        mMap.getView(view);
        mW = view[0];
        mH = view[1];
        MapViewCache.latitude = view[2];
        MapViewCache.longitude = view[3];
        MapViewCache.zoom = view[4];
        mAzim = view[5];
        mTilt = view[6];
    }

    @Override
    public void setInertia(boolean enable) {
        mInertia.enabled = enable;
    }

    @Override
    public void setView(int lat, int lon, int zoom) {
        // Refreshing first keeps size, azimuth and tilt as the map has them, so only the three
        // given values change.
        getView();
        MapViewCache.zoom = zoom;
        MapViewCache.latitude = lat;
        MapViewCache.longitude = lon;
        setView(true);
    }

    @Override
    public void setScreenViewForFixedPoint(int x, int y, float scale) {
        mMap.setUseDrawAcceleration(true);

        long lastTimeStamp = mTimeStamp;
        mTimeStamp = System.currentTimeMillis();
        // A call 10 ms or less after the previous one never starts a worker; the new factor is
        // still folded into mScale for any worker already running.
        boolean runNewThread = !(mTimeStamp - lastTimeStamp <= 10);

        // While a worker is running the zoom is applied at once, clamped: zoom 1000 at scale 0.2
        // on density 2 gives 200, which is raised to ZOOM_MIN / 2 = 250.
        if (mSmoothRunning) {
            getView();
            int fmax = MapViewCache.zoom;
            float fbeg = fmax * scale;
            if (fbeg < ZOOM_MIN / mDensity) fbeg = ZOOM_MIN / mDensity; // Small zoom protection
            else
            if (fbeg > ZOOM_MAX) fbeg = ZOOM_MAX; // Big zoom protection
            MapViewCache.zoom = (int) fbeg;
            mMap.setScreenViewForFixedPoint2(x, y, MapViewCache.zoom);
        }
        mDistance.indicateScale(scale);
        mFixedX = x;
        mFixedY = y;
        // Accumulates multiplicatively: mScale 10000 then scale 1.5 gives 15000, and a second 1.5
        // gives 22500 if the worker has not decayed it meanwhile.
        mScale = (int)(((float)mScale / (float)ZOOM_SMOOTH) * (float)scale * (float)ZOOM_SMOOTH);
        if (!mSmoothRunning && runNewThread) {
            mSmoothRunning = true;
            new Thread(this, "MF GLESMapView::setScreenViewForFixedPoint").start();
        }
    }

    @Override
    public void moveRelative(int offsetX, int offsetY) {
        // Each offset is limited to half the view size while keeping its sign, so a 700 px offset
        // on a 1080 px wide view counts as 540; an offset of 0 stays 0.
        offsetX = (offsetX > 0 ? 1 : -1) * Math.min(Math.abs(offsetX), getWidth() / 2);
        offsetY = (offsetY > 0 ? 1 : -1) * Math.min(Math.abs(offsetY), getHeight() / 2);
        mDistance.indicateMove(offsetX, offsetY);
        int[] p1 = new int[2];
        int[] p2 = new int[2];
        // Projecting the centre and the shifted centre gives the offset as a map-coordinate delta,
        // and the cached centre is shifted by p1 minus p2, the opposite of the screen offset.
        mMap.screenToMap(p1, getWidth() / 2, getHeight() / 2);
        mMap.screenToMap(p2, getWidth() / 2 + offsetX, getHeight() / 2 + offsetY);
        MapViewCache.longitude += p1[0] - p2[0];
        MapViewCache.latitude += p1[1] - p2[1];
        setView(true);
        // Below decSpeed 1 the inertia share is divided by 0.5^decSpeed, i.e. multiplied by
        // 2^decSpeed: zoom 1000 at density 2 gives decSpeed 0.5 and fixBand about 0.05 × 1.41 =
        // 0.071; from decSpeed 1 on it stays 0.05.
        float decSpeed = ((float)MapViewCache.zoom / mDensity) * 0.001f;
        float fixBand = mInertia.moveAmount;
        if (decSpeed < 1) fixBand = fixBand / (float)Math.pow(0.5, decSpeed);
        // The delta is divided by density and truncated toward zero before it is added, so very
        // small moves add nothing to the pending drift.
        mMoveX += (int) (fixBand * ((float) (p1[0] - p2[0]) / mDensity));
        mMoveY += (int) (fixBand * ((float) (p1[1] - p2[1]) / mDensity));
        if (!mSmoothRunning) {
            mSmoothRunning = true;
            new Thread(this, "MF GLESMapView::moveRelative").start();
        }
    }

    @Override
    public void scaleZoom(float scale, boolean sudo) {
        mMap.setUseDrawAcceleration(true);
        mDistance.indicateScale(scale);
        mFixedX = mW / 2;
        mFixedY = mH / 2;
        // With sudo the argument is an absolute zoom value, not a factor: a separate thread sets
        // it directly, clears pending drift and scale, and turns inertia and draw acceleration off
        // without animation.
        if (sudo) {
            new Thread(() -> {
                MapViewCache.zoom = (int) scale;
                mMap.setScreenViewForFixedPoint2(mFixedX, mFixedY, MapViewCache.zoom);
                mMoveX = 0.0f;
                mMoveY = 0.0f;
                mScale = ZOOM_SMOOTH;
                mRenderer.onMapMove();
                mRenderer.setIteria(false);
                mMap.setUseDrawAcceleration(false);
            }, "MF GLESMapView::scaleZoom").start();
        }
        else {
            // Otherwise scale is a factor folded into mScale as in setScreenViewForFixedPoint,
            // about the view centre, for run() to animate.
            mScale = (int) (((float) mScale / (float) ZOOM_SMOOTH) * scale * (float) ZOOM_SMOOTH);
            if (!mSmoothRunning) {
                mSmoothRunning = true;
                new Thread(this, "MF GLESMapView::scaleZoom 2").start();
            }
        }
    }

    @Override
    public void redraw() {
        if (mDistance != null) mDistance.postInvalidate();
    }

    @Override
    public void setAzimuth(int azim) {
        // Rotation is ignored unless a zoom change is forced or the player has a file to show.
        if ((!RtgNav.getInstance().isZoomChangeForced()) &&
                (IOManager.getInstance().player.getFileToShow() == null)) {
            return;
        }
        getView();
        // Stored inverted: azim 90 becomes mAzim 270, and getAzimuth undoes it to return 90.
        mAzim = 360 - azim;
        setView(true);
    }

    @Override
    public int getAzimuth() {
        return 360 - mAzim;
    }

    @Override
    public int getMapWidth() {
        return mW;
    }

    @Override
    public int getMapHeight() {
        return mH;
    }

    public void stop() {
        // Swaps the field for a renderer whose onDrawFrame does nothing; later onResume, run() and
        // scaleZoom calls reach this instance, and it is not passed to setRenderer here.
        mRenderer = new GLESRenderer(mDensity,true) {
            @Override
            public void onDrawFrame(GL10 gl) {
            }
        };
    }

    /**
     * Worker loop started by the gesture methods: it runs until pending drift and pending scale
     * are both zero, and the scale branch takes priority, discarding drift while it runs.
     */
    @Override
    public void run() {
        mSmoothRunning = true;
        mRenderer.onMapMove();
        while ((Math.abs(mMoveX) + Math.abs(mMoveY) + Math.abs(mScale - ZOOM_SMOOTH)) > 0) {
            getView();
            if (Math.abs(mScale - ZOOM_SMOOTH) > 0) {
                mRenderer.onMapMove();
                // Each scale step moves the zoom 10% of the way toward zoom × mScale /
                // ZOOM_SMOOTH, with scalePercent 0.9: zoom 1000 and mScale 20000 give a target of
                // 2000 and a new zoom of 900 + 200 = 1100.
                double zoom1 = (long) MapViewCache.zoom * (double) mScale / ZOOM_SMOOTH;
                MapViewCache.zoom = (int) (MapViewCache.zoom * mInertia.scalePercent + (1.0f - mInertia.scalePercent) * zoom1);

                // Hitting either limit resets mScale, so the loop stops scaling at the bound
                // instead of pushing against it.
                if (MapViewCache.zoom < ZOOM_MIN / mDensity) {
                    MapViewCache.zoom = (int) (ZOOM_MIN / mDensity);
                    mScale = ZOOM_SMOOTH;
                } else if (MapViewCache.zoom > ZOOM_MAX) {
                    MapViewCache.zoom = ZOOM_MAX;
                    mScale = ZOOM_SMOOTH;
                }
                mMap.setScreenViewForFixedPoint2(mFixedX, mFixedY, MapViewCache.zoom);
                mMoveX = 0;
                mMoveY = 0;
            } else {
                if (mInertia.enabled) {
                    mRenderer.setIteria(true);
                    // fixBand is 1 from decSpeed 1 on and 0.5^decSpeed below it, so at low zoom
                    // the drift per step is damped down to about half.
                    float decSpeed = ((float)MapViewCache.zoom / mDensity) * 0.001f;
                    float fixBand = (decSpeed > 1) ? 1 : (float)Math.pow(0.5, decSpeed);
                    MapViewCache.longitude += mMoveX * fixBand * mDensity;
                    MapViewCache.latitude += mMoveY * fixBand * mDensity;
                }

                // Clamp to +-180 degrees of longitude
                if (MapViewCache.longitude > 648000000) {
                    // 648,000,000 is 180 degrees at 3,600,000 units per degree; hitting the bound
                    // stops horizontal drift.
                    MapViewCache.longitude = 648000000;
                    mMoveX = 0;
                }

                if (MapViewCache.longitude < -648000000) {
                    MapViewCache.longitude = -648000000;
                    mMoveX = 0;
                }

                // Clamp to +-90 degrees of latitude
                if (MapViewCache.latitude > 324000000) {
                    // 324,000,000 is 90 degrees in the same units; hitting it stops vertical
                    // drift.
                    MapViewCache.latitude = 324000000;
                    mMoveY = 0;
                }

                if (MapViewCache.latitude < -324000000) {
                    MapViewCache.latitude = -324000000;
                    mMoveY = 0;
                }

                setView(true);
                mScale = ZOOM_SMOOTH;
            }

            try {
                // The 5 ms pause sets the animation pace; an interrupt is only printed and the
                // loop goes on.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Drift keeps 96.5% per step and the scale excess over ZOOM_SMOOTH keeps 80%: mScale
            // 20000 becomes 18000, then 16400.
            mMoveX *= mInertia.moveDecrease;
            mMoveY *= mInertia.moveDecrease;
            mScale = (int)((float)(mScale - ZOOM_SMOOTH) * mInertia.scaleDecrease + ZOOM_SMOOTH);
            boolean run = false;
            // The stop threshold grows with zoom: zoom 1000 at density 2 stops drift once |mMoveX|
            // + |mMoveY| falls under 500 × 0.05 = 25.
            if (Math.abs(mMoveX) + Math.abs(mMoveY) < (MapViewCache.zoom / mDensity) * mInertia.moveMinimal) {
                    mMoveX = 0;
                    mMoveY = 0;
            } else {
                run = true;
            }
            // A scale within 50 of ZOOM_SMOOTH, such as 10040, snaps to it, ending the scale
            // branch.
            if (Math.abs(ZOOM_SMOOTH - mScale) < mInertia.scaleMinimal) {
                mScale = ZOOM_SMOOTH;
            } else {
                run = true;
            }
            // Inertia rendering is switched off on the step where both have settled, before the
            // loop condition ends the run.
            if (!run) mRenderer.setIteria(false);
        }

        // Resets all pending state and clears mSmoothRunning so the next gesture starts a fresh
        // worker, then turns inertia rendering and draw acceleration back off.
        mMoveX = 0;
        mMoveY = 0;
        mScale = ZOOM_SMOOTH;
        mSmoothRunning = false;
        mRenderer.setIteria(false);
        mMap.setUseDrawAcceleration(false);
    }
}
