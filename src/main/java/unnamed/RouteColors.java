package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altevo.navigator.R;

public class RouteColors
{
	public static int[] colors = null;

	/// Returns route color by route index (main, first alternative, second alternative).
	public static int getColor(Context context, int altIndex)
	{
		loadColors(context);
		// Indices wrap around the three colors, so 4 picks colors[1]. A negative index falls back
		// to the main route color.
		return (altIndex >= 0) ? colors[altIndex % colors.length] : colors[0];
	}

	/// Returns route color by route index (main, first alternative, second alternative) in hexadecimal string form.
	public static String getColorHex(Context context, int altIndex)
	{
		loadColors(context);
		int color = getColor(context, altIndex);
		// The comparison is on signed ints. A fully opaque color such as 0xff9802fa is greater
		// than 0xff000000, and adding 0x01000000 overflows the alpha byte away, leaving
		// 0x009802fa.
		if (color > 0xff000000)
			color = 0x01000000 + color;
		else if (color == 0xff000000)
			color = 0;
		String hex = Integer.toHexString(color);
		// Pads to six digits, e.g. 0x077c48 becomes "077c48".
		while (hex.length() < 6)
			hex = "0" + hex;
		return hex;
	}
	
	public static void loadColors(Context context)
	{
		if (colors == null)
		{
			colors = new int[3];
		}
		
        // Preferences are read again on every call, so a changed color takes effect without a
        // restart.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		colors[0] = settings.getInt(context.getString(R.string.cfg_map_route_alt0_color), 0xff9802fa);
		colors[1] = settings.getInt(context.getString(R.string.cfg_map_route_alt1_color), 0xff077c48);
		colors[2] = settings.getInt(context.getString(R.string.cfg_map_route_alt2_color), 0xff0750ea);
	}
}
