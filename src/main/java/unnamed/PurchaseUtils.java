/*
 * Maps purchase regions to an ownership state, a display name and a subscription product.
 * getPurchaseState reads a map from region to flag, and getRegionName turns a region's ordinal
 * into a string resource. getSubscriptionProduct picks a product id from the application's current
 * region type and looks it up in the billing manager held by the car session.
 */
package unnamed;

import com.altevo.navigator.ProVersion;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.utils.billing.purchases.PurchasableItem;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.util.HashMap;

public class PurchaseUtils {

    public static PurchaseState getPurchaseState(HashMap<ProVersion.Continent, Boolean> hashMap, ProVersion.Continent purchaseType, boolean z) {
        PurchaseState purchaseState = PurchaseState.NOT_PURCHASED;
        // A region counts as purchased when it is a key in the map and, if z is true, its value is
        // also true; with z false the value is ignored. For example, a key mapped to false gives
        // PURCHASED with z false and NOT_PURCHASED with z true.
        return (!hashMap.containsKey(purchaseType) || (z && !hashMap.get(purchaseType).booleanValue())) ? purchaseState : PurchaseState.PURCHASED;
    }

    public static int getRegionName(ProVersion.Continent purchaseType) {
        // Switching on ordinal ties each result to the declaration order of Continent, so
        // reordering the constants changes the mapping; ordinals past 7 get the no-name string.
        switch (purchaseType.ordinal()) {
            case 0:
                return R.string.ashop_africa;
            case 1:
                return R.string.ashop_europe;
            case 2:
                return R.string.ashop_lat_america;
            case 3:
                return R.string.ashop_middle_east;
            case 4:
                return R.string.ashop_n_america_mex;
            case 5:
                return R.string.ashop_ne_asia;
            case 6:
                return R.string.ashop_oceania;
            case 7:
                return R.string.ashop_s_asia;
            default:
                return R.string.no_name;
        }
    }

    public static PurchasableItem getSubscriptionProduct(boolean z) {
        NavigatorApplication navigatorApplication = NavigatorApplication.instance;
        // The car session's state is cast to BillingManager, and every lookup below goes through
        // it.
        BillingManager billingManager = (BillingManager) navigatorApplication.getCarSession().state;
        // Each of ordinals 0 to 7 picks a region's pair of product ids, with z choosing the
        // without-trial id over the monthly one; any other ordinal returns null without a lookup.
        switch (navigatorApplication.regionType.ordinal()) {
            case 0:
                return billingManager.findPurchasable(z ? "subscription_africa_without_trial" : "subscription_africa_monthly");
            case 1:
                return billingManager.findPurchasable(z ? "subscription_europe_without_trial" : "subscription_europe_monthly");
            case 2:
                return billingManager.findPurchasable(z ? "subscription_latin_america_without_trial" : "subscription_latin_america_monthly");
            case 3:
                return billingManager.findPurchasable(z ? "subscription_middle_east_without_trial" : "subscription_middle_east_monthly");
            case 4:
                return billingManager.findPurchasable(z ? "subscription_america_without_trial" : "subscription_america_monthly");
            case 5:
                return billingManager.findPurchasable(z ? "subscription_north_east_asia_without_trial" : "subscription_north_east_asia_monthly");
            case 6:
                return billingManager.findPurchasable(z ? "subscription_oceania_without_trial" : "subscription_oceania_monthly");
            case 7:
                return billingManager.findPurchasable(z ? "subscription_south_asia_without_trial" : "subscription_south_asia_monthly");
            default:
                return null;
        }
    }
}
