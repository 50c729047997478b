package com.altevo.navigator.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageButton;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import unnamed.ThreadLocalHolder;

/**
 * Image button with a rounded themed background. The icon inset and size depend on tablet and
 * orientation, both fixed at construction.
 */
public class ButtonWithBackground extends AppCompatImageButton {
	public final boolean isTablet;
	public final boolean isLandscape;

	public ButtonWithBackground(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		isTablet = getResources().getString(R.string.layout_info).contains("tablet");
		// Orientation is read once, so a rotation only takes effect when the view is created
		// again.
		isLandscape = metrics.widthPixels > metrics.heightPixels;

		//set theme background image
		Resources resources = getResources();
		// The background is resolved with the application theme, not the theme of the view's
		// context.
		Resources.Theme theme = NavigatorApplication.app.getTheme();
		ThreadLocal tempValue = ThreadLocalHolder.threadLocal;
		setBackground(resources.getDrawable(R.drawable.rounded_window_white_stroke, theme));
	}

	@Override
	public final void onDraw(final Canvas canvas) {
		// Requires an image to be set. Bounds use the intrinsic size: a 96 px icon gets 24..72 on
		// a phone in landscape and 14..81 otherwise.
		Drawable drawable = this.getDrawable();

		if (!isTablet && isLandscape) {
			//override 25% from all sides
			drawable.setBounds((int) (drawable.getIntrinsicWidth() * 0.25), (int) (drawable.getIntrinsicHeight() * 0.25), (int) (drawable.getIntrinsicWidth() * 0.75), (int) (drawable.getIntrinsicHeight() * 0.75));
		} else {
			//override 15% from all sides
			drawable.setBounds((int) (drawable.getIntrinsicWidth() * 0.15), (int) (drawable.getIntrinsicHeight() * 0.15), (int) (drawable.getIntrinsicWidth() * 0.85), (int) (drawable.getIntrinsicHeight() * 0.85));
		}

		setImageDrawable(drawable);

		super.onDraw(canvas);
	}

	/**
	 * Define measured dimensions
	 * <br/>
	 * Width is 75% of icon width; on a phone in landscape both sides are 65% of the icon size
	 *
	 * @param widthMeasureSpec  horizontal space requirements as imposed by the parent
	 * @param heightMeasureSpec vertical space requirements as imposed by the parent
	 * @see #getMeasuredWidth()
	 * @see #getMeasuredHeight()
	 * @see #setMeasuredDimension(int, int)
	 */
	@Override
	public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The size from super is replaced and the parent's limits are ignored. A 96 px icon gives
		// 62×62 on a phone in landscape and 72×96 otherwise.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!isTablet && isLandscape) {
			setMeasuredDimension((int) (getDrawable().getIntrinsicWidth() * 0.65), (int) (getDrawable().getIntrinsicHeight() * 0.65));
		} else {
			setMeasuredDimension((int) (getDrawable().getIntrinsicWidth() * 0.75), getDrawable().getIntrinsicHeight());
		}
	}
}
