/*
 * Turns touch events on the map view into map movement, zoom, distance measuring and delayed
 * tasks, mostly by changing state on the owning MapFragment. onTouch receives every event: it
 * records the touch point and feeds both detectors, which call back into onScale, onScroll and
 * onDoubleTap on this object. It then counts the pointers still down and, by that count, updates
 * the distance measuring overlay and posts or cancels the fragment's delayed hide and refresh
 * runnables on its handler. lastPointerCount and hasScrolled carry state between events and are
 * reset on cancel and when the last finger lifts.
 */
package unnamed;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.map.DistanceMeasuring;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.map.VerticalZoomBar;

/**
 * Touch and gesture listener of the map.
 */
public final class MapTouchListener extends MapPosition {

    public final MapFragment mapFragment;

    /**
     * Both detectors get this object as their listener, so their callbacks arrive on the methods
     * below while onTouch feeds them events.
     */
    public MapTouchListener(MapFragment fragment, androidx.fragment.app.FragmentActivity context) {
        mapFragment = fragment;
        lastTouchX = 0;
        lastTouchY = 0;
        gestureDetector = null;
        scaleDetector = null;
        scaling = false;
        gestureDetector = new GestureDetector(context, this);

        // long presses are not reported
        gestureDetector.setIsLongpressEnabled(false);
        gestureDetector.setOnDoubleTapListener(this);
        scaleDetector = new ScaleGestureDetector(context, this);
        hasScrolled = false;
    }

    /**
     * Set by onScroll and cleared when a gesture ends or is cancelled; onTouch reads it before
     * clearing it, so the end of a dragged gesture can be told apart from a tap.
     */
    public boolean hasScrolled;

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // Drops any pending hide request and stops distance measuring before the background task
        // starts.
        mapFragment.hideRequested = false;
        mapFragment.distanceMeasuring.measuring = false;
        // if crosshair mode is active
        if (mapFragment.crosshair.getVisibility() != View.GONE) {
            // exit from it
            mapFragment.toolbar.hide(false);
        }
        new Thread(new MapFragmentTask(this, (byte) 2), "MF MapFragment::onCreateView onDoubleTap").start();
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        // The factor runs opposite to the finger spread: 1.2 gives 1 + 1.25 * -0.2 = 0.75 and 0.8
        // gives 1.25. Spreading is capped at 1.3, giving 0.625, while pinching has no such cap.
        float dif = (1.0f + (1.25f * (1.0f - Math.min(1.3f, detector.getScaleFactor()))));

        // Navigation mode 1 zooms without a focus point and lets the routing engine update its
        // scale; other modes scale around the gesture focus, passed as x, factor, y.
        if (NavModeManager.getInstance().mode == 1) {
            mapFragment.mapController.setZoom(dif, false);
            mapFragment.app.routingEngine.updateNavigationScale();
        } else {
            mapFragment.mapController.scaleAt((int) detector.getFocusX(), dif, (int) detector.getFocusY());
        }

