/*
 * Gathers the data the shop list needs for map regions and traffic content. The constructor groups
 * hidden regions by parent id and builds a lookup from three-letter ISO country codes to locales.
 * getCountryNames uses that lookup to turn a continent's licensed country codes into one readable,
 * comma-separated string. buildCategoryItem walks the traffic continents and, depending on its
 * flag, builds either items for continents already owned (sorted by ItemOrderComparator, which
 * reuses this class's collator) or offer items for unowned continents that have at least one
 * purchasable subscription length.
 */
package com.altevo.navigator.mapmanager;

import android.content.Context;
import android.util.Pair;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.billing.PurchaseSKUs;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.navigator.mapmanager.region.RegionDcf;
import com.altevo.navigator.mapmanager.region.RegionStatus;
import com.altevo.navigator.otis.TrafficContinents;
import com.altevo.navigator.utils.Flavors;
import com.altevo.utils.billing.purchases.PurchasableItem;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import unnamed.StringHelper;

/**
 * Collection of methods to help with buying map regions and OTIS
 */
public class BuyContent
{
	/**
	 * Purchase status of a map.
	 */
	public static class MapPurchaseInfo
	{
		public final RegionStatus.PurchaseStatus status;

		public final int count;

		public MapPurchaseInfo(RegionStatus.PurchaseStatus status, int count)
		{

			this.status = status;
			this.count = count;
		}
	}

	/**
	 * A hidden region's name and its selected flag, as stored in countryListsByContinent.
	 */
	public static class ContinentCountry
	{
		public final String continent;
		public final boolean available;

		public ContinentCountry(String continent, boolean available)
		{
			this.continent = continent;
			this.available = available;
		}
	}

	public static class PurchasedContinentInfo
	{
		public final String continent;
		public final int count;

		public PurchasedContinentInfo(String continent, int count)
		{
			this.continent = continent;
			this.count = count;
		}
	}

	public final BillingHelper billingHelper;

	// pairs of parent id and path of the hidden regions
	public final HashSet<Pair<String, String>> regionPairs = new HashSet<>();

	/**
	 * Filled with exactly the same (parent id, path) pairs as regionPairs in the constructor.
	 */
	public final HashSet<Pair<String, String>> keyPairs = new HashSet<>();

	// hidden regions grouped by their parent id
	public final HashMap<String, List<ContinentCountry>> countryListsByContinent = new HashMap<>();
	/**
	 * Set to PRIMARY strength in the constructor, so titles that differ only in case or accents
	 * compare as equal when ItemOrderComparator sorts them.
	 */
	public final Collator collator;

	/**
	 * Keyed by upper-case three-letter codes from Locale.getISO3Country, so the locale for "DE" is
	 * stored under "DEU"; getCountryNames upper-cases its input before the lookup.
	 */
	public final HashMap<String, Locale> countriesByIso3;

	public BuyContent(ArrayList<RegionAction> regions)
	{
		collator = Collator.getInstance();
		collator.setStrength(Collator.PRIMARY);

		billingHelper = NavigatorApplication.instance.getBillingHelper();

		// Each element is read as a RegionDcf; only hidden regions are recorded, and all hidden
		// regions sharing a parent id end up in one list, in input order.
		for (RegionDcf r : regions)
		{
			if (r.hidden)
			{
				regionPairs.add(new Pair<>(r.parentId, r.path));
				keyPairs.add(new Pair<>(r.parentId, r.path));

				// A missing key and a key mapped to null both give null here, and in both cases a
				// new list is created and stored.
				List<ContinentCountry> map = countryListsByContinent.containsKey(r.parentId)
						? countryListsByContinent.get(r.parentId)
						: null;

				if (map == null)
				{
					map = new ArrayList<>();
					countryListsByContinent.put(r.parentId, map);
				}

				ContinentCountry cc = new ContinentCountry(r.name, r.selected);
				map.add(cc);
			}
		}

		// Built once per instance from every ISO country code, so later lookups need no locale
		// scans; a repeated three-letter code would keep the last locale put.
		String[] isoCountries = Locale.getISOCountries();
		countriesByIso3 = new HashMap<>(isoCountries.length);
		for (String countryCode : isoCountries)
		{
			Locale locale = new Locale("", countryCode);
			String iso3Country = locale.getISO3Country();
			countriesByIso3.put(iso3Country, locale);
		}
	}

