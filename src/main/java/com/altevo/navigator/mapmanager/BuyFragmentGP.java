/*
 * Shows the shop screen of map subscription offers and purchased map updates. onCreateView shows a
 * progress bar and starts a download of the purchase list. The results come back through
 * onResults, or through onError, which retries once on an empty message and otherwise hands the
 * message to a DcfReaderRunnable on its own thread. buildProductList groups the entries, asks the
 * car session's ServiceHelper about ownership and prices, and builds a tree of header, group and
 * offer nodes. buildNode then turns that tree into RecyclerView adapter nodes. isActive, setActive
 * and resetStage serve StateListener through the static purchaseState, which all instances share.
 */
package com.altevo.navigator.mapmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.ProductGroup;
import unnamed.ProductHeaderNode;
import unnamed.StringWrapper;
import unnamed.ShopListState;
import unnamed.StateListener;
import unnamed.DialogUtils;
import unnamed.DispatchAdapter;
import unnamed.ProductItemNode;
import unnamed.TrafficDataVersion;
import com.altevo.navigator.billing.PurchaseSKUs;
import unnamed.ServiceHelper;
import unnamed.NavigatorStorage;
import unnamed.CountryProducts;
import unnamed.DcfReaderRunnable;
import unnamed.ProductTreeNode;
import com.altevo.navigator.billing.Discounts;
import unnamed.DialogClickHandler;
import unnamed.ResultListener3;
import unnamed.NightModeHelper;
import unnamed.RouteState;
import unnamed.ProductComparator;
import unnamed.ProductNode;
import unnamed.ProductRegion;
import unnamed.IntPair;
import unnamed.ProductRef;
import unnamed.ProductGroupNode;
import unnamed.NodeAdapter;
import unnamed.ProductNodeBase;
import unnamed.ProductOffer;

public class BuyFragmentGP extends Fragment implements StateListener, ResultListener3
{
	/**
	 * Lets onError repeat the download only once after an empty-message failure; a second such
	 * failure shows the warning dialog instead.
	 */
	public boolean retried = false;
	/**
	 * Holds the last non-empty list passed to onResults.
	 */
	public ArrayList products;                                                                     
	public ProgressBar progressBar;
	public RecyclerView productList;

	/**
	 * Read by isActive to choose which purchase extras go into the activity result.
	 */
	public boolean mapPurchased = false;
	public boolean trafficPurchased = false;

	/**
	 * Static, so every instance reads and writes the same stage. resetStage sets it to 1, and
	 * setActive acts only when it is 2.
	 */
	public static int purchaseState = 1;

	@Override
	public final boolean isActive()
	{
		// Detached from an activity, it returns false without doing anything. Otherwise it sets
		// the result, finishes the activity and returns false.
		FragmentActivity activity = getActivity();

		if (activity == null)
			return false;

		// When the nodata extra is set, the result is always RESULT_OK with the cancelled flag. A
		// map purchase adds the map and restart flags and takes precedence over a traffic
		// purchase.
		if (activity.getIntent().getBooleanExtra(getString(R.string.extra_downloader_nodata), false))
		{
			Intent returnIntent = new Intent();
			returnIntent.putExtra(getString(R.string.extra_downloader_nodata_cancelled), true);

			if (mapPurchased)
			{
				returnIntent.putExtra(getString(R.string.extra_map_purchase), true);
				returnIntent.putExtra(getString(R.string.extra_restart), true);
			}
			else
			{
				if (trafficPurchased)
				{
					returnIntent.putExtra(getString(R.string.extra_traffic_purchase), true);
				}
			}

			activity.setResult(Activity.RESULT_OK, returnIntent);
		}
		else
		{
			// Without the nodata extra, a result is set only for a map purchase, a traffic
			// purchase or a visit from the download screen; if none applies, the activity finishes
			// with no result set here.
			if (mapPurchased)
			{
				Intent returnIntent = new Intent();
				returnIntent.putExtra(getString(R.string.extra_map_purchase), true);
				returnIntent.putExtra(getString(R.string.extra_restart), true);
				activity.setResult(Activity.RESULT_OK, returnIntent);
			}
			else
			{
				if (trafficPurchased)
				{
					Intent returnIntent = new Intent();
					returnIntent.putExtra(getString(R.string.extra_traffic_purchase), true);
					activity.setResult(Activity.RESULT_OK, returnIntent);
				}
				else
				{
					if (activity.getIntent().getBooleanExtra(getString(R.string.extra_downloader_from_download_to_ashop), false))
					{
						Intent returnIntent = new Intent();
						returnIntent.putExtra(getString(R.string.extra_downloader_from_download_to_ashop), true);
						activity.setResult(Activity.RESULT_OK, returnIntent);
					}
				}
			}
		}

		activity.finish();

		return false;
	}

