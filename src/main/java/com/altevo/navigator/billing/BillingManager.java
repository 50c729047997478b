/*
 * Connects to a single store billing provider, picked from the build flavor, and runs billing in
 * three stages: connect, query purchases for inapps and subscriptions, then query product details
 * once both purchase queries have succeeded. Provider results come back through the
 * BillingProviderListener callbacks. These update the status fields, keep copies of purchases and
 * details, track the highest map version, and schedule retries on a Handler with delays from
 * getRetryDelay. Purchase outcomes are stored per owner and sku in purchaseResults under
 * resultsLock. getBillingStatus combines the two service statuses and the two queried flags into
 * one overall state.
 */
package com.altevo.navigator.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.ProVersion;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.providers.BillingProviderAmazon;
import com.altevo.navigator.billing.providers.BillingProviderHuawei;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragmentsManager;
import unnamed.Section;
import unnamed.SectionRegistry;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.Flavors;
import com.altevo.utils.billing.PurchaseResult;
import com.altevo.utils.billing.providers.BillingProviderGoogle;
import com.altevo.utils.billing.providers.BillingProviderInterface;
import com.altevo.utils.billing.providers.BillingProviderListener;
import com.altevo.utils.billing.providers.BillingProviderNone;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;
import com.altevo.utils.log.LogCore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BillingRunnable;
import unnamed.DelayedStartTask;

/**
 * Manages in-app purchases via BillingProvider instances.
 */
public class BillingManager implements BillingProviderListener
{
    /**
     * One value of this enum is kept for inapps (billingServiceStatus) and one for subscriptions
     * (subscriptionServiceStatus). retrievePurchases queries a type only while its status is still
     * CHECKING.
     */
    public enum ServiceStatus        ///<  Status of the purchases retrieval for one product type.
    {
        CHECKING,                    ///<  The initial status, kept until purchases are retrieved or the attempt fails.
        INITIALIZED,                 ///<  Purchases successfully retrieved.
        FAILED_TO_INITIALIZE         ///<  Retrieving purchases failed.
    }

    /**
     * This enum is never stored. getBillingStatus computes it on each call from the two service
     * statuses and the inappsQueried and subscriptionsQueried flags.
     */
    public enum BillingStatus        ///<  Overall status of the billing.
    {
        CHECKING,                    ///<  The initial status, kept until billing is initialized or fails.
        INITIALIZED_WITHOUT_DETAILS, ///<  Purchases retrieved, but product details not loaded yet.
        INITIALIZED,                 ///<  Purchases retrieved and product details loaded.
        NO_BILLING                   ///<  Billing failed to initialize.
    }

    /** Answers of the billing question dialog: positive gives up the subscriptions, negative quits the application. */
    public static class OnDialogClickListener implements CommonDlgs.onQuestionButton
    {
        /**
         * The dialog listener holds the manager so that the positive answer can change its
         * subscription status directly.
         */
        public final BillingManager manager;

        public OnDialogClickListener(BillingManager manager)
        {
            this.manager = manager;
        }

        @Override
        public final void onNegative()
        {
            // quit the application
            NavigatorApplication.instance.quitApplication(true);
        }

        /**
         * Setting the subscription status to FAILED_TO_INITIALIZE makes getBillingStatus return
         * NO_BILLING. It also stops retrievePurchases from querying subscriptions, because that
         * method only queries a type that is still CHECKING.
         */
        @Override
        public final void onPositive()
        {
            // mark the subscription service as failed
            manager.subscriptionServiceStatus = ServiceStatus.FAILED_TO_INITIALIZE;
        }

        /**
         * The result callback has no effect; only the positive and negative buttons change any
         * state.
         */
        @Override
        public final void onResult(boolean result)
        {
        }
    }

    /**
     * getAllSkus fills this list on its first call and returns the same list afterwards. Regions
     * or sections added later are therefore not included. The field is static, so every manager in
     * the process shares it.
     */
    public static       ArrayList       allSkus;               ///<  Cached list of all subscription SKUs, built on first use.

    /**
     * These SKUs are included only when getSkuList is called with includePremium true.
     * queryDetails passes false, so it never requests details for them.
     */
    public static final String[] premiumSkus = {"navigator_premium_allin1", "navigator_premium_no_ads",
            "navigator_premium_alternative_routes", "navigator_premium_hud", "navigator_premium_color_themes"};
    /**
     * consumeDonationPurchases asks the provider to consume each of these SKUs found among the
     * purchased inapps. onConsumeFinished then removes the consumed entry from purchasedInapps.
     */
    public static final String[] donateSkus = {"navigator_donate_1", "navigator_donate_2", "navigator_donate_5",
            "navigator_donate_10"};

    /**
     * Tracks the inapp purchase query only; subscriptions have their own
     * subscriptionServiceStatus. Both must be INITIALIZED before product details are queried.
     */
    public ServiceStatus billingServiceStatus = ServiceStatus.CHECKING;
    /**
     * Counter passed to getRetryDelay after failed connects. Network errors in the inapp purchase
     * query also increment it, so the two failure kinds share one back-off.
     */
    public int connectRetries = 0;
    /**
     * Set when inapp details arrive, when the inapp SKU list is empty, or when billing is
     * permanently unavailable. While it is true, queryDetails skips inapps.
     */
    public boolean inappsQueried = false;
    /**
     * Retry counter for failed inapp detail queries; it selects the delay through getRetryDelay.
     */
    public int inappRetries = 0;
    public ServiceStatus subscriptionServiceStatus = ServiceStatus.CHECKING;
    /**
     * Retry counter for subscription purchase queries. Only NETWORK_ERROR increments it.
     */
    public int subscriptionRetries = 0;
    /**
     * Subscription counterpart of inappsQueried. It is set on successful details, on an empty SKU
     * list, or on permanent unavailability.
     */
    public boolean subscriptionsQueried = false;
    /**
     * Retry counter for subscription detail queries. It is separate from subscriptionRetries,
     * which counts purchase query failures.
     */
    public int subscriptionDetailRetries = 0;
    /**
     * Set by every connect callback, whether it succeeded or not. It therefore means an attempt
     * has finished, not that a connection exists.
     */
    public boolean connected = false;
    /**
     * -1 means no map level has been found yet. Purchased map inapps raise it. An owned
     * subscription sets it to the current traffic data version.
     */
    public int purchasedMaxLevel = -1; ///<  Highest map version among the purchased items.
    /**
     * -1 until details arrive. Map inapp details raise it. Subscription details overwrite it with
     * the traffic data version.
     */
    public int detailsMaxLevel = -1; ///<  Highest map version among the products offered in the store.

