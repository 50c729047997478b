package unnamed;

import android.content.Context;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.navigator.billing.PurchaseSKUs;
import com.altevo.utils.billing.purchases.PurchasableItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * What BuyFragmentGP collects while building the map shop list: the car and truck groups of the
 * region list, each group's regions, the collator that sorts names, the session's billing helper
 * and the countries by ISO3 code.
 */
public final class ShopListState
{
	/** Periods of the traffic products in months, in the order of the buy dialog's list. */
	public static final String[] TRAFFIC_PERIODS = {"12", "3", "1"};

	public Object carGroups;
	public Object truckGroups;
	public Object regions;
	public Object collator;
	public Object serviceHelper;
	public Object countryLocales;

	/**
	 * The traffic products the store offers (purchased false) or those already purchased
	 * (purchased true), one per traffic region, priced by period; null when the store offers none.
	 */
	public ProductNodeBase createGroup(Context context, boolean purchased)
	{
		BillingHelper helper = NavigatorApplication.instance.getBillingHelper();
		ArrayList products = new ArrayList<>();
		for (String region : PurchaseSKUs.trafficRegionSkus)
		{
			String sku = "traffic." + region;
			ArrayList<String> prices = new ArrayList<>();
			ArrayList<String> periods = new ArrayList<>();
			boolean owned = false;
			for (String months : TRAFFIC_PERIODS)
			{
				PurchasableItem details = helper.billingManager.findPurchasable(sku + "." + months);
				owned |= helper.isPurchased(context, sku + "." + months);
				if (details != null && details.displayPrice != null)
				{
					prices.add(details.displayPrice);
					periods.add(context.getString(R.string.ashop_traffic_period, months, details.displayPrice));
				}
			}
			if (owned != purchased || !owned && prices.isEmpty())
				continue;
			products.add(new ProductGroup(sku, regionName(region), null, owned,
					prices.toArray(new String[0]), periods.toArray(new String[0])));
		}
		if (products.isEmpty())
			return null;
		ProductNodeBase group = new ProductGroupNode(context.getString(R.string.ashop_traffic),
				context.getString(R.string.ashop_traffic_description), false);
		group.addChildren(products);
		return group;
	}

	/** "north_america_mexico_ta" gives "North america mexico". */
	public static String regionName(String region)
	{
		String name = region.replace("_ta", "").replace('_', ' ');
		return name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1);
	}
}
