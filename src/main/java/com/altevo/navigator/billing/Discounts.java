/*
 * Decides whether a discounted subscription price applies and for how many months, and keeps the
 * answers in static fields. isPromoActive compares the current time with a fixed expiry that is
 * built on first use. isDiscountEnabled needs both a user preference and an initialized billing
 * manager. getDiscountMonths resolves once per process: it needs a ".discount" subscription offer
 * and rules out some subscribers and key holders. It then uses the install age and two timestamps
 * in default shared preferences to open a three-day window whose month count drops by one each
 * day, with countDaysSince supplying every day count.
 */
package com.altevo.navigator.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.preference.PreferenceManager;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.Flavors;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.log.LogCore;

import java.util.ArrayList;
import java.util.Calendar;

public class Discounts
{
	/**
	 * Set once getDiscountMonths reaches a result; later calls then return discountMonths without
	 * reading billing data or preferences again.
	 */
	public static boolean resolved = false;
	/**
	 * -1 means no discount; any other value is the granted month count.
	 */
	public static int discountMonths = -1;
	public static Calendar expiryDate = null;


	public static boolean isPromoActive()
	{
		// Built on the first call only. Calendar.getInstance keeps the current time of day, so the
		// expiry falls at that clock time on the set date, not at midnight.
		if (expiryDate == null)
		{
			// Active until 28 February 2025
			expiryDate = Calendar.getInstance();
			expiryDate.set(Calendar.YEAR, 2025);
			expiryDate.set(Calendar.MONTH, Calendar.FEBRUARY);
			expiryDate.set(Calendar.DAY_OF_MONTH, 28);

		}

		// The test is strictly later than now, so the promo ends at the expiry instant itself.
		return expiryDate.getTimeInMillis() > Calendar.getInstance().getTimeInMillis();
	}


	/** Tells whether to use the discount price. */
	public static boolean isDiscountEnabled()
	{
		Context context = NavigatorApplication.instance;

		// The preference defaults to false when unset, and the billing status is read only when
		// the preference is true.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.donation_use_discount_key), false)
			&& NavigatorApplication.instance.getBillingHelper().billingManager.getBillingStatus() == BillingManager.BillingStatus.INITIALIZED;
	}


