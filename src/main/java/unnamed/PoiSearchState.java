package unnamed;

/**
 * State of the map's "nearest POI along the route" widget (NearestPOIAlongRouteView): a search is
 * running, or its results are shown.
 */
public enum PoiSearchState
{
    LOADING,
    ACTIVE_RESULTS
}
