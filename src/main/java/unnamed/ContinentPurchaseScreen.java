/*
 * Android Auto grid screen that lists eight map continents with their purchase state and opens a
 * detail screen for the one tapped. While purchaseStates is null, the screen shows only a loading
 * grid. Once it is non-null, each render rebuilds every item from the stored pro licenses and the
 * truck-type flag. Each resume hands an ActionRunnable with mode byte 6 and a main-looper Handler
 * to a new single-thread executor, so that work runs off the main thread and can post back to it.
 */
package unnamed;

import com.altevo.navigator.ProVersion;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.altevo.navigator.auto.BuyProVersionMapsScreen;
import com.altevo.navigator.auto.ContinentDetailScreen;

import androidx.car.app.CarContext;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.CarIcon;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.Template;
import androidx.core.graphics.drawable.IconCompat;

import com.altevo.navigator.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;

public final class ContinentPurchaseScreen extends androidx.car.app.Screen implements androidx.lifecycle.DefaultLifecycleObserver {
    /**
     * onGetTemplate only tests whether this is null, as the loading switch, and never reads its
     * contents.
     */
    public HashMap purchaseStates;

    public ContinentPurchaseScreen(CarContext carContext) {
        super(carContext);
        getLifecycle().addObserver(this);
    }

    @Override
    public final Template onGetTemplate() {
        if (this.purchaseStates == null) {
            // The loading grid keeps the same title and header action as the full grid, so only
            // the body changes when the data arrives.
            return new GridTemplate.Builder().setLoading(true).setTitle(getCarContext().getString(R.string.text_choose_continent_to_buy)).setHeaderAction(Action.APP_ICON).build();
        }
        GridTemplate.Builder builder = new GridTemplate.Builder();
        ItemList.Builder itemListBuilder = new ItemList.Builder();
        ArrayList arrayList = new ArrayList();
        CarContext carContext = getCarContext();
        // The purchase states are recomputed from the license map on every render, and the truck
        // flag is passed along so a state can depend on vehicle type.
        HashMap map = ProVersion.getProLicenses(carContext);
        boolean isTruck = FlavorConfig.isVehicleTypeAllowed(carContext, VehicleType.EVtTruck);
        // Continents are added in this fixed order, which is the order the grid shows them in.
        ProVersion.Continent purchaseType = ProVersion.Continent.AFRICA;
        arrayList.add(new Pair(purchaseType, PurchaseUtils.getPurchaseState(map, purchaseType, isTruck)));
        ProVersion.Continent purchaseType2 = ProVersion.Continent.EUROPE;
        arrayList.add(new Pair(purchaseType2, PurchaseUtils.getPurchaseState(map, purchaseType2, isTruck)));
        ProVersion.Continent purchaseType3 = ProVersion.Continent.LATIN_AMERICA;
        arrayList.add(new Pair(purchaseType3, PurchaseUtils.getPurchaseState(map, purchaseType3, isTruck)));
        ProVersion.Continent purchaseType4 = ProVersion.Continent.MIDDLE_EAST;
        arrayList.add(new Pair(purchaseType4, PurchaseUtils.getPurchaseState(map, purchaseType4, isTruck)));
        ProVersion.Continent purchaseType5 = ProVersion.Continent.NORTH_AMERICA;
        arrayList.add(new Pair(purchaseType5, PurchaseUtils.getPurchaseState(map, purchaseType5, isTruck)));
        ProVersion.Continent purchaseType6 = ProVersion.Continent.NORTH_EAST_ASIA;
        arrayList.add(new Pair(purchaseType6, PurchaseUtils.getPurchaseState(map, purchaseType6, isTruck)));
        ProVersion.Continent purchaseType7 = ProVersion.Continent.OCEANIA;
        arrayList.add(new Pair(purchaseType7, PurchaseUtils.getPurchaseState(map, purchaseType7, isTruck)));
        ProVersion.Continent purchaseType8 = ProVersion.Continent.SOUTH_ASIA;
        arrayList.add(new Pair(purchaseType8, PurchaseUtils.getPurchaseState(map, purchaseType8, isTruck)));
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Pair item = (Pair) arrayList.get(i);
            // Only PURCHASED items get a subtitle, so every other state shows an empty string and
            // looks the same.
            GridItem.Builder text = new GridItem.Builder().setTitle(getCarContext().getString(PurchaseUtils.getRegionName((ProVersion.Continent) item.first))).setText(((PurchaseState) item.second) == PurchaseState.PURCHASED ? getCarContext().getString(R.string.premium_feature_purchased) : "");
            // region and item are fixed per iteration, so each click lambda captures its own
            // continent and state.
            ProVersion.Continent region = (ProVersion.Continent) item.first;
            CarContext iconContext = getCarContext();
            int imageRes;
            // Drawables are chosen by enum ordinal, so reordering ProVersion.Continent changes the images;
            // any ordinal past 7 falls back to a question-mark icon.
            switch (region.ordinal()) {
                case 0:
                    imageRes = R.drawable.africa;
                    break;
                case 1:
                    imageRes = R.drawable.europe;
                    break;
                case 2:
                    imageRes = R.drawable.latin_america;
                    break;
                case 3:
                    imageRes = R.drawable.middle_east;
                    break;
                case 4:
                    imageRes = R.drawable.north_america;
                    break;
                case 5:
                    imageRes = R.drawable.ne_asia;
                    break;
                case 6:
                    imageRes = R.drawable.oceania;
                    break;
                case 7:
                    imageRes = R.drawable.south_asia;
                    break;
                default:
                    imageRes = R.drawable.ic_alert_question;
                    break;
            }
            IconCompat icon = IconCompat.createWithResource(iconContext, imageRes);
            // A click opens the continent's restore/unlock screen, titled by its purchase state.
            itemListBuilder.addItem(text.setImage(new CarIcon.Builder(icon).build()).setOnClickListener(() -> getScreenManager().push(new ContinentDetailScreen(getCarContext(),
                    new BuyProVersionMapsScreen.ContinentBundle(getCarContext(), region, getCarContext().getString(
                            ((PurchaseState) item.second) == PurchaseState.PURCHASED ? R.string.license_status_purchased : R.string.buy_pro_version))))).build());
        }
        return builder.setSingleList(itemListBuilder.build()).setTitle(getCarContext().getString(R.string.text_choose_continent_to_buy)).setHeaderAction(Action.APP_ICON).build();
    }

    @Override
    public final void onResume(androidx.lifecycle.LifecycleOwner lifecycleSource) {
        // The Handler is bound to the main looper, so the runnable can deliver results on the UI
        // thread while doing its work on the executor's thread.
        Executors.newSingleThreadExecutor().execute(new ActionRunnable(this, new Handler(Looper.getMainLooper()), (byte) 6));
    }
}
