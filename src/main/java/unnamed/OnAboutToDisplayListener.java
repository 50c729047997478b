package unnamed;

/**
 * Listener of the map toolbar (MapToolbar); it is told before the map toolbar is shown.
 */
public interface OnAboutToDisplayListener
{
}