	/**
	 * @param countries country
	 * @return Returns a string consisted by name of countries from countryCodeIso3Array in proper user locale
	 */
	public final String getCountryNames(ArrayList<String> countries)
	{

		StringBuilder sb = new StringBuilder();
		final Locale confL = NavigatorApplication.instance.getResources().getConfiguration().locale;
		final Locale defaultLocale = Locale.getDefault();
		final Locale englishLocale = Locale.ENGLISH;

		// An empty list gives an empty string.
		for (String iso3Code : countries)
		{
			String countryName = null;
			Locale l = countriesByIso3.get(iso3Code.toUpperCase());

			if (l != null)
			{
				// Starts with the no-argument display name; whenever the trimmed name is shorter
				// than 3 characters it retries with the configuration locale (if set), then the
				// default locale, then English, keeping the last result.
				countryName = l.getDisplayCountry();
				if (countryName.trim().length() < 3 && confL != null)
					countryName = l.getDisplayCountry(confL);

				if (countryName.trim().length() < 3)
					countryName = l.getDisplayCountry(defaultLocale);

				if (countryName.trim().length() < 3)
					countryName = l.getDisplayCountry(englishLocale);
			}

			// Unknown codes, or names still blank after every fallback, show the upper-cased code
			// itself, e.g. "xyz" becomes "XYZ".
			if (countryName == null || countryName.trim().isEmpty())
				countryName = iso3Code.toUpperCase();

			// The separator goes only between names, so two codes give "A, B" with no trailing
			// comma.
			if (sb.length() > 0)
				sb.append(", ");

			sb.append(countryName);
		}

		return sb.toString();
	}

