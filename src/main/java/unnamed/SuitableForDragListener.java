package unnamed;

/**
 * Listener a drag-and-drop list (DnDListView) accepts for telling which rows may be dragged.
 */
public interface SuitableForDragListener
{
}
