package com.altevo.navigator.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.StyleableAttrs;

/**
 * Ring progress view: a faint full circle with an arc running clockwise from the top.
 */
public class CircularProgressBar extends View {
	/** Border width of the progress bar */
	public float strokeWidth = 4f;
	/** Current progress value, updated by method from outside */
	public float progress = 0f;
	/** Minimum value of the progress bar */
	public int min = 0;
	/** Maximum value of the progress bar */
	public int max = 100;
	/**
	 * In drawArc, 0 degrees points right and angles grow clockwise, so -90 starts the arc at the
	 * top.
	 */
	public final int startAngle = -90;
	/** Color of the progress bar */
	public int color = Color.DKGRAY;
	/** Bounds of the arc */
	public final RectF arcBounds = new RectF();
	/** Paint of the background arc */
	public final Paint backgroundPaint;
	/** Paint of the progress arc */
	public final Paint progressPaint;

	/** Constructor for progress bar, reads parameters from the style
	 * @param context context of the parent view
	 * @param attrs attribute set with custom parameters
	 */
	public CircularProgressBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		//read attributes from XML
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.CIRCULAR_PROGRESS_BAR, 0, 0);
		try {
			// Styleable indices are 0 max, 1 min, 2 progress, 3 stroke width and 4 color. They
			// must match the order of StyleableAttrs.CIRCULAR_PROGRESS_BAR.
			strokeWidth = a.getDimension(3, strokeWidth);
			progress = a.getFloat(2, progress);
			color = a.getInt(4, color);
			min = a.getInt(1, min);
			max = a.getInt(0, max);
		} finally {
			a.recycle();
		}

		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The background ring uses the same color at 30% of its alpha: opaque 255 gives
		// round(76.5) = 77.
		backgroundPaint.setColor(Color.argb(Math.round(Color.alpha(color) * 0.3f), Color.red(color), Color.green(color), Color.blue(color)));
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setStrokeWidth(strokeWidth);

		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setColor(color);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(strokeWidth);
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * Does not invalidate, so a new max only shows on the next redraw.
	 */
	public void setMax(final int max) {
		this.max = max;
	}

	public void setProgress(final float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawOval(arcBounds, backgroundPaint);
		// Progress counts from 0 and min is not used. For example, 25 of 100 gives 90 degrees. max
		// must not be 0.
		final float angle = 360 * progress / max;
		canvas.drawArc(arcBounds, startAngle, angle, false, progressPaint);
	}

	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		final int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// The view is square on the smaller side. The arc is inset by half the stroke so the
		// stroke is not clipped: 100 px with stroke 4 gives 2..98.
		final int chosenDimension = Math.min(w, h);
		setMeasuredDimension(chosenDimension, chosenDimension);
		//set bounds of the arc
		arcBounds.set(0f + strokeWidth / 2f, 0f + strokeWidth / 2f, chosenDimension - strokeWidth / 2f, chosenDimension - strokeWidth / 2f);
	}
}
