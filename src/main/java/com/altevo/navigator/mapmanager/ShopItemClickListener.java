/*
 * Opens a purchase dialog for a tapped shop entry, but only while the entry is not yet enabled.
 * Each listener is built for one row holder, the item it shows and a click type. onClick uses the
 * click type to choose which extras go into the dialog's argument bundle. It then shows a
 * BuyDialogFragment through the fragment manager of the holder's adapter context, which must be an
 * AppCompatActivity.
 */
package com.altevo.navigator.mapmanager;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class ShopItemClickListener implements View.OnClickListener {
    /**
     * A value of 0 treats the item as a SinglePurchaseItem, and any other value treats it as a
     * TimeSubscriptionItem. The item's runtime class must match, or the cast in onClick throws
     * ClassCastException.
     */
    public final int clickType;
    public final ShopItemRecyclerViewAdapter.ShopItemViewHolder holder;
    public final BuyContentHelpers.ShopItem item;


    public ShopItemClickListener(ShopItemRecyclerViewAdapter.ShopItemViewHolder holder, BuyContentHelpers.ShopItem clickedItem, int clickType){
        this.clickType = clickType;
        this.holder = holder;
        this.item = clickedItem;
    }

    @Override
    public void onClick(View v) {
        ShopItemRecyclerViewAdapter.ShopItemViewHolder holder = this.holder;
        BuyContentHelpers.ShopItem clickedItem = this.item;
        switch(this.clickType){
            case 0: // single purchase
                // An enabled item is taken as already owned, so the click then does nothing.
                if(!clickedItem.enabled){
                    BuyDialogFragment df = new BuyDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("EXTRA_ID", clickedItem.itemId);
                    args.putString("EXTRA_NAME", clickedItem.title);
                    // This branch runs only when enabled is false, so the purchased flag is always
                    // sent as false.
                    args.putBoolean("EXTRA_ITEM_PURCHASED", clickedItem.enabled);
                    args.putString("EXTRA_DESCRIPTIPTION", clickedItem.description);
                    args.putString("EXTRA_PRICE", ((BuyContentHelpers.SinglePurchaseItem) clickedItem).mapKey);
                    // A single purchase is never offered as an upgrade.
                    args.putBoolean("EXTRA_UPGRADE_AVAILABLE", false);
                    df.setArguments(args);
                    df.show(((AppCompatActivity) holder.adapter.context).getSupportFragmentManager(), "buyDialog");
                }
                break;
            default: // time subscription
                if(!clickedItem.enabled){
                    BuyDialogFragment df = new BuyDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("EXTRA_ID", clickedItem.itemId);
                    args.putString("EXTRA_NAME", clickedItem.title);
                    args.putString("EXTRA_DESCRIPTIPTION", clickedItem.description);
                    // Instead of a single price, a subscription passes two name arrays, short and
                    // long, read from the item.
                    args.putStringArray("EXTRA_PRICING_LIST_SHORT", ((BuyContentHelpers.TimeSubscriptionItem) clickedItem).shortNames);
                    args.putStringArray("EXTRA_PRICING_LIST_LONG", ((BuyContentHelpers.TimeSubscriptionItem) clickedItem).longNames);
                    df.setArguments(args);
                    // Both branches use the same fragment tag "buyDialog".
                    df.show(((AppCompatActivity) holder.adapter.context).getSupportFragmentManager(), "buyDialog");
                }
                break;
        }

    }
}
