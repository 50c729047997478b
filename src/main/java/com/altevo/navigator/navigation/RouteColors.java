/*
 * Provides the three alternative-route colours, read from shared preferences with built-in
 * defaults, either as ARGB ints or as hex strings.
 */
package com.altevo.navigator.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altevo.navigator.R;

public class RouteColors {
    /**
     * Allocated once with three entries and refilled from preferences on every loadColors call.
     */
    static public int[] colors = null;

    static public int getColor(Context context, int index) {
        loadColors(context);
        // Indices wrap around the three colours, so index 4 gives colors[1]; a negative index
        // gives colors[0].
        if (index >= 0) {
            return colors[index % colors.length];
        }
        return colors[0];
    }

    static public String getColorHex(Context context, int index) {
        loadColors(context);
        int color = getColor(context, index);

        // Java color is in 0xAARRGGBB format; drop a fully opaque alpha byte
        // so that only RRGGBB remains in the hex string
        if (color > 0xff000000) {
            color += 0x01000000;
        } else if (color == 0xff000000) {
            color = 0x00000000;
        }

        String colorstr = Integer.toHexString(color);
        while (colorstr.length() < 6) {
            colorstr = "0" + colorstr;
        }
        return colorstr;
    }

    static public void loadColors(Context context) {
        if (colors == null) {
            colors = new int[3];
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        colors[0] = sp.getInt(context.getString(R.string.prefs_FirstAltRouteColor), 0xff9802fa);
        colors[1] = sp.getInt(context.getString(R.string.prefs_SecondAltRouteColor), 0xff077c48);
        colors[2] = sp.getInt(context.getString(R.string.prefs_ThirdAltRouteColor), 0xff0750ea);
    }
}
