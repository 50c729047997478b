package com.lorverel.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Item of a MultiLevelRecyclerView: its view type, its level in the tree, its children and
 * whether they are shown (expanded).
 */
public class RecyclerViewItem {

    public final int itemType;
    public int level = 0;
    public boolean expanded = false;                       // expanded: the children are in the list
    public List<RecyclerViewItem> children = null;

    public RecyclerViewItem(int itemType) {
        this.itemType = itemType;
    }

    public void addChildren(List<? extends RecyclerViewItem> items) {
        if (children == null)
            children = new ArrayList<>();
        for (RecyclerViewItem item : items) {
            item.level = level + 1;
            children.add(item);
        }
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }
}
