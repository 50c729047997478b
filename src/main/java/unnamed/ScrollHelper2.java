package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The animation that brings a swiped or dragged item back into place: cancelled once a new touch
 * takes the item over, selected once it has run to its end.
 */
public final class ScrollHelper2 {
    public final RecyclerView.ViewHolder viewHolder;
    public boolean cancelled;
    public boolean selected;

    public ScrollHelper2(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
}