	/** Number of discount months available (-1 for none); computed once and cached. */
	public static int getDiscountMonths()
	{
		// Later calls return the cached value, including a -1 cached while subscriptionDetails was
		// still null.
		if (!resolved)
		{
			Context context = NavigatorApplication.instance;
			discountMonths = -1;
			boolean found = false;

			// Paid builds skip the whole check and reach the resolved assignment below with -1.
			if (!Flavors.isPaidApp(context))
			{
				BillingHelper helper = NavigatorApplication.instance.getBillingHelper();
				// Check if there are any .discount subscription items
				ArrayList<PurchasableItem> subs = helper.billingManager.subscriptionDetails;
				if (subs != null)
				{
					for (PurchasableItem item : subs)
					{
						// A single subscription id that starts with "subscription.map." and ends
						// with ".discount" is enough.
						if (PurchaseSKUs.isSubscriptionSku(item.productId) && item.productId.endsWith(".discount"))
						{
							found = true;
							break;
						}
					}
				}

				// Without a discount offer nothing is written to preferences and the result stays
				// -1.
				if (!found)
				{
					LogCore.defaultLogger.info("Discount: none (none available)");
					// If no discounted subscription SKUs available right now, do not discount
				}
				else
				{
					if (helper.hasTtSubscription())
					{
						LogCore.defaultLogger.info("Discount: none (TT subscription purchased)");

						discountMonths = -1;
						resolved = true;
						return discountMonths;
					}

					if (Core.hasLicenseRight("maps_3years"))
					{
						LogCore.defaultLogger.info("Discount: none (product key with 3-year upgrade)");

						discountMonths = -1;
						resolved = true;
						return discountMonths;
					}

					// Applies only when a product key (not the free licence) is in use; the key data
					// version is compared to the current TT data version.
					if (!Core.isFreeLicenceUsed())
					{
						int keyDataVersion = Core.getProductKeyDataVersion();
						// Example: data version 20 and key version 16 differ by 4, so there is no
						// discount; key version 15 differs by 5 and the check goes on.
						if (TtData.getDataVersion(context) - keyDataVersion <= 4)
						{
							LogCore.defaultLogger.info("Discount: none (product key with quite recent TT data version)");
							discountMonths = -1;
							resolved = true;
							return discountMonths;
						}
					}

					long currTime = System.currentTimeMillis();

					// Fall back to the current time if the install time is unavailable
					long installTime = currTime;
					// If the lookup throws, installTime stays equal to currTime, days_i becomes 0
					// and the install-age test below denies the discount.
					try
					{
						PackageManager packageManager = context.getPackageManager();
						PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
						installTime = packageInfo.firstInstallTime;
					}
					catch (Exception ignored) {}

					SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
					long DAY_LIMIT = 60;

					// Example: an install 59 days and 23 hours ago counts as 59 full days plus
					// one, which is 60 and passes the limit.
					long days_i = countDaysSince(installTime, currTime);
					if (days_i < DAY_LIMIT)
					{	// Not applicable
						LogCore.defaultLogger.info("Discount: none (" + days_i + " I)");
						discountMonths = -1;
						resolved = true;
						return discountMonths;
					}

					long firstTime = prefs.getLong(context.getString(R.string.donation_discount_first_used_key), 0);
					long lastTime = prefs.getLong(context.getString(R.string.donation_discount_last_used_key), 0);

					// History empty / not exist
					if (firstTime == 0 && (lastTime == 0 || countDaysSince(lastTime, currTime) >= DAY_LIMIT))
					{
						prefs.edit().putLong(context.getString(R.string.donation_discount_first_used_key), currTime).apply();
						prefs.edit().putLong(context.getString(R.string.donation_discount_last_used_key), currTime).apply();
						LogCore.defaultLogger.info("Discount: yes (" + days_i + " I, 0 F,3 L)");

						discountMonths = 3;
						resolved = true;
						return discountMonths;
					}

					long days_f = countDaysSince(firstTime, currTime);
					long days_l = countDaysSince(lastTime, currTime);

					// DAY_LIMIT / 20 is 3 in integer division. Example: a window opened 30 hours
					// ago gives days_f 2, so 3 - (2 - 1) = 2 months, and days_f 3 gives 1 month.
					if (firstTime > 0 && days_f <= DAY_LIMIT / 20)   // Within the first three days of the discount
					{
						prefs.edit().putLong(context.getString(R.string.donation_discount_last_used_key), currTime).apply();
						LogCore.defaultLogger.info("Discount: yes (" + days_i + " I, " + (days_f - 1) + " F, " + (days_l - 1) + " L)");

						discountMonths = 3 - ((int)days_f - 1);
						resolved = true;
						return discountMonths;
					}

					// Discount period is over: reset the first-use time
					prefs.edit().putLong(context.getString(R.string.donation_discount_first_used_key), 0).apply();

					LogCore.defaultLogger.info("Discount: none (" + days_i + " I, " + days_l + " L)");

					discountMonths = -1;
					resolved = true;
					return discountMonths;
				}
			}

			resolved = true;
		}

		return discountMonths;
	}


	public static long countDaysSince(long epochTimeSince, long epochTimeUntil)
	{
		// Counts started days: the elapsed whole days plus one, or 0 when the end is not after the
		// start. Example: 36 hours gives 1 + 1 = 2, and one millisecond gives 1.
		return (epochTimeUntil>epochTimeSince)? ((epochTimeUntil - epochTimeSince)/(1000*60*60*24)) + 1: 0;
	}
}
