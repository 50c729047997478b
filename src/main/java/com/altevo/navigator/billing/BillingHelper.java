package com.altevo.navigator.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.widget.Toast;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.Flavors;
import com.altevo.utils.billing.PurchaseResult;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;
import com.altevo.utils.log.LogCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.TaskRunnable;

/**
 * The application's front of the billing: owns the BillingManager and answers which products are purchased.
 * Only purchases the store reported (and licence rights the core holds) count.
 */
public class BillingHelper
{
	public final BillingManager billingManager;

	public BillingHelper(Context context)
	{
		boolean billingDisabled = Core.hasLicenseRight("navigator_no_google_play");
		if (billingDisabled)
			LogCore.defaultLogger.info("BILLING FEATURES DISABLED");
		billingManager = new BillingManager(context, !billingDisabled);
	}

	/** Takes the promo code typed into the input dialog and has it checked off the UI thread (TaskRunnable kind 1). */
	public static final class PromoCodeInputTextClickListener implements CommonDlgs.onInputButton
	{
		public final BillingHelper helper;
		public final Activity activity;

		public PromoCodeInputTextClickListener(BillingHelper helper, Activity activity)
		{
			this.helper = helper;
			this.activity = activity;
		}

		@Override
		public void onInput(String code)
		{
			new Thread(new TaskRunnable(1, helper, code, activity), "MF BillingHelper::registerPromoCode").start();
		}

		@Override
		public void onCancel() {}

		@Override
		public void onNeutral() {}
	}

	/** The purchased in-app products and subscriptions the store reported. */
	public ArrayList<PurchasedItem> getPurchasedItems()
	{
		ArrayList<PurchasedItem> items = new ArrayList<>();
		if (billingManager.purchasedInapps != null)
			for (Object item : billingManager.purchasedInapps)
				items.add((PurchasedItem) item);
		if (billingManager.purchasedSubscriptions != null)
			for (Object item : billingManager.purchasedSubscriptions)
				items.add((PurchasedItem) item);
		return items;
	}

	/** True when sku (or, for a premium feature, the all-in-one premium) is purchased or licensed by the core. */
	public boolean isPurchased(Context context, String sku)
	{
		if (Core.hasLicenseRight(sku))
			return true;
		boolean premium = Arrays.asList(BillingManager.premiumSkus).contains(sku) || sku.startsWith("subscription_premium_");
		if (premium && Core.hasLicenseRight("navigator_premium_allin1"))
			return true;
		for (PurchasedItem item : getPurchasedItems())
		{
			if (sku.equals(item.productId)
					|| premium && ("navigator_premium_allin1".equals(item.productId) || "subscription_premium_allin1".equals(item.productId)))
				return true;
		}
		return false;
	}

	/** True when any premium feature is purchased. */
	public boolean hasPremium(Context context)
	{
		for (String sku : BillingManager.premiumSkus)
		{
			if (isPurchased(context, sku) || isPurchased(context, sku.replace("navigator_", "subscription_")))
				return true;
		}
		return false;
	}

	/** True when no ads are shown: the flavour has no external ads, or the no-ads premium is purchased (unless the flavour forces ads). */
	public boolean hasNoAds(Context context)
	{
		if (!Flavors.getBooleanOption(context, "external_ads", true))
			return true;
		if (Flavors.getBooleanOption(context, "force_ads", false))
			return false;
		return isPurchased(context, "subscription_premium_no_ads") || isPurchased(context, "navigator_premium_no_ads");
	}

	/** True when a map or map subscription is purchased, or (with useCoreLicense) the core holds a map licence. */
	public boolean hasFullLicense(boolean useCoreLicense)
	{
		for (PurchasedItem item : getPurchasedItems())
		{
			if (PurchaseSKUs.isMapPurchase(item.productId) || PurchaseSKUs.isSubscriptionSku(item.productId))
				return true;
		}
		return useCoreLicense && Core.isInitialized() && Core.isAnyMapLicensed();
	}

	/** True when a map subscription is purchased. */
	public boolean hasTtSubscription()
	{
		if (billingManager.purchasedSubscriptions != null)
			for (Object item : billingManager.purchasedSubscriptions)
				if (PurchaseSKUs.isSubscriptionSku(((PurchasedItem) item).productId))
					return true;
		return false;
	}

	/** True when the store can sell: billing did not fail to start. */
	public boolean isSupported()
	{
		return billingManager.getBillingStatus() != BillingManager.BillingStatus.NO_BILLING;
	}

	/** The donation products the store offers. */
	public ArrayList<PurchasableItem> getPurchasables()
	{
		ArrayList<PurchasableItem> products = new ArrayList<>();
		for (String sku : BillingManager.donateSkus)
		{
			PurchasableItem details = billingManager.findPurchasable(sku);
			if (details != null)
				products.add(details);
		}
		return products;
	}

	/** The result of the last purchase of sku, or null when none was made. */
	public PurchaseResult getPurchaseResult(String sku)
	{
		synchronized (billingManager.resultsLock)
		{
			for (Map.Entry<Pair<String, String>, PurchaseResult> entry : billingManager.purchaseResults.entrySet())
			{
				if (sku.equals(entry.getKey().first) || sku.equals(entry.getKey().second))
					return entry.getValue();
			}
		}
		return null;
	}

	/** Starts the store's purchase flow of productId; the result is recorded under productId. */
	public void startPurchase(Activity activity, String productId, int accountLevel)
	{
		LogCore.defaultLogger.info("Billing helper: starting purchase of '" + productId + "'");
		BillingManager.BillingStatus status = billingManager.getBillingStatus();
		if (status != BillingManager.BillingStatus.INITIALIZED && status != BillingManager.BillingStatus.INITIALIZED_WITHOUT_DETAILS)
		{
			LogCore.defaultLogger.error("Billing helper - purchase failed (billing status " + status + ")");
			Toast.makeText(activity, R.string.google_market_not_connected, Toast.LENGTH_LONG).show();
			return;
		}
		synchronized (billingManager.resultsLock)
		{
			billingManager.purchaseResults.remove(new Pair<>(productId, productId));
		}
		billingManager.purchaseOwner = productId;
		billingManager.purchaseSku = productId;
		PurchasableItem details = billingManager.findPurchasable(productId);
		PurchaseResult result;
		if (details == null)
		{
			LogCore.defaultLogger.error("BillingManager: purchase failed - no product details");
			result = PurchaseResult.FAILED;
		}
		else
		{
			billingManager.activity = activity;
			result = billingManager.provider.purchaseProduct(activity, details, accountLevel, null);
		}
		if (result != PurchaseResult.SUCCESS)
			billingManager.recordPurchaseResult(productId, productId, result);
	}
}
