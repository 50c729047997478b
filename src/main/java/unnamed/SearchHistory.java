/*
 * Stores a list of Address search results in a private SharedPreferences file named by a string
 * resource. saveHistory writes a count and, for each index, the latitude, longitude, last
 * address-line index and every line. loadHistory reads the same keys back into new Address
 * objects. The two static methods share only this key scheme. getInstance lazily creates an
 * instance that holds no state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;

import com.altevo.navigator.R;

import java.util.ArrayList;

public class SearchHistory {

    public static SearchHistory instance = null;

    public static SearchHistory getInstance()
    {
        if(instance == null)
            instance = new SearchHistory();

        return instance;
    }

    public static ArrayList loadHistory(Context ctx)
    {
        ArrayList arrayList = new ArrayList();
        SharedPreferences prefManager = ctx.getSharedPreferences(ctx.getString(R.string.cfg_last_google_search), Context.MODE_PRIVATE);

        // A missing count reads as 0, which gives an empty list.
        int history_size = prefManager.getInt("history_size", 0);

        for (int idx = 0; idx < history_size; idx++) {
            Address address = new Address(null);
            // Coordinates are kept as floats, so they come back at float precision; missing keys
            // read as 0.
            Float lat = prefManager.getFloat("history_lat_" + idx, 0);
            Float lon = prefManager.getFloat("history_lon_" + idx, 0);
            address.setLatitude(lat);
            address.setLongitude(lon);

            // The line loop runs up to and including this index, so the default of 0 still reads
            // one line, which defaults to an empty string.
            int amai = prefManager.getInt("history_last_line_index_" + idx, 0);

            for (int i = 0; i <= amai; i++) {
                String addr = prefManager.getString(StringUtils.formatKey("history_line_", i, "_", idx), "");
                address.setAddressLine(i, addr);
            }
            arrayList.add(address);
        }

        return arrayList;
    }

    public static void saveHistory(Context ctx, ArrayList pSearchHistory)
    {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getString(R.string.cfg_last_google_search), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

      /* Keep at most this many entries. */
        int max_history_items = 20;

        int history_size = pSearchHistory.size();

        // Only the first 20 entries are written: with 25 addresses, history_size becomes 20 and
        // indices 0 to 19 are saved.
        history_size = Math.min(history_size, max_history_items);

        edit.putInt("history_size", history_size);

      /* Save the items. */
        for (int i = 0; i < history_size; i++) {
            edit.putFloat("history_lat_" + i, (float) ((Address) pSearchHistory.get(i)).getLatitude());
            edit.putFloat("history_lon_" + i, (float) ((Address) pSearchHistory.get(i)).getLongitude());
            // getMaxAddressLineIndex is -1 for an address without lines, so no line keys are
            // written, and loading later reads none because 0 <= -1 fails.
            edit.putInt("history_last_line_index_" + i, ((Address) pSearchHistory.get(i)).getMaxAddressLineIndex());
            for (int j = 0; j <= ((Address) pSearchHistory.get(i)).getMaxAddressLineIndex(); j++) {
                edit.putString(StringUtils.formatKey("history_line_", j, "_", i), ((Address) pSearchHistory.get(i)).getAddressLine(j));
            }
        }
        // Keys beyond the new size, left over from an earlier and longer save, stay in the file
        // but are ignored, because loading stops at history_size.
        edit.apply();
    }
}
