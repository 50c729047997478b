/*
 * Car app grid screen listing eight continents whose map licenses can be bought. On resume, it
 * loads the licenses on a single background thread and then invalidates on the main looper. Until
 * regionMap is set, onGetTemplate returns a loading grid. Once it is set, each continent becomes a
 * tile with a name, a "purchased" text when RegionHelper reports PURCHASED, an icon, and a
 * RegionClickListener. ContinentBundle carries a context, continent and message title to
 * ContinentDetailScreen.
 */
package com.altevo.navigator.auto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.altevo.navigator.ProVersion;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.RegionHelper;
import com.altevo.navigator.utils.Flavors;
import unnamed.VehicleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.RegionClickListener;

public class BuyProVersionMapsScreen extends Screen implements DefaultLifecycleObserver {

    public BuyProVersionMapsScreen(CarContext carContext) {
        super(carContext);
    }

    /**
     * Runs only if this screen is registered as a lifecycle observer; the constructor does not
     * register it.
     */
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // A fresh executor is created on each resume. Calling shutdown right after execute lets
        // the queued task finish and then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute( () -> {
            regionMap = ProVersion.getProLicenses(getCarContext());
            // invalidate is posted to the main looper because the load runs on the worker thread;
            // regionMap is written there and read later in onGetTemplate.
            handler.post(this::invalidate);
        } );
        executor.shutdown();


    }

    /**
     * Null until the first background load finishes. onGetTemplate uses it only to choose between
     * the loading grid and the tiles.
     */
    public HashMap regionMap;
    // region names of each continent's map sheets (atlas_ids.xml), read off the main thread
    public HashMap trialTexts;



    @NonNull
    @Override
    public Template onGetTemplate() {
        // A null regionMap selects the loading grid in the else branch.
        if (regionMap != null) {
            GridTemplate.Builder template = new GridTemplate.Builder();
            ItemList.Builder listBuilder = new ItemList.Builder();

            final CarContext carContext = getCarContext();
            // Licenses are fetched again here, on the calling thread, rather than read from
            // regionMap.
            final HashMap proLicenses = ProVersion.getProLicenses(carContext);
            final boolean EVTruckEnabled = Flavors.isVehicleTypeEnabled(carContext, VehicleType.EVtTruck);

            // Tile order follows this list, which is alphabetical by continent constant.
            List<Pair<ProVersion.Continent, RegionHelper.PurchaseStatus>> continentStatusList = new ArrayList<>();

            continentStatusList.add(new Pair<>(ProVersion.Continent.AFRICA, RegionHelper.getPurchaseStatus(proLicenses, ProVersion.Continent.AFRICA, EVTruckEnabled)));
            continentStatusList.add(new Pair<>(ProVersion.Continent.EUROPE, RegionHelper.getPurchaseStatus(proLicenses, ProVersion.Continent.EUROPE, EVTruckEnabled)));
            continentStatusList.add(new Pair<>(ProVersion.Continent.LATIN_AMERICA, RegionHelper.getPurchaseStatus(proLicenses, ProVersion.Continent.LATIN_AMERICA, EVTruckEnabled)));
            continentStatusList.add(new Pair<>(ProVersion.Continent.MIDDLE_EAST, RegionHelper.getPurchaseStatus(proLicenses, ProVersion.Continent.MIDDLE_EAST, EVTruckEnabled)));
            continentStatusList.add(new Pair<>(ProVersion.Continent.NORTH_AMERICA, RegionHelper.getPurchaseStatus(proLicenses, ProVersion.Continent.NORTH_AMERICA, EVTruckEnabled)));
            continentStatusList.add(new Pair<>(ProVersion.Continent.NORTH_EAST_ASIA, RegionHelper.getPurchaseStatus(proLicenses, ProVersion.Continent.NORTH_EAST_ASIA, EVTruckEnabled)));
            continentStatusList.add(new Pair<>(ProVersion.Continent.OCEANIA, RegionHelper.getPurchaseStatus(proLicenses, ProVersion.Continent.OCEANIA, EVTruckEnabled)));
            continentStatusList.add(new Pair<>(ProVersion.Continent.SOUTH_ASIA, RegionHelper.getPurchaseStatus(proLicenses, ProVersion.Continent.SOUTH_ASIA, EVTruckEnabled)));

            for (Pair<ProVersion.Continent, RegionHelper.PurchaseStatus> pair : continentStatusList) {
                // Tiles that are not purchased get empty text rather than a status string.
                GridItem.Builder itemBuilder = new GridItem.Builder()
                        .setTitle(getCarContext().getString(RegionHelper.getRegionNameResId(pair.first)))
                        .setText(pair.second == RegionHelper.PurchaseStatus.PURCHASED ? getCarContext().getString(R.string.license_status_purchased) : "");


                // The world icon is the fallback for any continent without a case; all eight added
                // above have one.
                int image_res_ID = R.drawable.ic_auto_world_green_24dp;

                switch (pair.first) {
                    case EUROPE: image_res_ID = R.drawable.ic_auto_maps_europe_green_24dp ; break;
                    case AFRICA: image_res_ID = R.drawable.ic_auto_maps_africa_green_24dp ; break;
                    case MIDDLE_EAST: image_res_ID = R.drawable.ic_auto_maps_me_green_24dp ; break;
                    case NORTH_AMERICA: image_res_ID = R.drawable.ic_auto_maps_na_green_24dp ; break;
                    case LATIN_AMERICA: image_res_ID = R.drawable.ic_auto_maps_la_green_24dp ; break;
                    case NORTH_EAST_ASIA: image_res_ID = R.drawable.ic_auto_maps_asia_green_24dp ; break;
                    case SOUTH_ASIA: image_res_ID = R.drawable.ic_auto_maps_sa_green_24dp ; break;
                    case OCEANIA: image_res_ID = R.drawable.ic_auto_maps_ocean_green_24dp ; break;
                }

                IconCompat icon = IconCompat.createWithResource(getCarContext(), image_res_ID);

                // The listener receives this screen, the continent/status pair and the value 2.
                listBuilder.addItem(itemBuilder.setImage(new CarIcon.Builder(icon).build()).setOnClickListener(new RegionClickListener(this, pair, 2)).build());
            }

            template.setSingleList(listBuilder.build());
            template.setTitle(getCarContext().getString(R.string.buy_pro_version));
            template.setHeaderAction(Action.APP_ICON);

            return template.build();
        } else {
            // Loading form of the grid, with the same title and header icon but no items.
            GridTemplate.Builder template = new GridTemplate.Builder();
            template.setLoading(true);
            template.setTitle(getCarContext().getString(R.string.buy_pro_version));
            template.setHeaderAction(Action.APP_ICON);
            return template.build();
        }
    }

    /**
     * Passes what ContinentDetailScreen needs. The context keeps the given CarContext as a plain
     * Context, and the title becomes that screen's long message body.
     */
    public static class ContinentBundle {
        public final Context             context;
        public final ProVersion.Continent continent;
        public final String title;

        public ContinentBundle(CarContext carContext, ProVersion.Continent continent, String title) {
            this.context = carContext;
            this.continent = continent;
            this.title   = title;
        }
    }
}
