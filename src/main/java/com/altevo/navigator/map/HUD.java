/*
 * Plain LinearLayout subclass with two static helpers. The hidden flag is checked by
 * DistanceMeasuring before it draws anything. isMirrored reads a boolean preference that defaults
 * to true when unset.
 */
package com.altevo.navigator.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.altevo.navigator.R;

public class HUD extends LinearLayout
{

	public static boolean hidden = false;

	public HUD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static boolean isMirrored(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		return settings.getBoolean(context.getString(R.string.cfg_nav_hud_mirrored), true);
	}
}
