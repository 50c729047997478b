package unnamed;

import androidx.core.util.Pair;

import androidx.car.app.CarContext;
import androidx.car.app.model.OnClickListener;

import com.altevo.navigator.R;
import com.altevo.navigator.auto.BuyProVersionMapsScreen;
import com.altevo.navigator.auto.ContinentDetailScreen;
import com.altevo.navigator.ProVersion;
import com.altevo.navigator.billing.RegionHelper;

/** A continent tile of the car's pro maps grid: opens the continent's restore/unlock screen. */
public final class RegionClickListener implements OnClickListener {

    public final BuyProVersionMapsScreen screen;
    public final Pair<ProVersion.Continent, RegionHelper.PurchaseStatus> pair;
    public final int kind;

    public RegionClickListener(BuyProVersionMapsScreen screen, Pair<ProVersion.Continent, RegionHelper.PurchaseStatus> pair, int kind) {
        this.screen = screen;
        this.pair = pair;
        this.kind = kind;
    }

    @Override
    public final void onClick() {
        CarContext context = screen.getCarContext();
        String title = context.getString(pair.second == RegionHelper.PurchaseStatus.PURCHASED
                ? R.string.license_status_purchased : R.string.buy_pro_version);
        screen.getScreenManager().push(new ContinentDetailScreen(context,
                new BuyProVersionMapsScreen.ContinentBundle(context, pair.first, title)));
    }
}
