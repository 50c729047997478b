/*
 * Turns touch, scroll, pinch and double-tap events on the map view into map actions for the owning
 * MapFragment. The constructor wires one GestureDetector and one ScaleGestureDetector to this
 * object, and onTouch calls the superclass onTouch before doing its own pointer counting. Part of
 * the scale and double-tap work runs on short-lived background threads. Scroll and touch handling
 * update fragment fields such as pendingOffset, pendingInfo, infoScheduled, suspended and
 * nearestResults, which other callbacks read. The fragment's delayed showInfo and hideInfo
 * runnables are posted and cancelled on its handler as the number of fingers changes.
 */
package com.altevo.navigator.map;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.NavigatorApplication;

import unnamed.ZoomBarRunnable;

/**
 * Class to handle gestures and other events on map view.
 */
class MapFragment$3
extends MapMediator {
    public final MapFragment mapFragment;
    /**
     * Set by onScroll and cleared by onTouch on ACTION_UP, after onTouch has captured its previous
     * value.
     */
    public boolean scrolled; // When scrolling map (screen is still touched), this indicates it

    /**
     * Both detectors use this object as their listener; downX, downY, the detectors and scaling
     * are inherited fields, and they are reset here before the detectors are built.
     */
    public MapFragment$3(MapFragment mapFragment, final FragmentActivity activity, IMapView mapView) {
        this.mapFragment = mapFragment;
        this.downX = 0;
        this.downY = 0;
        gestureDetector = null;
        scaleDetector = null;
        scaling = false;

        this.mapView = mapView;
        gestureDetector = new GestureDetector(activity, this);
        scaleDetector = new ScaleGestureDetector(activity, this);
        scrolled = false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Clears any pending info request and ends two-finger distance measuring; the rest of the
        // double-tap work runs on its own thread.
        this.mapFragment.pendingInfo = false;
        this.mapFragment.distanceMeasuring.measuring = false;
        // The toolbar is hidden only while the cursor view is VISIBLE or INVISIBLE.
        if (this.mapFragment.cursorView.getVisibility() != View.GONE)
            this.mapFragment.toolbar.setShown(false);
        new Thread(new MapFragment$3$3(this), "MF MapFragment::onCreateView onDoubleTap").start();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The detector factor is capped at 1.3 and mirrored around 1, then scaled by 1.25, so the
        // result never drops below 1 - 0.3*1.25 = 0.625. For example, a factor of 1.2 gives 1 +
        // (-0.2)*1.25 = 0.75, and 0.8 gives 1.25.
        float scaleFactor = 1.0f + (1.0f - Math.min(1.3f, detector.getScaleFactor())) * 1.25f;
        MapModeManager.Mode mode = MapModeManager.getInstance().mode;
        IMapView mapView = this.mapFragment.mapView;
        // In driver view the zoom is set directly without animation and the navigation scale is
        // refreshed. Other modes animate toward the pinch focus, passing x, the factor, then y.
        if (mode == MapModeManager.Mode.MODE_NAV_DRIVER_VIEW) {
            mapView.setZoom(scaleFactor, false);
            this.mapFragment.app.routing.updateNavigationScale();
        } else
            mapView.animateTo((int) detector.getFocusX(), scaleFactor, (int) detector.getFocusY());
        // The zoom bar reads the shared MapViewCache.zoom, so it must follow the zoom change
        // above.
        this.mapFragment.zoomBar.setZoomLevel(MapViewCache.zoom, false);
        this.mapFragment.mapView.stop();

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        new Thread(new MapFragment$3$1(this), "MF MapFragment::onCreateView onScaleBegin").start();
        this.scaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        new Thread(new MapFragment$3$2(this), "MF MapFragment::onCreateView onScaleEnd").start();
    }

    @Override
    public synchronized boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Synchronized on this object. scrolled stays true until onTouch sees ACTION_UP.
        this.scrolled = true;
        if (this.mapFragment.cursorView.getVisibility() != View.GONE)
            this.mapFragment.toolbar.setShown(false);
        this.mapFragment.zoomBar.post(new ZoomBarRunnable(this.mapFragment.zoomBar, 1));
        // In route-choice mode the street text is left as it is.
        if (Map.getInstance().mode != Map.Mode.CHOOSE_ROUTE)
            this.mapFragment.infoTextPanel.setStreetText("");
        // nearestResults is guarded by the fragment's lock, the same lock MapFragment$31 holds
        // while it rebuilds the list.
        synchronized (this.mapFragment.lock) {
            this.mapFragment.nearestResults = null;
        }

        this.mapFragment.app.map.setUseDrawAcceleration(true);

        MapModeManager.getInstance().toggleCenter();
        this.mapFragment.zoomBar.post(new ZoomBarRunnable(this.mapFragment.zoomBar, 1));
        if (Map.getInstance().mode != Map.Mode.CHOOSE_ROUTE)
            this.mapFragment.infoTextPanel.setStreetText("");
        synchronized (this.mapFragment.lock) {
            this.mapFragment.nearestResults = null;
        }

        // The map moves only when the pointer count matches the one recorded on the previous
        // scroll event. The first scroll after the finger count changes only records the new
        // count. GestureDetector distances run from the last position to the current one, so they
        // are negated for scrollBy.
        if (this.mapFragment.pendingOffset == e2.getPointerCount()) {
            this.mapFragment.mapView.scrollBy((int) -distanceX, (int) -distanceY);
            this.mapFragment.mapView.stop();
        }
        this.mapFragment.pendingOffset = e2.getPointerCount();

        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final Runnable hideInfo = this.mapFragment.hideInfoRunnable;
        final Runnable showInfo = this.mapFragment.showInfoRunnable;
        final Handler handler = this.mapFragment.handler;
        super.onTouch(view, event);
        // scrolled is captured before it is reset, so the threaded work below still knows whether
        // this ACTION_UP ends a scroll.
        final boolean mapViewScrolled = this.scrolled;
        if (event.getAction() == MotionEvent.ACTION_UP && this.scrolled)
            this.scrolled = false;
        // All pointer handling is skipped in route-choice mode.
        if (Map.getInstance().mode != Map.Mode.CHOOSE_ROUTE) {
            int actionMasked;
            int downCount = 0;
            int startX = 0;
            int startY = 0;
            int endX = 0;
            int endY = 0;
            // coordinates of the first two pointers, counted among those still down
            for (int i = 0; i < event.getPointerCount(); ++i) {
                MotionEvent.PointerCoords pointers = new MotionEvent.PointerCoords();
                event.getPointerCoords(i, pointers);
                if (downCount == 0) {
                    startX = (int) pointers.x;
                    startY = (int) pointers.y;
                }
                if (downCount == 1) {
                    endX = (int) pointers.x;
                    endY = (int) pointers.y;
                }
                // A pointer counts as down unless this is an UP or POINTER_UP event and the
                // pointer is the one leaving. For example, with two fingers down and POINTER_UP at
                // action index 1, downCount is 1; on the final ACTION_UP it is 0.
                actionMasked = event.getActionMasked();
                if ((actionMasked != MotionEvent.ACTION_POINTER_UP
                        && actionMasked != MotionEvent.ACTION_UP)
                        || event.getActionIndex() != event.findPointerIndex(event.getPointerId(i)))
                    downCount++;
            }
            // actionMasked is reused for the unmasked action, which equals ACTION_UP only when the
            // last finger lifts.
            actionMasked = event.getAction();
            DistanceMeasuring measuring = this.mapFragment.distanceMeasuring;
            // With two fingers down, movementDistance adds the x and y change of both fingers
            // since the last event. If start moves from (100,200) to (110,195) and end stays put,
            // it adds 15. When the previous event had one finger (idleCount 1), the sum is reset
            // to 0 and measuring starts.
            if (downCount == 2) {
                measuring.movementDistance += Math.abs(measuring.startX - startX);
                measuring.movementDistance += Math.abs(measuring.startY - startY);
                measuring.movementDistance += Math.abs(measuring.endX - endX);
                measuring.movementDistance += Math.abs(measuring.endY - endY);
                measuring.startX = startX;
                measuring.startY = startY;
                measuring.endX = endX;
                measuring.endY = endY;
                if (measuring.idleCount == 1) {
                    measuring.movementDistance = 0;
                    measuring.measuring = true;
                }
            }
            // Stores this event's finger count for comparison on the next event.
            measuring.idleCount = downCount;
            // On full release the distance becomes 200 and the current zoom is remembered as
            // initialScale.
            if (downCount == 0) {
                measuring.movementDistance = 200;
                measuring.initialScale = MapViewCache.zoom;
            }
            if (downCount == 0) {
                // On full release, unless resumed is set, both timers are cancelled and showInfo
                // is reposted 500 ms later.
                if (!this.mapFragment.resumed) {
                    handler.removeCallbacks(showInfo);
                    handler.removeCallbacks(hideInfo);
                    handler.postDelayed(showInfo, 500);
                    this.mapFragment.suspended = false;
                }
            } else if (downCount == 1) {
                // With one finger, the offset from the stored touch point is converted from dip
                // using display density and compared with 100. At density 2, an offset of (40,30)
                // becomes (80,60) with length 100, which does not exceed the limit.
                handler.removeCallbacks(showInfo);
                DisplayMetrics metrics = this.mapFragment.getResources().getDisplayMetrics();
                float touchX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.abs(startX - this.mapFragment.touchX), metrics);
                float touchY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.abs(startY - this.mapFragment.touchY), metrics);
                if (Math.sqrt(touchX * touchX + touchY * touchY) > 100.0) {
                    // Moving far enough drops an already scheduled pending info, cancels hideInfo
                    // and clears suspended, so hideInfo can be posted again later.
                    if (this.mapFragment.pendingInfo && this.mapFragment.infoScheduled)
                        this.mapFragment.pendingInfo = false;
                    handler.removeCallbacks(hideInfo);
                    this.mapFragment.suspended = false;
                }
                // When no info is scheduled and the fragment is not resumed, the touch point is
                // recorded and hideInfo is posted after 750 ms. suspended prevents a second post.
                if (!this.mapFragment.infoScheduled && !this.mapFragment.resumed) {
                    this.mapFragment.pendingInfo = true;// we want an info about nearest items
                    this.mapFragment.infoScheduled = true;
                    this.mapFragment.touchX = startX;
                    this.mapFragment.touchY = startY;
                    if (!this.mapFragment.suspended) {
                        handler.postDelayed(hideInfo, 750);
                        this.mapFragment.suspended = true;
                    }
                }
            } else if (downCount == 2) {
                // A second finger cancels both timers and any pending info, and hides the toolbar
                // while the cursor is shown.
                handler.removeCallbacks(showInfo);
                handler.removeCallbacks(hideInfo);
                this.mapFragment.suspended = false;
                if (this.mapFragment.pendingInfo && this.mapFragment.infoScheduled)
                    this.mapFragment.pendingInfo = false;
                if (this.mapFragment.cursorView.getVisibility() != View.GONE)
                    this.mapFragment.toolbar.setShown(false);
            }

            // Inertia is on only when no finger is down.
            this.mapFragment.mapView.setInertia(downCount == 0);
            MapModeManager modeManager = MapModeManager.getInstance();
            // Any touch here ends centering: MODE_CENTER becomes MODE_CENTER_OFF, and
            // MODE_CENTER_ROTATE becomes MODE_ROTATE, which keeps rotation.
            if (modeManager.mode == MapModeManager.Mode.MODE_CENTER)
                modeManager.setMode(MapModeManager.Mode.MODE_CENTER_OFF);
            if (modeManager.mode == MapModeManager.Mode.MODE_CENTER_ROTATE)
                modeManager.setMode(MapModeManager.Mode.MODE_ROTATE);
            // Resetting to 0 makes the next scroll, whatever its finger count, only record its
            // count.
            if (downCount == 0)
                this.mapFragment.pendingOffset = 0;
            // Without OpenGL, background work starts on the ACTION_UP that ends a scroll, or on
            // any event while pendingOffset is below 2.
            if (!NavigatorApplication.usesOpenGl()) {
                if ((actionMasked == MotionEvent.ACTION_UP && mapViewScrolled) || this.mapFragment.pendingOffset < 2) {
                    new Thread(new MapFragment$3$4(this, actionMasked, mapViewScrolled), "MF MapFragment::onCreateView onTouch").start();
                }
            }
        }
        return true;
    }
}
