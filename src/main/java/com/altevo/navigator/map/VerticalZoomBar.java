/*
 * Shows a SeekBar turned on its side as the map's zoom control: measuring, sizing and drawing all
 * swap width and height, and the canvas is rotated so the bar runs from bottom to top. Bar
 * position maps to zoom on a logarithmic scale with inverted progress; onProgressChanged reports
 * the zoom to the OnZoomListener, while setZoomLevel moves the bar from outside and can suppress
 * the echo. Touches start only on the thumb, swap in the full drawables while held and drag by
 * vertical position, and each move reschedules hideTask; the hide animation makes the bar GONE
 * when it ends.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;

import com.altevo.navigator.R;

import androidx.appcompat.widget.AppCompatSeekBar;

import unnamed.ZoomBarRunnable;

/** Custom SeekBar which can be rotated for vertical orientation. */
public class VerticalZoomBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener, Animation.AnimationListener {

    public static final int INITIAL_PROGRESS = 0;

    /** Told the zoom chosen on the bar. */
    public interface OnZoomListener {
        void onZoomChanged(int zoom);
    }

    public OnZoomListener zoomListener = null;
    public int maxProgress = 0;
    /**
     * Natural log of the smallest zoom, and the change in log zoom per progress step.
     */
    public double logOffset = 0, logStep = 0;

    public TranslateAnimation hideAnimation = null, showAnimation = null;
    /**
     * Lets one progress change through without notifying the listener; onProgressChanged clears
     * it.
     */
    public boolean ignoreProgress = false;

    /**
     * Drag state for one gesture; a lastTouchY of 0 means no earlier move was seen.
     */
    public float dragDistance = 0, lastTouchY = 0;
    public boolean dragging = false;

    public final ZoomBarRunnable hideTask = new ZoomBarRunnable(this, (byte) 0);
    public final Handler handler;

    public void setOnZoomListener(OnZoomListener l) {
        zoomListener = l;
    }

    public VerticalZoomBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnSeekBarChangeListener(this);

        // The smallest zoom shrinks on denser screens: density 2 gives 250, so max is 24999750 and
        // logStep is ln(25000000/250)/24999750, about 4.6e-7.
        float minZoom = 500.0f / context.getResources().getDisplayMetrics().density;
        setMax((int)(2.5E07f - minZoom));
        setSplitTrack(false);
        setThumb(getContext().getDrawable(R.drawable.ic_zoombar_white_bitmap_reduced));

        setProgressDrawable(getResources().getDrawable(R.drawable.progress_zoombar_transparent));
        maxProgress = getMax();

        // progress maps logarithmically onto the zoom range
        logOffset = Math.log(minZoom);
        logStep = (Math.log(2.5E07) - logOffset) / (double)maxProgress;

        hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);

        handler = new Handler();

        hideAnimation.setDuration(100);
        showAnimation.setDuration(100);
        hideAnimation.setAnimationListener(this);
        showAnimation.setAnimationListener(this);

        setZoomLevel(MapViewCache.getZoom(), true);
    }

    public final void setZoomLevel(int zoom, boolean changeBar) {
        // Inverse of the mapping in onProgressChanged, stored as 25000000 minus this value; with
        // the numbers above, zoom 250 gives 0 and a request of 25000000, which the SeekBar clamps
        // to its max.
        int progress = (int)((Math.log(zoom) - logOffset) / logStep + INITIAL_PROGRESS);

        // With changeBar false, the next onProgressChanged is swallowed, so following the map's
        // zoom does not send it back to the listener.
        if (!changeBar) {
            ignoreProgress = true;
        }
        setProgress(25000000 - progress);
        if (!changeBar) {
            // Passes height and width swapped, as onSizeChanged does, so the superclass lays out
            // thumb and track for the rotated bar.
            super.onSizeChanged(getHeight(), getWidth(), 0, 0);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Rotating and shifting by the height puts the start of the horizontal bar at the bottom
        // edge.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result, so the superclass's width is
        // this view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!ignoreProgress && zoomListener != null) {

            if (getVisibility() != View.VISIBLE) return;

            // Progress 0, the bottom end, reports 25000000; other values are inverted and passed
            // through exp, so progress at max gives exp(logOffset), the smallest zoom.
            if (progress == 0) {
                zoomListener.onZoomChanged(25000000);
            } else {
                progress = seekBar.getMax() - progress;
                int zoom = (int)Math.exp((double)progress * logStep + logOffset);
                zoomListener.onZoomChanged(zoom);
            }
        } else {
            // Only the ignored change, or any change without a listener, resets the flag.
            ignoreProgress = false;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // not needed
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // not needed
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // not needed
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Only the hide animation changes visibility: after sliding right by its own width over
        // 100 ms, the bar leaves the layout.
        if (animation.equals(hideAnimation)) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // not needed
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            switch (event.getAction()) {
                //  Touch down on internal dirtyBounds. Temporarily changes ProgressBackground
                case MotionEvent.ACTION_DOWN:
                    Rect bounds = getThumb().getDirtyBounds();
                    Rect zoomBounds = new Rect();

                    // Thumb bounds are in the unrotated frame; x comes from their top and bottom,
                    // and y is mirrored against the height.
                    zoomBounds.left = bounds.top;
                    zoomBounds.right = bounds.bottom;
                    zoomBounds.top = getHeight() + (getThumb().getIntrinsicWidth() / 2) - (bounds.right);
                    zoomBounds.bottom = getHeight() + (getThumb().getIntrinsicWidth() / 2) - (bounds.left);

                    // Only a press on the thumb starts a gesture; returning false elsewhere means
                    // this view gets no more events from that touch.
                    if (zoomBounds.contains((int) event.getX(), (int) event.getY())) {
                        setThumb(getContext().getDrawable(R.drawable.ic_zoombar_white_bitmap));
                        setProgressDrawable(getResources().getDrawable(R.drawable.progress_zoombar_nine));
                        super.onSizeChanged(getHeight(), getWidth(), 0, 0);
                    } else
                        return false;
                    return true;

                //  Manages height change if thumb is being dragged
                case MotionEvent.ACTION_MOVE:
                    // Each move pushes hideTask back to 2 s after the latest movement.
                    handler.removeCallbacks(hideTask);
                    handler.postDelayed(hideTask, 2000);
                    if (lastTouchY != 0) {
                        if (!dragging) {
                            dragDistance += Math.abs(event.getY() - lastTouchY);
                            // Movement must add up to more than an eighth of the thumb width, 8
                            // pixels for a 64-pixel thumb, before the bar follows the finger.
                            if (dragDistance > getThumb().getIntrinsicWidth() / 8) {
                                dragging = true;
                            }
                        } else {
                            // On an 800-pixel bar, y 200 gives three quarters of max, and y at the
                            // bottom gives 0.
                            setProgress(getMax() - (int) (event.getY() * (float) getMax() / getHeight()));
                            super.onSizeChanged(getHeight(), getWidth(), 0, 0);
                        }
                    }
                    lastTouchY = event.getY();
                    return true;
                //  Resets ProgressBackground and removes internal dirtyBounds cropping
                case MotionEvent.ACTION_UP:
                    // Ends the gesture and restores the reduced drawables used while idle.
                    lastTouchY = 0;
                    dragDistance = 0;
                    dragging = false;
                    setProgressDrawable(getResources().getDrawable(R.drawable.progress_zoombar_transparent));
                    setThumb(getContext().getDrawable(R.drawable.ic_zoombar_white_bitmap_reduced));
                    super.onSizeChanged(getHeight(), getWidth(), 0, 0);
                    return false;
                default:
                    return true;
            }
        }
        return false;
    }
}
