/*
 * Adapts billing responses and a queued task to shared callbacks. One constructor serves produce,
 * which reruns a queued task through the context's runner. The other serves the product-details
 * and purchase-history responses, which turn raw billing records into app entries and pass them,
 * with a result type and the response code, to the billing provider's listener. owner and context
 * are stored as Object and cast in each method, so only the methods that match the constructor
 * used can run without a ClassCastException. Purchase history also refills the provider's in-app
 * and subscription maps.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class PurchaseQueryCallback implements Producer {
    public final Object owner;
    /**
     * In onProductDetailsResponse, mode 1 selects one-time pricing. In onPurchaseHistoryResponse,
     * mode 2 picks which purchase map is cleared. In produce, mode + 1 is passed to the runner.
     */
    public final int mode;
    public final Object context;

    public PurchaseQueryCallback(TaskContext owner, QueuedTask context, int mode) {
        this.owner = owner;
        this.context = context;
        this.mode = mode;
    }

    public PurchaseQueryCallback(GoogleBillingProvider owner, int mode, Context context) {
        this.owner = owner;
        this.mode = mode;
        this.context = context;
    }

    public void onProductDetailsResponse(BillingOutcome result, PurchaseList productDetailsList) {
        GoogleBillingProvider billingProvider = (GoogleBillingProvider) owner;
        Context callbackContext = (Context) context;
        List purchaseData = null;
        byte resultType = 1;
        int responseCode = result.responseCode;
        int mode = this.mode;
        // Result types are 1 for success with a list, 2 for -1 or 12, 3 for 2 or 3, and 4 for any
        // other code. Only success sets purchaseData, so in every other case the listener receives
        // null.
        if (responseCode == -1 || responseCode == 12) {
            resultType = 2;
        }
        else if (responseCode == 0) {
            List<PurchaseRecord> records = productDetailsList.productDetails;
            int recordCount = records.size();
            List<ResourceEntry> purchases = new ArrayList<>();
            ResourceEntry data;
            String productId;
            String formattedPrice;
            long priceAmountMicros;
            String offerToken;
            long priceAmountMicrosOffer;
            String formattedPriceOffer;
            ProductItem pricingPhase;
            ProductItem defaultOffer;
            for (int i = 0; i < recordCount; i++) {
                PurchaseRecord record = records.get(i);

                // Despite its name, productId collects the display price string, and
                // formattedPriceOffer collects the currency code.
                productId = null;

                if (mode == 1) {
                    PurchaseItem productRef = record.getOneTimeOffer();
                    priceAmountMicros = 0;
                    formattedPrice = null;
                    formattedPriceOffer = null;
                    // A record with no one-time offer keeps a null display price and zero micros
                    // instead of being skipped.
                    if (productRef != null) {
                        productId = productRef.formattedPrice;
                        priceAmountMicros = productRef.priceMicros;
                        formattedPriceOffer = productRef.currencyCode;
                        formattedPrice = productId;
                    }
                    priceAmountMicrosOffer = 0;
                    offerToken = null;
                }
                else {
                    List<ProductGroup2> offerDetailsList = record.subscriptionOffers;

                    offerToken = null;
                    priceAmountMicrosOffer = 0;
                    formattedPriceOffer = null;
                    priceAmountMicros = 0;
                    formattedPrice = null;

                    // Only the first subscription offer is priced; a record without offers is
                    // still added, with null prices.
                    if (offerDetailsList != null && !offerDetailsList.isEmpty()) {

                        ProductGroup2 offerDetails = offerDetailsList.get(0);
                        List<ProductItem> pricingPhases = offerDetails.pricing.phases;

                        // first phase with billing cycles and first phase without any
                        pricingPhase = null;
                        defaultOffer = null;
                        // Each slot keeps the first phase that matches its count rule; later
                        // matches are ignored, and negative counts match neither slot.
                        for (ProductItem eachPhase : pricingPhases) {
                            int billingCycleCount = eachPhase.billingCycleCount;
                            if (billingCycleCount > 0) {
                                if (pricingPhase == null) {
                                    pricingPhase = eachPhase;
                                }
                            }
                            else if (billingCycleCount == 0) {
                                if (defaultOffer == null) {
                                    defaultOffer = eachPhase;
                                }
                            }
                        }
                        // Example: phases (cycles 3, "0.99", 990000) then (cycles 0, "4.99",
                        // 4990000) give display and offer price "0.99", offer micros 990000, base
                        // price "4.99", base micros 4990000, and the first phase's currency.
                        if (pricingPhase != null) {
                            productId = pricingPhase.formattedPrice;
                            offerToken = pricingPhase.formattedPrice;
                            priceAmountMicrosOffer = pricingPhase.priceMicros;
                            formattedPriceOffer = pricingPhase.currencyCode;
                        }
                        if (defaultOffer != null) {
                            formattedPrice = defaultOffer.formattedPrice;
                            priceAmountMicros = defaultOffer.priceMicros;
                            // When there is no counted phase, the zero-cycle phase also supplies
                            // the display price and the currency.
                            if (productId == null) {
                                formattedPriceOffer = defaultOffer.currencyCode;
                                productId = formattedPrice;
                            }
                        }
                    }
                }
                // Every record yields exactly one entry, whatever pricing was found for it.
                data = new ResourceEntry(record.productId, mode, record);
                data.displayPrice = productId;
                data.basePrice = formattedPrice;
                data.offerPrice = offerToken;
                data.basePriceMicros = priceAmountMicros;
                data.offerPriceMicros = priceAmountMicrosOffer;
                data.currencyCode = formattedPriceOffer;
                purchases.add(data);
            }
            purchaseData = purchases;
        }
        else if (responseCode == 2 || responseCode == 3) {
            resultType = 3;
        }
        else {
            resultType = 4;
        }
        billingProvider.listener.onProductDetails(callbackContext, mode, purchaseData, resultType, responseCode);
    }

    @Override
    public Object produce() {
        TaskContext context = (TaskContext) owner;
        QueuedTask firstTask = (QueuedTask) this.context;
        int mode = this.mode;

        // Runs firstTask on the context's runner with mode + 1 and false; for example, mode 0 runs
        // it with 1. The return value is always null.
        ReferenceCleaner taskRunner = (ReferenceCleaner) context.runner;
        taskRunner.execute(firstTask, mode + 1, false);
        return null;
    }

    public void onPurchaseHistoryResponse(BillingOutcome result, List list) {
        GoogleBillingProvider provider = (GoogleBillingProvider) owner;
        Context context = (Context) this.context;
        byte resultType = 1;
        HashMap inAppPurchases = provider.inAppPurchases;
        HashMap subscriptionPurchases = provider.subscriptionPurchases;
        int responseCode = result.responseCode;
        int mode = this.mode;
        if (responseCode == 0) {
            // Only the map for the queried mode is cleared, yet the entries below are routed by
            // autoRenewing. A non-renewing purchase in a mode-2 reply therefore lands in the
            // in-app map.
            if (mode == 2) {
                subscriptionPurchases.clear();
            }
            else {
                inAppPurchases.clear();
            }

            List<Purchase2> purchases = new ArrayList<>();

            for (Object item : list) {
                PurchaseEntry purchase = (PurchaseEntry) item;
                JSONObject purchaseJson = purchase.json;
                JSONObject details = purchaseJson;
                // Records whose purchaseState is 4 are skipped; a missing purchaseState counts as
                // 1, so the record is kept.
                if (purchaseJson.optInt("purchaseState", 1) == 4) {
                    continue;
                }

                String obfuscatedAccountId = details.optString("obfuscatedAccountId");
                String obfuscatedProfileId = details.optString("obfuscatedProfileId");
                AccountIds accountIds = null;
                if (obfuscatedAccountId != null || obfuscatedProfileId != null) {
                    // AccountIds is built from the account id alone, and its value is passed to
                    // every Purchase2 made from this record.
                    accountIds = new AccountIds(obfuscatedAccountId, (byte) 1);
                }

                List<String> productIds = purchase.getProductIds();
                // A purchase that lists several product ids yields one Purchase2 per id, all
                // sharing the same JSON details.
                for (int i = 0, len = productIds.size(); i < len; i++) {
                    String sku = productIds.get(i);
                    // acknowledged defaults to true when absent, an empty orderId becomes null,
                    // and the token falls back to purchaseToken when there is no token key.
                    Purchase2 data = new Purchase2(
                            purchase,
                            mode,
                            sku,
                            details.optBoolean("acknowledged", true),
                            TextUtils.isEmpty(details.optString("orderId")) ? null : details.optString("orderId"),
                            details.optString("token", details.optString("purchaseToken")),
                            accountIds != null ? accountIds.value : null,
                            details.optBoolean("autoRenewing"));
                    purchases.add(data);
                    // Both maps are keyed by product id, so a later purchase of the same id
                    // replaces the earlier entry.
                    if (details.optBoolean("autoRenewing")) {
                        subscriptionPurchases.put(sku, data);
                    }
                    else {
                        inAppPurchases.put(sku, data);
                    }
                }
            }
            list = purchases;

            provider.listener.onPurchasesResult(context, mode, list, resultType, 0);
        }
        else {
            resultType = 2;
            // Failure result types are 2 for -1, 2 or 12, and 3 for every other nonzero code; the
            // listener then receives a null list and the raw code.
            if (responseCode != -1 && responseCode != 2 && responseCode != 12) {
                resultType = 3;
            }

            provider.listener.onPurchasesResult(context, mode, null, resultType, responseCode);
        }
    }
}
