package unnamed;

import android.widget.BaseAdapter;

/**
 * List adapter of a drag-and-drop list (DnDListView): while a row is dragged the adapter draws a
 * placeholder at placeholderPosition instead of the row; -1 when nothing is dragged.
 */
public abstract class DragAdapter extends BaseAdapter
{
    public int placeholderPosition = -1;
}
