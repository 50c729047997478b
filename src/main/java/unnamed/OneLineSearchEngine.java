/*
 * Turns the shared Search engine's full-text results into android Address objects for a search
 * provider. listFiles runs a query in mode 1 and reorders runs of results with equal first lines
 * by distance from the last known GPS fix. It then puts an address parsed from coordinates in
 * front and appends results around a near position. listPaths runs mode 2 and appends near results
 * without those extra steps. Both are synchronized on the engine, so calls on one engine do not
 * interleave their steps on the shared Search instance.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.util.Pair;

import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchCenterAddressAdapter;
import com.altevo.navigator.search.SearchCenterCoordinatesFragment;
import com.altevo.navigator.search.SearchResults;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Vector;

public final class OneLineSearchEngine extends AbstractSearchHelper
    implements RouteFileLister
{

    public OneLineSearchEngine(Object obj)
    {
        super(obj);
    }

    public static ArrayList searchAddresses(int i, Context context, String s)
    {
        ArrayList arraylist = new ArrayList();
        Search search = Search.getInstance();
        search.fullTextSearch(i, s);
        SearchResults searchresults = search.getResults(context, -1);
        for (int j = 0; j < searchresults.items.size(); j++)
        {
            SearchResult2 searchresult2 = (SearchResult2)searchresults.items.get(j);
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, searchresult2.localeCode);
            address.setAddressLine(1, searchresult2.secondLine);
            AbstractSearchHelper.fillAddressLines(address, "", searchresult2.street, searchresult2.city, 2);
            if (searchresult2.featureType > 0)
                address.setFeatureName(searchresult2.featureName);
            arraylist.add(address);
        }

        return arraylist;
    }

    /**
     * i selects an entry of Search.nearPositions and j is a string resource for the header entry.
     * flag switches the filtered search from mode 1 to mode 2 and the near search from mode 4 to
     * mode 5. An out-of-range i returns an empty list at once.
     */
    public static ArrayList searchNear(Context context, int i, String s, int j, boolean flag)
    {
        ArrayList arraylist = new ArrayList();
        Search search = Search.getInstance();
        if (search.nearPositions.size() <= i)
            return arraylist;
        Pair pair = (Pair)search.nearPositions.get(i);
        String as[] = search.getAddress(((Integer)pair.first).intValue(), ((Integer)pair.second).intValue());
        String s1;
        if (as.length > 1)
            s1 = as[1];
        else
            s1 = null;
        // The filtered search runs only if the near position has a second address line longer than
        // one character. That line is appended to the query and also set as the filter, and the
        // filter is reset to (0, 0, "") once the results are read.
        if (s1 != null && s1.length() > 1)
        {
            String s2 = (new StringBuilder()).append(s).append(" ").append(s1).append("\r").toString();
            search.fullTextSearchFilter(((Integer)pair.first).intValue(), ((Integer)pair.second).intValue(), s1);
            int j1;
            if (flag)
                j1 = 2;
            else
                j1 = 1;
            arraylist = searchAddresses(j1, context, s2);
            search.fullTextSearchFilter(0, 0, "");
        }
        // Failures in the near search are swallowed, so the method still returns what the filtered
        // search produced.
        try
        {
            int k;
            if (flag)
                k = 5;
            else
                k = 4;
            Search.getInstance().fullTextSearch(k, s);
            Vector vector = Search.getInstance().getResults(context, i).items;
            // With flag set, the header goes right before the near results, after any filtered
            // ones; without flag it is inserted at the front further down.
            if (!vector.isEmpty() && flag)
            {
                Address address = new Address(Locale.getDefault());
                address.setAddressLine(0, context != null ? context.getString(j) : "");
                AbstractSearchHelper.fillAddressLines(address, "", "", "", 4);
                arraylist.add(address);
            }
            for (int l = 0; l < vector.size(); l++)
            {
                SearchResult2 searchresult2 = (SearchResult2)vector.get(l);
                Address address1 = new Address(Locale.getDefault());
                address1.setAddressLine(0, searchresult2.localeCode);
                address1.setAddressLine(1, searchresult2.secondLine);
                // Near results carry the index i as text and type 3, unlike the type 2 used for
                // plain results.
                AbstractSearchHelper.fillAddressLines(address1, (new StringBuilder()).append("").append(i).toString(), searchresult2.street, searchresult2.city, 3);
                if (searchresult2.featureType > 0)
                    address1.setFeatureName(searchresult2.featureName);
                arraylist.add(address1);
            }
        }
        catch (Exception exception)
        {
        }
        // The header is added only when there is at least one result and the first one is not
        // already a type 4 header.
        if (!arraylist.isEmpty() && !flag && AbstractSearchHelper.getAddressType((Address)arraylist.get(0)) != 4)
        {
            Address address2 = new Address(Locale.getDefault());
            address2.setAddressLine(0, context != null ? context.getString(j) : "");
            AbstractSearchHelper.fillAddressLines(address2, "", "", "", 4);
            arraylist.add(0, address2);
        }
        return arraylist;
    }

    /**
     * Tries each split of the whitespace-separated tokens into a non-empty first part and a
     * non-empty rest, parsing each part as degrees; the first split where both parse is used.
     * Example: "50.1 14.4" skips the split with an empty first part, then turns 50.1 and 14.4 into
     * 180360000 and 51840000. Returns null when no split parses.
     */
    public static Address parseCoordinates(String s)
    {
        String as[] = s.split("\\s+");
        for (int i = 0; i < as.length; i++)
        {
            StringBuilder stringbuilder = new StringBuilder();
            StringBuilder stringbuilder1 = new StringBuilder();
            for (int j = 0; j < as.length; j++)
                if (i > j)
                {
                    if (stringbuilder.length() > 0)
                        stringbuilder.append(" ");
                    stringbuilder.append(as[j]);
                } else
                {
                    if (stringbuilder1.length() > 0)
                        stringbuilder1.append(" ");
                    stringbuilder1.append(as[j]);
                }

            if (stringbuilder.length() != 0 && stringbuilder1.length() != 0)
                try
                {
                    String s1 = stringbuilder.toString();
                    // Degrees are kept as integers in units of 1/3,600,000 degree, the same scale
                    // listFiles divides by when it builds a Location.
                    int k1 = (int)(SearchCenterCoordinatesFragment.parseDegrees(s1) * 3600000D);
                    String s2 = stringbuilder1.toString();
                    int l1 = (int)(SearchCenterCoordinatesFragment.parseDegrees(s2) * 3600000D);
                    // The second part's value is passed first.
                    String as1[] = Search.getInstance().getAddress(l1, k1);
                    // When the lookup does not give exactly two lines with a first line of at
                    // least two characters, the label falls back to both numbers in degrees, e.g.
                    // "50.1, 14.4", with an empty second line.
                    if (as1.length != 2 || as1[0].length() == 0 || as1[0].length() == 1)
                    {
                        as1 = new String[] {
                            (new StringBuilder()).append((double)k1 / 3600000D).append(", ").append((double)l1 / 3600000D).toString(), ""
                        };
                    }
                    Address address2 = new Address(Locale.getDefault());
                    address2.setAddressLine(0, as1[0]);
                    address2.setAddressLine(1, as1[1]);
                    StringBuilder stringbuilder2 = new StringBuilder();
                    // The street slot gets "!" followed by both integer values, second part first,
                    // with type 2.
                    AbstractSearchHelper.fillAddressLines(address2, "", stringbuilder2.append("!").append(l1).append(" ").append(k1).toString(), "", 2);
                    return address2;
                }
                catch (Exception exception)
                {
                }
        }

        return null;
    }

    @Override
    public final synchronized ArrayList listFiles(Context context, String s)
    {
        updateSearchLocation(context);
        // The "\r" suffix is added only here; listPaths passes the query unchanged.
        ArrayList arraylist = searchAddresses(1, context, (new StringBuilder()).append(s).append("\r").toString());
        Location location = GpsLocationTracker.getInstance(context).getLastLocation();
        byte byte0;
        Address address;
        if (location != null)
        {
            Search search = Search.getInstance();
            Collator collator = Collator.getInstance();
            // Strength 0 is Collator.PRIMARY, so first lines that differ only in case or accents
            // count as equal.
            collator.setStrength(0);
            int i = arraylist.size();
            int k;
            for (int j = 0; j < i; j = k)
            {
                String s1 = ((Address)arraylist.get(j)).getAddressLine(0);
                k = j + 1;
                // A null or empty first line forms a run of one and is never reordered.
                if (s1 != null && !s1.isEmpty())
                {
                    for (; k < i; k++)
                    {
                        String s3 = ((Address)arraylist.get(k)).getAddressLine(0);
                        if (s3 == null || !collator.equals(s1, s3))
                            break;
                    }
                }
                // Only runs of at least two equal first lines are ranked. For example, three
                // matching hits at indexes 4..6 give j=4 and k=7.
                if (k - j >= 2)
                {
                    IdentityHashMap identityhashmap = new IdentityHashMap();
                    for (int l = j; l < k; l++)
                    {
                        Address address2 = (Address)arraylist.get(l);
                        HashMap hashmap1 = SearchCenterAddressAdapter.drawableCache;
                        String s2 = address2.getAddressLine(4);
                        search.getDetailSearch(s2);
                        if (s2.charAt(0) != 'u')
                        {
                            Pair pair1 = search.getResultCoordinates();
                            Location location1 = new Location("search");
                            location1.setLatitude((double)((Integer)pair1.second).intValue() / 3600000D);
                            location1.setLongitude((double)((Integer)pair1.first).intValue() / 3600000D);
                            // The distance is in metres from the last fix and is keyed by
                            // identity, so distinct Address objects never share an entry.
                            float f = location.distanceTo(location1);
                            identityhashmap.put(address2, Double.valueOf(f));
                        }
                    }

                    // Sorting the subList view reorders those entries inside arraylist itself,
                    // using a comparator built on the distance map above.
                    arraylist.subList(j, k).sort(new FileDateComparator(identityhashmap, (byte)5));
                }
            }
        }
        // The parsed coordinate address, if any, goes first, ahead of the text results.
        address = parseCoordinates(s);
        if (address != null)
            arraylist.add(0, address);
        // Near position 1 is used when there is more than one; otherwise position 0.
        if (Search.getInstance().nearPositions.size() > 1)
        {
            byte0 = 1;
        } else
        {
            byte0 = 0;
        }
        arraylist.addAll(searchNear(context, ((int) (byte0)), s, getNearLabelResId(), false));
        return arraylist;
    }

    @Override
    public final synchronized ArrayList listPaths(Context context, String s)
    {
        ArrayList arraylist;
        byte byte0;
        updateSearchLocation(context);
        // No distance ranking or coordinate parsing happens here. The near search runs with flag
        // set, so its header sits between the two result groups.
        arraylist = searchAddresses(2, context, s);
        if (Search.getInstance().nearPositions.size() > 1)
            byte0 = 1;
        else
            byte0 = 0;
        arraylist.addAll(searchNear(context, ((int) (byte0)), s, getNearLabelResId(), true));
        return arraylist;
    }

    @Override
    public final String getLegacyKey()
    {
        return "search_engine_mpfc";
    }

    @Override
    public final int getMinVersion(Context context)
    {
        return 1;
    }

    @Override
    public final String getMultilineName()
    {
        return "SampleNav one line";
    }

    @Override
    public final String getProviderName()
    {
        return "sampleNav";
    }

    @Override
    public final boolean isAvailable()
    {
        return true;
    }

    @Override
    public final boolean isSupported()
    {
        return false;
    }
}
