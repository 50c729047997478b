package unnamed;

/**
 * Listener of the map toolbar (MapToolbar); it is told of taps on the map toolbar's items.
 */
public interface OnItemClickListener
{
}
