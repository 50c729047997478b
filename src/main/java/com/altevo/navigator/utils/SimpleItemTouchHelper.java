/*
 * Lets a RecyclerView's items be reordered by dragging up or down. Each move is forwarded to the
 * adapter's onItemMove with the source and target positions, swiping is disabled, and an item's
 * background is set to transparent when its interaction ends.
 */
package com.altevo.navigator.utils;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelper extends ItemTouchHelper.Callback {

    /**
     * Receives every accepted move; it is expected to reorder its own data to match.
     */
    public final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelper(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Items are reordered by dragging up or down; swiping is off.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Positions come from the binding adapter; returning true tells ItemTouchHelper the move
        // happened, so dragging continues from the new position.
        adapter.onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // No swipe flags are given, so no item is ever swiped away.
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after the default cleanup and replaces whatever background the item had with
        // transparent.
        viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getColor(android.R.color.transparent));
    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        // The default drawing applies the drag offset to the item.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY,
                actionState, isCurrentlyActive);
        switch(actionState) {
            case ItemTouchHelper.ACTION_STATE_DRAG:
                if (isCurrentlyActive) {
                    viewHolder.getBindingAdapterPosition();
                }
                break;
        }
    }
}
