package com.altevo.navigator.utils;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag callback that resets the item background to transparent once the drag or swipe ends.
 */
public class SimpleItemTouchHelper extends ItemTouchHelper.Callback {

    public final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelper(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs after the interaction finishes, so this removes any highlight left on a
        // reused view holder.
        viewHolder.itemView.setBackgroundColor(viewHolder.itemView.getContext().getColor(android.R.color.transparent));
    }

    @Override
    public void e(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        super.e(canvas, recyclerView, viewHolder, dX, dY,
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