	@Override
	public final void setActive(boolean active)
	{
		// Moving the stage to 4 before finishing means a repeated activation no longer matches
		// stage 2 and will not finish the activity again.
		if (active && purchaseState == 2)
		{
			MapManagerActivity.logger.dump("e-shop web client finished - continueBasedOnCurrentStatus");
			purchaseState = 4;

			FragmentActivity activity = getActivity();

			if (activity != null)
				activity.finish();
		}
	}

	@Override
	public final void resetStage()
	{
		purchaseState = 1;
	}

	@Override
	public final void onActionButtonClicked()
	{
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The cast requires the host activity to be a MapManagerActivity.
		MapManagerActivity mapManagerActivity =  (MapManagerActivity)getActivity();
		View root = inflater.inflate(R.layout.fragment_buy_list_gp, container, false);

		// The progress bar stays visible and the list stays hidden until buildProductList installs
		// the adapter.
		progressBar = root.findViewById(R.id.progress);
		progressBar.setVisibility(View.VISIBLE);
		productList = root.findViewById(R.id.rv_list);
		productList.setVisibility(View.GONE);
		productList.setLayoutManager(new LinearLayoutManager(getContext()));

		NavigatorApplication navigatorApplication = NavigatorApplication.instance;

		DispatchAdapter dispatchAdapter = new DispatchAdapter(this, (byte)14);
		String deviceId = MapManagerActivity.getDeviceId(navigatorApplication,false);
		String appVersion = NavigatorApplication.getVersionName(navigatorApplication);

		// The outcome arrives in onResults or onError on this fragment; onError repeats the same
		// request for its single retry.
		dispatchAdapter.startDownload(mapManagerActivity, deviceId, appVersion,"purchase", 2, true);

		NightModeHelper.setupInsets(root.findViewById(R.id.toolbar_activity),
				root.findViewById(R.id.rv_list),
				false,
				null,
				getResources());

		return root;
	}