        // set current zoom level to vertical zoom bar
        mapFragment.zoomBar.setZoomLevel(GeoUtils.getTimeout(), false);
        mapFragment.mapController.redraw();
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        new Thread(new MapFragmentTask(this, (byte) 0), "MF MapFragment::onCreateView onScaleBegin").start();
        scaling = true;
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        new Thread(new MapFragmentTask(this, (byte) 1), "MF MapFragment::onCreateView onScaleEnd").start();
        scaling = false;
    }

    @Override
    public final synchronized boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // While the fragment's resumed flag is set, the scroll is not handled and false goes back
        // to the detector.
        if (mapFragment.resumed) {
            return false;
        }
        hasScrolled = true;

        // if crosshair mode is active
        if (mapFragment.crosshair.getVisibility() != View.GONE) {
            // exit from it
            mapFragment.toolbar.hide(false);
        }
        VerticalZoomBar zoomBar = mapFragment.zoomBar;
        zoomBar.post(new ZoomBarRunnable(zoomBar, (byte) 1));
        if (Map.getInstance().mode != 3) {
            mapFragment.infoPanel.setStreetText("");
        }

        // Other readers of nearestResults must take nearestResultsLock as well.
        synchronized (mapFragment.nearestResultsLock) {
            mapFragment.nearestResults = null;
        }

        // redraw map
        mapFragment.app.mapInstance.setUseDrawAcceleration(true);
        NavModeManager.getInstance().restoreMode();

        // The map moves only when the pointer count equals that of the previous scroll or none was
        // recorded, so the event where a finger is added or removed only records the new count.
        // The distances are negated because the detector reports the old position minus the new
        // one.
        if ((mapFragment.lastPointerCount == e2.getPointerCount()) || (mapFragment.lastPointerCount == 0)) {
            mapFragment.mapController.moveBy(-distanceX, -distanceY);
            mapFragment.mapController.redraw();
        }
        mapFragment.lastPointerCount = e2.getPointerCount();

        return true;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // get message runnables
        MapFragmentRunnable hideRunnable = mapFragment.delayedHideTask;
        MapFragmentRunnable onHideRunnable = mapFragment.delayedRefreshTask;
        Handler handler = mapFragment.handler;

        // The detectors see every event; the double-tap zoom uses the last touch point.
        lastTouchX = event.getX();
        lastTouchY = event.getY();
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        // Captured before the reset below, so the TouchTask at the end still learns that this
        // gesture scrolled.
        boolean manualScroll = hasScrolled;
        if ((event.getAction() == MotionEvent.ACTION_UP) && hasScrolled) {
            hasScrolled = false;
        }

        // if action is cancel
        int action = event.getActionMasked();
        // A cancelled gesture drops both pending runnables and all request flags, and returns
        // before any pointer counting or measuring.
        if (action == MotionEvent.ACTION_CANCEL) {
            // clear messages
            handler.removeCallbacks(hideRunnable);
            handler.removeCallbacks(onHideRunnable);
            // remove location and simulation flags
            mapFragment.locationRequested = false;
            mapFragment.simulating = false;
            mapFragment.hideRequested = false;
            hasScrolled = false;

            mapFragment.lastPointerCount = 0;
            return true;
        }

        // count the pointers that stay down, the one being lifted is not counted
        int pointers = 0;
        int firstX = 0;
        int firstY = 0;
        int secondX = 0;
        int secondY = 0;
        // With two fingers down and ACTION_POINTER_UP for the second, both positions are still
        // read but the count ends at 1. Positions are taken by index, so they can include the
        // finger being lifted.
        for (int i = 0; i < event.getPointerCount(); i++) {
            pointers++;
            MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
            event.getPointerCoords(i, pointerCoords);
            if (pointers == 1) {
                firstX = (int) pointerCoords.x;
                firstY = (int) pointerCoords.y;
            }
            if (pointers == 2) {
                secondX = (int) pointerCoords.x;
                secondY = (int) pointerCoords.y;
            }
            if (((action == MotionEvent.ACTION_POINTER_UP) || (action == MotionEvent.ACTION_UP)) && (event.getActionIndex() == event.findPointerIndex(event.getPointerId(i)))) {
                pointers--;
            }
        }

        DistanceMeasuring distMeasuring = mapFragment.distanceMeasuring;
        // One finger after none (moveIndex 0) ends measuring; a lone finger left from a two-finger
        // gesture keeps it.
        if ((pointers == 1) && (distMeasuring.moveIndex == 0)) {
            distMeasuring.measuring = false;
        }
        if (pointers == 2) {
            // A moveIndex below 2 means the previous event had fewer than two fingers, so the
            // start positions and maximum reset only when the second finger arrives.
            if (distMeasuring.moveIndex < 2) {
                distMeasuring.downX = firstX;
                distMeasuring.downY = firstY;
                distMeasuring.moveX = secondX;
                distMeasuring.moveY = secondY;
                distMeasuring.maxDistance = 0;
                distMeasuring.cumulativeMovementX = 0;
                distMeasuring.cumulativeMovementY = 0;
                distMeasuring.measuring = true;
                distMeasuring.initialScale = GeoUtils.getTimeout();
            }
            distMeasuring.startX = firstX;
            distMeasuring.startY = firstY;
            distMeasuring.endX = secondX;
            distMeasuring.endY = secondY;
            // Manhattan distance each finger has moved from its start: start (100,100) and current
            // (130,140) give 30 + 40 = 70, and maxDistance keeps the largest seen.
            int d1 = Math.abs(distMeasuring.downX - firstX) + Math.abs(distMeasuring.downY - firstY);
            int d2 = Math.abs(distMeasuring.moveX - secondX) + Math.abs(distMeasuring.moveY - secondY);
            distMeasuring.maxDistance = Math.max(distMeasuring.maxDistance, Math.max(d1, d2));
        }
        // Stored so the next event can tell whether the pointer count changed.
        distMeasuring.moveIndex = pointers;
        if (pointers == 0) {
            distMeasuring.initialScale = GeoUtils.getTimeout();
        }
        distMeasuring.postInvalidate();

        // if no pointers active
        if (pointers == 0) {
            // Each lift of the last finger replaces any pending hide with one 500 ms later, so
            // only the latest lift counts.
            if (!mapFragment.resumed) {
                handler.removeCallbacks(hideRunnable);
                handler.removeCallbacks(onHideRunnable);
                handler.postDelayed(hideRunnable, 500);
                mapFragment.simulating = false;
            }
        } else if (pointers == 1) { // if only one pointer active
            handler.removeCallbacks(hideRunnable);
            // distance from the last touch point in dip
            DisplayMetrics dm = mapFragment.getResources().getDisplayMetrics();
            // lastLat and lastLon hold the first-finger pixel position saved further below.
            int difX = Math.abs(firstX - mapFragment.lastLat);
            int difY = Math.abs(firstY - mapFragment.lastLon);
            // Pixel differences are divided by display density. At density 2, differences of 60 and
            // 80 become 30 and 40, a distance of 50, which exceeds 40.
            float dipDiffX = difX / dm.density;
            float dipDiffY = difY / dm.density;
            double distance = Math.sqrt(dipDiffX * dipDiffX + dipDiffY * dipDiffY);
            // Moving more than 40 dip from the saved point, or scrolling, cancels the pending
            // delayed refresh.
            if (distance > 40) {
                if (mapFragment.hideRequested && mapFragment.locationRequested) {
                    mapFragment.hideRequested = false;
                }
                handler.removeCallbacks(onHideRunnable);
                mapFragment.simulating = false;
            } else {
                if (hasScrolled) {
                    handler.removeCallbacks(onHideRunnable);
                    mapFragment.simulating = false;

                }
            }
            // The point and the 750 ms refresh are set once per request; simulating keeps a second
            // post from being made while one is pending.
            if (!mapFragment.locationRequested) {
                if (!mapFragment.resumed) {
                    mapFragment.hideRequested = true;
                    mapFragment.locationRequested = true;
                    mapFragment.lastLat = firstX;
                    mapFragment.lastLon = firstY;
                    if (!mapFragment.simulating) {
                        handler.postDelayed(onHideRunnable, 750);
                        mapFragment.simulating = true;
                    }
                }
            }
        } else if (pointers == 2) { // if two pointers are active
            // A second finger cancels both delayed runnables and any pending hide request.
            handler.removeCallbacks(hideRunnable);
            handler.removeCallbacks(onHideRunnable);
            mapFragment.simulating = false;

            if (mapFragment.hideRequested && mapFragment.locationRequested) {
                mapFragment.hideRequested = false;
            }
            // if crosshair mode is active
            if (mapFragment.crosshair.getVisibility() != View.GONE) {
                // exit from it
                mapFragment.toolbar.hide(false);
            }
        }

        // Inertia applies only once every finger is up.
        mapFragment.mapController.setInertia(pointers == 0);

        if (Map.getInstance().mode != 3) {
            NavModeManager navModeManager = NavModeManager.getInstance();
            // Touching the map switches mode 4 to 5 and mode 6 to 7, unless the map is in mode 3.
            if (navModeManager.mode == 4) {
                navModeManager.applyMode(5);
            }
            if (navModeManager.mode == 6) {
                navModeManager.applyMode(7);
            }
            if (pointers == 0) {
                mapFragment.lastPointerCount = 0;
                hasScrolled = false;
            }

            // Without the OpenGL renderer, a TouchTask thread starts at the end of a scroll or
            // while fewer than two pointers were last recorded. When the last finger lifts, the
            // count was just reset to 0, so that event always starts one.
            if (!NavigatorApplication.isOpenGlRenderer()) {
                int rawAction = event.getAction();
                if (
                        ((rawAction == MotionEvent.ACTION_UP) && manualScroll)
                                || (mapFragment.lastPointerCount < 2)
                ) {
                    new Thread(new TouchTask(this, rawAction, manualScroll), "MF MapFragment::onCreateView onTouch").start();
                }
            }
        }
        return true;
    }
}
