/*
 * Wraps a billing client behind the BillingProvider interface and reports outcomes to a
 * BillingManager. The constructor builds the client with this object as its purchase listener, and
 * connect2 starts the connection. queryProductDetails and queryPurchases ask for data on one
 * product type, and launchPurchaseFlow starts a purchase on the main thread. onPurchasesUpdated
 * turns each product of each purchase into a Purchase2 and files it in a subscription or in-app
 * map, which launchPurchaseFlow checks to skip owned items. acknowledgePurchase and
 * consumePurchase send a purchase token back through the client, and verifyPurchase checks a
 * purchase's RSA signature locally.
 */
package unnamed;

import com.altevo.utils.billing.PurchaseResult;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public final class GoogleBillingProvider implements BillingProvider {
    /**
     * Receives the outcomes: purchase updates, connection results and consume results.
     */
    public final BillingManager listener;
    public final BillingClientImpl billingClient;
    /**
     * Read only by getConnectionState, which reports state 1 only while this is true.
     */
    public boolean purchasePending = false;
    /**
     * Set just before a billing flow launches and cleared on launch failure or when
     * onPurchasesUpdated runs, so only one purchase flow is open at a time.
     */
    public boolean purchaseInProgress = false;
    /**
     * Volatile so a write made in one thread is seen by a connect2 call in another; while true,
     * connect2 returns without connecting.
     */
    public volatile boolean connecting = false;
    /**
     * Purchases seen in updates with autoRenewing true, keyed by Purchase2 name; a later purchase
     * with the same name replaces the earlier one.
     */
    public final HashMap subscriptionPurchases = new HashMap();
    /**
     * The same, for purchases with autoRenewing false.
     */
    public final HashMap inAppPurchases = new HashMap();

    /**
     * Builds the client from the application context rather than the given context, with pending
     * purchases enabled and this object as the purchase listener.
     */
    public GoogleBillingProvider(Context context, BillingManager billingProviderListener) {
        this.listener = billingProviderListener;
        Context appContext = context.getApplicationContext();

        ClientBuilder builder = new ClientBuilder(appContext);
        builder.mode = new ModeEnum((byte) 24);
        builder.pendingEnabled = true;
        builder.listener = this;

        if (appContext == null) {
            Logger2.warn("Please provide a valid Context.");
            throw null;
        }
        if (builder.listener == null) {
            Logger2.warn("Please provide a valid listener for purchases updates.");
            throw null;
        }
        if (builder.mode == null) {
            Logger2.warn("Pending purchases for one-time products must be supported.");
            throw null;
        }

        GoogleBillingProvider l = builder.listener;
        ModeEnum mode = builder.mode;

        if (l != null) {
            BillingClientImpl client;
            l = builder.listener;

            // A builder reporting pending purchases gets a PendingBillingClient; otherwise a plain
            // BillingClientImpl.
            if (builder.hasPendingPurchases()) {
                client = new PendingBillingClient(mode, appContext, l, builder);
            } else {
                client = new BillingClientImpl(mode, appContext, l, builder);
            }

            this.billingClient = client;
        } else {
            BillingClientImpl client;

            if (builder.hasPendingPurchases()) {
                client = new PendingBillingClient(mode, appContext, builder);
            } else {
                client = new BillingClientImpl(mode, appContext, builder);
            }

            this.billingClient = client;
        }

        FileLogger.LOGGER.info("BillingProviderGoogle: listener set");
    }
    /**
     * Called with the client's result code and purchases. Code 0 reports status 1 and code 7
     * status 2, both with the parsed list. Code 1 reports status 3 and any other code status 4,
     * both with a null list. The in-progress flag is cleared first, whatever the code, so another
     * purchase may start.
     */
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        this.purchaseInProgress = false;

        int code = billingResult.responseCode;
        BillingManager listener = this.listener;

        if (code != 0) {
            if (code == 1) {
                listener.onPurchasesUpdated(null, 3, code);
                return;
            } else if (code != 7) {
                listener.onPurchasesUpdated(null, 4, code);
                return;
            }
        }

        ArrayList purchasesList = new ArrayList();

        if (purchases != null) {
            for (Purchase purchase2 : purchases) {
                JSONObject json = purchase2.jsonObject;
                JSONObject purchaseJson = purchase2.jsonObject;

                // Purchases whose purchaseState is 4 are dropped; a missing state counts as 1 and
                // is kept.
                if (json.optInt("purchaseState", 1) == 4) {
                    continue;
                }

                ArrayList skus = purchase2.getProductIds();

                // A purchase with no product ids yields no entries.
                if (skus.isEmpty()) {
                    continue;
                }

                String obfuscatedAccountId = purchaseJson.optString("obfuscatedAccountId");
                String obfuscatedProfileId = purchaseJson.optString("obfuscatedProfileId");

                AccountIds accountIds = null;

                if (obfuscatedAccountId != null || obfuscatedProfileId != null) {
                    accountIds = new AccountIds(obfuscatedAccountId, (byte) 1);
                }

                boolean isSubscription = purchaseJson.optBoolean("autoRenewing");
                // Type 2 marks a subscription and 1 an in-app product, the same values
                // launchPurchaseFlow reads from ResourceEntry.flags and the query methods take as
                // productType.
                int type = isSubscription ? 2 : 1;

                // One Purchase2 is built per product id, all sharing this purchase's order id,
                // token and acknowledged state, so a purchase listing two ids yields two entries.
                for (int i2 = 0; i2 < purchase2.getProductIds().size(); i2++) {
                    // acknowledged defaults to true when the key is missing.
                    boolean isAcknowledged = purchaseJson.optBoolean("acknowledged", true);
                    String orderId = purchaseJson.optString("orderId");

                    if (TextUtils.isEmpty(orderId)) {
                        orderId = null;
                    }

                    // Reads "token" and falls back to "purchaseToken" when that key is absent.
                    String token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                    String accountId = (accountIds != null) ? accountIds.accountId : null;
                    boolean autoRenewing = purchaseJson.optBoolean("autoRenewing");

                    Purchase2 p = new Purchase2(purchase2, type, (String) skus.get(i2), isAcknowledged, orderId, token, accountId, autoRenewing);
                    purchasesList.add(p);

                    // The map is chosen by autoRenewing, so a later launchPurchaseFlow for the
                    // same name returns ALREADY_PURCHASED.
                    if (purchaseJson.optBoolean("autoRenewing")) {
                        this.subscriptionPurchases.put(p.name, p);
                    } else {
                        this.inAppPurchases.put(p.name, p);
                    }
                }
            }
        }

        // Only codes 0 and 7 reach here, so the else branch reports code 7 as status 2.
        if (billingResult.responseCode == 0) {
            listener.onPurchasesUpdated(purchasesList, 1, 0);
        } else {
            listener.onPurchasesUpdated(purchasesList, 2, billingResult.responseCode);
        }
    }
    /**
     * Starts a purchase for resourceEntry. Checks run in this order: no purchase in progress, main
     * looper, a live activity, a ready client, and the item not already owned according to the
     * maps. Returns SUCCESS once the flow is launched, ALREADY_PURCHASED when the item is owned,
     * FAILED when a check fails, and null when the offer or product parameters are invalid.
     */
    @Override
    public final PurchaseResult launchPurchaseFlow(Activity activity, ResourceEntry resourceEntry, int tag, String tagString) {
        if (this.purchaseInProgress) {
            FileLogger.LOGGER.warning("BillingProviderGoogle: purchaseProduct called but another purchase is already in progress");
            return PurchaseResult.FAILED;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            FileLogger.LOGGER.error("BillingProviderGoogle: purchaseProduct must be called from the main thread");
            return PurchaseResult.FAILED;
        }

        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            BillingClientImpl client = this.billingClient;
            boolean ready;

            // skipReadyCheck treats the client as ready without calling isReady.
            if (client.skipReadyCheck) {
                ready = true;
            } else {
                ready = client.isReady();
            }

            if (!ready) {
                FileLogger.LOGGER.error("BillingProviderGoogle: purchaseProduct called but billing client is not ready");
                return PurchaseResult.FAILED;
            }

            // flags 2 selects a subscription, looked up in subscriptionPurchases; any other value
            // is treated as an in-app product.
            if (resourceEntry.flags == 2) {
                if (this.subscriptionPurchases.containsKey(resourceEntry.name)) {
                    FileLogger.LOGGER.info("Already subscribed, not launching billing flow");
                    return PurchaseResult.ALREADY_PURCHASED;
                }
            } else if (this.inAppPurchases.containsKey(resourceEntry.name)) {
                FileLogger.LOGGER.info("In-app product already purchased, not launching billing flow");
                return PurchaseResult.ALREADY_PURCHASED;
            }

            String accountName = null;
            String profileName = null;

            // A positive tag builds "tag:tagString:" followed by the 32 hex characters of a
            // dashless UUID; tag 5 with "abc" gives 38 characters. A value longer than 64 is cut
            // to its first 63. The same value also serves as the profile name.
            if (tag > 0) {
                accountName = tag + ":" + tagString + ":" + UUID.randomUUID().toString().replace("-", "");

                if (accountName.length() > 64) {
                    accountName = accountName.substring(0, 63);
                }

                profileName = accountName;
            }

            // resourceEntry.data must be a PurchaseRecord, or the cast throws ClassCastException.
            PurchaseRecord record = (PurchaseRecord) resourceEntry.data;
            ServiceHelper productParams = new ServiceHelper((byte) 12, false);
            productParams.target = record;

            // When the record's details carry a token, that token goes into the product
            // parameters; for subscriptions it is then replaced by the chosen offer token.
            if (record.getDetails() != null) {
                record.getDetails().getClass();
                String token = record.getDetails().token;

                if (token != null) {
                    productParams.state = token;
                }
            }

            if (resourceEntry.flags == 2) {
                ArrayList offers = record.offers;
                String selectedToken = null;

                // Prefer the first offer that has a pricing phase with a zero amount, else the first offer
                label:
                {
                    // With no offers the token stays null and the purchase fails below; breaking
                    // out of label skips the first-offer fallback.
                    if (offers != null && !offers.isEmpty()) {
                        for (Object offerObj : offers) {
                            ProductGroup2 productGroup2 = (ProductGroup2) offerObj;
                            ArrayList pricings = productGroup2.details.pricings;

                            if (pricings.isEmpty()) continue;

                            for (Object pricingObj : pricings) {
                                if (((ProductItem) pricingObj).priceAmount == 0) {
                                    selectedToken = productGroup2.offerToken;
                                    break label;
                                }
                            }
                        }

                        selectedToken = ((ProductGroup2) offers.get(0)).offerToken;
                    }
                }

                if (selectedToken == null) {
                    FileLogger.LOGGER.error("BillingProviderGoogle: no purchasable base plan for " + resourceEntry.name);
                    return PurchaseResult.FAILED;
                }

                // An empty offer token returns null instead of a PurchaseResult.
                if (TextUtils.isEmpty(selectedToken)) {
                    Logger2.warn("offerToken can not be empty");
                    return null;
                }

                productParams.state = selectedToken;
            }

            List productDetailsParamsList = Collections.singletonList(new ProductDetailsParams(productParams));
            ArrayList paramsList = new ArrayList(productDetailsParamsList);

            if (profileName == null) {
                profileName = null;
            }

            if (accountName == null) {
                accountName = null;
            }

            // Every product parameter must be non-null; a null one makes the method return null.
            if (!paramsList.isEmpty()) {
                Iterator itr = paramsList.iterator();

                while (itr.hasNext()) {
                    if ((ProductDetailsParams) itr.next() == null) {
                        Logger2.warn("ProductDetailsParams cannot be null.");
                        return null;
                    }
                }

                ConnectionFailureHandler overrideProductDetails2 = new ConnectionFailureHandler();
                // connected is true when the first product's details carry a non-empty
                // packageName.
                boolean firstProductDetails = !((ProductDetailsParams) paramsList.get(0)).details.json.optString("packageName").isEmpty();
                overrideProductDetails2.connected = firstProductDetails;
                overrideProductDetails2.first = profileName;
                overrideProductDetails2.key = accountName;

                boolean oldSkuPresent = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                boolean oldSkuPurchaseValid = !TextUtils.isEmpty(null);
                if (oldSkuPresent && oldSkuPurchaseValid) {
                    Logger2.warn("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    return null;
                }

                overrideProductDetails2.second = new PurchaseParams((byte) 16);
                overrideProductDetails2.owner = new ArrayList();
                overrideProductDetails2.pending = ImmutableList.copyOf(paramsList);

                BillingResult billingResult;
                try {
                    // Rechecked right before launching; a finishing or destroyed activity fails
                    // here without setting the in-progress flag.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        FileLogger.LOGGER.error("BillingProviderGoogle: launchBillingFlow called with invalid activity");
                        return PurchaseResult.FAILED;
                    }

                    // Set before the call so a second launch during the flow is refused. The catch
                    // and any non-zero result clear it again, leaving it set only after code 0.
                    this.purchaseInProgress = true;
                    BillingClientImpl c = this.billingClient;
                    billingResult = c.launchBillingFlow(activity, overrideProductDetails2);
                } catch (Exception e) {
                    FileLogger.LOGGER.logException(e);
                    this.purchaseInProgress = false;
                    return PurchaseResult.FAILED;
                }

                if (billingResult.responseCode != 0) {
                    this.purchaseInProgress = false;
                }

                // Code 0 only means the flow was launched; purchaseInProgress stays set until
                // onPurchasesUpdated clears it.
                switch (billingResult.responseCode) {
                    case 0:
                        FileLogger.LOGGER.info("BillingProviderGoogle: billing flow launch successfully started");
                        PurchaseResult result = PurchaseResult.SUCCESS;
                        return result;
                    case 7:
                        FileLogger.LOGGER.warning("BillingProviderGoogle: the item is already purchased '" + resourceEntry.name + "'");
                        return PurchaseResult.ALREADY_PURCHASED;
                    default:
                        FileLogger.LOGGER.error("BillingProviderGoogle: billing flow launch failed with code " + billingResult.responseCode);
                        return PurchaseResult.FAILED;
                }
            } else {
                Logger2.warn("Details of the products must be provided.");
                return null;
            }
        } else {
            FileLogger.LOGGER.error("BillingProviderGoogle: purchaseProduct called with invalid activity state");
            return PurchaseResult.FAILED;
        }
    }
    /**
     * Requests details for product ids of one type: productType 1 means in-app and any other value
     * subscription. Any null id aborts the whole query with a warning, and an empty list logs a
     * warning without querying. Results go to a PurchaseQueryCallback holding this provider, the
     * type and the context.
     */
    @Override
    public final void queryProductDetails(Context context, int productType, List productList) {
        String typeStr;
        if (productType == 1) {
            typeStr = "inapp";
        } else {
            typeStr = "subs";
        }

        ArrayList productInfoList = new ArrayList();

        for (Object product : productList) {
            ProductQuery productInfo = new ProductQuery();
            // Each element must be a String, else ClassCastException.
            String productId = (String) product;
            productInfo.productId = productId;
            productInfo.productType = typeStr;

            if ("first_party".equals(typeStr)) {
                Logger2.warn("Serialized doc id must be provided for first party products.");
                return;
            }

            if (productInfo.productId != null) {
                productInfoList.add(new ProductRequest(productInfo));
            } else {
                Logger2.warn("Product id must be provided.");
                return;
            }
        }

        TaggedDelegate workflow = new TaggedDelegate((byte) 5, false);

        if (productInfoList.isEmpty()) {
            Logger2.warn("Product list cannot be empty.");
        } else {
            HashSet productTypeList = new HashSet();

            for (Object productInfoRaw : productInfoList) {
                ProductRequest productInfo = (ProductRequest) productInfoRaw;
                // Products typed "play_pass_subs" are left out of the same-type check.
                if (!"play_pass_subs".equals(productInfo.productType)) {
                    productTypeList.add(productInfo.productType);
                }
            }

            if (productTypeList.size() > 1) {
                Logger2.warn("All products should be of the same product type.");
            } else {
                workflow.target = ImmutableList.copyOf(productInfoList);

                if (workflow.target == null) {
                    Logger2.warn("Product list must be set to a non empty list.");
                } else {
                    RoleDelegate roleDelegate = new RoleDelegate(workflow);
                    FileLogger.LOGGER.info("BillingProviderGoogle: querying Google in-apps details started");
                    PurchaseQueryCallback purchaseQueryCallback = new PurchaseQueryCallback(this, productType, context);
                    billingClient.queryProductDetailsAsync(roleDelegate, purchaseQueryCallback);
                }
            }
        }
    }
    /**
     * Acknowledges the purchase by its token through the client; a MultiTaskRunner built with this
     * provider, the context and the purchase handles the answer. With a null token the method only
     * logs a warning and makes no listener call.
     */
    @Override
    public final void acknowledgePurchase(Context appContext, Purchase2 purchase) {
        String purchaseToken = purchase.token;

        if (purchaseToken != null) {
            PurchaseRequest params = new PurchaseRequest((byte) 0);
            params.token = purchaseToken;
            MultiTaskRunner listener = new MultiTaskRunner(this, appContext, purchase);
            billingClient.acknowledgePurchaseAsync(params, listener);
        } else {
            Logger2.warn("Purchase token must be set");
        }
    }
    /**
     * Starts the client connection with a ServiceHelper built from this provider and the context
     * as callback. If startConnection throws IllegalStateException, the listener instead gets
     * connection result 5 with code -1.
     */
    @Override
    public final void connect2(Context context) {
        try {
            if (this.connecting) {
                FileLogger.LOGGER.warning("BillingProviderGoogle: connect() called while a connection attempt is already in progress, ignoring");
                return;
            }
            // Set before startConnection so a repeated call during the attempt is ignored.
            this.connecting = true;
            FileLogger.LOGGER.info("BillingProviderGoogle: starting client connection");
            this.billingClient.startConnection(new ServiceHelper(this, context, (byte)15));
        } catch (IllegalStateException illestateexc) {
            FileLogger.LOGGER.logException(illestateexc);
            this.listener.onConnectionResult(context, 5, -1);
        }
    }
    /**
     * Consumes the first purchase whose name equals sku and stops there, even when its token is
     * null. With sendResult true, the listener gets onConsumed(2, 4, sku) when no purchase matches
     * and onConsumed(2, 8, sku) when the list is null or empty. A consume that starts reports
     * through its MultiTaskRunner instead.
     */
    @Override
    public final void consumePurchase(String sku, ArrayList purchases, boolean sendResult) {
        BillingManager listener = this.listener;

        if (purchases != null && !purchases.isEmpty()) {
            for (Object purchaseObj : purchases) {
                Purchase2 purchase = (Purchase2) purchaseObj;

                if (purchase.name.equals(sku)) {
                    String purchaseToken = purchase.token;

                    if (purchaseToken != null) {
                        PurchaseRequest params = new PurchaseRequest((byte) 1);
                        params.token = purchaseToken;
                        MultiTaskRunner consumeListener = new MultiTaskRunner(this, sku, (byte) 2);
                        billingClient.consumeAsync(params, consumeListener);
                    } else {
                        Logger2.warn("Purchase token must be set");
                    }

                    return;
                }
            }

            if (sendResult) {
                listener.onConsumed(2, 4, sku);
            }

        } else if (sendResult) {
            listener.onConsumed(2, 8, sku);
        }
    }
    /**
     * Checks that the purchase's signature matches its JSON under the given key. The key is a
     * Base64 X.509 RSA public key, and the signature is a Base64 SHA1withRSA value over the JSON's
     * bytes. Any decoding, key or verify error is logged and returns false, so false covers both a
     * bad signature and bad input.
     */
    @Override
    public final boolean verifyPurchase(Purchase2 purchase, String base64PublicKey) {
        PublicKey key;

        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);
            key = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            FileLogger.LOGGER.error("BillingManager: verifyPurchasedItem failed to generate public key");
            return false;
        }

        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // purchase.data must be a Purchase; getBytes uses the platform default charset.
            sig.update(((Purchase) purchase.data).json.getBytes());

            if (sig.verify(Base64.decode(((Purchase) purchase.data).dataSignature, Base64.DEFAULT))) {
                return true;
            }

            FileLogger.LOGGER.error("BillingManager: signature verification failed");
            return false;
        } catch (Exception e) {
            FileLogger.LOGGER.error("BillingManager: verifyPurchasedItem failed with an exception - " + e.getMessage());
            return false;
        }
    }
    /**
     * Queries purchases of one type, 1 meaning in-app and any other value subscriptions. The task
     * runs through runWithTimeout with a 30000 ms limit, the client's worker and main executors,
     * and onError as its error handler. When runWithTimeout returns null, an error is reported to
     * the client and the listener at once gets the default billing result with an empty list.
     */
    @Override
    public final void queryPurchases(Context context, int filterType) {
        String productType = filterType == 1 ? "inapp" : "subs";
        PurchaseQueryCallback listener = new PurchaseQueryCallback(this, filterType, context);
        BillingClientImpl client = this.billingClient;
        QueryTask task = new QueryTask(client, listener, productType);
        CompletionRunnable onError = new CompletionRunnable(client, listener, (byte) 13);

        if (BillingClientImpl.runWithTimeout(task, 30000L, onError, client.getWorkerExecutor(), client.getMainExecutor()) == null) {
            BillingResult errorResult = client.getDefaultBillingResult();
            client.reportError(25, 9, errorResult);
            ImmutableListIterator emptyIterator = ImmutableList.EMPTY_ITERATOR;
            listener.onPurchaseHistoryResult(errorResult, ImmutableArrayList.EMPTY);
        }
    }
    /**
     * Returns 1 only when purchasePending is set, the client is ready or skips the ready check,
     * and its connectionState is 2; every other case returns 3.
     */
    @Override
    public final int getConnectionState() {
        if (purchasePending) {
            BillingClientImpl client = this.billingClient;
            boolean ready;

            if (client.skipReadyCheck) {
                ready = true;
            } else {
                ready = client.isReady();
            }

            if (ready) {
                BillingClientImpl client1 = this.billingClient;
                byte state;

                // connectionState is read while holding the client's stateLock.
                synchronized (client1.stateLock) {
                    state = client1.connectionState;
                }

                if (state == 2) {
                    return 1;
                }
            }
        }
        return 3;
    }
}
