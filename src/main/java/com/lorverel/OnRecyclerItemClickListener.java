/*
 * Click callback receiving the clicked view, its RecyclerViewItem and adapter position.
 */
package com.lorverel;

import android.view.View;

import com.lorverel.models.RecyclerViewItem;

public interface OnRecyclerItemClickListener {
    void onItemClick(View view, RecyclerViewItem item, int positionInAdapter);
}
