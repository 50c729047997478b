/*
 * Restyles a menu button for its selected and enabled state, taking the background, text color and
 * top-icon tint from the theme of the current MapActivity instance. The text size comes from
 * whether the layout_info string contains "tablet".
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.R;

public class MenuButtonBar extends ButtonBar {
	protected MenuButtonBar() {
		super(null, null);
	}

	@Override
	public final void applyStyle(boolean isSelected, boolean isEnabled) {
		Context ctx = MapActivity.instance;
		// With no MapActivity instance there is no theme to resolve from, so the button keeps its
		// current style.
		if (ctx == null)
			return;

		boolean ISTABLET = getResources().getString(R.string.layout_info).contains("tablet");
		if (isSelected && isEnabled) {
			TypedValue typedValue = new TypedValue();
			ctx.getTheme().resolveAttribute(2130968667, typedValue, true);
			setBackgroundDrawable(new ColorDrawable(typedValue.data));
		} else {
			TypedValue typedValue = new TypedValue();
			ctx.getTheme().resolveAttribute(2130968689, typedValue, true);
			setBackgroundDrawable(new ColorDrawable(typedValue.data));
		}

		// Theme attribute chosen per state; it is resolved once and the result drives both the
		// text color and, below, the icon tint.
		int color;
		if (isEnabled) {
			if (isSelected){
				color = 2130968892;
			} else {
				color = 2130969442;
			}
		} else {
			color = 2130969027;
		}

		TypedValue typedValue = new TypedValue();

		ctx.getTheme().resolveAttribute(color, typedValue, true);

		setTextColor(typedValue.data);

		setTextSize(TypedValue.COMPLEX_UNIT_SP, ISTABLET? 16 : 10);
		setMaxLines(2);
		// Index 1 is the top drawable of the compound drawables.
		Drawable topIcon = getCompoundDrawables()[1];
		if (topIcon != null) {
			// Mutating first keeps the color filter off other views that share the same drawable
			// state.
			topIcon = topIcon.mutate();
			if (isEnabled && isSelected) {
				ctx.getTheme().resolveAttribute(2130968892, typedValue, true);
				topIcon.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);
			} else {
				topIcon.setColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN);
			}
		}
	}
}
