/*
 * A bar button that restyles its background, text color, text size and top icon tint from theme
 * attributes whenever its focus, hover, touch or enabled state changes. Every state change goes
 * through applyStyle, which reads the theme from MapActivity.instance. When that instance is null,
 * applyStyle returns without changing anything.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

public class ButtonBar extends AppCompatButton {
	public ButtonBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEllipsize(TextUtils.TruncateAt.END);
		// Starts in the unfocused style for whatever enabled state the XML attributes gave.
		applyStyle(false, isEnabled());
	}

	public void applyStyle(boolean focused, boolean enabled) {
		Context context = MapActivity.instance;
		// A null activity means no theme to read, so the current look is kept.
		if (context == null) return;

		// Tablet layouts are detected by the layout_info resource containing "tablet". That choice
		// gives 16sp text instead of 9sp further down.
		boolean tablet = getResources().getString(R.string.layout_info).contains("tablet");

		// Apply background color resolved from a theme attribute.
		if (focused && enabled) {
			TypedValue bgTv = new TypedValue();
			context.getTheme().resolveAttribute(R.attr.background_color, bgTv, true);
			setBackgroundDrawable(new ColorDrawable(bgTv.data));
		} else {
			TypedValue bgTv = new TypedValue();
			context.getTheme().resolveAttribute(R.attr.bar_btn_background, bgTv, true);
			setBackgroundDrawable(new ColorDrawable(bgTv.data));
		}

		// Resolve text color directly from theme attribute.
		int textAttr;
		// A disabled button always takes the disabled color, whatever its focus. An enabled one
		// takes colorPrimary when focused and menu_btn_text otherwise.
		if (enabled)
			textAttr = focused ? R.attr.colorPrimary : R.attr.menu_btn_text;
		else
			textAttr = R.attr.disabled;
		TypedValue tv = new TypedValue();
		context.getTheme().resolveAttribute(textAttr, tv, true);
		setTextColor(tv.data);

		setTextSize(TypedValue.COMPLEX_UNIT_SP, tablet ? 16 : 9);
		setMaxLines(2);

		// Apply icon tint (compoundDrawables[1] is the top/icon slot).
		Drawable icon = getCompoundDrawables()[1];
		if (icon != null) {
			// Mutating first keeps the color filter on this button's own drawable state instead of
			// the shared constant state.
			icon = icon.mutate();
			if (enabled && focused) {
				context.getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
				icon.setColorFilter(tv.data, PorterDuff.Mode.SRC_IN);
			} else {
				// Here tv still holds the text color resolved above, so the icon matches the text.
				icon.setColorFilter(tv.data, PorterDuff.Mode.SRC_IN);
			}
		}
	}

	@Override
	public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		applyStyle(gainFocus, isEnabled());
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public final void onHoverChanged(boolean hovered) {
		applyStyle(hovered, isEnabled());
		super.onHoverChanged(hovered);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only down, up and cancel change the style. Moves leave it as it is.
			applyStyle(true, isEnabled());
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			applyStyle(false, isEnabled());
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The new value is passed in directly because isEnabled() still returns the old one until
		// super.setEnabled runs.
		applyStyle(false, enabled);
		super.setEnabled(enabled);
	}
}