    /**
     * showPromoDialog only shows the dialog while this is true, and clears it after showing. The
     * dialog therefore appears at most once for the lifetime of this static value.
     */
    public static boolean dialogShown = true;

    /**
     * Set exactly once in the constructor, according to the flavor. Every query, verification,
     * acknowledgement and consume goes through it.
     */
    public BillingProviderInterface provider;

    /**
     * onNewPurchase uses it as the context for the public key and for acknowledgements.
     * showPromoDialog does nothing while it is null.
     */
    public Activity activity = null;
    /**
     * Used as the result key for cancel and error outcomes, because those callbacks carry no
     * purchased item.
     */
    public String purchaseSku;
    /** Owner of the current purchase request.*/
    public String purchaseOwner;

    /**
     * Stays null until the first successful inapp purchase query. onNewPurchase, onAcknowledged
     * and onConsumeFinished iterate or modify it, so they depend on purchases having been
     * retrieved first.
     */
    public ArrayList   purchasedInapps;
    /**
     * Product details offered by the store, merged by productId across repeated queries.
     * findPurchasable searches it first.
     */
    public ArrayList   inappDetails;

    /**
     * Replaced on each successful subscription purchase query. SKUs are stored with any
     * '.discount' suffix removed.
     */
    public ArrayList   purchasedSubscriptions;
    /**
     * Subscription product details, merged by productId. findPurchasable searches it after the
     * inapp details.
     */
    public ArrayList   subscriptionDetails;

    /**
     * Keyed by purchase owner and sku. A new result for the same pair overwrites the previous one,
     * so only the latest outcome is kept.
     */
    public final HashMap<Pair<String, String>, PurchaseResult> purchaseResults = new HashMap<>();
    /**
     * recordPurchaseResult synchronizes on this object. Any code that reads or clears
     * purchaseResults needs the same lock, because results are written from provider callbacks.
     */
    public final Object resultsLock = new Object();

