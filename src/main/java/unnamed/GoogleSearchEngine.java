/*
 * Search engine that answers two kinds of lookup by handing results to Android's Geocoder or to
 * the inherited places search, then decorates them with extra address lines. listFiles does a
 * geocoder lookup near the current or fallback position. listPaths runs the places search, sorts
 * the hits, and wraps them with a header row and, when an engine is set, a "more" row. Both
 * refresh the shared search location first, and both return mutable ArrayLists of Address objects.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.altevo.navigator.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public final class GoogleSearchEngine extends GooglePlacesSearch implements RouteFileLister {
    /**
     * Created lazily on first geocode and then shared by every instance.
     */
    public static Geocoder geocoder;

    public GoogleSearchEngine(OneLineSearchEngine engine)
    {
        super(engine);
    }

    @Override
    public final java.lang.String getLegacyKey() {
        return "search_engine_google";
    }

    @Override
    public final java.lang.String getMultilineName() {
        return "Google";
    }

    @Override
    public final boolean isSupported()
    {
        // Reports itself as unsupported regardless of context.
        return false;
    }

    @Override
    public final java.util.ArrayList listFiles(android.content.Context context, java.lang.String partial) {
        AbstractSearchHelper.updateSearchLocation(context);
        java.util.ArrayList result = geocodeLocation(context, partial);
        return result;
    }

    @Override
    public final java.util.ArrayList listPaths(android.content.Context context, java.lang.String str) {
        AbstractSearchHelper.updateSearchLocation(context);
        java.util.ArrayList result = searchPlaces(context, str, true);
        if (!result.isEmpty())
        {
            // Sorting happens before the header is inserted, so the header always stays at index
            // 0.
            Collections.sort(result, new SortComparator((byte) 6));
            // header entry on top of the results
            Address header = new Address(Locale.getDefault());
            header.setAddressLine(0, context.getString(AbstractSearchHelper.getHeaderTextId()));
            AbstractSearchHelper.fillAddressLines(header, "", "", "", 4);
            result.add(0, header);
            // The trailing "more" row is added only when an engine is set and there was at least
            // one result.
            if (engine != null)
            {
                // "more" entry at the end of the results
                Address more = new Address(Locale.getDefault());
                more.setAddressLine(0, context.getString(R.string.more));
                AbstractSearchHelper.fillAddressLines(more, "", "", "", 5);
                result.add(more);
            }
        }
        return result;
    }

    /**
     * Returns at most 10 addresses found inside a small box around the last known position, with
     * feature names cleared and address lines filled with kind 1; on an IOException it returns an
     * empty list.
     */
    public static java.util.ArrayList geocodeLocation(Context context, String  address)
    {
        GpsLocationTracker instance = GpsLocationTracker.getInstance(context);
        Location lastLocation = instance.getLastLocation();
        final double MIN_LAT = -180.0;
        final double MIN_LON = -180.0;
        final double MAX_LAT = 180.0;
        final double MAX_LON = 180.0;
        // A fix is used only when it exists and both coordinates lie within plus or minus 180;
        // otherwise a fallback position is built from the GeoUtils offsets.
        if ((lastLocation != null) && (lastLocation.getLatitude() >= MIN_LAT) && (lastLocation.getLatitude() <= MAX_LAT) && (lastLocation.getLongitude() >= MIN_LON) && (lastLocation.getLongitude() <= MAX_LON))
        {
            //do nothing
        }
        else
        {
            lastLocation = new Location("AlteVo");
            lastLocation.setLatitude(GeoUtils.getOffsetA() / 3.6E06F);
            lastLocation.setLongitude(GeoUtils.getOffsetB() / 3.6E06F);
        }

        // Half the side of the search box in degrees: a latitude of 50.0 gives a bound from 49.999
        // to 50.001.
        final double CUSTOM_ALLOWED_DEVIATION = 0.001;

        java.util.ArrayList addresses = new ArrayList<>();
        try
        {
            if (geocoder == null)
            {
                geocoder = new Geocoder(context);
            }
            java.util.List list = geocoder.getFromLocationName(address, 10, lastLocation.getLatitude() - CUSTOM_ALLOWED_DEVIATION, lastLocation.getLongitude() - CUSTOM_ALLOWED_DEVIATION, lastLocation.getLatitude() + CUSTOM_ALLOWED_DEVIATION, lastLocation.getLongitude() + CUSTOM_ALLOWED_DEVIATION);
            // A null answer from the geocoder leaves the empty list in place.
            if (list != null)
                addresses = new ArrayList(list);
            // Reached only when the geocoder call did not throw, so failed lookups are not logged.
            Analytics.logEvent("mpfc_google_search_geocoder");
            Iterator iterator = addresses.iterator();
            while (iterator.hasNext())
            {
                Address address2 = (Address) iterator.next();
                address2.setFeatureName("");
                AbstractSearchHelper.fillAddressLines(address2, "", "", "", 1);
            }
            return addresses;
        }
        catch (IOException e)
        {
            // An IOException can come only from the geocoder call, before anything is copied, so
            // this list is always empty.
            return addresses;
        }
    }
}
