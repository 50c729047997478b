package com.altevo.navigator.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageButton;

import com.altevo.navigator.R;

/**
 * Image button with no highlight of its own. Focus and touch events only reach super.
 */
public class ButtonImage extends AppCompatImageButton {
	public ButtonImage(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		//icons on button are 80% of button
		boolean tablet = getResources().getString(R.string.layout_info).contains("tablet");

		if (!tablet) {
			// On phones the content is drawn at 80% and shifted by 12.5% in scaled space. For a
			// 100 px view that is 12.5 × 0.8 = 10 px, so the content spans 10 to 90 px and stays
			// centred.
			canvas.scale(0.79999995f, 0.79999995f); // first scale down
			canvas.translate(getWidth() * 0.1f * 1.25f, getHeight() * 0.1f * 1.25f); // then move to a new position in the "scaled space"
		}

		super.onDraw(canvas);
	}

	/* Transparent buttons on map buttons bar --> no highlighting on focus and touch,
    only the super events are called
    */
	@Override
	public final void onFocusChanged(boolean gainFocus, int direction, final Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
		}
		return super.onTouchEvent(event);
	}
}
