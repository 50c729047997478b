/*
 * A menu tile that inflates R.layout.menu_button into itself and keeps its icon and label views.
 * The constructor picks the label text and icon from the tile's own XML id; an id not in the list
 * keeps whatever the layout defines. Focus, hover and touch changes all route through
 * setHighlighted, which recolors the label and tints the icon. setHighlighted reads theme colors
 * from MapActivity.instance, so that instance must exist when a tile is built or changes state.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import unnamed.ColorUtil;
import unnamed.ViewUtils;

public class ButtonMenu extends ConstraintLayout {
	public final ImageView icon;
	public final TextView label;

	public ButtonMenu(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		final LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot set, the inflated children become children of this layout, and the
		// lookups below find them there.
		final View view = inflater.inflate(R.layout.menu_button, this, true);

		label = view.findViewById(R.id.text);
		icon = view.findViewById(R.id.icon);

		//Assign text size, background mask and passive colors
		label.setTextSize(getResources().getString(R.string.layout_info).contains("tablet")? 20 : 14);
		//background depends on the theme
		if (ViewUtils.isWhiteDayTheme(getContext())) {
			// The white day theme gets the light rounded background; every other theme gets the
			// other one.
			setBackgroundResource(R.drawable.rounded_window_light);
		} else {
			setBackgroundResource(R.drawable.rounded_window_white_15);
		}

		// The id is already set here because the View constructor reads android:id from attrs.
		// That lets one class serve several menu entries.
		final int id = getId();
		if (id == R.id.menu_map) {
			label.setText(getResources().getString(R.string.menu_map));
			icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bigmenu_map));
		} else if (id == R.id.menu_routeinfo) {
			label.setText(getResources().getString(R.string.menu_routeinfo));
			icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bigmenu_routeinfo));
		} else if (id == R.id.menu_tools) {
			label.setText(getResources().getString(R.string.menu_tools));
			icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bigmenu_tools));
		} else if (id == R.id.menu_myplaces) {
			label.setText(getResources().getString(R.string.menu_myplaces));
			icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bigmenu_myplaces));
		} else if (id == R.id.menu_settings) {
			label.setText(getResources().getString(R.string.menu_settings));
			icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bigmenu_settings));
		} else if (id == R.id.menu_coords_show_on_map) {
			label.setText(getResources().getString(R.string.show_on_map));
			icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_black_36dp));
		} else if (id == R.id.menu_coords_navigate) {
			label.setText(getResources().getString(R.string.navigate));
			icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_navigate_36dp));
		} else if (id == R.id.menu_coords_more) {
			label.setText(getResources().getString(R.string.more));
			icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_more_vert_white_24dp));
		}

		//set passive colors
		setHighlighted(false);
	}

	@Override
	public final void onFocusChanged(boolean gainFocus, int direction, final Rect previouslyFocusedRect) {
		// The highlight follows focus both ways, so keyboard or D-pad navigation shows the same
		// state as touch.
		setHighlighted(gainFocus);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public final void onHoverChanged(boolean hovered) {
		setHighlighted(hovered);
		super.onHoverChanged(hovered);
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		// ACTION_UP and ACTION_CANCEL both clear the highlight.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setHighlighted(true);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			setHighlighted(false);
		}
		// The super result is returned so normal click and press handling still happens after the
		// highlight update.
		return super.onTouchEvent(event);
	}

	//set text color and icon tint according state
	public final void setHighlighted(final boolean highlighted) {
		// The color is resolved again on every call, so a theme change on the activity is picked
		// up at the next state change.
		final int defColor = MapActivity.instance.resolveThemeColor(R.attr.main_menu_btn_text);
		if (highlighted) {
			// Icon and label both get the same derived color, from ColorUtil.withAlpha applied to
			// the base color, so they change together. MULTIPLY scales the icon's own pixel colors
			// by it.
			int col = ColorUtil.withAlpha(defColor, 70);
			icon.setColorFilter(col, PorterDuff.Mode.MULTIPLY);
			label.setTextColor(col);
		} else {
			icon.setColorFilter(defColor, PorterDuff.Mode.MULTIPLY);
			// This resolves the same attribute as defColor, so the passive label matches the
			// passive icon tint.
			label.setTextColor(MapActivity.instance.resolveThemeColor(R.attr.main_menu_btn_text));
		}
	}
}