	/**
	 * Builds the CategoryItem that holds the information about available
	 * continents and owned contitents
	 * @param context Context for loading text resources
	 * @param isSubscription Shall only subscriptions be shown
	 *
	 * @return a CategoryItem
	 */
	public final BuyContentHelpers.CategoryItem buildCategoryItem(Context context, boolean isSubscription)
	{
		final BillingHelper billing = this.billingHelper;
		final BillingManager bmgr = billing.billingManager;

		// Returns null when the "hd_traffic_purchases" option is off (it defaults to true), so
		// callers must handle a null category.
		if(!Flavors.getBooleanOption(context,"hd_traffic_purchases",true))
			return null;

		TrafficContinents tc = TrafficContinents.getInstance();
		ArrayList<TrafficContinents.ContinentInfo> continents = tc.continents;

		if (isSubscription)
		{
			final String title = context.getString(R.string.traffic);
			final String subTitle = context.getString(R.string.owned_traffic_content_string);
			BuyContentHelpers.CategoryItem item = new BuyContentHelpers.CategoryItem(title, subTitle, false);

			ArrayList<BuyContentHelpers.ShopItem> subscriptions = new ArrayList<>();

			for (TrafficContinents.ContinentInfo ci : continents)
			{
				String confirmedContinentKey = ci.key;

				// A continent counts as owned if any of its 12, 3 or 1 month SKUs is purchased;
				// the checks stop at the first hit.
				String sku12 = PurchaseSKUs.buildTrafficSku(12, confirmedContinentKey);
				String sku3 = PurchaseSKUs.buildTrafficSku(3, confirmedContinentKey);
				String sku1 = PurchaseSKUs.buildTrafficSku(1, confirmedContinentKey);
				boolean isOwned = false;

				if (billing.isPurchased(context, sku12))
					isOwned = true;
				else if (billing.isPurchased(context, sku3))
					isOwned = true;
				else if (billing.isPurchased(context, sku1))
					isOwned = true;

				if(isOwned)
				{
					String countriesString = getCountryNames(ci.licensedCountries);

					long continentDaysRemaining = ci.daysRemaining;
					String continentKey = ci.key;
					String continentName = ci.name;

					// A negative days count becomes a null duration, which ItemOrderComparator
					// sorts after items that have one.
					Integer duration = (continentDaysRemaining >= 0) ? (int) continentDaysRemaining : null;

                    BuyContentHelpers.TimeSubscriptionItem item1 = new BuyContentHelpers.TimeSubscriptionItem(
                            continentKey,
							continentName,
							countriesString,
							true,
							null,
							null,
							duration);

					subscriptions.add(item1);
				}
			}

			// With no owned continents the category comes back with its list field a left unset.
			if (subscriptions.isEmpty())
				return item;

			// sort the subscription on the duration
			Collections.sort(subscriptions, new ItemOrderComparator(this));

			item.a = new ArrayList<>(subscriptions);
			return item;

		}
		else
		{
			// get the item
			final String title = context.getString(R.string.traffic);
			final String subTitle = context.getString(R.string.owned_traffic_content_string);
			BuyContentHelpers.CategoryItem item = new BuyContentHelpers.CategoryItem(title, subTitle, false);

			// build titles of
			ArrayList<BuyContentHelpers.ShopItem> subscriptions = new ArrayList<>();

			final String[] prefices = {
					context.getString(R.string.shop_12_months),
					context.getString(R.string.shop_3_months),
					context.getString(R.string.shop_1_months)
			};

			for (TrafficContinents.ContinentInfo ci : continents)
			{
				final String confirmedContinentKey = ci.key;

				final String sku12 = PurchaseSKUs.buildTrafficSku(12, confirmedContinentKey);
				final String sku3 = PurchaseSKUs.buildTrafficSku(3, confirmedContinentKey);
				final String sku1 = PurchaseSKUs.buildTrafficSku(1, confirmedContinentKey);
				boolean isOwned = false;

				if (billing.isPurchased(context, sku12))
					isOwned = true;
				else if (billing.isPurchased(context, sku3))
					isOwned = true;
				else if (billing.isPurchased(context, sku1))
					isOwned = true;

				// Owned continents are skipped here, so this branch only offers what the
				// subscription branch would not list.
				if (isOwned)
					continue;

				PurchasableItem p_sku12 = bmgr.findPurchasable(PurchaseSKUs.buildTrafficSku(12, confirmedContinentKey));
				PurchasableItem p_sku3 = bmgr.findPurchasable(PurchaseSKUs.buildTrafficSku(3, confirmedContinentKey));
				PurchasableItem p_sku1 = bmgr.findPurchasable(PurchaseSKUs.buildTrafficSku(1, confirmedContinentKey));

				// no purchases, so skip
				if ((p_sku12 == null) && (p_sku3 == null) && (p_sku1 == null))
					continue;

				// The arrays are sized to the available SKUs and filled in 12, 3, 1 month order;
				// e.g. with only the 12 and 1 month SKUs, the count is 2, slot 0 holds the 12
				// month entry and slot 1 the 1 month entry labelled with prefices[2].
				int purchaseCount = 0;
				if (p_sku12 != null) purchaseCount++;
				if (p_sku3 != null) purchaseCount++;
				if (p_sku1 != null) purchaseCount++;

				String[] purchaseNames = new String[purchaseCount];
				String[] purchaseNamesShort = new String[purchaseCount];

				int purchaseIndex = 0;
				if (p_sku12 != null)
				{
					final String originalJson = p_sku12.originalJson;
					purchaseNamesShort[purchaseIndex] = originalJson;
					// Long names put the localized duration label before the item's originalJson;
					// short names hold originalJson alone, at the same index.
					purchaseNames[purchaseIndex] = prefices[0] + " " + originalJson;
					purchaseIndex++;
				}

				if (p_sku3 != null)
				{
					final String originalJson = p_sku3.originalJson;
					purchaseNamesShort[purchaseIndex] = originalJson;
					purchaseNames[purchaseIndex] = prefices[1]  + " " + originalJson;
					purchaseIndex++;
				}

				if (p_sku1 != null)
				{
					final String originalJson = p_sku1.originalJson;
					purchaseNamesShort[purchaseIndex] = originalJson;
					// This is the last slot that can be filled, so the index is not advanced.
					purchaseNames[purchaseIndex] = prefices[2] + " " + originalJson;
				}

				final String continentName = ci.name;
				final String countriesString = getCountryNames(ci.licensedCountries);
				Locale locale = Locale.ROOT;
				// Offer items get the id "traffic.<key>.", while owned items in the subscription
				// branch use the bare continent key.
				final String continentKey = StringHelper.concat("traffic.", confirmedContinentKey, ".");
				BuyContentHelpers.TimeSubscriptionItem item1 = new BuyContentHelpers.TimeSubscriptionItem(
                        continentKey,
						continentName,
						countriesString,
						false,
						purchaseNamesShort,
						purchaseNames,
						null
				);

				subscriptions.add(item1);
			}

			// Unlike the subscription branch, the list is always set, even when empty, and is not
			// sorted.
			item.a = new ArrayList<>(subscriptions);
			return item;

		}
	}

