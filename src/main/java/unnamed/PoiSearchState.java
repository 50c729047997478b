package unnamed;

/**
 * State of the map's "nearest POI along the route" widget (NearestPOIAlongRouteView): a search is
 * running, it found nothing, or its results are shown.
 */
public enum PoiSearchState
{
    LOADING,
    NO_RESULTS,
    ACTIVE_RESULTS
}
