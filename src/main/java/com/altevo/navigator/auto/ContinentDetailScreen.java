/*
 * Detail screen for one continent. It shows bundle.title as a long message under the continent's
 * name and offers restore and unlock actions. Each action works only while parked and hands
 * ScreenPopClickListener the value 0 or 1. The constructor registers the screen as its own
 * lifecycle observer, records the continent in shared application state, and looks up both
 * subscription items once.
 */
package com.altevo.navigator.auto;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.LongMessageTemplate;
import androidx.car.app.model.ParkedOnlyOnClickListener;
import androidx.car.app.model.Template;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.RegionHelper;
import com.altevo.utils.billing.purchases.PurchasableItem;

import unnamed.ScreenPopClickListener;

public class ContinentDetailScreen extends Screen implements DefaultLifecycleObserver {

    public final BuyProVersionMapsScreen.ContinentBundle bundle;
    public final PurchasableItem unlockItem;
    public final PurchasableItem restoreItem;

    public ContinentDetailScreen(CarContext carContext, BuyProVersionMapsScreen.ContinentBundle bundle) {
        super(carContext);
        getLifecycle().addObserver(this);
        this.bundle  = bundle;
        // Writes app-wide shared state, so merely opening this screen changes
        // NavigatorApplication.app.regionType.
        NavigatorApplication.app.regionType = bundle.continent;
        // true selects the item used for unlocking and false the item used for restoring; both may
        // be null.
        unlockItem   = RegionHelper.getRegionSubscription(true);
        restoreItem  = RegionHelper.getRegionSubscription(false);
    }

    @NonNull
    @Override
    public Template onGetTemplate() {
        LongMessageTemplate.Builder template = new LongMessageTemplate.Builder(bundle.title);
        // The title is resolved through the bundle's context, while the action labels below use
        // getCarContext.
        template.setTitle(bundle.context.getString(RegionHelper.getRegionNameResId(bundle.continent)));
        template.setHeaderAction(Action.BACK);

        // The item's originalJson is put in front of the label in the action title; an item the store
        // did not list (no store reachable) leaves the label alone.
        template.addAction(new Action.Builder().setOnClickListener(ParkedOnlyOnClickListener.create(new ScreenPopClickListener(this, 0))).setTitle((restoreItem != null ? restoreItem.originalJson + " " : "") + getCarContext().getString(R.string.buy_pro_version_restore_purchases)).build());

        // Unlock is added after restore, so it appears second.
        template.addAction(new Action.Builder().setOnClickListener(ParkedOnlyOnClickListener.create(new ScreenPopClickListener(this, 1))).setTitle((unlockItem != null ? unlockItem.originalJson + " " : "") + getCarContext().getString(R.string.buy_pro_version_unlock_purchases)).build());

        return template.build();
    }
}
