/*
 * Turns a click on a list row into a dismissal of that row by passing the holder's current adapter
 * position to its listener.
 */
package com.altevo.navigator.myplaces;

import android.view.View;

public final class ViewHolderClickListener implements View.OnClickListener {
    public final SearchableDraggableAdapter.ViewHolder holder;

    public ViewHolderClickListener(SearchableDraggableAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.listener.onItemDismissed(holder.getBindingAdapterPosition());
    }
}