    /**
     * Creates the billing provider for the current flavor and starts connecting to it.
     */
    public BillingManager(Context context, boolean billingEnabled)
    {
        LogCore.defaultLogger.info("BillingManager: creation started");

        // the provider is NONE when billing is disabled
        Flavors.BillingProviders flavorProvider = Flavors.getBillingProvider(context);
        // When billing is disabled, the flavor's provider is replaced with NONE. The manager then
        // runs the same connect and callback flow through BillingProviderNone.
        Flavors.BillingProviders bp = billingEnabled ? flavorProvider : Flavors.BillingProviders.NONE;
        switch (bp)
        {
            case GOOGLE:
                provider = new BillingProviderGoogle(context, this);
                LogCore.defaultLogger.info("BillingManager: billing provider GOOGLE");
                break;

            case AMAZON:
                provider = new BillingProviderAmazon(this);
                LogCore.defaultLogger.info("BillingManager: billing provider AMAZON");
                break;

            case HUAWEI:
                provider = new BillingProviderHuawei(this);
                LogCore.defaultLogger.info("BillingManager: billing provider HUAWEI");
                break;

            case NONE:
                provider = new BillingProviderNone(this);
                LogCore.defaultLogger.info("BillingManager: billing provider NONE");
                break;
        }

        // connect the provider
        provider.connect(context);
        // Only builds that are not PAID_SUBSCRIPTION schedule DelayedStartTask. The handler is
        // bound to the main looper, so the task runs on the UI thread whichever thread creates the
        // manager.
        if (Flavors.getAppType(context) != Flavors.AppType.PAID_SUBSCRIPTION)
        {
            // run the delayed task 12s after creation
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new DelayedStartTask(this, 0), 12000);
        }
    }

    /**
     * Builds a new list on every call: the four donate SKUs, plus the five premium SKUs when
     * includePremium is true (nine in total).
     */
    public static ArrayList getSkuList(Context context, boolean includePremium)
    {
        // This checks the flavor's provider, not whether billing was enabled for a particular
        // manager. A flavor whose provider is NONE gets an empty list regardless of
        // includePremium.
        if (Flavors.getBillingProvider(context) == Flavors.BillingProviders.NONE)
            return new ArrayList();

        ArrayList skuList = new ArrayList<String>();
        skuList.addAll(Arrays.asList(donateSkus));
        if (includePremium)
            skuList.addAll(Arrays.asList(premiumSkus));

        return skuList;
    }

    /**
     * Returns the list of all subscription SKUs.
     */
    public static List<String> getAllSkus()
    {
        // the list is created only once
        if (allSkus != null)
            return allSkus;

        // Only the region keys are used. They are copied into an array first, in the map's
        // iteration order, which HashMap does not define.
        HashMap<String, ?> regions = TtData.getRegionTtData();
        String[] regionIds = new String[regions.size()];
        int idx = 0;
        for (Map.Entry<String, ?> e : regions.entrySet())
            regionIds[idx++] = e.getKey();

        ArrayList skusList = new ArrayList();
        // for every region: both subscription variants, each with discounted and regular price
        for (String rxId : regionIds)
        {
            // Each region contributes four SKUs: for both values of the flag passed to
            // buildSubscriptionSku, the discounted variant with '.discount' appended and then the
            // plain one. For example, 10 regions give 40 entries before the predefined and traffic
            // SKUs are added.
            skusList.add(PurchaseSKUs.buildSubscriptionSku(rxId, false) + ".discount");
            skusList.add(PurchaseSKUs.buildSubscriptionSku(rxId, false));
            skusList.add(PurchaseSKUs.buildSubscriptionSku(rxId, true) + ".discount");
            skusList.add(PurchaseSKUs.buildSubscriptionSku(rxId, true));
        }

        allSkus = new ArrayList(skusList.size());
        allSkus.addAll(skusList);
        // add predefined skus
        Collections.addAll(allSkus, Skus.allSkus);
        // add skus of the traffic service continents
        ArrayList<Section> cl = SectionRegistry.getInstance().sections;
        // Each traffic section adds three SKUs, built with 12, 3 and 1 passed to buildTrafficSku.
        // The final order is region subscriptions, then Skus.allSkus, then the traffic SKUs.
        for (Section ci: cl) {
            allSkus.add(PurchaseSKUs.buildTrafficSku(12, ci.key));
            allSkus.add(PurchaseSKUs.buildTrafficSku(3, ci.key));
            allSkus.add(PurchaseSKUs.buildTrafficSku(1, ci.key));
        }

        return allSkus;
    }

    // delays when retrying billing requests (in ms)
    public static int getRetryDelay(int retryCount)
    {
        // The first retry (count 0) waits 5000 ms, counts 1 to 3 wait 60000 ms, and any higher
        // count waits 600000 ms. Callers pass the counter before incrementing it, so successive
        // failures wait 5 s, 60 s, 60 s, 60 s, then 10 min each.
        return retryCount == 0 ? 5000 : retryCount <= 3 ? 60000 : 600000;
    }

    // public key used to verify purchases
    public static String getPublicKey(Context context)
    {
        // The result depends only on the app type: PAID_SUBSCRIPTION gives null, PAID_APP gives an
        // empty string, and every other type gives the configured key. Whatever is returned is
        // passed unchanged to provider.verifyPurchase.
        if (Flavors.getAppType(context) == Flavors.AppType.PAID_SUBSCRIPTION)
            return null;
        if (Flavors.getAppType(context)==Flavors.AppType.PAID_APP)
            return "";

        return "YOUR_BILLING_PUBLIC_KEY";
    }

    /**
     * Called from the error branch of onNewPurchase with the manager's activity.
     */
    public static void showPromoDialog(Activity activity) {
        // The activity must be non-null, not finishing and not destroyed, because a dialog needs a
        // live window. The dialogShown flag limits the dialog to a single display.
        if (dialogShown && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            String title = activity.getString(R.string.get_full_version_dialog_title);
            // The store name string is inserted into the discount message through String.format.
            String message = String.format(activity.getString(R.string.save_20_percent), activity.getString(R.string.google_play));
            String okStr = activity.getString(R.string.yes);
            String cancelStr = activity.getString(android.R.string.cancel);

            // yes opens the purchase screen with the promo offer
            CommonDlgs.buildDialogWithOptionalCancel(activity, title, message, okStr,
                    (dialog, which) -> activity.startActivity(new Intent(activity, BuyProVersionMapsActivity.class).putExtra("PROMO_OFFER", true)), cancelStr).show();
            // The flag is cleared only after show() returns, so an attempt skipped because of the
            // activity state does not use up the single display.
            dialogShown = false;
        }
    }

    /**
     * Each type is queried only while its queried flag is false and the caller asks for it.
     * onDetailsFinished sets the flag on success; this method sets it directly only when there are
     * no SKUs to query. onPurchasedProductsFinished calls it with both flags true.
     */
    public void queryDetails(Context context, boolean inappRqd, boolean subscriptionRqd)
    {
        // request inapp details if not yet done; on failure this is re-run from the callbacks
        if (!inappsQueried && inappRqd)
        {
            // check if user can buy anything
            if (getSkuList(context, false).isEmpty() == false)
            {
                // The inapp query uses getSkuList without premium SKUs. A flavor with no provider
                // gets an empty list, and inapps are marked as queried straight away.
                LogCore.defaultLogger.info("BillingManager: querying inapps SKU details started");
                provider.queryProductDetails(context, getSkuList(context, false), PurchasableItem.Type.INAPP);
            }
            else
            {
                LogCore.defaultLogger.info("BillingManager: NO PURCHASABLE INAPPS");
                inappsQueried = true;
            }
        }

        // request subscription details if not yet done; on failure this is re-run from the callbacks
        if (!subscriptionsQueried && subscriptionRqd)
        {
            // check if user can buy anything
            if (getAllSkus().isEmpty() == false)
            {
                // getAllSkus builds its cached list on the first call. The second call in the
                // query line returns that same list.
                LogCore.defaultLogger.info("BillingManager: querying subscriptions SKU details started");
                provider.queryProductDetails(context, getAllSkus(), PurchasableItem.Type.SUBSCRIPTION);
            }
            else
            {
                LogCore.defaultLogger.info("BillingManager: NO PURCHASABLE SUBSCRIPTIONS");
                subscriptionsQueried = true;
            }
        }
    }

    /**
     * Retrieves purchases that user made.
     *
     * @param context   Application context.
     * @param inappRqd  true if inapp purchases should be retrieved.
     * @param subscriptionRqd   true if subscriptions should be retrieved.
     */
    public void retrievePurchases(Context context, boolean inappRqd, boolean subscriptionRqd)
    {
        // Must run over a live connection. onConnectFinished calls this method with both types
        // after every successful connect.
        LogCore.defaultLogger.info("BillingManager: retrieving purchased items started");

        // If the provider is not AVAILABLE, the method only reconnects and returns. A successful
        // connect callback then calls retrievePurchases again, so the queries run after the
        // reconnect.
        if (provider.getBillingStatus() != BillingProviderInterface.BillingStatus.AVAILABLE)
        {
            LogCore.defaultLogger.error("BillingManager: retrieving purchased items failed - billing service not connected");
            // reconnect to the billing service
            provider.connect(context);
            return;
        }
        // do the purchase queries
        if (billingServiceStatus == ServiceStatus.CHECKING && inappRqd)
            provider.queryPurchases(context, PurchasableItem.Type.INAPP);

        // A type is queried only while its status is CHECKING, so a type that already succeeded or
        // failed is not queried again. onConnectFinished resets both statuses to CHECKING before
        // it calls this method.
        if (subscriptionServiceStatus == ServiceStatus.CHECKING && subscriptionRqd)
            provider.queryPurchases(context, PurchasableItem.Type.SUBSCRIPTION);
    }

    /** Returns current status of billing possibilities. */
    public BillingStatus getBillingStatus()
    {
        // The checks run in this order: a failure on either side gives NO_BILLING; both detail
        // flags set gives INITIALIZED; both purchase statuses INITIALIZED gives
        // INITIALIZED_WITHOUT_DETAILS; anything else is CHECKING. For example, inapps INITIALIZED
        // with subscriptions still CHECKING gives CHECKING.
        if (billingServiceStatus == ServiceStatus.FAILED_TO_INITIALIZE)
            return BillingStatus.NO_BILLING;
        if (subscriptionServiceStatus == ServiceStatus.FAILED_TO_INITIALIZE)
            return BillingStatus.NO_BILLING;

        if (inappsQueried && subscriptionsQueried)
            return BillingStatus.INITIALIZED;

        if (billingServiceStatus == ServiceStatus.INITIALIZED && subscriptionServiceStatus == ServiceStatus.INITIALIZED)
            return BillingStatus.INITIALIZED_WITHOUT_DETAILS;

        return BillingStatus.CHECKING;
    }

    /**
     * The owner may be null when no purchase is in progress; Pair and HashMap accept null. An
     * earlier result for the same owner and sku is replaced.
     */
    public void recordPurchaseResult(String owner, String sku, PurchaseResult result) {
        synchronized (resultsLock) {
            purchaseResults.put(new Pair<>(owner, sku), result);
        }
    }

