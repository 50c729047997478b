package unnamed;

/**
 * Listener a drag-and-drop list (DnDListView) keeps for the drags it starts; the drag start
 * reaches the list's owner through it.
 */
public interface DragCallback
{
}
