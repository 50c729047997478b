/*
 * Backs a RecyclerView with the flat list in items, whose size is the item count and whose
 * elements' itemType picks each view type.
 */
package com.lorverel;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverel.models.RecyclerViewItem;

import java.util.ArrayList;

public abstract class MultiLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every element must be a RecyclerViewItem, or this cast throws ClassCastException.
        return ((RecyclerViewItem) items.get(position)).itemType;
    }

}
