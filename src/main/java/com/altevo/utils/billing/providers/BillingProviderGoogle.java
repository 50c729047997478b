/*
 * Wraps the Play Billing client: it connects to the store, queries product details and owned
 * purchases, launches purchase flows, and acknowledges, verifies and consumes purchases, reporting
 * outcomes to the BillingProviderListener given at construction. The same instance is registered
 * as the client's PurchasesUpdatedListener, so the result of a flow started by purchaseProduct
 * comes back through onPurchasesUpdated. That callback clears purchaseInProgress and fills the
 * subscriptions and inAppPurchases maps, which purchaseProduct checks to refuse repeat purchases.
 * connect has to succeed first: getBillingStatus relies on the connected flag and purchaseProduct
 * on the client being ready.
 */
package com.altevo.utils.billing.providers;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.altevo.utils.billing.PurchaseResult;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;
import com.altevo.utils.log.LogCore;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

import unnamed.GoogleBillingResponseHandler;
import unnamed.PurchaseAndPermissionCallbackAdapter;

public class BillingProviderGoogle implements BillingProviderInterface, PurchasesUpdatedListener
{
    /**
     * Receives the connect, purchase and consume results that this class reports directly; query
     * and acknowledge results go through handler objects built with this provider.
     */
    public final BillingProviderListener billingManager;
    public final BillingClient billingClient;

    /**
     * Set when a connection attempt starts and cleared only after onBillingSetupFinished has
     * reported, so a second connect in that window is ignored rather than starting a parallel
     * attempt.
     */
    public volatile boolean connecting = false;
    /**
     * True only after a setup that returned OK, and cleared on disconnect; getBillingStatus
     * reports NOT_CONNECTED whenever this is false, without asking the client.
     */
    public boolean connected = false;
    /**
     * Set just before launchBillingFlow and cleared when the launch fails or throws, or when
     * onPurchasesUpdated delivers any result, so at most one flow is pending at a time.
     */
    public boolean purchaseInProgress = false;
	/**
	 * Keyed by product id and filled in onPurchasesUpdated from purchases whose JSON has
	 * autoRenewing true; purchaseProduct returns ALREADY_PURCHASED for subscription ids present
	 * here.
	 */
	public final HashMap<String,PurchasedItem> subscriptions = new HashMap<>();
	/**
	 * Same as subscriptions but for purchases without autoRenewing; checked by purchaseProduct for
	 * any item that is not a SUBSCRIPTION.
	 */
	public final HashMap<String,PurchasedItem> inAppPurchases = new HashMap<>();
	
    /**
     * Builds the client on the application context so no Activity is held, enables pending
     * purchases for one-time products, and registers this object for purchase updates; no
     * connection is opened until connect is called.
     */
    public BillingProviderGoogle(Context context, BillingProviderListener billingManager){
        this.billingManager = billingManager;
        Context applicationContext = context.getApplicationContext();

        BillingClient.Builder clientBuilder = BillingClient.newBuilder(applicationContext);
        clientBuilder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());
        clientBuilder.setListener(this);
        this.billingClient = clientBuilder.build();