//////////////////////////////////////////////////////////////////////////////////////////
// BillingProviderListener method implementations

    @Override
    public void onConnectFinished(Context context, BillingProviderListener.ConnectResult result, int responseCode)
    {
        // Set before the result is examined, so a failed attempt also marks the manager as
        // connected.
        connected = true;
        // On success, both statuses go back to CHECKING so that retrievePurchases will query both
        // types again, including a type that failed on an earlier connection.
        if (result == BillingProviderListener.ConnectResult.SUCCESS)
        {
            // reset the statuses and retrieve the purchases
            billingServiceStatus = ServiceStatus.CHECKING;
            subscriptionServiceStatus = ServiceStatus.CHECKING;

            retrievePurchases(context, true, true);

            return;
        }

        // Transient errors schedule a reconnect attempt. Execution then still falls through to
        // mark both services as failed, so getBillingStatus reports NO_BILLING until a later
        // successful connect resets them.
        if (result == BillingProviderListener.ConnectResult.NETWORK_ERROR || result == BillingProviderListener.ConnectResult.CURRENTLY_UNAVAILABLE)
        {
            // connectRetries is read and then incremented. The first failure waits 5000 ms and the
            // next three wait 60000 ms each.
            int retryDelay = getRetryDelay(connectRetries++);

            LogCore.defaultLogger.error("BillingManager: connecting to billing service failed with code " + responseCode + ". Retrying later.");

            // A Handler created without arguments posts to the looper of the thread that delivered
            // the callback.
            Handler handler = new Handler();
            handler.postDelayed(new BillingRunnable(this, context, 0), retryDelay);
        }
        else if (result == BillingProviderListener.ConnectResult.PERMANENTLY_UNAVAILABLE)
        {
            // Permanent unavailability sets both queried flags so that queryDetails will not query
            // anything. Together with the failed statuses below, getBillingStatus returns
            // NO_BILLING.
            LogCore.defaultLogger.error("BillingManager: connecting to billing service failed - NO BILLING");

            // no billing - nothing left to query
            inappsQueried = true;
            subscriptionsQueried = true;
        }
        else
        {
            // Any other connect result is only logged, with no retry. Both services are still
            // marked as failed below.
            LogCore.defaultLogger.error("BillingManager: connecting to billing service failed with code " + responseCode);
        }

        // mark both services as failed
        billingServiceStatus = ServiceStatus.FAILED_TO_INITIALIZE;
        subscriptionServiceStatus = ServiceStatus.FAILED_TO_INITIALIZE;
    }

    /**
     * Merges the product details the store returned into the per-type lists and updates
     * detailsMaxLevel. On NETWORK_ERROR or UNAVAILABLE it schedules a retry; any other failure is
     * only logged.
     */
    @Override
    public void onDetailsFinished(Context context, PurchasableItem.Type productType, ArrayList products, PurchasableProductsDetailsResult result, int responseCode)
    {
        if (productType == PurchasableItem.Type.INAPP)
        {
            if (result == PurchasableProductsDetailsResult.SUCCESS)
            {
                // Merging by productId keeps the entry that was stored first. A repeated query
                // adds only new IDs and does not refresh the data of existing ones.
                if (inappDetails != null)
                {
                    // add the items not yet present in the existing list
                    for (Object o1: products)
                    {
                        PurchasableItem item = (PurchasableItem) o1;

                        boolean found = false;
                        for (Object o2: inappDetails)
                        {
                            PurchasableItem purchase2 = (PurchasableItem) o2;

                            // The store's productId is compared with equals, so entries must have
                            // non-null IDs.
                            if (item.productId.equals(purchase2.productId))
                            {
                                found = true;
                                break;
                            }
                        }

                        if (!found)
                            inappDetails.add(item);
                    }
                }
                else
                {
                    // The first successful query stores a copy, so later changes to the provider's
                    // list do not affect it. A null products list leaves the details null.
                    inappDetails = products != null ? new ArrayList(products) : null;
                }

                // mark inapp details as queried
                inappsQueried = true;

                // inappsQueried is set even if the details are null, so a successful empty answer
                // does not trigger another query.
                LogCore.defaultLogger.info("BillingManager: querying inapps SKU details finished (" + (inappDetails != null ? inappDetails.size() : 0) + " inapps on store)");

                // track the highest map version offered in the store
                if (inappDetails != null) {
                    // detailsMaxLevel only ever increases here. For example, map products with
                    // versions 3 and 5 raise -1 to 5. Entries that parseMapSku cannot parse are
                    // ignored.
                    for (Object o : inappDetails) {
                        PurchasableItem pd = (PurchasableItem) o;
                        if (PurchaseSKUs.isMapPurchase(pd.productId)) {
                            PurchaseSKUs.PurchasedMapInfo mapInfo = PurchaseSKUs.parseMapSku(context, pd.productId);
                            if (mapInfo != null && mapInfo.mapVersion > detailsMaxLevel) {
                                detailsMaxLevel = mapInfo.mapVersion;
                            }
                        }
                    }
                }
            }
            else {
                // Only NETWORK_ERROR and UNAVAILABLE trigger a retry. For other errors
                // inappsQueried stays false, so getBillingStatus does not reach INITIALIZED from
                // this attempt.
                if (result == PurchasableProductsDetailsResult.NETWORK_ERROR || result == PurchasableProductsDetailsResult.UNAVAILABLE)
                {
                    // Uses the inapp details counter, which is independent of the connect and
                    // purchase counters.
                    int retryDelay = getRetryDelay(inappRetries++);

                    // task rescheduled.
                    LogCore.defaultLogger.error("BillingManager: querying inapps SKU details failed with code " + responseCode + ". Retrying later.");
                    Handler handler = new Handler();
                    handler.postDelayed(new BillingRunnable(this, context, 3), retryDelay);
                }
                else
                {
                    // This branch schedules no retry; the failure is only logged.
                    LogCore.defaultLogger.error("BillingManager: querying inapps SKU details failed with code " + responseCode);
                }

            }
        }
        else if (productType == PurchasableItem.Type.SUBSCRIPTION)
        {
            if (result == PurchasableProductsDetailsResult.SUCCESS)
            {
                // Subscription details use the same merge as inapps: an existing productId is kept
                // and only new IDs are appended.
                if (subscriptionDetails != null)
                {
                    // add the items not yet present in the existing list
                    for (Object o1: products)
                    {
                        PurchasableItem item = (PurchasableItem) o1;

                        boolean found = false;
                        for (Object o2: subscriptionDetails)
                        {
                            PurchasableItem purchase2 = (PurchasableItem) o2;

                            if (item.productId.equals(purchase2.productId))
                            {
                                found = true;
                                break;
                            }
                        }

                        if (!found)
                            subscriptionDetails.add(item);
                    }
                }
                else
                {
                    // A copy of the store's list is stored the first time; a null result leaves
                    // subscriptionDetails null.
                    subscriptionDetails = products != null ? new ArrayList(products) : null;
                }

                // each subscribed item is looked up in the store details; the result is not used
                Calendar.getInstance();
                // Iterates purchasedSubscriptions and subscriptionDetails without null checks. The
                // lists are expected to exist because details are only queried after both purchase
                // queries succeed.
                for (Object o1: purchasedSubscriptions)
                {
                    PurchasedItem purchase = (PurchasedItem) o1;

                    for (Object o2: subscriptionDetails)
                    {
                        PurchasableItem product = (PurchasableItem) o2;

                        if (product.productId.equals(purchase.productId))
                            break;
                    }
                }

                // mark subscription details as queried
                subscriptionsQueried = true;

                LogCore.defaultLogger.info("BillingManager: querying subscriptions SKU details finished (" + (subscriptionDetails != null ? subscriptionDetails.size() : 0) + " subscriptions on store)");
                // detailsMaxLevel is set to the traffic data version directly instead of taking a
                // maximum, so a higher value from inapp map details is replaced.
                detailsMaxLevel = TtData.getDataVersion(context);
            }
            else
            {
                // UNAVAILABLE on a paid subscription build with no pro licenses shows the billing
                // dialog instead of retrying. Every other transient failure is retried with its
                // own back-off.
                if (result == PurchasableProductsDetailsResult.NETWORK_ERROR || result == PurchasableProductsDetailsResult.UNAVAILABLE)
                {
                    // paid subscription build without any pro license: show the billing dialog instead of retrying
                    if (result == PurchasableProductsDetailsResult.UNAVAILABLE && Flavors.getAppType(context) == Flavors.AppType.PAID_SUBSCRIPTION && ProVersion.getProLicenses(context).isEmpty())
                    {
                        // The dialog runnable is posted to the main looper, because it shows UI
                        // and this callback may arrive on another thread.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new ShowBillingDialogRunnable(context, this));
                    }
                    else
                    {
                        // subscriptionDetailRetries is separate from subscriptionRetries, so
                        // failures of the detail query and the purchase query back off
                        // independently.
                        int retryDelay = getRetryDelay(subscriptionDetailRetries++);

                        // task rescheduled.
                        LogCore.defaultLogger.error("BillingManager: querying subscriptions SKU details failed with code " + responseCode + ". Retrying later.");
                        Handler handler = new Handler();
                        handler.postDelayed(new BillingRunnable(this, context, 4), retryDelay);
                    }
                }
                else
                {
                    // Errors other than NETWORK_ERROR and UNAVAILABLE end the subscription detail
                    // query without a retry.
                    LogCore.defaultLogger.error("BillingManager: querying subscriptions SKU details failed with code " + responseCode);
                }
            }
        }
    }

    /**
     * Stores the purchased items for one type, verifies them, and acknowledges the ones not yet
     * acknowledged. When both types have succeeded, it moves on to querying details.
     */
    @Override
    public void onPurchasedProductsFinished(Context context, PurchasableItem.Type productType, ArrayList products, PurchasedProductsResult result, int responseCode)
    {
        if (productType == PurchasableItem.Type.INAPP)
        {
            if (result == PurchasedProductsResult.SUCCESS)
            {
                // Each success replaces the inapp list with a new copy rather than merging, so
                // purchases no longer returned by the store disappear.
                purchasedInapps = products != null ? new ArrayList(products) : null;
                // The status becomes INITIALIZED before verification, so an empty list after
                // rejected items still counts as successfully retrieved.
                billingServiceStatus = ServiceStatus.INITIALIZED;

                // track the highest purchased map version
                if (purchasedInapps != null)
                {
                    for (Object o: purchasedInapps)
                    {
                        PurchasedItem item = (PurchasedItem) o;
                        // Only map purchases affect purchasedMaxLevel. An item that
                        // parsePurchasedMap cannot parse is skipped.
                        if (PurchaseSKUs.isMapPurchase(item.productId))
                        {
                            PurchaseSKUs.PurchasedMapInfo info = PurchaseSKUs.parsePurchasedMap(context, item);
                            if (info != null && info.mapVersion > purchasedMaxLevel)
                                purchasedMaxLevel = info.mapVersion;
                        }
                    }
                }

                if (purchasedInapps != null && !purchasedInapps.isEmpty())
                {
                    LogCore.defaultLogger.info("BillingManager: retrieving purchased inapps succeeded (" + purchasedInapps.size() + " inapps purchased)");
                    // The index advances only when an item is kept; after a removal the next item
                    // shifts into position i. For example, with [a, b, c] where b fails: i=0 keeps
                    // a, i=1 removes b, and c moves to index 1 and is checked next. Verification
                    // happens before consumeDonationPurchases, so only verified donations are
                    // consumed.
                    for (int i = 0; i < purchasedInapps.size(); )
                    {
                        PurchasedItem item = (PurchasedItem) purchasedInapps.get(i);

                        // verify the purchase; unverified purchases are dropped
                        if (provider.verifyPurchase(item, getPublicKey(context)))
                        {
                            // autoRenewing serves here as the acknowledged marker. onAcknowledged
                            // sets it to true on success, and items where it is false are sent to
                            // acknowledgePurchase.
                            if (item.autoRenewing == true)
                            {
                                LogCore.defaultLogger.info("BillingManager: '" + item.productId + "' purchased and acknowledged");
                            }
                            else
                            {
                                LogCore.defaultLogger.info("BillingManager: '" + item.productId + "' purchased but not acknowledged");
                                // acknowledge the purchase
                                provider.acknowledgePurchase(context, item);
                            }
                            ++i;
                        }
                        else
                        {
                            // The item is removed only from the manager's copy of the list;
                            // nothing is reported back to the provider.
                            purchasedInapps.remove(i);

                            LogCore.defaultLogger.error("BillingManager: '" + item.productId + "' failed to verify");
                        }
                    }
                }
                else
                {
                    LogCore.defaultLogger.info("BillingManager: retrieving purchased items succeeded - no items purchased");
                }

                // consume purchased donations
                consumeDonationPurchases(context);
            }
            else
            {
                // Only NETWORK_ERROR retries, and it shares the connectRetries counter with
                // connection failures.
                if (result == PurchasedProductsResult.NETWORK_ERROR)
                {
                    int retryDelay = getRetryDelay(connectRetries++);

                    // task rescheduled.
                    LogCore.defaultLogger.error("BillingManager: retrieving purchased items FAILED with code " + responseCode + ". Retrying later.");
                    Handler handler = new Handler();
                    handler.postDelayed(new BillingRunnable(this, context, 1), retryDelay);
                }
                else
                {
                    LogCore.defaultLogger.error("BillingManager: retrieving purchased items FAILED with code " + responseCode);
                    // Any other failure makes getBillingStatus return NO_BILLING and stops
                    // retrievePurchases from querying inapps again until a new connect resets the
                    // status.
                    billingServiceStatus = ServiceStatus.FAILED_TO_INITIALIZE;
                }
            }
        }
        else if (productType == PurchasableItem.Type.SUBSCRIPTION)
        {
            if (result == PurchasedProductsResult.SUCCESS)
            {
                // The subscription list is replaced with a copy. Its status becomes INITIALIZED
                // even if the list is null.
                purchasedSubscriptions = products != null ? new ArrayList(products) : null;
                subscriptionServiceStatus = ServiceStatus.INITIALIZED;

                if (purchasedSubscriptions != null)
                {
                    // strip the '.discount' suffix from subscription SKUs
                    for (Object o: purchasedSubscriptions)
                    {
                        PurchasedItem item = (PurchasedItem) o;
                        // The suffix is removed so that owned subscriptions use the plain SKU.
                        // replace removes every occurrence of '.discount', not only the trailing
                        // one.
                        if (PurchaseSKUs.isSubscriptionSku(item.productId) && item.productId.endsWith(".discount"))
                        {
                            item.productId = item.productId.replace(".discount", "");
                        }
                    }
                }

                if (purchasedSubscriptions != null)
                {
                    // any subscription sets the level to the current traffic data version
                    for (Object o: purchasedSubscriptions)
                    {
                        PurchasedItem item = (PurchasedItem) o;
                        // Any single subscription SKU sets purchasedMaxLevel to the traffic data
                        // version and stops the loop. The value is assigned, not compared, so it
                        // can replace a higher level from map inapps.
                        if (PurchaseSKUs.isSubscriptionSku(item.productId))
                        {
                            purchasedMaxLevel = TtData.getDataVersion(context);
                            break;
                        }
                    }
                }

                if (purchasedSubscriptions != null && !purchasedSubscriptions.isEmpty())
                {
                    LogCore.defaultLogger.info("BillingManager: retrieving subscribed items succeeded (" + purchasedSubscriptions.size() + " subscriptions purchased)");
                    // Uses the same in-place verification loop as inapps: the index advances only
                    // for kept items and rejected ones are removed. Unlike inapps, nothing is
                    // consumed afterwards.
                    for (int i = 0; i < purchasedSubscriptions.size(); )
                    {
                        PurchasedItem item = (PurchasedItem) purchasedSubscriptions.get(i);

                        // verify the purchase; unverified purchases are dropped
                        if (provider.verifyPurchase(item, getPublicKey(context)))
                        {
                            if (item.autoRenewing == true)
                            {
                                LogCore.defaultLogger.info("BillingManager: '" + item.productId + "' subscribed and acknowledged");
                            }
                            else
                            {
                                LogCore.defaultLogger.info("BillingManager: '" + item.productId + "' subscribed but not acknowledged");
                                // acknowledge the purchase
                                provider.acknowledgePurchase(context, item);
                            }
                            ++i;
                        }
                        else
                        {
                            purchasedSubscriptions.remove(i);

                            LogCore.defaultLogger.error("BillingManager: '" + item.productId + "' failed to verify");
                        }
                    }
                }
                else
                {
                    LogCore.defaultLogger.info("BillingManager: retrieving subscribed items succeeded - no items subscribed");
                }
            }
            else
            {
                // Subscription purchase queries retry only on NETWORK_ERROR, with the
                // subscriptionRetries counter. Every other error is final.
                if (result == PurchasedProductsResult.NETWORK_ERROR)
                {
                    int retryDelay = getRetryDelay(subscriptionRetries++);

                    // task rescheduled.
                    LogCore.defaultLogger.error("BillingManager: retrieving subscribed items FAILED with code " + responseCode + ". Retrying later.");
                    Handler handler = new Handler();
                    handler.postDelayed(new BillingRunnable(this, context, 2), retryDelay);
                }
                else
                {
                    LogCore.defaultLogger.error("BillingManager: retrieving subscribed items FAILED with code " + responseCode);
                    // With subscriptions failed, getBillingStatus reports NO_BILLING even if
                    // inapps succeeded.
                    subscriptionServiceStatus = ServiceStatus.FAILED_TO_INITIALIZE;
                }
            }
        }

        // only when all got ready, start querying the product details
        if (billingServiceStatus == ServiceStatus.INITIALIZED && subscriptionServiceStatus == ServiceStatus.INITIALIZED)
        {
            // Reached on every purchase callback once both statuses are INITIALIZED. queryDetails
            // skips types that are already marked as queried.
            queryDetails(context, true, true);
        }
    }

    /**
     * Handles the store's answer to a purchase flow and updates the cached purchase lists. It
     * records a result per owner and sku; successful purchases get their SUCCESS result later,
     * from onAcknowledged.
     */
    @Override
    public void onNewPurchase(ArrayList productList, NewPurchaseResult purchaseResult, int responseCode)
    {
        switch (purchaseResult)
        {
            // An already-purchased answer only logs the items and then continues into SUCCESS, so
            // the returned items are still merged into the lists.
            case ALREADY_PURCHASED:
            {
                if (productList != null)
                {
                    for (Object o1: productList)
                    {
                        PurchasedItem item = (PurchasedItem) o1;

                        LogCore.defaultLogger.info("BillingManager::onPurchasesUpdated - the item is already purchased ('" + item.productId + "')");
                    }
                }
            }
            // fall through: the purchases are updated as well
            case SUCCESS:
            {
                LogCore.defaultLogger.info("BillingManager: updating purchases");
                if (productList != null && !productList.isEmpty())
                {
                    // add all new purchases, replacing older ones with the same sku
                    for (Object o1: productList)
                    {
                        // The discount suffix is removed before verification and lookup, so a
                        // discounted purchase replaces the stored entry for the plain SKU.
                        // Verification then uses the activity as its context.
                        PurchasedItem item1 = (PurchasedItem) o1;

                        // trim the discount suffix
                        item1.productId = item1.productId.replace(".discount", "");

                        MapFragmentsManager fragmentsManager = MapActivity.fragmentsManager;
                        // verify the purchase first
                        if (provider.verifyPurchase(item1, getPublicKey(activity)) == true)
                        {
                            // remove an older purchase of the same sku
                            if (item1.type == PurchasableItem.Type.INAPP)
                            {
                                // Removing inside the for-each loop is followed at once by break,
                                // so the iterator is not used after the list has changed. Only the
                                // first entry with the same productId is replaced.
                                for (Object o2: purchasedInapps)
                                {
                                    PurchasedItem prOld = (PurchasedItem) o2;

                                    if (prOld.productId.equals(item1.productId))
                                    {
                                        purchasedInapps.remove(prOld);
                                        break;
                                    }
                                }
                                // The new item goes at the end of the list, whether or not an
                                // older entry was removed.
                                purchasedInapps.add(item1);
                            }
                            else
                            {
                                // Any type other than INAPP goes into the subscription list.
                                for (Object o2: purchasedSubscriptions)
                                {
                                    PurchasedItem prOld = (PurchasedItem) o2;

                                    if (prOld.productId.equals(item1.productId))
                                    {
                                        purchasedSubscriptions.remove(prOld);
                                        break;
                                    }
                                }
                                purchasedSubscriptions.add(item1);
                            }
                            // Only items not yet acknowledged are sent to acknowledgePurchase. An
                            // item that already has autoRenewing true gets no result recorded in
                            // this method.
                            if (!item1.autoRenewing) {
                                provider.acknowledgePurchase(activity, item1);
                            }
                            if (PurchaseSKUs.isMapPurchase(item1.productId) || PurchaseSKUs.isSubscriptionSku(item1.productId)) {
                                // Parsing runs with a null context. Subscription SKUs pass this
                                // check as well, and any parsed version above purchasedMaxLevel
                                // raises it.
                                PurchaseSKUs.PurchasedMapInfo mapInfo = PurchaseSKUs.parsePurchasedMap(null, item1);
                                if (mapInfo != null && mapInfo.mapVersion > purchasedMaxLevel) {
                                    purchasedMaxLevel = mapInfo.mapVersion;
                                }
                            }

                        }
                        else
                        {
                            // A purchase that fails verification is recorded as FAILED under its
                            // own productId and the current owner, and it is not added to either
                            // list.
                            recordPurchaseResult(purchaseOwner, item1.productId, PurchaseResult.FAILED);

                            LogCore.defaultLogger.error("BillingManager: purchases update '" + item1.productId + "' failed to verify");
                        }
                    }
                }
                else
                {
                    LogCore.defaultLogger.info("BillingManager: purchases update succeeded but no purchases were returned");
                }
                break;
            }
            // The cancel and error callbacks carry no item, so their results are keyed by
            // purchaseSku, the sku of the purchase in progress.
            case CANCELED_BY_USER:
            {
                LogCore.defaultLogger.info("BillingManager: purchase canceled by user");

                recordPurchaseResult(purchaseOwner, purchaseSku, PurchaseResult.CANCELED);
                break;
            }
            default:
            {
				LogCore.defaultLogger.error("BillingManager: purchase error " + responseCode);

                recordPurchaseResult(purchaseOwner, purchaseSku, PurchaseResult.FAILED);

                // After an error, the promo dialog is offered on the manager's activity, subject
                // to the checks in showPromoDialog.
                showPromoDialog(activity);
            }
        }
    }

    /**
     * Acknowledgements requested from onPurchasedProductsFinished and onNewPurchase report back
     * here. This is where a successful new purchase gets its SUCCESS result.
     */
    @Override
    public void onAcknowledged(PurchasedItem item, BillingProviderListener.AcknowledgePurchaseResult result)
    {
        if (result == BillingProviderListener.AcknowledgePurchaseResult.SUCCESS)
        {
            // Marking the item as acknowledged keeps later code that checks autoRenewing from
            // acknowledging it again.
            item.autoRenewing = true;

            recordPurchaseResult(purchaseOwner, item.productId, PurchaseResult.SUCCESS);

            LogCore.defaultLogger.info("BillingManager: purchase of '" + item.productId + "' acknowledged");
        }
        else
        {
            // A failed acknowledgement records FAILED for the current owner. It then removes the
            // item from the matching list; List.remove(Object) compares with equals, so the same
            // or an equal item must be in the list.
            recordPurchaseResult(purchaseOwner, item.productId, PurchaseResult.FAILED);

            LogCore.defaultLogger.info("BillingManager: purchase of '" + item.productId + "' not acknowledged");

            // drop the unacknowledged purchase
            if (item.type == PurchasableItem.Type.INAPP)
                purchasedInapps.remove(item);
            else if (item.type == PurchasableItem.Type.SUBSCRIPTION)
                purchasedSubscriptions.remove(item);
        }
    }

    @Override
    public void onConsumeFinished(String sku, BillingProviderListener.ConsumePurchaseResult result, int responseCode)
    {
        // Only success changes state. A failed consume leaves the donation in purchasedInapps, so
        // the next purchase retrieval will try to consume it again.
        if (result == BillingProviderListener.ConsumePurchaseResult.SUCCESS)
        {
            // remove the consumed item
            for (Object o: purchasedInapps)
            {
                PurchasedItem item = (PurchasedItem) o;

                // Only the first entry with the consumed sku is removed. The break right after the
                // removal keeps the for-each iterator from continuing over the changed list.
                if (item.productId.equals(sku))
                {
                    purchasedInapps.remove(item);
                    break;
                }
            }

            LogCore.defaultLogger.info("BillingManager: consuming purchase '" + sku + "' succeeded");
        }
        else
        {
            LogCore.defaultLogger.error("BillingManager: consuming purchase '" + sku + "' failed with code " + responseCode);
        }
    }

    /** Consumes all donations purchases.*/
    public void consumeDonationPurchases(Context context)
    {
        // Returns at once if no inapps have been retrieved or none are owned.
        if (purchasedInapps == null || purchasedInapps.isEmpty())
            return;

        // consume all donation consumables that were purchased
        for (String consumableSku: BillingManager.donateSkus)
        {
            // Each donate SKU leads to at most one consume call, even if the list holds it more
            // than once.
            boolean found = false;
            for (Object o: purchasedInapps)
            {
                PurchasedItem  item = (PurchasedItem) o;
                if (item.productId.equals(consumableSku))
                {
                    found = true;
                    break;
                }
            }

            // The whole purchased list is passed to the provider together with the sku to consume.
            if (found)
                // consume the purchase now
                provider.consumePurchase(consumableSku, purchasedInapps, false);
        }
    }

    /** Finds the product details (SKU details) for sku. Returns null if the detail cannot be found.*/
    public PurchasableItem findPurchasable(String sku)
    {
        // search through both inapp and subscription details
        if (inappDetails != null)
        {
            // Inapp details are searched before subscription details, so if an ID appears in both
            // lists the inapp entry is returned. The sku must not be null, because sku.equals is
            // called on it.
            for (Object o1: inappDetails)
            {
                PurchasableItem item = (PurchasableItem) o1;
                if (sku.equals(item.productId))
                    return item;
            }
        }
        if (subscriptionDetails != null)
        {
            for (Object o1: subscriptionDetails)
            {
                PurchasableItem item = (PurchasableItem) o1;
                if (sku.equals(item.productId))
                    return item;
            }
        }

        // Also returned when neither details list has been loaded yet.
        return null;
    }
}
