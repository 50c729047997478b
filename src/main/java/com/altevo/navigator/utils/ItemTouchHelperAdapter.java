/*
 * Callback for reordering: reports a list item moved between two positions.
 */
package com.altevo.navigator.utils;

public interface ItemTouchHelperAdapter {
    void onItemMove(int fromPosition, int toPosition);
}