        LogCore.defaultLogger.logInfo("BillingProviderGoogle: listener set");
    }

    @Override
    public void connect(final Context context) {
        try {
            if (connecting) {
                LogCore.defaultLogger.warning("BillingProviderGoogle: connect() called while a connection attempt is already in progress, ignoring");
                return;
            }
            connecting = true;
            LogCore.defaultLogger.logInfo("BillingProviderGoogle: starting client connection");
            // startConnection returns at once; the listener is notified later from
            // onBillingSetupFinished, not from connect itself.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    BillingProviderListener.ConnectResult result;
                    // Only OK sets connected. USER_CANCELED is grouped with the service errors as
                    // CURRENTLY_UNAVAILABLE, and DEVELOPER_ERROR as well as any code not listed
                    // ends as FAILED.
                    switch (billingResult.getResponseCode()){
                        case BillingClient.BillingResponseCode.OK:
                            result=BillingProviderListener.ConnectResult.SUCCESS;
                            connected = true;
                            break;
                        case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                            result=BillingProviderListener.ConnectResult.PERMANENTLY_UNAVAILABLE;
                            break;
                        case BillingClient.BillingResponseCode.USER_CANCELED:
                        case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                            result=BillingProviderListener.ConnectResult.CURRENTLY_UNAVAILABLE;
                            break;
                        case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                            result=BillingProviderListener.ConnectResult.FAILED;
                            break;
                        case BillingClient.BillingResponseCode.NETWORK_ERROR:
                            result=BillingProviderListener.ConnectResult.NETWORK_ERROR;
                            break;
                        default:
                            result=BillingProviderListener.ConnectResult.FAILED;
                            break;
                    }
                    billingManager.onConnectFinished(context, result, billingResult.getResponseCode());
                    // Cleared after the listener has run, so a connect issued from inside
                    // onConnectFinished is still treated as a repeat and ignored.
                    connecting = false;
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Only the flag changes here: the listener is not told and no reconnect is
                    // attempted, so callers find out through getBillingStatus or a failed call.
                    connected=false;
                    LogCore.defaultLogger.warning("BillingProviderGoogle: billing service disconnected");
                }
            });
        }catch (IllegalStateException ex){
            // No BillingResult exists when startConnection throws, so -1 is passed as the response
            // code.
            LogCore.defaultLogger.logException(ex);
            billingManager.onConnectFinished(context, BillingProviderListener.ConnectResult.FAILED, -1);
        }
    }

    @Override
    public BillingStatus getBillingStatus() {
		// Both the local flag and the client's own state must agree; this method never returns
		// NOT_AVAILABLE.
		boolean serviceAvailable = connected ? billingClient.isReady() && (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) : false;
		
		if (!serviceAvailable) {
			return BillingProviderInterface.BillingStatus.NOT_CONNECTED;
		} else {
			return BillingProviderInterface.BillingStatus.AVAILABLE;
		}
    }

	@Override
    public void queryProductDetails(final Context context, List<String> ids, PurchasableItem.Type type){
        QueryProductDetailsParams.Product product;
        String productType;
        
        // Any type other than INAPP, SUBSCRIPTION included, is queried as SUBS.
        if (type == PurchasableItem.Type.INAPP) {
            productType = BillingClient.ProductType.INAPP;
        } else {
            productType = BillingClient.ProductType.SUBS;
		}
        
		ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String id : ids) {
            // A single null id aborts the whole query with no listener callback, even when the
            // other ids are valid.
            if (id == null) {
                LogCore.defaultLogger.error("BillingProviderGoogle: product id must be provided");
                return;
            }
            product = QueryProductDetailsParams.Product.newBuilder().setProductId(id).setProductType(productType).build();
			productList.add(product);
        }
		
		// Reached when ids is empty; like the null case it returns without notifying the listener.
		if (productList.isEmpty()) {
			LogCore.defaultLogger.error("BillingProviderGoogle: product list cannot be empty");
			return;
		}
		QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
		
		LogCore.defaultLogger.logInfo("BillingProviderGoogle: querying Google in-apps details started");
		// The answer arrives asynchronously through a GoogleBillingResponseHandler that carries
		// this provider, the requested type and the context.
		billingClient.queryProductDetailsAsync(params, new GoogleBillingResponseHandler(this, type, context));
    }
	
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		BillingProviderListener.NewPurchaseResult purchaseResult = null;
		
		// Cleared before looking at the result, so a new flow may start whatever the outcome.
		purchaseInProgress = false;

		switch (billingResult.getResponseCode()) {
			case BillingClient.BillingResponseCode.OK:
			// ITEM_ALREADY_OWNED parses purchases exactly like OK; only the result reported to the
			// listener differs.
			case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
				ArrayList<PurchasedItem> newPurchases = new ArrayList<>();
				if (purchases != null) {
					for (Purchase purchase : purchases) {
						JSONObject json;
						try {
							// A purchase whose original JSON does not parse is skipped without
							// notice.
							json = new JSONObject(purchase.getOriginalJson());
						} catch (org.json.JSONException ex) {
							continue;
						}
						// Purchases in state 4 are not processed
						if(json.optInt("purchaseState", 1) == 4){
							continue;
						}
						List<String> skus = purchase.getProducts();
						if(!skus.isEmpty()){
							AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
							// The type comes from the autoRenewing flag in the JSON, not from any
							// query type; a missing flag gives INAPP.
							PurchasableItem.Type productType=json.optBoolean("autoRenewing")? PurchasableItem.Type.SUBSCRIPTION : PurchasableItem.Type.INAPP;

							// One PurchasedItem per product id: a purchase holding products a and
							// b yields two entries that share the same Purchase, order id and
							// token.
							for (int i = 0; i < skus.size(); i++) {
								String orderId = json.optString("orderId");
								// An empty orderId becomes null, acknowledged defaults to true
								// when absent, and the token is read from "token" with
								// "purchaseToken" as fallback.
								PurchasedItem purchased = new PurchasedItem(
										purchase,
										productType,
										skus.get(i),
										json.optBoolean("acknowledged", true),
										TextUtils.isEmpty(orderId) ? null : orderId,
										json.optString("token", json.optString("purchaseToken")),
										accountIdentifiers == null ? null : accountIdentifiers.getObfuscatedAccountId(),
										json.optBoolean("autoRenewing")
								);
								
								newPurchases.add(purchased);

								//Add items to appropriate hashMap by product type

								if (json.optBoolean("autoRenewing")){
									// put replaces any earlier entry for the same product id, so
									// each map keeps the most recently reported purchase.
									subscriptions.put(purchased.productId, purchased);
								}
								else {
									inAppPurchases.put(purchased.productId, purchased);
								}
							}
						}
					}
				}
				
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					purchaseResult = BillingProviderListener.NewPurchaseResult.SUCCESS;
				} else {
					purchaseResult = BillingProviderListener.NewPurchaseResult.ALREADY_PURCHASED;
				}
				
				// The list is never null on this path but can be empty, for example when the
				// client passed null purchases.
				billingManager.onNewPurchase(newPurchases, purchaseResult, billingResult.getResponseCode());
				
				break;
			case BillingClient.BillingResponseCode.USER_CANCELED:
				purchaseResult = BillingProviderListener.NewPurchaseResult.CANCELED_BY_USER;
				// The cancel and failure paths pass a null list, so listeners must check before
				// iterating.
				billingManager.onNewPurchase(null, purchaseResult, billingResult.getResponseCode());
				break;
			default:
				purchaseResult = BillingProviderListener.NewPurchaseResult.FAILED;
				billingManager.onNewPurchase(null, purchaseResult, billingResult.getResponseCode());
				break;
		}
	}

    @Override
    public PurchaseResult purchaseProduct(
			Activity activity,
			PurchasableItem purchasableItem,
			int accountLevel,
			String licenseEmail
	) {
        // Guards run in order: pending flow, main thread, live activity, ready client; each
        // failure returns FAILED before anything is built.
        if (purchaseInProgress) {
            LogCore.defaultLogger.warning("BillingProviderGoogle: purchaseProduct called but another purchase is already in progress");
            return PurchaseResult.FAILED;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogCore.defaultLogger.error("BillingProviderGoogle: purchaseProduct must be called from the main thread");
            return PurchaseResult.FAILED;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogCore.defaultLogger.error("BillingProviderGoogle: purchaseProduct called with invalid activity state");
            return PurchaseResult.FAILED;
        }
        if (!billingClient.isReady()) {
            LogCore.defaultLogger.error("BillingProviderGoogle: purchaseProduct called but billing client is not ready");
            return PurchaseResult.FAILED;
        }

        // Relies on the maps filled by onPurchasesUpdated, so a product id already recorded
        // returns ALREADY_PURCHASED and no flow is shown.
        if(purchasableItem.type == PurchasableItem.Type.SUBSCRIPTION)
        {
            if(subscriptions.containsKey(purchasableItem.productId))
            {
                LogCore.defaultLogger.logInfo("Already subscribed, not launching billing flow");
                return PurchaseResult.ALREADY_PURCHASED;
            }
        }
        else
        {
            if(inAppPurchases.containsKey(purchasableItem.productId))
            {
                LogCore.defaultLogger.logInfo("In-app product already purchased, not launching billing flow");
                return PurchaseResult.ALREADY_PURCHASED;
            }
        }

		BillingFlowParams params;
		BillingFlowParams.ProductDetailsParams.Builder paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();
		BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
		String subscriptionOfferId = null;
		
		String obfuscatedAccountID = null;
		String obfuscatedProfileID = null;

        if (accountLevel > 0) {
            obfuscatedProfileID = String.valueOf(accountLevel) + ":" + licenseEmail + ":" + java.util.UUID.randomUUID().toString().replace("-", "");
            if (obfuscatedProfileID.length() > 64) {
                // Shorten overly long identifiers
                obfuscatedProfileID = obfuscatedProfileID.substring(0, 63);
            }
            // The same string is sent as both account and profile identifier.
            obfuscatedAccountID = obfuscatedProfileID;
        }

        // The item's purchase must hold the ProductDetails from an earlier details query; if it is
        // null, a subscription ends with FAILED below and any other type returns null at the
        // ProductDetails check.
        ProductDetails productDetails = (ProductDetails)purchasableItem.purchase;
		if (productDetails != null) {
			paramsBuilder.setProductDetails(productDetails);
		}
		
		if(purchasableItem.type == PurchasableItem.Type.SUBSCRIPTION) {

            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails == null ? null : productDetails.getSubscriptionOfferDetails();
            if (offers != null && !offers.isEmpty()) {

                // Prefer the first offer with a pricing phase whose d is 0, otherwise take the first offer
                boolean offerFound = false;
                // With offers A (phase priced 4.99) and B (phases 0 then 4.99), B's token is
                // chosen; if no phase of any offer is zero, A's token is used even when A has no
                // phases.
                for (ProductDetails.SubscriptionOfferDetails offer : offers){
                    List<ProductDetails.PricingPhase> pricingPhases = offer.getPricingPhases().getPricingPhaseList();
                    if(pricingPhases.isEmpty()){
                        continue;
                    }

                    for(ProductDetails.PricingPhase pricingPhase : pricingPhases){
                        if (pricingPhase.getPriceAmountMicros() == 0) {
                            subscriptionOfferId = offer.getOfferToken();
                            offerFound = true;
                            break;
                        }
                    }
                    if (offerFound) break;
                }
                if(!offerFound) subscriptionOfferId = offers.get(0).getOfferToken();
            }

			// A null token means the product had no offers and yields FAILED, while an empty token
			// returns null instead of a PurchaseResult.
			if (subscriptionOfferId != null) {
				if (TextUtils.isEmpty(subscriptionOfferId)) {
					LogCore.defaultLogger.error("BillingProviderGoogle: offerToken can not be empty");
					return null;
				}
				paramsBuilder.setOfferToken(subscriptionOfferId);
			} else {
				LogCore.defaultLogger.error("BillingProviderGoogle: no purchasable base plan for " + purchasableItem.productId);
				return PurchaseResult.FAILED;
			}
		}
		
		if (productDetails != null) {
			ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
			productDetailsParamsList.add(paramsBuilder.build());
			builder.setProductDetailsParamsList(productDetailsParamsList);
			if (obfuscatedAccountID != null) builder.setObfuscatedAccountId(obfuscatedAccountID);
			if (obfuscatedProfileID != null) builder.setObfuscatedProfileId(obfuscatedProfileID);
			params = builder.build();
		} else {
			LogCore.defaultLogger.error("BillingProviderGoogle: ProductDetails is required for constructing ProductDetailsParams");
			return null;
		}
		
		BillingResult result;
		PurchaseResult resultType;
		try {
            // The activity is checked again just before launch; this exit leaves
            // purchaseInProgress unset.
            if (activity.isFinishing() || activity.isDestroyed()) {
                LogCore.defaultLogger.error("BillingProviderGoogle: launchBillingFlow called with invalid activity");
                return PurchaseResult.FAILED;

            }

			// Set before the call and reset on every path where the flow did not start, so it
			// stays true only while a shown flow awaits onPurchasesUpdated.
			purchaseInProgress = true;
			result =  billingClient.launchBillingFlow(activity, params);
			
		} catch (Exception ex) {
			LogCore.defaultLogger.logException(ex);
			purchaseInProgress = false;
			return PurchaseResult.FAILED;
		}

		if(result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			purchaseInProgress = false;
		}

		// SUCCESS means only that the flow was shown; whether the user paid arrives later in
		// onPurchasesUpdated.
		switch (result.getResponseCode()) {
			case BillingClient.BillingResponseCode.OK:
				resultType = PurchaseResult.SUCCESS;
				LogCore.defaultLogger.logInfo("BillingProviderGoogle: billing flow launch successfully started");
				break;
			case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
				resultType = PurchaseResult.ALREADY_PURCHASED;
				LogCore.defaultLogger.warning("BillingProviderGoogle: the item is already purchased '" + purchasableItem.productId + "'");
				break;
			default:
				LogCore.defaultLogger.error("BillingProviderGoogle: billing flow launch failed with code " + result.getResponseCode());
				resultType = PurchaseResult.FAILED;
		}
		
		return resultType;
	}
	
	@Override
	public void queryPurchases(final Context context, PurchasableItem.Type type) {
        String productType;

        // Same type mapping as queryProductDetails: anything but INAPP is queried as SUBS.
        if (type == PurchasableItem.Type.INAPP) {
            productType = BillingClient.ProductType.INAPP;
        } else {
            productType = BillingClient.ProductType.SUBS;
		}
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(productType).build();

		// Owned purchases arrive asynchronously through a GoogleBillingResponseHandler carrying
		// this provider, the type and the context.
		billingClient.queryPurchasesAsync(params, new GoogleBillingResponseHandler(this, type, context));
	}
	
	@Override
	public void acknowledgePurchase(final Context context, PurchasedItem purchasedItem) {
		// The item's signature field is passed as the purchase token; when it is null the method
		// logs and returns without any listener callback.
		if (purchasedItem.signature != null) {
			AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchasedItem.signature).build();
			
			billingClient.acknowledgePurchase(params, new PurchaseAndPermissionCallbackAdapter(this, context, purchasedItem));
		} else {
            LogCore.defaultLogger.error("BillingProviderGoogle: purchase token must be set");
		}
		
	}
	
	@Override
	public boolean verifyPurchase(PurchasedItem purchasedItem, String publicKey) {
		PublicKey key = null;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] result = Base64.decode(publicKey, Base64.DEFAULT);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(result);
			key = keyFactory.generatePublic(keySpec);
		} catch (Exception ex) {
			LogCore.defaultLogger.error("BillingManager: verifyPurchasedItem failed to generate public key");
			return false;
		}

		Signature sig;
		boolean verified = false;
		try {
			sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(((Purchase) purchasedItem.purchase).getOriginalJson().getBytes());
			if (!sig.verify(Base64.decode(((Purchase) purchasedItem.purchase).getSignature(), Base64.DEFAULT))) {
				LogCore.defaultLogger.error("BillingManager: signature verification failed");
				return false;
			}
			verified = true;
		} catch (Exception ex) {
			LogCore.defaultLogger.error("BillingManager: verifyPurchasedItem failed with an exception - " + ex.getMessage());
			return false;
		}

		return verified;
	}
	
	@Override
	public void consumePurchase(final String productId, ArrayList<PurchasedItem> purchasedItems, boolean forceNotifyOnFailure) {
		// Only the first item whose product id matches is consumed. A match without a token logs
		// and still counts as found, so no failure is reported. With the flag set, no match
		// reports FAILED with code 4 and a null or empty list reports FAILED with code 8; without
		// the flag nothing is reported.
		boolean foundPurchase = false;

		if(purchasedItems != null && !purchasedItems.isEmpty()) {
			for (PurchasedItem item : purchasedItems) {
				if (item.productId.equals(productId)) {
					if (item.signature != null) {
                        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(item.signature).build();

                        // The consume result is delivered through a
                        // PurchaseAndPermissionCallbackAdapter built with 2, this provider and the
                        // product id.
                        billingClient.consumeAsync(params, new PurchaseAndPermissionCallbackAdapter(2, this, productId));

					} else {
                        LogCore.defaultLogger.error("BillingProviderGoogle: purchase token must be set");
					}
					foundPurchase = true;
					break;
				}
			}
			if (!foundPurchase) {
				if (forceNotifyOnFailure) {
					billingManager.onConsumeFinished(productId, BillingProviderListener.ConsumePurchaseResult.FAILED, 4);
				}
			}
		} else {
			if (forceNotifyOnFailure) {
				billingManager.onConsumeFinished(productId, BillingProviderListener.ConsumePurchaseResult.FAILED, 8);
			}
		}
	}
}