	public final void buildProductList(Context context, ArrayList entries)
	{
		// The ShopListState collects the groups, regions, collator and country locales, which
		// ProductComparator and createGroup read later.
		ShopListState clientSettings = new ShopListState();
		clientSettings.carGroups = new HashSet<>();
		clientSettings.truckGroups = new HashSet<>();
		clientSettings.regions = new HashMap<>();
		Collator collator = Collator.getInstance();
		clientSettings.collator = collator;
		// PRIMARY strength makes comparisons ignore case and accents, so "Ö" and "o" compare as
		// equal.
		collator.setStrength(Collator.PRIMARY);
		clientSettings.serviceHelper = NavigatorApplication.instance.getCarSession();

		// group the entries by (group id, group name) and collect the regions of each group
		for (Object entryObject : entries)
		{
			// A region of the purchase list: its parent (group) string ids and names, whether the
			// shop sells it (ashop) and whether the truck maps cover it (truck, shown highlighted).
			RouteState entry = (RouteState)entryObject;
			// Entries the shop does not sell add neither a group nor a region.
			if (entry.ashop)
			{
				((HashSet)clientSettings.carGroups).add(new Pair<>(entry.category, entry.path));
				((HashSet)clientSettings.truckGroups).add(new Pair<>(entry.category, entry.path));

				// The first entry of a category creates its region list, and later entries append
				// to it. For example, two sold entries with the same category and path give one
				// pair in each set and two regions in one list.
				List groupRegions;
				if (((HashMap)clientSettings.regions).containsKey(entry.category))
					groupRegions = (List)((HashMap)clientSettings.regions).get(entry.category);
				else
					groupRegions = null;

				if (groupRegions == null)
				{
					groupRegions = new ArrayList<>();
					((HashMap)clientSettings.regions).put(entry.category, groupRegions);
				}

				// The entry's truck flag becomes the region's highlighted flag, which bolds the
				// region in truck descriptions.
				groupRegions.add(new ProductRegion(entry.name, entry.truck));
			}
		}

		// Maps three-letter country codes to locales; for example, "DEU" maps to the locale built
		// from "DE".
		String[] isoCountries = Locale.getISOCountries();
		clientSettings.countryLocales = new HashMap<>(isoCountries.length);
		for (String country : isoCountries)
		{
			Locale locale = new Locale("", country);
			((HashMap)clientSettings.countryLocales).put(locale.getISO3Country(), locale);
		}

		HashMap regions = (HashMap)clientSettings.regions;
		ServiceHelper serviceHelper = (ServiceHelper)clientSettings.serviceHelper;
		HashMap carOffers = new HashMap<>();
		HashMap truckOffers = new HashMap<>();
		HashSet carGroups = (HashSet)clientSettings.carGroups;

		// car maps offered only when neither car nor truck maps of the group are purchased
		for (Pair pair : (HashSet<Pair>)carGroups)
		{
			String groupId = (String)pair.first;
			String groupName = (String)pair.second;
			// A car offer needs a display price, and its SKU gains ".discount" when the group's
			// discount flag is set.
			String carSku = PurchaseSKUs.buildSubscriptionSku(groupId, false);
			boolean carPurchased = serviceHelper.isProductOwned(carSku);
			boolean truckPurchased = serviceHelper.isProductOwned(PurchaseSKUs.buildSubscriptionSku(groupId, true));
			// Owning the truck maps of a group also hides its car offer.
			if (!carPurchased && !truckPurchased)
			{
				CountryProducts countryProducts = serviceHelper.getProductPrices(groupId);
				if (countryProducts.displayPrice != null)
				{
					String sku = carSku.concat(countryProducts.discount ? ".discount" : "");
					ProductOffer offer = new ProductOffer(sku, context.getString(R.string.ashop_all_countries), null, false, countryProducts.displayPrice, 3, true);
					carOffers.put(Pair.create(groupId, groupName), Collections.singletonList(offer));
				}
			}
		}

		// Truck offers check only truck ownership and use the subscription price and subscription
		// discount.
		for (Pair pair : (HashSet<Pair>)clientSettings.truckGroups)
		{
			String groupId = (String)pair.first;
			String groupName = (String)pair.second;
			String truckSku = PurchaseSKUs.buildSubscriptionSku(groupId, true);
			if (serviceHelper.isProductOwned(truckSku))
				continue;

			CountryProducts countryProducts = serviceHelper.getProductPrices(groupId);
			if (countryProducts.displaySubscriptionPrice != null)
			{
				String sku = truckSku.concat(countryProducts.subscriptionDiscount ? ".discount" : "");
				ProductOffer offer = new ProductOffer(sku, context.getString(R.string.ashop_all_countries), null, false, countryProducts.displaySubscriptionPrice, 3, true);
				truckOffers.put(Pair.create(groupId, groupName), Collections.singletonList(offer));
			}
		}

		ProductNodeBase carGroup = new ProductGroupNode(context.getString(R.string.ashop_tt_car_maps),
				context.getString(R.string.ashop_tt_car_maps_description), Discounts.isPromoActive());
		ArrayList carItems = new ArrayList<>();
		for (Map.Entry entry : (Set<Map.Entry>)carOffers.entrySet())
		{
			// Region names are joined with ", "; for regions A and B the description becomes "A,
			// B".
			List groupRegions = (List)regions.get(((Pair)entry.getKey()).first);
			StringBuilder builder = new StringBuilder();
			if (groupRegions != null)
			{
				for (ProductRegion region : (List<ProductRegion>)groupRegions)
				{
					if (!builder.toString().isEmpty())
						builder.append(", ");

					builder.append(region.name);
				}
			}

			// Every offer list is a singleton, so get(0) takes its only offer. Its name is
			// replaced by the group name and its description by the region list.
			ProductOffer offer = (ProductOffer)((List)entry.getValue()).get(0);
			offer.name = (String)((Pair)entry.getKey()).second;
			offer.description = builder.toString();
			offer.detailsShown = false;
			carItems.add(offer);
		}

		if (!carItems.isEmpty())
		{
			// Sorting uses the comparator built on clientSettings, and the group gets children
			// only when offers exist.
			Collections.sort(carItems, new ProductComparator(clientSettings, (byte)1));
			carGroup.addChildren(new ArrayList<>(carItems));
		}

		ProductNodeBase truckGroup = new ProductGroupNode(context.getString(R.string.ashop_tt_truck_maps),
				context.getString(R.string.ashop_tt_truck_maps_description), Discounts.isPromoActive());
		ArrayList truckItems = new ArrayList<>();
		for (Map.Entry entry : (Set<Map.Entry>)truckOffers.entrySet())
		{
			List groupRegions = (List)regions.get(((Pair)entry.getKey()).first);
			StringBuilder builder = new StringBuilder();
			if (groupRegions != null)
			{
				for (ProductRegion region : (List<ProductRegion>)groupRegions)
				{
					// Truck descriptions bold the regions covered by truck maps and italicise the
					// rest; for example, "<b>A</b>, <i>B</i>".
					if (!builder.toString().isEmpty())
						builder.append(", ");

					boolean highlighted = region.highlighted;
					String name = region.name;
					if (highlighted)
					{
						builder.append("<b>");
						builder.append(name);
						builder.append("</b>");
						continue;
					}

					builder.append("<i>");
					builder.append(name);
					builder.append("</i>");
				}
			}

			ProductOffer offer = (ProductOffer)((List)entry.getValue()).get(0);
			offer.name = (String)((Pair)entry.getKey()).second;
			offer.description = builder.toString();
			offer.detailsShown = false;
			truckItems.add(offer);
		}

		if (!truckItems.isEmpty())
		{
			Collections.sort(truckItems, new ProductComparator(clientSettings, (byte)2));
			truckGroup.addChildren(new ArrayList<>(truckItems));
		}

		// Only groups that received offers are kept, followed by createGroup's offer group when it
		// has children.
		ArrayList mapOfferGroups = new ArrayList<>();
		if (carGroup.hasChildren())
			mapOfferGroups.add(carGroup);

		if (truckGroup.hasChildren())
			mapOfferGroups.add(truckGroup);

		ProductNodeBase otherOffers = clientSettings.createGroup(context, false);
		ArrayList offered = new ArrayList<>();
		if (!mapOfferGroups.isEmpty())
			offered.addAll(mapOfferGroups);

		if (otherOffers != null && otherOffers.hasChildren())
			offered.add(otherOffers);

		// A leading space plus the truck label is appended to the names of truck update offers.
		String truck = " " + context.getString(R.string.truck);

		HashMap carUpdates = new HashMap<>();
		HashMap truckUpdates = new HashMap<>();
		for (Pair pair : (HashSet<Pair>)carGroups)
		{
			String groupId = (String)pair.first;
			boolean truckPurchased = serviceHelper.isProductOwned(PurchaseSKUs.buildSubscriptionSku(groupId, true));
			// A version of -1 means the group gets no update entry.
			int version = -1;

			// first: 4 = truck maps purchased, 3 = car maps purchased, 2 = nothing purchased
			IntPair state;
			// Truck ownership is checked first, so a group owned as both car and truck gets only a
			// truck update. Both owned states use the latest data version.
			if (truckPurchased)
				state = new IntPair(4, TrafficDataVersion.getLatestDataVersion(context));
			else if (serviceHelper.isProductOwned(PurchaseSKUs.buildSubscriptionSku(groupId, false)))
				state = new IntPair(3, TrafficDataVersion.getLatestDataVersion(context));
			else
				state = new IntPair(2, -1);

			int stateVersion = state.second;
			int stateKind = state.first;
			boolean isTruck;
			if (stateKind == 4)
			{
				version = stateVersion;
				isTruck = true;
			}
			else
			{
				if (stateKind != 2)
					version = stateVersion;

				isTruck = false;
			}

			// Only a positive version creates an update. For example, owned car maps with latest
			// version 5 give carUpdates an entry mapping the group id to a ProductRef holding the
			// group name and version 5.
			if (version > 0 && !isTruck)
				carUpdates.put((String)pair.first, new ProductRef((String)pair.second, version));

			if (version > 0 && isTruck)
				truckUpdates.put((String)pair.first, new ProductRef((String)pair.second, version));
		}

		ArrayList updates = new ArrayList<>();
		for (Map.Entry entry : (Set<Map.Entry>)truckUpdates.entrySet())
		{
			String key = (String)entry.getKey();
			// The update SKU is built from the version, group id and truck flag, and an update is
			// listed only if the matching price exists.
			String sku = PurchaseSKUs.buildPurchaseSku(((ProductRef)entry.getValue()).version, key, true);
			if (serviceHelper.getProductPrices((String)entry.getKey()).displaySubscriptionPrice != null)
			{
				updates.add(new ProductOffer(sku, ((ProductRef)entry.getValue()).name + truck,
						context.getString(R.string.ashop_whole_continent), true, null, 2, false));
			}
		}

		for (Map.Entry entry : (Set<Map.Entry>)carUpdates.entrySet())
		{
			String key = (String)entry.getKey();
			String sku = PurchaseSKUs.buildPurchaseSku(((ProductRef)entry.getValue()).version, key, false);
			if (serviceHelper.getProductPrices((String)entry.getKey()).displayPrice != null)
			{
				updates.add(new ProductOffer(sku, ((ProductRef)entry.getValue()).name,
						context.getString(R.string.ashop_whole_continent), true, null, 2, false));
			}
		}

		if (!updates.isEmpty())
			Collections.sort(updates, new ProductComparator(clientSettings, (byte)3));

		ArrayList sortedUpdates = new ArrayList<>(updates);
		// Sorted updates are added straight to the maps group's children list.
		ProductNodeBase mapsGroup = new ProductGroupNode(context.getString(R.string.ashop_maps), context.getString(R.string.ashop_maps_description), false);
		if (!sortedUpdates.isEmpty())
		{
			ArrayList mapsChildren = new ArrayList<>(sortedUpdates);
			mapsGroup.children.addAll(mapsChildren);
		}

		// Purchased sections take the maps group and createGroup's purchased group, and only when
		// each has children.
		ProductNodeBase otherPurchased = clientSettings.createGroup(context, true);
		ArrayList purchased = new ArrayList<>();
		if (mapsGroup.hasChildren())
			purchased.add(mapsGroup);

		if (otherPurchased != null && otherPurchased.hasChildren())
			purchased.add(otherPurchased);

		ProductNodeBase upgradesHeader = new StringWrapper(context.getString(R.string.ashop_products_upgrades));
		ProductNodeBase offerHeader = new StringWrapper(context.getString(R.string.ashop_products_offer));
		ProductNodeBase purchasedHeader = new StringWrapper(context.getString(R.string.ashop_purchased_products));
		if (!offered.isEmpty())
			offerHeader.addChildren(new ArrayList<>(offered));

		if (!purchased.isEmpty())
			purchasedHeader.addChildren(new ArrayList<>(purchased));

		ArrayList sections = new ArrayList<>();
		if (upgradesHeader.hasChildren())
			sections.add(upgradesHeader);

		if (offerHeader.hasChildren())
			sections.add(offerHeader);

		if (purchasedHeader.hasChildren())
			sections.add(purchasedHeader);

		// With nothing to list, a message dialog is shown, and the progress bar stays visible
		// because no adapter is set.
		if (sections.isEmpty())
		{
			DialogUtils.createMessageDialog(getContext(), 0, R.string.message_dcf_no_purchases, 0, new DialogClickHandler(this, (byte)2)).show();
			return;
		}

		// Flattens the sections: each header node is added first, followed by the converted nodes
		// of its children.
		NodeAdapter adapter = new NodeAdapter();
		for (Object sectionObject : sections)
		{
			ProductNodeBase section = (ProductNodeBase)sectionObject;
			if (section instanceof StringWrapper)
			{
				adapter.add(new ProductHeaderNode((StringWrapper)section));
				if (section.hasChildren())
				{
					for (Object child : section.children)
						adapter.add(buildNode((ProductNodeBase)child));
				}

				continue;
			}

			adapter.add(buildNode(section));
		}

		this.productList.setAdapter(adapter);
		progressBar.setVisibility(View.GONE);
		this.productList.setVisibility(View.VISIBLE);

		// The flag is saved before the dialog is shown, so the subscription info appears only once
		// for these preferences.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (!preferences.getBoolean(context.getString(R.string.cfg_subscription_info_displayed), false))
		{
			preferences.edit().putBoolean(context.getString(R.string.cfg_subscription_info_displayed), true).apply();
			DialogUtils.createMessageDialog(context, 0, R.string.message_info_subscription, 0, null).show();
		}
	}

