package unnamed;

import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Base of the map's touch handling (MapTouchListener): one object is the view's touch listener
 * and the gesture, double-tap and scale callback of its two detectors. It keeps the detectors,
 * the last touch point and whether a pinch is in progress.
 */
public abstract class MapPosition extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener
{
    public float lastTouchX;
    public float lastTouchY;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    public boolean scaling;
}
