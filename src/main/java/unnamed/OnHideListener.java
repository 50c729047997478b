package unnamed;

/**
 * Listener of the map toolbar (MapToolbar); it is told when the map toolbar hides.
 */
public interface OnHideListener
{
}
