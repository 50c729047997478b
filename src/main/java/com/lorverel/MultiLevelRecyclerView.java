package com.lorverel;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.lorverel.models.RecyclerViewItem;

import java.util.List;

/**
 * RecyclerView over a MultiLevelAdapter whose items open and close their children in place.
 */
public class MultiLevelRecyclerView extends RecyclerView {

    public MultiLevelRecyclerView(Context context) {
        super(context);
    }

    public MultiLevelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLevelRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Opens the children of the item at the position, or closes them (with their own open children).
    @SuppressWarnings("unchecked")
    public void toggleItem(int position) {
        MultiLevelAdapter adapter = (MultiLevelAdapter) getAdapter();
        if (adapter == null || position < 0 || position >= adapter.items.size())
            return;
        List<RecyclerViewItem> items = adapter.items;
        RecyclerViewItem item = items.get(position);
        if (!item.hasChildren())
            return;
        if (item.expanded) {
            int count = 0;
            while (position + 1 + count < items.size() && items.get(position + 1 + count).level > item.level) {
                items.get(position + 1 + count).expanded = false;
                count++;
            }
            items.subList(position + 1, position + 1 + count).clear();
            item.expanded = false;
            adapter.notifyItemRangeRemoved(position + 1, count);
        } else {
            items.addAll(position + 1, item.children);
            item.expanded = true;
            adapter.notifyItemRangeInserted(position + 1, item.children.size());
        }
        adapter.notifyItemChanged(position);
    }
}
