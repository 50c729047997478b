package com.altevo.navigator.map;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

// Class MapMediator is class for mediating touch events of the custom map view class
public class MapMediator implements View.OnTouchListener, GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener,
                                    GestureDetector.OnDoubleTapListener
{
    public IMapView mapView; // custom map view class
    public int touchX=0, touchY=0; // declare fields for storing touch event coordinates
    public GestureDetector gestureDetector = null; // declare instance of Gesture detector
    public ScaleGestureDetector scaleDetector = null; // declare instance of Scale gesture detector
    public boolean scaleInProgress = false; // declare field for storing whether scale is in progress

    public MapMediator(Context context, IMapView mapView)
    {
        // assign given map view instance
        this.mapView = mapView;
        // create instance of Gesture detector
        this.gestureDetector = new GestureDetector(context, this);
        // create instance of Scale gesture detector
        this.scaleDetector = new ScaleGestureDetector(context, this);
    }

    /**
     * The scale detector must see the event first, so onScaleBegin can raise scaleInProgress
     * before the gesture detector is consulted.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // get x and y touch event coordinates
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        // analyse touch event using scale gesture detector
        scaleDetector.onTouchEvent(event);
        // if scale isn't in progress
        if (!scaleInProgress)
            gestureDetector.onTouchEvent(event); // analyse touch event using gesture detector

        // set scale in progress flag to false when the gesture ends
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL)
            scaleInProgress = false;

        // get pointer count of touch event
        int pointerCount = event.getPointerCount();

        // Returning true for every event, including ACTION_DOWN, keeps Android delivering the rest
        // of the gesture to this listener.
        return true;
    }

    // begin of Gesture detector listener functions
    @Override
    public final boolean onDown(MotionEvent e)
    {
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent event) {}

    @Override
    public final boolean onSingleTapUp(MotionEvent event)
    {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {}

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {return true;}
    /// End of Gesture detector listener functions


    // begin of Scale gesture detector listener functions
    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        // Read by onTouch and cleared when the gesture ends.
        scaleInProgress = true;

        // Returning false would make the detector ignore the rest of this pinch.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {}
    /// End of Scale gesture detector listener functions

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e)
    {
        return true;
    }
}
