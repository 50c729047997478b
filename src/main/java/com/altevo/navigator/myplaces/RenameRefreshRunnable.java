/*
 * Posted to the UI thread by ItemNameInputListener to refresh the adapter after an item's name has
 * changed.
 */
package com.altevo.navigator.myplaces;

class RenameRefreshRunnable implements Runnable {
    public final ItemNameInputListener owner;

    public RenameRefreshRunnable(ItemNameInputListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.fragment.adapter.notifyDataSetChanged();
    }
}