	@Override
	public final void onResults(ArrayList products, ArrayList purchases)
	{
		Context context = getContext();
		// When the fragment is detached there is no context, so late results are dropped.
		if (context == null)
			return;

		// A null or empty list shows the download-failure warning and leaves products unchanged.
		if (products == null || products.isEmpty())
		{
			FragmentActivity activity = getActivity();
			if(activity != null)
				DialogUtils.createWarningDialogWithListener(activity, R.string.warning_caption, R.string.message_dcf_failed_to_download, 0, new DialogClickHandler(activity, (byte)1)).show();

			return;
		}

		this.products = products;
		buildProductList(context, products);
	}        

	@Override
	public final void onError(String msg)
	{
		// An empty or null message counts as a download failure. Any other message is passed with
		// the root and data directories to a DcfReaderRunnable, whose output goes to a new
		// DispatchAdapter bound to this fragment.
		if(msg == null || msg.isEmpty())
		{
			if (!retried)
			{
				NavigatorApplication navigatorApplication = NavigatorApplication.instance;
				DispatchAdapter dispatchAdapter = new DispatchAdapter(this, (byte)14);
				// The flag is set before the download starts, so a second failure falls through to
				// the warning dialog.
				retried = true;
				FragmentActivity activity = getActivity();
				String deviceId = MapManagerActivity.getDeviceId(navigatorApplication,false);
				String appVersion = NavigatorApplication.getVersionName(navigatorApplication);

				dispatchAdapter.startDownload(activity, deviceId, appVersion, "purchase", 2, true);
			}
			else
			{
				FragmentActivity activity = getActivity();
				if(activity != null)
					DialogUtils.createWarningDialogWithListener(activity, R.string.warning_caption, R.string.message_dcf_failed_to_download, 0, new DialogClickHandler(activity, (byte)1)).show();
			}
		}
		else
		{
			NavigatorApplication navigatorApplication = NavigatorApplication.instance;
			NavigatorStorage dataSet = navigatorApplication.getAppDataStore();
			DispatchAdapter dispatchAdapter = new DispatchAdapter(this, (byte)14);
			new Thread(new DcfReaderRunnable(
				dispatchAdapter,
				getContext(),
				dataSet.rootDir.getAbsolutePath(),
				msg,
				false, true, true,
				dataSet.getDataDir().getAbsolutePath()),
				"MF DownloaderDcf::readDcfContent").start();
		}
	}

