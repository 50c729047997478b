package com.altevo.navigator.direction_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.DeferredTask2;
import unnamed.UiActionRunnable;

public abstract class DirectionElement extends AppCompatImageView {

	public final static Object lock = new Object();

	public final Activity activity;

	public Bitmap bitmap;

	public DirectionElement(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		activity = (Activity) context;
	}

	/**
	 * Draw signpost in the direction element
	 */
	public void onSignpost(final byte[] signpostData) {
		setBitmap(signpostData);
	}

	/**
	 * Draw lane data in the direction element
	 */
	public void onLaneData(final byte[] laneData, @SuppressWarnings("unused") final int[] numLanes) {
		setBitmap(laneData);
	}

	/**
	 * Get current bitmap
	 *
	 * @return bitmap image
	 */
	public Bitmap getBitmapImage () {
		return bitmap;
	}

	/**
	 * Set bitmap for this element
	 *
	 * @param bitmapBuffer input image data buffer
	 */
	public void setBitmap(final byte[] bitmapBuffer) {
		activity.runOnUiThread(new DeferredTask2(14, this, bitmapBuffer));
	}

	public void setElementBitmap (final Bitmap bitmap) {
		this.bitmap = bitmap;
		setImageBitmap(bitmap);
		post(new UiActionRunnable(this, true, 0));
	}
}
