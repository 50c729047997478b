/*
 * Hands a set of nearest-search results to Search for display against MapActivity.instance.
 * MapFragment$4$1 posts it to the UI thread after taking the results from the fragment.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.search.NearestResults;
import com.altevo.navigator.search.Search;

class MapFragment$4$1$1 implements Runnable
{
    @Override
    public void run()
    {
        Search.getInstance().showNearestResults(results, MapActivity.instance);
    }
    public final NearestResults results;

    public MapFragment$4$1$1(NearestResults nearestResults)
    {
        results = nearestResults;
    }
}
