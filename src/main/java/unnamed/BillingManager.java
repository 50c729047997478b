/*
 * Tracks owned in-app purchases and subscriptions for one billing provider chosen at construction,
 * and keeps shared lists, state flags and price levels up to date from store results. The
 * constructor connects the provider. The public on* methods take the results of connection,
 * purchase retrieval, detail queries, purchase updates, acknowledgement and consumption. A
 * successful connection queries owned inapps and subscriptions, and detail queries start only once
 * both query states reach BILLING_STATE_OK. Transient failures are retried by posting
 * FirstRunAction tasks after getRetryDelay, and per-purchase outcomes go into purchaseStates under
 * stateLock, keyed by purchaseKey and SKU.
 */
package unnamed;

import com.altevo.utils.billing.PurchaseResult;

import com.altevo.navigator.ProVersion;
import com.altevo.navigator.billing.PurchaseSKUs;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BillingManager
{
	/**
	 * Chosen once in the constructor; every store call (connect, query, verify, acknowledge,
	 * consume) goes through it.
	 */
	public BillingProvider billingProvider;

	/**
	 * Premium SKUs join the inapp list only when getInappSkus is called with purchase set to true.
	 */
	public static final String [] premiumSkus = {"navigator_premium_allin1","navigator_premium_no_ads","navigator_premium_alternative_routes","navigator_premium_hud","navigator_premium_color_themes"};
	/**
	 * Always part of the inapp list for unpaid apps, and any owned one is consumed by
	 * consumeDonations.
	 */
	public static final String [] donateSkus = {"navigator_donate_1","navigator_donate_2","navigator_donate_5","navigator_donate_10"};

	/**
	 * Copy of the last successful inapp retrieval, or null if that result was null; verification
	 * failures, failed acknowledgements and consumption remove entries from it.
	 */
	public ArrayList<Purchase2> purchasedInapps;
	public ArrayList<ResourceEntry> subDetails;

	/**
	 * First half of every purchaseStates key written by this class.
	 */
	public String purchaseKey;
	/**
	 * SKU recorded when an update reports a cancel or error without returned purchases.
	 */
	public String pendingSku;

	/**
	 * Holds BILLING_STATE_QUERYING, BILLING_STATE_OK or QUERY_STATE_FAILED; subState uses the same
	 * values.
	 */
	public int inappState = BILLING_STATE_QUERYING;
	public int inappRetries = 0;
	/**
	 * Set after inapp details arrive or when no inapp SKUs exist; once set, queryDetails skips
	 * inapps, and with noSubsAvailable it makes getBillingState return UNSUPPORTED.
	 */
	public boolean noInappsAvailable = false;
	public ArrayList<ResourceEntry> inappDetails;
	public int inappDetailRetries = 0;

	public int subState = BILLING_STATE_QUERYING;
	public int subRetries = 0;
	public boolean noSubsAvailable = false;
	public ArrayList<Purchase2> purchasedSubs;
	public int subDetailRetries = 0;

	public boolean connectionRequested = false;
	public Activity activity = null;
	/**
	 * maxPrice is the highest mapVersion among owned map purchases, or the latest data version
	 * once a subscription is owned; maxSubPrice comes from store items. Both stay -1 until
	 * something sets them.
	 */
	public int maxPrice = -1;
	public int maxSubPrice = -1;

	public final HashMap<Pair<String, String>, PurchaseResult> purchaseStates = new HashMap<>();
	public final Object stateLock = new Object();

	/**
	 * Built lazily by getAllSkus; onPurchasesUpdated reads it for purchases of type 0, so it must
	 * be filled before such an update.
	 */
	public static ArrayList<String> knownSkus = null;
	/**
	 * Cleared after the dialog is first shown and set back nowhere here, so showPurchaseError
	 * shows at most one dialog per process.
	 */
	public static boolean purchaseErrorShown = true;

	/**
	 * Callers pass the counter and then increment it, so the first retry waits 5 s, retries 1 to 3
	 * wait 60 s and any later one waits 10 minutes.
	 */
	public static int getRetryDelay(int retries)
	{
		return  retries == 0 ? 5000 : (retries <= 3 ? 60000 : 600000);
	}

	/**
	 * Looks in store details, not owned purchases: inapp details first, then subscription details,
	 * returning the first name match or null when neither list has it.
	 */
	public final ResourceEntry findPurchase(String sku)
	{
		if (inappDetails != null)
		{
			for (ResourceEntry item : inappDetails)
			{
				if (sku.equals(item.name))
					return item;
			}
		}

		if (subDetails != null)
		{
			for (ResourceEntry item : subDetails)
			{
				if (sku.equals(item.name))
					return item;
			}
		}

		return null;
	}

	public final void setPurchaseState(String purchaseKey, String sku, PurchaseResult state)
	{
		synchronized (stateLock)
		{
			purchaseStates.put(new Pair<>(purchaseKey, sku), state);
		}
	}

	/**
	 * Does nothing once the dialog has been shown, without an activity, or while the activity is
	 * finishing or destroyed; the positive button runs DialogClick with the log e-mail body.
	 */
	public static void showPurchaseError(Activity activity)
	{
		if (purchaseErrorShown && activity != null)
		{
			if (!activity.isFinishing() && !activity.isDestroyed())
			{
				final String title = activity.getString(R.string.warning_caption);
				String message = String.format(activity.getString(R.string.google_market_purchase_failed), activity.getString(R.string.about_email_value));
				final String yes = activity.getString(R.string.email);
				final String no = activity.getString(android.R.string.cancel);

				String body = activity.getString(R.string.email_logs_body);

				DialogUtils.buildWarningDialog(activity, title, message, yes, new DialogClick(activity, body, (byte) 1), no).show();
				purchaseErrorShown = false;
			}
		}
	}


	/**
	 * responseCode is mapped through MessageFormatter2.ordinal. Values 0 and 1 process the
	 * returned purchases; 2 records CANCELED and any other value records FAILED for pendingSku and
	 * shows the error dialog.
	 */
	public final void onPurchasesUpdated(ArrayList<Purchase2> pc, int responseCode, int errorCode)
	{
		PurchaseResult purchaseResult = PurchaseResult.FAILED;

		switch (MessageFormatter2.ordinal(responseCode))
		{
			case 1:
				if (pc != null)
				{
					for (ResourceEntry purchase : pc)
					{
						AppLogger.LOGGER.dump("BillingManager::onPurchasesUpdated - the item is already purchased ('" + purchase.name + "')");
					}
				}
				// already owned items are processed like regular updates
			case 0:
				AppLogger.LOGGER.dump("BillingManager: updating purchases");
				if (pc != null && !pc.isEmpty())
				{
					for (Purchase2 purchase : pc)
					{
						String orgSku = purchase.sku;
						// Maps a discounted variant to its base SKU, so "X.discount" and "X" count
						// as the same entitlement.
						purchase.sku = orgSku.replace(".discount","");

						// An untyped purchase is a subscription (2) if its SKU is in knownSkus,
						// which also holds feature and traffic SKUs; otherwise it is an inapp (1).
						if (purchase.type == 0)
							purchase.type = knownSkus.contains(purchase.sku) ? 2 : 1;

						MapActivity uiReceiver = MapActivity.instance;

						if (billingProvider.verifyPurchase(purchase, getPublicKey(activity)))
						{
							if (purchase.type == 1)
							{
								// Drops the older entry with the same SKU before adding, keeping
								// one entry per SKU; the break right after the removal ends
								// iteration over the changed list.
								for (ResourceEntry item : purchasedInapps)
								{
									if (item.name.equals(purchase.sku))
									{
										purchasedInapps.remove(item);
										break;
									}
								}
								purchasedInapps.add(purchase);
							}
							else
							{
								for (ResourceEntry item : purchasedSubs)
								{
									if (item.name.equals(purchase.sku))
									{
										purchasedSubs.remove(item);
										break;
									}
								}

								purchasedSubs.add(purchase);
							}

							// Only verified, unacknowledged purchases are acknowledged here.
							if (!purchase.acknowledged)
								billingProvider.acknowledgePurchase(activity, purchase);

							if (PurchaseSKUs.isMapPurchase(purchase.sku) || PurchaseSKUs.isSubscriptionSku(purchase.sku))
							{
								PurchaseSKUs.PurchasedMapInfo priceInfo = PurchaseSKUs.parsePurchasedMap(null, purchase);
								if (priceInfo != null)
								{
									if (priceInfo.mapVersion > maxPrice)
										maxPrice = priceInfo.mapVersion;
								}
							}
						}
						else
						{
							// purchaseResult is still FAILED at this point.
							setPurchaseState(purchaseKey, purchase.sku, purchaseResult);
							AppLogger.LOGGER.error("BillingManager: purchases update '"+purchase.sku+"' failed to verify");
						}
					}
				}
				else
				{
					AppLogger.LOGGER.dump("BillingManager: purchases update succeeded but no purchases were returned");
				}
				break;

			case 2:
				AppLogger.LOGGER.dump("BillingManager: purchase canceled by user");
				setPurchaseState(purchaseKey, pendingSku, PurchaseResult.CANCELED);
				break;

			default:
				AppLogger.LOGGER.error("BillingManager: purchase error " + errorCode);
				setPurchaseState(purchaseKey, pendingSku, purchaseResult);
				showPurchaseError(activity);
				break;
		}
	}


	/**
	 * When the provider's connection state is not 1 it reconnects and returns without querying.
	 * Otherwise only types whose state is still QUERYING are requested: 1 for inapps, 2 for
	 * subscriptions, the same codes the billingType callbacks use.
	 */
	public final void queryPurchases(Context context, boolean purchaseInapps, boolean purchaseSubs)
	{
		AppLogger.LOGGER.dump("BillingManager: retrieving purchased items started");
		BillingProvider billingClient = billingProvider;

		if (billingClient.getConnectionState() != 1)
		{
			AppLogger.LOGGER.error("BillingManager: retrieving purchased items failed - billing service not connected");
			billingClient.connect(context);
			return;
		}

		if (inappState == BILLING_STATE_QUERYING && purchaseInapps)
			billingClient.queryPurchases(context, 1);

		if (subState == BILLING_STATE_QUERYING && purchaseSubs)
			billingClient.queryPurchases(context, 2);
	}

	/**
	 * Checks in priority order: a failed inapp or subscription query gives FAIL even if the other
	 * succeeded; both no*Available flags give UNSUPPORTED; both OK gives OK; anything else is
	 * still QUERYING.
	 */
	public final int getBillingState()
	{
		if (inappState == QUERY_STATE_FAILED || subState == QUERY_STATE_FAILED)
			return BILLING_STATE_FAIL;
		else if (noInappsAvailable && noSubsAvailable)
			return BILLING_STATE_UNSUPPORTED;
		else if (inappState == BILLING_STATE_OK && subState == BILLING_STATE_OK)
			return BILLING_STATE_OK;
		else
			return BILLING_STATE_QUERYING;
	}

	/**
	 * QUERY_STATE_FAILED below shares the value 3 with BILLING_STATE_UNSUPPORTED but is stored
	 * only in inappState and subState, never returned by getBillingState.
	 */
	public final static int BILLING_STATE_QUERYING = 0x00000001;
	public final static int BILLING_STATE_OK = 0x00000002;
	public final static int BILLING_STATE_UNSUPPORTED = 0x00000003;
	public final static int BILLING_STATE_FAIL = 0x00000004;

	// state of the inapp and subscription queries after a failure
	private final static int QUERY_STATE_FAILED = 3;

	/**
	 * App type 2 gets null, type 3 an empty string and every other type the embedded key, which is
	 * passed to verifyPurchase.
	 */
	public static String getPublicKey(Context context)
	{
		int akt = DeviceUtil.getAppType(context);
		if (akt == 2)
			return null;
		else if (akt == 3)
			return "";
		else
			return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAofTgwNAQhuyT2W+6LMWhaTUGZ1vqm4RGt2WhM2FJBd2xL8Yi38pdYHiBGS4/h6tjOHKRGHCHLzk3nqGW4i0XNEsoYmfRvzMIfr+K6MbOI/irjiQZGcp1I7a+XSdZZGYmJ0089EEOAcsOi/iVqSof46cXCxZeOV7Y+WctajCH1xqGtj1adLB7IztfteNBWEWxQObHM9F708+BXDCW/ecEVtT0p2/gQk440daWGhnE6GRdQBKcFH8fDSeAF9XzajIRPJ3yUNJcKiVizwbqODDX1V7Rn2fMrkcfV19mBJ+z6S7Dmn8wBUq/fIv4GxoftFjMiww96z3joSqWD5g4eMOewQIDAQAB";
	}

	/**
	 * Disabled billing forces input 4 into the mapping, selecting the provider with no billing.
	 * The provider connects right away, and for app types other than 2 a CheckConnection task runs
	 * on the main thread 12 s later.
	 */
	public BillingManager(Context context, boolean enableBilling)
	{
		AppLogger.LOGGER.dump("BillingManager: creation started");

		int preferredBilling = DeviceUtil.getBillingProvider(context);

		// without billing the NONE provider is used
		switch (MessageFormatter2.ordinal(!enableBilling ? 4 : preferredBilling))
		{
			case 0:
				billingProvider = new GoogleBillingProvider(context, this);
				AppLogger.LOGGER.dump("BillingManager: billing provider GOOGLE");
				break;
			case 1:
				billingProvider = new ActionItemListener(this, (byte) 7);
				AppLogger.LOGGER.dump("BillingManager: billing provider HUAWEI");
				break;
			case 2:
				billingProvider = new AmazonBillingProvider(this, (byte) 7);
				AppLogger.LOGGER.dump("BillingManager: billing provider AMAZON");
				break;
			case 3:
				billingProvider = new MultiTypeHandler(this, (byte) 8);
				AppLogger.LOGGER.dump("BillingManager: billing provider NONE");
				break;
		}

		billingProvider.connect(context);

		if (DeviceUtil.getAppType(context) != 2)
			new Handler(Looper.getMainLooper()).postDelayed(new CheckConnection(this, (byte) 2), 12000L);
	}

	/**
	 * Builds the list once and caches it in the static field. Per region: four subscription SKUs,
	 * each with and without ".discount"; then FeatureSkus.skus; then traffic SKUs for 12, 3 and 1
	 * per section. Example: 2 regions, 3 feature SKUs and 1 section give 8 + 3 + 3 = 14 entries.
	 */
	public static List getAllSkus()
	{
		if (knownSkus != null)
			return knownSkus;

		HashMap hashMap = TrafficDataVersion.getRegionMap();
		String [] regions = new String[hashMap.size()];
		int i = 0;
		for (Object o : hashMap.entrySet())
			regions[i++] = (String)((Map.Entry) o).getKey();

		// This local shadows the static field, hence the BillingManager qualifier on the lines
		// that fill the cache.
		ArrayList knownSkus = new ArrayList();

		for (String region : regions)
		{
			knownSkus.add(PurchaseSKUs.buildSubscriptionSku(region,false)+".discount");
			knownSkus.add(PurchaseSKUs.buildSubscriptionSku(region,false));
			knownSkus.add(PurchaseSKUs.buildSubscriptionSku(region,true)+".discount");
			knownSkus.add(PurchaseSKUs.buildSubscriptionSku(region,true));
		}

		BillingManager.knownSkus = new ArrayList<>(knownSkus.size());
		BillingManager.knownSkus.addAll(knownSkus);

		Collections.addAll(BillingManager.knownSkus, FeatureSkus.skus);

		for (Object o : SectionRegistry.getInstance().sections)
		{
			Section section = (Section) o;
			BillingManager.knownSkus.add(PurchaseSKUs.buildTrafficSku(12,section.key));
			BillingManager.knownSkus.add(PurchaseSKUs.buildTrafficSku(3,section.key));
			BillingManager.knownSkus.add(PurchaseSKUs.buildTrafficSku(1,section.key));
		}

		return BillingManager.knownSkus;
	}

	/**
	 * A paid app gets an empty list, which makes queryDetails mark inapps unavailable;
	 * queryDetails passes false, so only donation SKUs are queried for details.
	 */
	static public ArrayList getInappSkus(Context context, boolean purchase)
	{
		if (DeviceUtil.isPaidApp(context)) return new ArrayList();

		ArrayList inapps = new ArrayList(Arrays.asList(donateSkus));
		if (purchase)
			inapps.addAll(Arrays.asList(premiumSkus));

		return inapps;
	}

	/**
	 * billingType 1 handles inapps and 2 subscriptions. On response 1 new items are merged by name
	 * and the no*Available flag is set. Responses 2 and 3 schedule a retry (FirstRunAction 3 or
	 * 5); other codes are only logged.
	 */
	public final void onSkuDetails(Context context, int billingType, ArrayList<ResourceEntry> skus, int responseCode, int errorCode)
	{
		if (billingType == 1)
		{
			switch (responseCode)
			{
				case 1:
					// Merge example: existing [a, b] plus new [b, c] gives [a, b, c]; without an
					// existing list the result is copied.
					if (inappDetails != null)
					{
						for (ResourceEntry newItem : skus)
						{
							boolean found = false;
							for (ResourceEntry item : inappDetails)
							{
								if (newItem.name.equals(item.name))
								{
									found = true;
									break;
								}
							}
							if (!found)
								inappDetails.add(newItem);
						}
					}
					else
						inappDetails = skus != null ? new ArrayList<>(skus) : null;

					// Set on success as well, which blocks later inapp detail queries.
					noInappsAvailable = true;
					AppLogger.LOGGER.dump("BillingManager: querying inapps SKU details finished (" + (inappDetails != null ? inappDetails.size() : 0) + " inapps on store)");

					if (inappDetails != null)
					{
						for (ResourceEntry item : inappDetails)
						{
							if (PurchaseSKUs.isMapPurchase(item.name))
							{
								// maxSubPrice tracks the highest map version offered in the store.
								PurchaseSKUs.PurchasedMapInfo priceInfo = PurchaseSKUs.parseMapSku(context, item.name);
								if (priceInfo != null)
								{
									if (priceInfo.mapVersion > maxSubPrice)
										maxSubPrice = priceInfo.mapVersion;
								}
							}
						}
					}
					break;
				case 2:
				case 3:
					int retryDelay = BillingManager.getRetryDelay(inappDetailRetries++);
					AppLogger.LOGGER.error("BillingManager: querying inapps SKU details failed with code " + errorCode + ". Retrying later.");

					// The no-argument Handler binds to the calling thread's Looper, so the retry
					// runs on that thread.
					Handler handler = new Handler();
					handler.postDelayed(new FirstRunAction(this,context,(byte)3), retryDelay);
					break;
				default:
					AppLogger.LOGGER.error("BillingManager: querying inapps SKU details failed with code " + errorCode);
					break;
			}
		}
		else if (billingType == 2)
		{
			switch (responseCode)
			{
				case 1:
					if (subDetails != null)
					{
						for (ResourceEntry newSubDetail : skus)
						{
							boolean found = false;
							for (ResourceEntry item : subDetails)
							{
								if (newSubDetail.name.equals(item.name))
								{
									found = true;
									break;
								}
							}

							if (!found)
								subDetails.add(newSubDetail);
						}
					}
					else
						subDetails = skus != null ? new ArrayList<>(skus) : null;

					Calendar.getInstance();
					// looks up each subscribed item among the store details
					for (ResourceEntry purchaseSub : purchasedSubs)
					{
						for (ResourceEntry subDetail : subDetails)
						{
							if (subDetail.name.equals(purchaseSub.name))
								break;
						}
					}

					noSubsAvailable = true;
					AppLogger.LOGGER.dump("BillingManager: querying subscriptions SKU details finished (" + (subDetails != null ? subDetails.size() : 0) + " subscriptions on store)");

					// Replaces any value derived from inapp map items with the latest data
					// version.
					maxSubPrice = TrafficDataVersion.getLatestDataVersion(context);
					break;

				case 2:
				case 3:
					// For app type 2 with no pro licenses, response 3 stops retrying and posts
					// FirstRunAction 4 on the main thread instead.
					if (responseCode == 3 && DeviceUtil.getAppType(context) == 2 && ProVersion.getProLicenses(context).isEmpty())
					{
						new Handler(Looper.getMainLooper()).post(new FirstRunAction(this,context,(byte)4));
						return;
					}

					int retryDelay = BillingManager.getRetryDelay(subDetailRetries++);
					AppLogger.LOGGER.error("BillingManager: querying subscriptions SKU details failed with code " + errorCode + ". Retrying later.");

					Handler handler = new Handler();
					handler.postDelayed(new FirstRunAction(this,context,(byte)5), retryDelay);
					break;
				default:
					AppLogger.LOGGER.error("BillingManager: querying subscriptions SKU details failed with code " + errorCode);
					break;
			}
		}
	}

	/**
	 * Requests only kinds whose no*Available flag is still clear; an empty SKU list sets the flag
	 * instead of querying. The second getAllSkus call returns the cached list.
	 */
	public final void queryDetails(Context context, boolean getInapps, boolean getSubs)
	{
		if (!noInappsAvailable && getInapps)
		{
			if (!getInappSkus(context, false).isEmpty())
			{
				AppLogger.LOGGER.dump("BillingManager: querying inapps SKU details started");
				billingProvider.querySkuDetails(context, 1, getInappSkus(context, false));
			}
			else
			{
				AppLogger.LOGGER.dump("BillingManager: NO PURCHASABLE INAPPS");
				noInappsAvailable = true;
			}
		}

		if (!noSubsAvailable && getSubs)
		{
			if (!getAllSkus().isEmpty())
			{
				AppLogger.LOGGER.dump("BillingManager: querying subscriptions SKU details started");
				billingProvider.querySkuDetails(context, 2, getAllSkus());
			}
			else
			{
				AppLogger.LOGGER.dump("BillingManager: NO PURCHASABLE SUBSCRIPTIONS");
				noSubsAvailable = true;
			}
		}
	}

	/**
	 * For each owned donation SKU the provider is asked once to consume it; the break stops after
	 * the first matching purchase.
	 */
	public final void consumeDonations(Context context)
	{
		if (purchasedInapps != null && !purchasedInapps.isEmpty())
		{
			for (String donateSku : donateSkus)
			{
				for (Purchase2 item : purchasedInapps)
				{
					if (item.sku.equals(donateSku))
					{
						billingProvider.consume(donateSku, purchasedInapps, false);
						break;
					}
				}
			}
		}
	}

	/**
	 * Response 1 replaces the owned list with a copy, marks the state OK, updates maxPrice,
	 * removes purchases that fail verification and acknowledges the rest as needed. Response 2
	 * schedules a retry (FirstRunAction 1 or 2); any other code marks the query failed.
	 */
	public final void onPurchasesRetrieved(Context context, int billingType, ArrayList<Purchase2> purchasesResult, int responseCode, int errorCode)
	{
		BillingProvider billingClient = billingProvider;
		if (billingType == 1)
		{
			switch (responseCode)
			{
				case 1:
					purchasedInapps = purchasesResult != null ? new ArrayList<Purchase2>(purchasesResult) : null;

					inappState = BILLING_STATE_OK;
					if (purchasedInapps != null)
					{
						for (Purchase2 purchase : purchasedInapps)
						{
							if (PurchaseSKUs.isMapPurchase(purchase.sku))
							{
								PurchaseSKUs.PurchasedMapInfo priceInfo = PurchaseSKUs.parsePurchasedMap(context, purchase);
								if (priceInfo != null)
								{
									if (priceInfo.mapVersion > maxPrice)
										maxPrice = priceInfo.mapVersion;
								}
							}
						}
					}

					if (purchasedInapps != null && !purchasedInapps.isEmpty())
					{
						AppLogger.LOGGER.dump("BillingManager: retrieving purchased inapps succeeded (" + purchasedInapps.size() + " inapps purchased)");
						// i-- after a removal keeps the next element from being skipped: removing
						// at i = 2 sets i to 1, and the loop's increment revisits index 2, which
						// now holds the former index 3.
						for (int i = 0; i < purchasedInapps.size(); i++)
						{
							Purchase2 purchase = purchasedInapps.get(i);

							if (billingClient.verifyPurchase(purchase, getPublicKey(context)))
							{
								if (purchase.acknowledged)
									AppLogger.LOGGER.dump("BillingManager: '" + purchase.sku + "' purchased and acknowledged");
								else
								{
									AppLogger.LOGGER.dump("BillingManager: '" + purchase.sku + "' purchased but not acknowledged");
									billingClient.acknowledgePurchase(context, purchase);
								}
							}
							else
							{
								purchasedInapps.remove(i);
								AppLogger.LOGGER.error("BillingManager: '"+purchase.sku+"' failed to verify");
								i--;
							}
						}
					}
					else
						AppLogger.LOGGER.dump("BillingManager: retrieving purchased items succeeded - no items purchased");

					// Runs after verification, so only verified donations are consumed.
					consumeDonations(context);
					break;
				case 2:
					int retryDelay = BillingManager.getRetryDelay(inappRetries++);
					AppLogger.LOGGER.error("BillingManager: retrieving purchased items FAILED with code " + errorCode + ". Retrying later.");

					Handler handler = new Handler();
					handler.postDelayed(new FirstRunAction(this,context,(byte)1), retryDelay);
					break;
				default:
					AppLogger.LOGGER.error("BillingManager: retrieving purchased items FAILED with code " + errorCode);
					inappState = QUERY_STATE_FAILED;
					break;
			}
		}
		else if (billingType == 2)
		{
			switch (responseCode)
			{
				case 1:
					purchasedSubs = purchasesResult != null ? new ArrayList<Purchase2>(purchasesResult) : null;

					subState = BILLING_STATE_OK;

					if (purchasedSubs != null)
					{
						for (Purchase2 purchasedSub : purchasedSubs)
						{
							// Strips the discount suffix so owned subscriptions match their base
							// SKU.
							if (PurchaseSKUs.isSubscriptionSku(purchasedSub.sku) && purchasedSub.sku.endsWith(".discount"))
							{
								if (purchasedSub.sku != null)
									purchasedSub.sku = purchasedSub.sku.replace(".discount", "");
							}
						}
					}

					if (purchasedSubs != null)
					{
						for (Purchase2 purchasedSub : purchasedSubs)
						{
							// One owned subscription is enough to raise maxPrice to the latest
							// data version.
							if (PurchaseSKUs.isSubscriptionSku(purchasedSub.sku))
							{
								maxPrice = TrafficDataVersion.getLatestDataVersion(context);
								break;
							}
						}
					}

					if (purchasedSubs != null && !purchasedSubs.isEmpty())
					{
						AppLogger.LOGGER.dump("BillingManager: retrieving subscribed items succeeded (" + purchasedSubs.size() + " subscriptions purchased)");
						for (int i = 0; i < purchasedSubs.size(); i++)
						{
							Purchase2 purchase = purchasedSubs.get(i);

							if (billingClient.verifyPurchase(purchase, getPublicKey(context)))
							{
								if (purchase.acknowledged)
									AppLogger.LOGGER.dump("BillingManager: '" + purchase.sku + "' subscribed and acknowledged");
								else
								{
									AppLogger.LOGGER.dump("BillingManager: '" + purchase.sku + "' subscribed but not acknowledged");
									billingClient.acknowledgePurchase(context, purchase);
								}
							}
							else
							{
								purchasedSubs.remove(i);
								AppLogger.LOGGER.error("BillingManager: '"+purchase.sku+"' failed to verify");
								i--;
							}
						}
					}
					else
						AppLogger.LOGGER.dump("BillingManager: retrieving subscribed items succeeded - no items subscribed");
					break;
				case 2:
					int retryDelay = BillingManager.getRetryDelay(subRetries++);
					AppLogger.LOGGER.error("BillingManager: retrieving subscribed items FAILED with code " + errorCode + ". Retrying later.");

					Handler handler = new Handler();
					handler.postDelayed(new FirstRunAction(this,context,(byte)2), retryDelay);
					break;
				default:
					AppLogger.LOGGER.error("BillingManager: retrieving subscribed items FAILED with code " + errorCode);
					subState = QUERY_STATE_FAILED;
					break;
			}
		}

		// Runs after every retrieval result, so details are requested once the second of the two
		// queries succeeds.
		if (inappState == BILLING_STATE_OK && subState == BILLING_STATE_OK)
			queryDetails(context, true, true);
	}

	/**
	 * Response 1 marks the purchase acknowledged and records SUCCESS. Otherwise FAILED is recorded
	 * and the purchase is removed from the owned list matching its type, so it no longer counts as
	 * owned.
	 */
	public final void onAcknowledged(Purchase2 purchase, int responseCode)
	{
		if (responseCode == 1)
		{
			purchase.acknowledged = true;
			setPurchaseState(purchaseKey, purchase.sku, PurchaseResult.SUCCESS);
			AppLogger.LOGGER.dump("BillingManager: purchase of '" + purchase.sku + "' acknowledged");
		}
		else
		{
			setPurchaseState(purchaseKey, purchase.sku, PurchaseResult.FAILED);
			AppLogger.LOGGER.dump("BillingManager: purchase of '" + purchase.sku + "' not acknowledged");

			if (purchase.type == 1)
				purchasedInapps.remove(purchase);
			else if (purchase.type == 2)
				purchasedSubs.remove(purchase);
		}
	}

	public final void onConnectionResult(Context context, int shouldRetry, int responseCode)
	{
		// Set for every outcome, successful or not.
		connectionRequested = true;
		switch (shouldRetry)
		{
			case 1:
				inappState = BILLING_STATE_QUERYING;
				subState = BILLING_STATE_QUERYING;
				queryPurchases(context, true, true);
				break;
			default:
				AppLogger.LOGGER.error("BillingManager: connecting to billing service failed with code "+responseCode);
				inappState = QUERY_STATE_FAILED;
				subState = QUERY_STATE_FAILED;
				break;
			case 2:
			case 3:
			{
				// Uses inappRetries, the same counter as inapp purchase retries, and marks both
				// queries failed until the reconnect succeeds.
				int retryDelay = BillingManager.getRetryDelay(inappRetries++);
				AppLogger.LOGGER.error("BillingManager: connecting to billing service failed with code "+responseCode+". Retrying later.");

				Handler handler = new Handler();
				handler.postDelayed(new FirstRunAction(this,context,(byte)0), retryDelay);

				inappState = QUERY_STATE_FAILED;
				subState = QUERY_STATE_FAILED;
				break;
			}
			// No billing also sets both no*Available flags, yet getBillingState still returns FAIL
			// because failure is checked first.
			case 4:
				AppLogger.LOGGER.error("BillingManager: connecting to billing service failed - NO BILLING");
				inappState = QUERY_STATE_FAILED;
				noInappsAvailable = true;

				subState = QUERY_STATE_FAILED;
				noSubsAvailable = true;
				break;
		}
	}

	/**
	 * On success the first owned inapp with that name is removed; on failure the list stays as it
	 * is and the error is only logged.
	 */
	public final void onConsumed(int billingResult, int errorCode, String sku)
	{
		if (billingResult == 1)
		{
			for (ResourceEntry purchase : purchasedInapps)
			{
				if (purchase.name.equals(sku))
				{
					purchasedInapps.remove(purchase);
					break;
				}
			}
			AppLogger.LOGGER.dump("BillingManager: consuming purchase '"+sku+"' succeeded");
		}
		else
			AppLogger.LOGGER.error("BillingManager: consuming purchase '"+sku+"' failed with code "+errorCode);
	}
}