	/**
	 * Converts recursively: headers become header nodes, and groups become tree nodes that are
	 * expanded when their level is 2 or less. Offers and ProductGroup items become item nodes, and
	 * any other type gives null.
	 */
	public final ProductNode buildNode(ProductNodeBase productNodeBase)
	{
		if(productNodeBase instanceof StringWrapper)
			return new ProductHeaderNode((StringWrapper)productNodeBase);

		if(productNodeBase instanceof ProductGroupNode)
		{
			ProductItemNode productItemNode = new ProductItemNode((ProductGroupNode)productNodeBase);
			ProductTreeNode productTreeNode = new ProductTreeNode(productItemNode, productNodeBase.level <= 2);
			Iterator iterator = productNodeBase.children.iterator();

			while(iterator.hasNext())
			{
				ProductNodeBase child = (ProductNodeBase)iterator.next();
				ProductNode productNode = buildNode(child);
				productNode.setParent(productTreeNode);
				// In an expanded tree, each added child is reported with the item count before the
				// add as its start. For example, a tree with 3 items that gains a child of 2 items
				// reports start 3 and count 2.
				if(productTreeNode.expanded)
				{
					int start = productTreeNode.getItemCount();
					productTreeNode.children.add(productNode);
					productTreeNode.listener.onItemRangeInserted(productTreeNode, start, productNode.getItemCount());
				}
				else
				{
					productTreeNode.children.add(productNode);
				}
			}

			return productTreeNode;
		}

		if(productNodeBase instanceof ProductOffer)
			return new ProductItemNode((ProductOffer)productNodeBase, this, (byte)1);

		if(productNodeBase instanceof ProductGroup)
			return new ProductItemNode((ProductGroup)productNodeBase, this, (byte)2);

		return null;
	}
}