	/**
	 * Sorts the childre items in shop list
	 */
	static private class ItemOrderComparator implements Comparator<BuyContentHelpers.ShopItem>
	{
		private final Collator collator;

		public ItemOrderComparator(BuyContent buyContent)
		{
			this.collator = buyContent.collator;
		}

		/**
		 * Orders by type name first, then purchased single purchases before unpurchased ones, then
		 * time subscriptions by duration, and finally titles by the PRIMARY-strength collator.
		 */
		@Override
		public int compare(BuyContentHelpers.ShopItem itemL, BuyContentHelpers.ShopItem itemR)
		{

			if ((itemL.type != itemR.type))
				return itemL.type.toString().compareTo(itemR.type.toString());

			String strL = itemL.title;
			String strR = itemR.title;

			if (itemL instanceof BuyContentHelpers.SinglePurchaseItem && itemR instanceof BuyContentHelpers.SinglePurchaseItem)
			{
				BuyContentHelpers.SinglePurchaseItem pitemL = ((BuyContentHelpers.SinglePurchaseItem) itemL);
				BuyContentHelpers.SinglePurchaseItem pitemR = ((BuyContentHelpers.SinglePurchaseItem) itemR);

				// Only decides the order when exactly one of the two is purchased; otherwise the
				// later rules apply.
				if ((pitemL.purchased == pitemR.purchased) == false)
				{
					if (pitemL.purchased)
						return -1;
					if (pitemR.purchased)
						return 1;
				}
			}

			if (itemL instanceof BuyContentHelpers.TimeSubscriptionItem && itemR instanceof BuyContentHelpers.TimeSubscriptionItem)
			{
				BuyContentHelpers.TimeSubscriptionItem titemL = ((BuyContentHelpers.TimeSubscriptionItem) itemL);
				BuyContentHelpers.TimeSubscriptionItem titemR = ((BuyContentHelpers.TimeSubscriptionItem) itemR);

				if (!Objects.equals(titemL.duration, titemR.duration))
				{
					// items with a duration come first
					if (titemR.duration == null)
						return -1;
					if (titemL.duration == null)
						return 1;

					// Ascending duration: for 30 and 365 the result is -335, so the 30 day item
					// comes first.
					return titemL.duration - titemR.duration;
				}
			}

			return collator.compare(strL, strR);
		}
	}
}
