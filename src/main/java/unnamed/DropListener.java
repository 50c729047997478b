package unnamed;

/**
 * Told by a drag-and-drop list (DnDListView) that the row dragged from one position was dropped
 * at another.
 */
public interface DropListener
{
    void onDrop(int from, int to);
}
