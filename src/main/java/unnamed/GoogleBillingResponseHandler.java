/*
 * Receives the Play Billing library's asynchronous answers for one product type and turns them
 * into the app's own item objects. Product-detail responses become PurchasableItem objects, priced
 * from the one-time offer or from the first subscription offer's pricing phases. Purchase
 * responses become PurchasedItem objects, which are also stored in the provider's in-app and
 * subscription maps. Each response leads to exactly one call to the provider's billingManager,
 * carrying a result category and the raw response code.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.altevo.utils.billing.providers.BillingProviderGoogle;
import com.altevo.utils.billing.providers.BillingProviderListener;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class GoogleBillingResponseHandler implements PurchasesResponseListener, ProductDetailsResponseListener {
  public final BillingProviderGoogle billingProvider;
  public final PurchasableItem.Type productType;
  public final Context context;

  public GoogleBillingResponseHandler(BillingProviderGoogle billingProviderGoogle, PurchasableItem.Type type, Context context) {
    this.billingProvider = billingProviderGoogle;
    this.productType = type;
    this.context = context;
  }

  @Override // com.android.billingclient.api.ProductDetailsResponseListener
  public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList) {
    // Codes follow BillingResponseCode: -1 (service disconnected) and 12 (network error) fall
    // through to the NETWORK_ERROR call at the end, 2 and 3 give UNAVAILABLE, 0 gives SUCCESS, and
    // any other code gives FAILED.
    int i = result.getResponseCode();
    BillingProviderGoogle billingProviderGoogle = this.billingProvider;
    PurchasableItem.Type ptype = this.productType;
    Context context = this.context;
    if (i != -1) {
      if (i == 0) {
        ArrayList items = new ArrayList<>();
        for (ProductDetails productDetails : productDetailsList) {
          String displayPrice = null;
          String currencyCode;
          String price;
          long priceMicros;
          String introPrice;
          long introPriceMicros;
          // One-time products take the formatted price, micros and currency from their single
          // offer; with no offer these stay null or zero, and in-app items never get an
          // introductory price.
          if (ptype == PurchasableItem.Type.INAPP) {
            ProductDetails.OneTimePurchaseOfferDetails inappOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
            if (inappOfferDetails != null) {
              price = inappOfferDetails.getFormattedPrice();
              priceMicros = inappOfferDetails.getPriceAmountMicros();
              currencyCode = inappOfferDetails.getPriceCurrencyCode();
            } else {
              currencyCode = null;
              price = null;
              priceMicros = 0L;
            }
            introPrice = null;
            displayPrice = price;
            introPriceMicros = 0L;
          } else {
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
            if (offers != null && !offers.isEmpty()) {
              // Only the first offer of a subscription is read.
              List<ProductDetails.PricingPhase> pricingphases = offers.get(0).getPricingPhases().getPricingPhaseList();
              // first phase with a limited number of billing cycles and first phase billed without limit
              ProductDetails.PricingPhase freetrialphase = null;
              ProductDetails.PricingPhase introphase = null;
              for (int i2 = 0; i2 < pricingphases.size(); i2++) {
                ProductDetails.PricingPhase pricingPhase3 = (ProductDetails.PricingPhase) pricingphases.get(i2);
                // A phase with a positive cycle count becomes introphase only if none was found
                // yet; otherwise a zero-count phase becomes freetrialphase if none was found yet,
                // and later matches are dropped.
                if (pricingPhase3.getBillingCycleCount() <= 0 || introphase != null) {
                  if (pricingPhase3.getBillingCycleCount() == 0 && freetrialphase == null) {
                    freetrialphase = pricingPhase3;
                  }
                } else {
                  introphase = pricingPhase3;
                }
              }
              // Currency comes from the limited phase when there is one, and from the unlimited
              // phase only when there is not.
              if (introphase != null) {
                introPrice = introphase.getFormattedPrice();
                introPriceMicros = introphase.getPriceAmountMicros();
                currencyCode = introphase.getPriceCurrencyCode();
              } else {
                introPrice = null;
                currencyCode = null;
                introPriceMicros = 0L;
              }
              // Example: phases [3 cycles at 1.99, 0 cycles at 4.99] give price 4.99 and
              // priceMicros from the second phase, while displayPrice shows the introductory 1.99.
              // With only the 4.99 phase, price and displayPrice are both 4.99. With only the 1.99
              // phase, price is null, priceMicros is 0 and displayPrice is 1.99.
              if (freetrialphase != null) {
                displayPrice = freetrialphase.getFormattedPrice();
                priceMicros = freetrialphase.getPriceAmountMicros();
                if (introPrice == null) {
                  currencyCode = freetrialphase.getPriceCurrencyCode();
                  price = displayPrice;
                } else {
                  price = displayPrice;
                  displayPrice = introPrice;
                }
              } else {
                price = null;
                displayPrice = introPrice;
                priceMicros = 0L;
              }
            } else {
              // A subscription with no offers is still added, with every price field null or zero.
              price = null;
              introPrice = null;
              currencyCode = null;
              priceMicros = 0L;
              introPriceMicros = 0L;
            }
          }
          PurchasableItem purchasableItem = new PurchasableItem(productDetails, ptype, productDetails.getProductId());
          purchasableItem.displayPrice = displayPrice;
          // the price as shown to the user, which the buy screens put in front of their labels
          purchasableItem.originalJson = displayPrice;
          purchasableItem.price = price;
          purchasableItem.introductoryPrice = introPrice;
          purchasableItem.priceMicros = priceMicros;
          purchasableItem.introductoryPriceMicros = introPriceMicros;
          purchasableItem.currencyCode = currencyCode;
          items.add(purchasableItem);
        }
        billingProviderGoogle.billingManager.onDetailsFinished(context, ptype, items, BillingProviderListener.PurchasableProductsDetailsResult.SUCCESS, i);
        return;
      }
      if (i == 2 || i == 3) {
        billingProviderGoogle.billingManager.onDetailsFinished(context, ptype, null, BillingProviderListener.PurchasableProductsDetailsResult.UNAVAILABLE, i);
        return;
      }
      if (i != 12) {
        billingProviderGoogle.billingManager.onDetailsFinished(context, ptype, null, BillingProviderListener.PurchasableProductsDetailsResult.FAILED, i);
        return;
      }
    }
    billingProviderGoogle.billingManager.onDetailsFinished(context, ptype, null, BillingProviderListener.PurchasableProductsDetailsResult.NETWORK_ERROR, i);
  }

  @Override // com.android.billingclient.api.PurchasesResponseListener
  public void onQueryPurchasesResponse(BillingResult billingResult, List list) {
    BillingProviderGoogle billingProviderGoogle = this.billingProvider;
    HashMap hashMap = billingProviderGoogle.inAppPurchases;
    HashMap hashMap2 = billingProviderGoogle.subscriptions;
    int i = billingResult.getResponseCode();
    PurchasableItem.Type type = PurchasableItem.Type.SUBSCRIPTION;
    PurchasableItem.Type type2 = this.productType;
    Context context = this.context;
    if (i != 0) {
      // Here -1, 2 and 12 all count as NETWORK_ERROR, unlike the product-detail path where 2 means
      // UNAVAILABLE; the maps are left as they were when the query fails.
      BillingProviderListener.PurchasedProductsResult result = (i == -1 || i == 2 || i == 12) ? BillingProviderListener.PurchasedProductsResult.NETWORK_ERROR : BillingProviderListener.PurchasedProductsResult.FAILED;
      billingProviderGoogle.billingManager.onPurchasedProductsFinished(context, type2, null, result, i);
      return;
    }
    // Only the map for the queried type is emptied before the purchases are added again.
    if (type2 == type) {
      hashMap2.clear();
    } else {
      hashMap.clear();
    }
    ArrayList arrayList2 = new ArrayList();
    Iterator it = list.iterator();
    while (it.hasNext()) {
      Purchase purchase = (Purchase) it.next();
      JSONObject json;
      try {
        // A purchase whose original JSON fails to parse is skipped without being reported.
        json = new JSONObject(purchase.getOriginalJson());
      } catch (org.json.JSONException ex) {
        continue;
      }
      JSONObject originalJson = json;
      // A purchaseState of 4 drops the purchase; when the field is absent it defaults to 1, so the
      // purchase is kept.
      if (originalJson.optInt("purchaseState", 1) != 4) {
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        Iterator it2 = purchase.getProducts().iterator();
        while (it2.hasNext()) {
          String str = (String) it2.next();
          // One PurchasedItem is made per product id. A missing acknowledged counts as true, an
          // empty orderId becomes null, token falls back to purchaseToken, and the account id is
          // null when the purchase has no account identifiers.
          PurchasedItem purchasedItem = new PurchasedItem(purchase, type2, str, json.optBoolean("acknowledged", true), TextUtils.isEmpty(json.optString("orderId")) ? null : json.optString("orderId"), json.optString("token", json.optString("purchaseToken")), accountIdentifiers != null ? accountIdentifiers.getObfuscatedAccountId() : null, json.optBoolean("autoRenewing"));
          arrayList2.add(purchasedItem);
          // The target map is picked by autoRenewing, not by the queried type, so an item can land
          // in the map that was not cleared. A repeated product id replaces the earlier map entry
          // but appears twice in the list.
          if (json.optBoolean("autoRenewing")) {
            hashMap2.put(str, purchasedItem);
          } else {
            hashMap.put(str, purchasedItem);
          }
        }
      }
    }
    // Success is reported with code 0 and the list of every kept item, which may be empty.
    billingProviderGoogle.billingManager.onPurchasedProductsFinished(context, type2, arrayList2, BillingProviderListener.PurchasedProductsResult.SUCCESS, 0);
  }
}
