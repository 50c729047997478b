/*
 * Adapts the Play Billing client to the app's BillingProviderInterface. Requests from the billing
 * manager become asynchronous client calls, and answers come back to the same BillingManager as a
 * BillingProviderListener enum plus the raw int from the client. startConnection's listener sets
 * the connected flag that getBillingStatus reports; the other methods do not check that flag. The
 * provider is also the client's purchases listener. Purchases finished after launchPurchaseFlow
 * therefore arrive in onPurchasesUpdated as PurchasedItem objects, which can then be checked with
 * verifyPurchase and acknowledged or consumed.
 */
package com.altevo.navigator.billing.providers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.zzce;
import com.google.android.gms.internal.play_billing.zzco;
import com.altevo.navigator.Log;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.billing.purchases.PurchasableItem;
import com.altevo.navigator.billing.purchases.PurchasedItem;
import com.altevo.navigator.utils.Flavors;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingProviderGoogle implements BillingProviderInterface, PurchasesUpdatedListener {
    /**
     * Built once in the constructor with this object attached; every request below goes through
     * this one client.
     */
    public final BillingClient billingClient;
    /**
     * Written only by the connection listener: true after a setup result of 0, false after a
     * disconnect.
     */
    public boolean connected = false;
    public final BillingManager billingManager;
    public final Log log;

    public BillingProviderGoogle(ContextWrapper contextWrapper, BillingManager billingManager) {
        this.billingManager = billingManager;
        this.log = Log.getInstance();
        BillingClient.Builder builder = new BillingClient.Builder(contextWrapper);
        new PendingPurchasesParams.Builder(0);
        builder.a = new PendingPurchasesParams();
        builder.c = this;
        this.billingClient = builder.build();
        this.log.info("BillingProviderGoogle: listener set");
    }

    @Override // com.altevo.navigator.billing.providers.BillingProviderInterface
    public final void acknowledgePurchase(PurchasedItem purchasedItem) {
        String str2 = purchasedItem.purchaseToken;
        if (str2 == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        AcknowledgePurchaseParams params = new AcknowledgePurchaseParams(0);
        params.a = str2;
        this.billingClient.acknowledgePurchase(params, new androidx.car.app.notification.a_2(5, this, purchasedItem));
    }

    @Override // com.altevo.navigator.billing.providers.BillingProviderInterface
    public final void consumePurchase(String str, ArrayList arrayList, boolean z) {
        // FAILED is prepared up front for both miss reports. A found item never reports from this
        // method; its result comes through the consume callback built with 6, this provider and
        // str.
        BillingProviderListener.ConsumePurchaseResult consumePurchaseResult = BillingProviderListener.ConsumePurchaseResult.FAILED;
        BillingManager billingManager = this.billingManager;
        if (arrayList != null && !arrayList.isEmpty()) {
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Object obj = arrayList.get(i);
                i++;
                PurchasedItem purchasedItem = (PurchasedItem) obj;
                if (purchasedItem.productId.equals(str)) {
                    String purchaseToken = purchasedItem.purchaseToken;
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    ConsumeParams consumeParams = new ConsumeParams(0);
                    consumeParams.a = purchaseToken;
                    this.billingClient.b(new androidx.car.app.notification.a_2(6, this, str), consumeParams);
                    return;
                }
            }
            if (z) {
                billingManager.onConsumePurchaseResult(str, consumePurchaseResult, 4);
                return;
            }
        } else if (z) {
            billingManager.onConsumePurchaseResult(str, consumePurchaseResult, 8);
        }
    }

    @Override // com.altevo.navigator.billing.providers.BillingProviderInterface
    public final BillingProviderInterface.BillingStatus getBillingStatus() {
        return this.connected ? BillingProviderInterface.BillingStatus.AVAILABLE : BillingProviderInterface.BillingStatus.NOT_CONNECTED;
    }

    @Override // com.altevo.navigator.billing.providers.BillingProviderInterface
    public final BillingManager.PurchaseResult launchPurchaseFlow(Activity activity, String str, PurchasableItem purchasableItem, int i, String str2) {
        BillingManager.PurchaseResult purchaseResult = BillingManager.PurchaseResult.FAILED;
        Log log = this.log;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Account identifier made of the number, the extra string and a random suffix, cut below 64 characters
            String accountId;
            // With i = 42 and str2 = "abc", the id is 42:abc: followed by the 32 hex characters of
            // the UUID without dashes, 39 characters in all, so nothing is cut. Only ids longer
            // than 64 characters are cut to their first 63. When i is 0 or below, no id is set.
            if (i > 0) {
                accountId = i + ":" + str2 + ":" + UUID.randomUUID().toString().replace("-", "");
                if (accountId.length() > 64) {
                    accountId = accountId.substring(0, 63);
                }
            } else {
                accountId = null;
            }
            BillingFlowParams.Builder builder = new BillingFlowParams.Builder(0);
            BillingFlowParams.SubscriptionUpdateParams.Builder updateParamsBuilder = new BillingFlowParams.SubscriptionUpdateParams.Builder(0);
            updateParamsBuilder.a = true;
            builder.d = updateParamsBuilder;
            ArrayList skuDetailsList;
            try {
                SkuDetails skuDetails = new SkuDetails(purchasableItem.skuDetailsJson);
                skuDetailsList = new ArrayList<>();
                skuDetailsList.add(skuDetails);
                builder.c = skuDetailsList;
            } catch (JSONException e) {
                return purchaseResult;
            }
            if (accountId != null) {
                builder.a = accountId;
            }
            if (accountId != null) {
                builder.b = accountId;
            }
            boolean empty = skuDetailsList.isEmpty();
            if (empty) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            if (empty) {
                new zzce();
                throw null;
            }
            if (builder.c.contains(null)) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
            if (builder.c.size() > 1) {
                SkuDetails firstDetails = (SkuDetails) builder.c.get(0);
                String firstType = firstDetails.getType();
                ArrayList detailsList = builder.c;
                int size = detailsList.size();
                for (int index = 0; index < size; index++) {
                    SkuDetails details = (SkuDetails) detailsList.get(index);
                    if (!firstType.equals("play_pass_subs") && !details.getType().equals("play_pass_subs")
                            && !firstType.equals(details.getType())) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }
                String firstPackageName = firstDetails.b.optString("packageName");
                ArrayList detailsList2 = builder.c;
                int size2 = detailsList2.size();
                for (int index = 0; index < size2; index++) {
                    SkuDetails details = (SkuDetails) detailsList2.get(index);
                    if (!firstType.equals("play_pass_subs") && !details.getType().equals("play_pass_subs")
                            && !firstPackageName.equals(details.b.optString("packageName"))) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }
            BillingFlowParams params = new BillingFlowParams(0);
            int oldPurchaseInfoSet;
            boolean hasPackageName;
            if (!empty) {
                ArrayList detailsList = builder.c;
                oldPurchaseInfoSet = 0;
                if (!((SkuDetails) detailsList.get(0)).b.optString("packageName").isEmpty()) {
                    hasPackageName = true;
                } else {
                    hasPackageName = false;
                }
            } else {
                oldPurchaseInfoSet = 0;
                hasPackageName = false;
            }
            params.a = hasPackageName;
            params.b = builder.a;
            params.c = builder.b;
            BillingFlowParams.SubscriptionUpdateParams.Builder updateBuilder = builder.d;
            if (!TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)) {
                oldPurchaseInfoSet = 1;
            }
            boolean noExternalTransactionId = TextUtils.isEmpty(null);
            if (oldPurchaseInfoSet != 0 && !noExternalTransactionId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            if (!updateBuilder.a && oldPurchaseInfoSet == 0 && noExternalTransactionId) {
                throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
            }
            params.d = new BillingFlowParams.SubscriptionUpdateParams(0);
            ArrayList detailsList = builder.c;
            // Copies the details list, so later changes to the builder's list do not reach the
            // params passed to the client.
            params.f = detailsList != null ? new ArrayList<>(detailsList) : new ArrayList<>();
            params.e = zzco.l();
            // A responseCode of 0 returns SUCCESS. A code of 7 is logged with both str and the
            // item's productId and returns ALREADY_PURCHASED. Any other code, for example 3, is
            // logged as an error and returns FAILED.
            int responseCode = this.billingClient.launchBillingFlow(activity, params).a;
            if (responseCode != 0) {
                if (responseCode != 7) {
                    log.error("BillingProviderGoogle: billing flow launch failed with code " + responseCode);
                    return purchaseResult;
                }
                log.info(android.support.v4.media.a_2.x("BillingProviderGoogle: the item is already purchased '", str, "' (")
                        .append(purchasableItem.productId).append(")").toString());
                return BillingManager.PurchaseResult.ALREADY_PURCHASED;
            }
            log.info("BillingProviderGoogle: billing flow launch successfully started");
            return BillingManager.PurchaseResult.SUCCESS;
        }
        log.error("BillingProviderGoogle: billing flow launch failed - no running activity");
        return purchaseResult;
    }

    @Override // com.altevo.navigator.billing.providers.BillingProviderInterface
    public final void queryPurchases(Context context, PurchasableItem.Type type) {
        String str;
        PurchasableItem.Type type2 = PurchasableItem.Type.INAPP;
        if (type == type2) {
            str = "inapp";
        } else if (type == PurchasableItem.Type.SUBSCRIPTION) {
            str = "subs";
        } else {
            BillingProviderListener.PurchasedProductsResult purchasedProductsResult = BillingProviderListener.PurchasedProductsResult.FAILED;
            BillingManager billingManager = this.billingManager;
            billingManager.onPurchasedProductsResult(context, type, null, false, purchasedProductsResult, 5);
            return;
        }
        this.billingClient.queryPurchasesAsync(str, new QueryResponseListener(this, type, context));
    }

    @Override // com.altevo.navigator.billing.providers.BillingProviderInterface
    public final void querySkuDetails(Context context, List list, PurchasableItem.Type type) {
        if (type == PurchasableItem.Type.INAPP) {
            this.log.info("BillingProviderGoogle: querying Google in-apps SKU details started");
            SkuDetailsParams.Builder builder = new SkuDetailsParams.Builder(0);
            builder.b = new ArrayList(list);
            builder.a = "inapp";
            this.billingClient.querySkuDetailsAsync(builder.build(), new QueryResponseListener(this, type, context));
            return;
        }
        if (type == PurchasableItem.Type.SUBSCRIPTION) {
            this.log.info("BillingProviderGoogle: querying Google subscription SKU details started");
            SkuDetailsParams.Builder builder2 = new SkuDetailsParams.Builder(0);
            builder2.b = new ArrayList(list);
            builder2.a = "subs";
            this.billingClient.querySkuDetailsAsync(builder2.build(), new QueryResponseListener(this, type, context));
            return;
        }
        BillingProviderListener.PurchasableProductsDetailsResult purchasableProductsDetailsResult = BillingProviderListener.PurchasableProductsDetailsResult.UNAVAILABLE;
        BillingManager billingManager = this.billingManager;
        billingManager.onPurchasableProductsDetailsResult(context, type, null, purchasableProductsDetailsResult, -1);
    }

    @Override // com.altevo.navigator.billing.providers.BillingProviderInterface
    public final void startConnection(Context context) {
        this.log.info("BillingProviderGoogle: starting client connection");
        this.billingClient.startConnection(new BillingProviderGoogle$1(this, context));
    }

    @Override // com.altevo.navigator.billing.providers.BillingProviderInterface
    public final boolean verifyPurchase(Context context, PurchasedItem purchasedItem) {
        String str;
        Log log = this.log;
        if (Flavors.getAppType(context) == Flavors.AppType.PAID_SUBSCRIPTION) {
            return false;
        }
        // Base64 encoded RSA public key of the store listing; paid builds have none
        if (Flavors.getAppType(context) == Flavors.AppType.PAID_APP) {
            str = "";
        } else {
            str = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAofTgwNAQhuyT2W+6LMWhaTUGZ1vqm4RGt2WhM2FJBd2xL8Yi38pdYHiBGS4/h6tjOHKRGHCHLzk3nqGW4i0XNEsoYmfRvzMIfr+K6MbOI/irjiQZGcp1I7a+XSdZZGYmJ0089EEOAcsOi/iVqSof46cXCxZeOV7Y+WctajCH1xqGtj1adLB7IztfteNBWEWxQObHM9F708+BXDCW/ecEVtT0p2/gQk440daWGhnE6GRdQBKcFH8fDSeAF9XzajIRPJ3yUNJcKiVizwbqODDX1V7Rn2fMrkcfV19mBJ+z6S7Dmn8wBUq/fIv4GxoftFjMiww96z3joSqWD5g4eMOewQIDAQAB";
        }
        PublicKey publicKey;
        try {
            byte[] bArrDecode = Base64.decode(str, 0);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bArrDecode));
        } catch (Exception unused) {
            log.error("BillingProviderGoogle: verifyPurchasedItem failed to generate public key");
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey);
            // getBytes uses the platform default charset, UTF-8 on Android, so these bytes must
            // match the bytes that were signed for the stored JSON string.
            signature.update(purchasedItem.originalJson.getBytes());
            if (signature.verify(Base64.decode(purchasedItem.signature, 0))) {
                return true;
            }
            log.error("BillingProviderGoogle: signature verification failed");
            return false;
        } catch (Exception e) {
            log.error("BillingProviderGoogle: verifyPurchasedItem failed with an exception - " + e.getMessage());
            return false;
        }
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        BillingProviderListener.NewPurchaseResult newPurchaseResult;
        int i = billingResult.a;
        BillingManager billingManager = this.billingManager;
        if (i == 0 || i == 7) {
            ArrayList arrayList = new ArrayList();
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Purchase purchase = (Purchase) it.next();
                    // Purchases whose JSON purchaseState is 4 are skipped; a missing state
                    // defaults to 1, so the purchase is kept.
                    if (purchase.c.optInt("purchaseState", 1) != 4) {
                        JSONObject jSONObject = purchase.c;
                        String strOptString = jSONObject.optString("obfuscatedAccountId");
                        String strOptString2 = jSONObject.optString("obfuscatedProfileId");
                        AccountIdentifiers accountIdentifiers = (strOptString == null && strOptString2 == null) ? null : new AccountIdentifiers(strOptString);
                        for (int i2 = 0; i2 < purchase.a().size(); i2++) {
                            String str = (String) purchase.a().get(i2);
                            // acknowledged defaults to true when the key is absent, and an empty
                            // orderId becomes null.
                            boolean zOptBoolean = jSONObject.optBoolean("acknowledged", true);
                            String strOptString3 = jSONObject.optString("orderId");
                            if (TextUtils.isEmpty(strOptString3)) {
                                strOptString3 = null;
                            }
                            // The token is read from token first, then from purchaseToken.
                            String strOptString4 = jSONObject.optString("token", jSONObject.optString("purchaseToken"));
                            String str2 = accountIdentifiers != null ? accountIdentifiers.a : null;
                            boolean zOptBoolean2 = jSONObject.optBoolean("autoRenewing");
                            String str3 = purchase.a;
                            PurchasedItem purchasedItem = new PurchasedItem(null, str, zOptBoolean, strOptString3, str3, purchase.b, strOptString4, str2, zOptBoolean2);
                            arrayList.add(purchasedItem);
                            // purchaseTime is set after the item is built and stays 0 when the key
                            // is missing.
                            purchasedItem.purchaseTime = jSONObject.optLong("purchaseTime");
                        }
                    }
                }
            }
            int i3 = billingResult.a;
            if (i3 == 0) {
                newPurchaseResult = BillingProviderListener.NewPurchaseResult.SUCCESS;
            } else {
                newPurchaseResult = BillingProviderListener.NewPurchaseResult.ALREADY_PURCHASED;
            }
            billingManager.onNewPurchaseResult(arrayList, newPurchaseResult, i3);
            return;
        }
        if (i == 1) {
            billingManager.onNewPurchaseResult(null, BillingProviderListener.NewPurchaseResult.CANCELED_BY_USER, i);
        } else {
            billingManager.onNewPurchaseResult(null, BillingProviderListener.NewPurchaseResult.FAILED, i);
        }
    }
}
