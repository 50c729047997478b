package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Drag-and-swipe state of a list: the item being dragged (holder) from its origin by dx/dy, the
 * running recover animations, and the auto-scroll of the list while the item is held at an edge
 * (UiRunnable kind 25 scrolls, TypedRunnable kind 17 reports a finished swipe).
 */
public final class RecyclerViewAutoScroller {
    public final RecyclerView recyclerView;
    public final DialogBuilderWrapper interpolator;
    public final ArrayList animations = new ArrayList();
    public RecyclerView.ViewHolder holder;
    public float originX;
    public float originY;
    public float dx;
    public float dy;
    public long lastScrollTime = Long.MIN_VALUE;
    public Rect bounds;
    public Runnable scrollRunnable;

    public RecyclerViewAutoScroller(RecyclerView recyclerView, DialogBuilderWrapper interpolator) {
        this.recyclerView = recyclerView;
        this.interpolator = interpolator;
    }

    /**
     * Moves the dragged item to the place of the item now under its centre.
     */
    public final void updateHolder(RecyclerView.ViewHolder viewHolder) {
        View dragged = viewHolder.itemView;
        View under = recyclerView.findChildViewUnder(originX + dx + dragged.getWidth() / 2f, originY + dy + dragged.getHeight() / 2f);
        if (under == null || under == dragged || recyclerView.getAdapter() == null) {
            return;
        }
        int from = viewHolder.getAbsoluteAdapterPosition();
        int to = recyclerView.getChildViewHolder(under).getAbsoluteAdapterPosition();
        if (from != RecyclerView.NO_POSITION && to != RecyclerView.NO_POSITION) {
            recyclerView.getAdapter().notifyItemMoved(from, to);
        }
    }
}
