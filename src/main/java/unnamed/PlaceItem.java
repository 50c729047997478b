package unnamed;

/**
 * A favourite place in the favourites tree (type 2): a named point, coordinates in whole
 * milliseconds of arc as the favourites file stores them.
 */
public final class PlaceItem extends BaseEntry {
    public int latitude;
    public int longitude;

    public PlaceItem(int type, CustomRouteEntry parent) {
        super(type, parent);
    }
}
