/*
 * Persists up to twenty addresses in private shared preferences and rebuilds them on load. Each
 * entry stores its latitude, longitude, last line index and every address line, under keys that
 * end with the entry index. The singleton accessor is independent of the two static helpers.
 */
package com.altevo.navigator.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;

import java.util.ArrayList;

public class SearchHistory
{
	public static SearchHistory history = null;

	public static SearchHistory getInstance()
	{
		if (history == null)
			history = new SearchHistory();
		return history;
	}
	
	public static ArrayList loadHistory(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(
			context.getString(2132017455),
			Context.MODE_PRIVATE);
		
		ArrayList addressesStack = new ArrayList();
		
		// A missing size key reads as zero, so loading with nothing saved returns an empty list.
		int historySize = prefs.getInt("history_size", 0);
		for (int i = 0; i < historySize; i++)
		{
			Address a = new Address(null);
			// Coordinates are stored as floats, so loaded values lose the double precision of the
			// saved ones.
			a.setLatitude(prefs.getFloat("history_lat_" + i, 0));
			a.setLongitude(prefs.getFloat("history_lon_" + i, 0));
			
			int lastIndex = prefs.getInt("history_last_line_index_" + i, 0);
			for (int j = 0; j <= lastIndex; j++)
			{
				a.setAddressLine(j,
					prefs.getString("history_line_" + j + '_' + i, ""));
			}
			
			addressesStack.add(a);
		}
		
		return addressesStack;
	}
	
	public static void saveHistory(Context context, ArrayList addressesStack)
	{
		SharedPreferences.Editor prefs = context.getSharedPreferences(
			context.getString(2132017455),
			Context.MODE_PRIVATE).edit();

		// A list of 25 saves entries 0 to 19 with a history_size of 20. Keys left from a longer
		// earlier save remain, but load never reads past the stored size.
		int stackSize = Math.min(addressesStack.size(), 20);
		prefs.putInt("history_size", stackSize);
		// Save always top 20 results 
		for (int i = 0; i < stackSize; i++)
		{
			prefs.putFloat("history_lat_" + i,
				(float)((Address)addressesStack.get(i)).getLatitude());
			prefs.putFloat("history_lon_" + i,
				(float)((Address)addressesStack.get(i)).getLongitude());
			
			// An address with no lines reports -1 here, so no line keys are written and load's
			// line loop runs zero times.
			prefs.putInt("history_last_line_index_" + i,
				((Address)addressesStack.get(i)).getMaxAddressLineIndex());
			// Save all lines of result in history as well
			for (int j = 0; j <= ((Address)addressesStack.get(i)).getMaxAddressLineIndex(); j++)
			{
				// Line keys take the form history_line_<line>_<entry>, which load rebuilds with
				// the same order of the two indexes.
				prefs.putString("history_line_" + j + '_' + i, 
					((Address)addressesStack.get(i)).getAddressLine(j));
			}
		}
		prefs.apply();
	}
}
