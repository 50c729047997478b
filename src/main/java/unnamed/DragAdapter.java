package unnamed;

import android.widget.BaseAdapter;

/**
 * List adapter of a DnDListView that draws the dragged row itself: while a drag runs,
 * placeholderPosition is the dragged row's position (the adapter shows a placeholder there),
 * and -1 when no drag runs.
 */
public abstract class DragAdapter extends BaseAdapter {
    public int placeholderPosition = -1;
}
