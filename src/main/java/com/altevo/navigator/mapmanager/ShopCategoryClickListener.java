package com.altevo.navigator.mapmanager;

import android.view.View;

/**
 * Click on a shop category row: opens or closes its children in the shop's multi-level list.
 */
public final class ShopCategoryClickListener implements View.OnClickListener {
    public final ShopItemRecyclerViewAdapter.CategoryViewHolder holder;

    public ShopCategoryClickListener(ShopItemRecyclerViewAdapter.CategoryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.adapter.recyclerView.toggleItem(holder.getAdapterPosition());
    }
}
