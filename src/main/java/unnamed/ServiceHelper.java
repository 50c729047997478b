/*
 * Bundles many small, unrelated helpers behind one class: a type byte plus two untyped slots,
 * target and state, that each constructor fills for one role and each method casts back to the
 * types it expects. Calling a method on an instance built for a different role fails with a
 * ClassCastException, so the constructor and the methods used with it must match. The billing
 * queries and startPurchase all read a BillingManager from state. Other instances hold a
 * cross-process file lock, dispatch incoming message intents, run HTTP requests with retries,
 * count per-key lock holders, restyle seek bar drawables, wire emoji support into an EditText,
 * wrap an action mode callback or open a Room database. Two static fields share one lazily created
 * service connector across all instances.
 */
package unnamed;

import com.altevo.navigator.ProVersion;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.billing.Discounts;
import com.altevo.navigator.billing.PurchaseSKUs;
import com.altevo.navigator.billing.Skus;
import com.altevo.navigator.billing.TtData;

import com.altevo.utils.billing.PurchaseResult;
import com.altevo.utils.billing.providers.BillingProviderGoogle;
import com.altevo.utils.billing.providers.BillingProviderInterface;
import com.altevo.utils.billing.providers.BillingProviderListener;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.Xml;
import android.view.Choreographer;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsSeekBar;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.TintTypedArray;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.emoji2.text.TypefaceEmojiRasterizer;
import androidx.emoji2.text.TypefaceEmojiSpan;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;
import androidx.fragment.app.FragmentActivity;
import androidx.room.RoomDatabase;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.Task;
import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;

import java.util.TimeZone;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ServiceHelper implements CancelListener, DispatchInterfaceD, ActionModeCallback, ItemLookup, BillingClientStateListener, PlaybackControl, FileEncoder, TextFilterResult, ResultListener2 {
    /**
     * Monitor that guards the lazy creation of bindingClient in bindToService, so concurrent
     * callers end up sharing one connector.
     */
    public static final Object lock;
    /**
     * Connector created by the first bindToService call and reused by every later call in the
     * process.
     */
    public static ServiceConnector bindingClient;
    /**
     * Theme attributes read by applyAttributes for a seek bar: index 0 is the indeterminate
     * drawable and index 1 the progress drawable, matching getDrawableIfKnown(0) and
     * getDrawableIfKnown(1).
     */
    public static final int[] indeterminateAndProgressAttrs;
    public static ServiceHelper sharedInstance;
    /**
     * Chosen at construction and never changed; the constructors and applyAttributes branch on it.
     */
    public final byte type;
    /**
     * Meaning depends on the constructor, for example a Context, an EditText, a lock map, a
     * FileChannel or a delegate callback.
     */
    public Object target;
    /**
     * Second slot whose meaning depends on the constructor, for example the BillingManager, an
     * executor, an emoji helper or a FileLock.
     */
    public Object state;

    static {
        lock = new Object();
        indeterminateAndProgressAttrs = new int[] { android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable };
    }

    /**
     * Type 2 keeps the context and an executor for handleMessageIntent. Type 17 reads the Material
     * calendar style, and any other type registers a settings observer whose context
     * readGservicesValue later uses.
     */
    public ServiceHelper(Context context, byte type) {
        this.type = type;
        switch (type) {
            case 2:
                target = context;
                state = new Executor2((byte) 1);
                return;
            case 17:
            {
                // The calendar style is resolved from the theme first, and its styleable indexes
                // are then read from that style resource.
                TypedArray array = context.obtainStyledAttributes(MaterialAttributes.resolveOrThrow(context, R.attr.materialCalendarStyle,
                        MaterialCalendar.class.getCanonicalName()), com.google.android.material.R.styleable.MaterialCalendar);
                ItemStyle.create(context, array.getResourceId(4, 0));
                ItemStyle.create(context, array.getResourceId(2, 0));
                ItemStyle.create(context, array.getResourceId(3, 0));
                ItemStyle.create(context, array.getResourceId(5, 0));
                ColorStateList textColor = MaterialResources.getColorStateList(context, array, 7);
                // Only the styles read from indexes 9 and 10 are kept, in target and state.
                target = ItemStyle.create(context, array.getResourceId(9, 0));
                ItemStyle.create(context, array.getResourceId(8, 0));
                state = ItemStyle.create(context, array.getResourceId(10, 0));
                new Paint().setColor(textColor.getDefaultColor());
                // The TypedArray must be recycled once reading is done and must not be read
                // afterwards.
                array.recycle();
                return;
            }
            default:
            {
                target = context;
                // The observer is kept in state so that the same instance stays registered for as
                // long as this helper lives.
                SettingsObserver observer = new SettingsObserver(null, (byte) 1);
                state = observer;
                // Passing true also delivers changes to URIs below the registered one.
                context.getContentResolver().registerContentObserver(GservicesUris.contentUri, true, observer);
                return;
            }
        }
    }

    /**
     * Plain slot constructor that createProcessLock uses with type 24, the channel in target and
     * the lock in state; the flag argument is not read.
     */
    public ServiceHelper(byte type, Object target, Object state, boolean flag) {
        this.type = type;
        this.target = target;
        this.state = state;
    }

    /**
     * Leaves target and state null, so any method that casts them fails until they are set.
     */
    public ServiceHelper(byte type, boolean flag) {
        this.type = type;
    }

    /**
     * Note the argument order: state comes before target here, the reverse of the four-argument
     * constructor.
     */
    public ServiceHelper(Object state, Object target, byte type) {
        this.type = type;
        this.state = state;
        this.target = target;
    }

    /**
     * Type 4 pairs the Choreographer with the calling thread's Looper, which is null on a thread
     * without one. Type 25 sets up the key map and entry pool that releaseLock needs. Type 29
     * holds two default singletons, and any other type leaves both slots null.
     */
    public ServiceHelper(byte type) {
        this.type = type;
        switch (type) {
            case 4:
                target = Choreographer.getInstance();
                state = Looper.myLooper();
                return;
            case 25:
                target = new HashMap<>();
                state = new EntryPool((byte) 1);
                return;
            case 29:
                target = DefaultProvider.INSTANCE;
                state = DefaultStrategy.INSTANCE;
                return;
            default:
                target = null;
                state = null;
                return;
        }
    }

    /**
     * Type 5 keeps the string in state and the client builder in target.
     */
    public ServiceHelper(String value, Api.AbstractClientBuilder features, Api.ClientKey style) {
        type = 5;
        state = value;
        target = features;
    }

    /**
     * Type 21 sets up the counter and flag that tryBlock and unblock share; the counter starts at
     * zero, so the first tryBlock takes it to one.
     */
    public ServiceHelper(Object pool) {
        type = 21;
        target = new AtomicInteger(0);
        state = new AtomicBoolean(false);
    }

    /**
     * Type 1 is the seek bar role used by applyAttributes and convertDrawable; state starts null
     * and later holds the first tile bitmap.
     */
    public ServiceHelper(AbsSeekBar seekBar) {
        type = 1;
        target = seekBar;
    }

    /**
     * Both branches keep the EditText in target and an EmojiEditTextHelper in state; type 27
     * passes false as the helper's second argument, while other types use the single-argument
     * constructor.
     */
    public ServiceHelper(EditText editText, byte type) {
        this.type = type;
        switch (type) {
            case 27:
            {
                // the emoji text watcher and editable factory of the emoji2 library
                target = editText;
                state = new EmojiEditTextHelper(editText, false);
                return;
            }
            default:
                target = editText;
                state = new EmojiEditTextHelper(editText);
                return;
        }
    }

    /**
     * Type 10 wraps a database opener: lookup calls the inner ItemLookup in target and applies the
     * TaskQueue configuration in state.
     */
    public ServiceHelper(TaskQueue taskQueue, ItemLookup lookup) {
        type = 10;
        state = taskQueue;
        target = lookup;
    }

    /**
     * Type 14 is the billing role: every purchase and entitlement method casts state to this
     * shared BillingManager.
     */
    public ServiceHelper(ContextWrapper context) {
        type = 14;
        target = context;
        // the application's billing manager (one connection to the store for the whole app)
        state = NavigatorApplication.instance.getBillingHelper().billingManager;
    }

    /**
     * Type 11 is the network role: performNetworkRequest sends through the factory and reads
     * response bodies with the 4096-byte pool.
     */
    public ServiceHelper(ObjectFactory factory) {
        type = 11;
        BytePool builder = new BytePool(4096);
        target = factory;
        state = builder;
    }

    /**
     * Type 19 keeps the card in state for setCardPadding.
     */
    public ServiceHelper(CardView cardView) {
        type = 19;
        state = cardView;
    }

    /**
     * Blocks until this process holds an exclusive lock on a fixed file in the app's files
     * directory, so every process of the app contends for the same file. Returns null instead of
     * throwing when opening or locking fails, so callers must check for null. A non-null result
     * must be released with releaseProcessLock.
     */
    public static ServiceHelper createProcessLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            File lockFile = new File(context.getFilesDir(), "generatefid.lock");
            fileChannel = new RandomAccessFile(lockFile, "rw").getChannel();
            // FileChannel.lock() waits for a lock held by another process. If this JVM already
            // holds an overlapping lock it throws OverlappingFileLockException instead, which the
            // catch below handles.
            fileLock = fileChannel.lock();
            // The channel goes in target and the lock in state, the layout releaseProcessLock
            // casts back.
            return new ServiceHelper((byte) 24, fileChannel, fileLock, false);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // On failure, whatever part was acquired is undone in reverse order: the lock is
            // released before its channel is closed.
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException ignored) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    public void releaseProcessLock() {
        // The lock is released before the channel is closed because releasing a lock on a closed
        // channel throws ClosedChannelException. Any IOException is only logged.
        try {
            ((FileLock) state).release();
            ((FileChannel) target).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Hands the intent to a bound service through the shared connector. Without the wakeful flag,
     * the returned task completes with -1 once the bind task finishes, whether it succeeds or
     * fails. With the flag, a wake lock may be taken, and the returned task is already complete
     * with -1 without waiting for the bind.
     */
    public static Task<Integer> bindToService(Context context, Intent intent, boolean wakeful) {
        if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
            Log.d("FirebaseMessaging", "Binding to service");
        }
        ServiceConnector connector;
        synchronized (ServiceHelper.lock) {
            connector = ServiceHelper.bindingClient;
            if (connector == null) {
                connector = new ServiceConnector(context);
                ServiceHelper.bindingClient = connector;
            }
        }
        if (!wakeful) {
            // continueWith runs on completion whatever the outcome, and its lambda maps every
            // outcome to -1.
            return connector.bind(intent).continueWith(new Executor2((byte) 1), task -> -1);
        }
        // A wake lock is used only when the app or caller holds the WAKE_LOCK permission;
        // otherwise the intent is bound without one.
        if (context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED) {
            synchronized (IntentWakeRelease.monitor) {
                IntentWakeRelease.acquireWakeLock(context);
                // The extra is read before it is set, so the timed acquire below runs only for an
                // intent not already marked wakeful; marking it keeps a later pass from acquiring
                // again.
                boolean hasWakefulHint = intent.getBooleanExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", false);
                intent.putExtra("com.google.firebase.iid.WakeLockHolder.wakefulintent", true);
                if (!hasWakefulHint) {
                    // The timeout is 60000 ms (60 seconds), so the lock times out even if nothing
                    // releases it.
                    IntentWakeRelease.wakeLockHolder.acquire(60000L);
                }
                // The bind and listener registration happen inside the monitor, together with the
                // wake lock steps.
                connector.bind(intent).addOnSuccessListener(new IntentWakeRelease(intent));
            }
        } else {
            connector.bind(intent);
        }
        // The wakeful path returns an already completed -1 task right away, without waiting for
        // the bind.
        return Preconditions2.forResult(-1);
    }

    /**
     * Maps the server's reply to a dialog. "VALID" stores the code under "promo_code" in the
     * default preferences, which isPremiumFeature later treats as unlocking in-app features. Every
     * other reply only shows a warning, with unknown replies getting the generic failure text. A
     * null response throws a NullPointerException, because a switch on a null String does.
     */
    public static void showPromoCodeResult(Activity appCompatActivity, String promoCode, String response) {
        int errMsgId = 0;
        switch (response) {
            case "VALID":
                PreferenceManager.getDefaultSharedPreferences(appCompatActivity).edit().putString("promo_code", promoCode).apply();
                DialogUtils.createMessageDialog(appCompatActivity, errMsgId, R.string.promoCodeAccepted, 0, new DialogOptions((byte) 0)).show();
                return;
            case "INVALID":
                errMsgId = R.string.promoCodeInvalid;
                break;
            case "NO_KEY_GIVEN":
                errMsgId = R.string.promoCodeNoKeyGiven;
                break;
            default:
                errMsgId = R.string.promoCodeFailed;
        }
        DialogUtils.createWarningDialog(appCompatActivity, errMsgId).show();
    }

    /**
     * Returns true as soon as a purchased in-app is a map purchase or a purchased subscription has
     * a subscription sku; a null purchase list is skipped. Only after both lists fail, and only
     * when useCoreLicense is set and the core is initialized, does the core's map license decide;
     * otherwise the result is false.
     */
    public boolean hasAnyPremiumAccess(boolean useCoreLicense) {
        boolean hasPremiumAccess = false;
        BillingManager billingManager = (BillingManager) state;
        if (billingManager.purchasedInapps != null) {
            for (Object item : billingManager.purchasedInapps) {
                PurchasedItem inapp = (PurchasedItem) item;
                if (PurchaseSKUs.isMapPurchase(inapp.productId)) {
                    return true;
                }
            }
        }
        if (billingManager.purchasedSubscriptions != null) {
            for (Object item : billingManager.purchasedSubscriptions) {
                PurchasedItem sub = (PurchasedItem) item;
                if (PurchaseSKUs.isSubscriptionSku(sub.productId)) {
                    return true;
                }
            }
        }
        if (useCoreLicense && Core.isInitialized()) {
            hasPremiumAccess = Core.isAnyMapLicensed();
        }
        return hasPremiumAccess;
    }

    /**
     * Only subscriptions whose id passes isSubscriptionSku count; a null list gives false.
     */
    public boolean hasSubscriptionPurchases() {
        BillingManager billingManager = (BillingManager) state;
        if (billingManager.purchasedSubscriptions != null) {
            for (Object item : billingManager.purchasedSubscriptions) {
                PurchasedItem sub = (PurchasedItem) item;
                if (PurchaseSKUs.isSubscriptionSku(sub.productId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Also true while billing is still initializing; only NO_BILLING gives false, unlike
     * startPurchase, which requires INITIALIZED.
     */
    public boolean isBillingReady() {
        return ((BillingManager) state).getBillingStatus() != BillingManager.BillingStatus.NO_BILLING;
    }

    /**
     * Checks run in a fixed order, and the first one that decides returns. App types 2 and 3
     * unlock everything. When billing is unavailable only core licenses count. Otherwise the sku
     * is classed as in-app or subscription, and unknown skus are refused. For in-apps the
     * configured mode can force the answer. After that a core license for the sku, the all-in-one
     * license, a stored promo code (in-apps only) and finally a matching purchase each grant
     * access.
     */
    public boolean isPremiumFeature(Context context, String targetSku) {
        BillingManager billingManager = (BillingManager) state;
        if (FlavorConfig.getAppType(context) == 3 || FlavorConfig.getAppType(context) == 2) {
            return true;
        }

        final List<String> allInSkuGroup = Arrays.asList(Skus.premiumSkus);
        final List<String> mapPurchaseSkus = Arrays.asList(BillingManager.premiumSkus);

        // In the return below, && binds tighter than ||. It reads as: the sku's own core license,
        // or (the sku belongs to either premium list and the all-in-one core license is held).
        if (billingManager.getBillingStatus() == BillingManager.BillingStatus.NO_BILLING) {
            // Billing failed to initialize: only licenses held by the core count
            return Core.hasLicenseRight(targetSku) || (mapPurchaseSkus.contains(targetSku) || allInSkuGroup.contains(targetSku))
                    && Core.hasLicenseRight("navigator_premium_allin1");
        }

        // 1 = in-app product, 2 = subscription
        int productType;
        // The in-app sku list is checked first, so a sku found in both lists is treated as in-app.
        if (BillingManager.getSkuList(context, true).contains(targetSku)) {
            productType = 1;
        } else if (BillingManager.getAllSkus().contains(targetSku)) {
            productType = 2;
        } else if (FlavorConfig.getAppType(context) == 2 && mapPurchaseSkus.contains(targetSku)) {
            productType = 1;
        } else {
            return false;
        }

        if (productType == 1) {
            // A missing or empty setting maps to paymentMode 1, the same as "WHEN_PURCHASED" or
            // any unknown text.
            String mapPurchaseMode = FlavorConfig.getConfigValue(NavigatorApplication.instance, "premium_features_enabled", "WHEN_PURCHASED");
            int paymentMode = 4;
            if (mapPurchaseMode == null || mapPurchaseMode.isEmpty()) {
                paymentMode = 1;
            } else {
                switch (mapPurchaseMode) {
                    case "ENABLED":
                        paymentMode = 3;
                        break;
                    case "DISABLED":
                        break;
                    case "WHEN_DEMO":
                        paymentMode = 2;
                        break;
                    default:
                        paymentMode = 1;
                        break;
                }
            }
            // 1 = when demo, 2 = enabled, 3 = disabled, 0 = when purchased
            int resolvedMode = paymentMode - 1;
            // Worked values: "ENABLED" gives 3, resolved 2, and returns true with no purchase;
            // "DISABLED" gives 4, resolved 3, and returns false even if bought; "WHEN_DEMO" gives
            // resolved 1, which returns true only when mapPurchaseMode is 2 and otherwise falls
            // through to the license checks; resolved 0 always falls through.
            if (resolvedMode == 1) {
                if (NavigatorApplication.instance.mapPurchaseMode == 2) {
                    return true;
                }
            } else if (resolvedMode == 2) {
                return true;
            } else if (resolvedMode == 3) {
                return false;
            }
        }

        if (Core.hasLicenseRight(targetSku)) {
            return true;
        }

        // Skus in either premium list are also unlocked by the all-in-one license and by the
        // all-in-one purchases below.
        boolean useAllInOne = mapPurchaseSkus.contains(targetSku) || allInSkuGroup.contains(targetSku);
        if (useAllInOne && Core.hasLicenseRight("navigator_premium_allin1")) {
            return true;
        }

        if (productType == 1) {
            // Any non-empty stored promo code unlocks every in-app sku that reaches this point;
            // the code itself is not compared with anything here.
            String promoCode = PreferenceManager.getDefaultSharedPreferences(context).getString("promo_code", null);
            if (promoCode != null && !promoCode.isEmpty()) {
                return true;
            }
        }

        // For in-apps only purchased in-apps are scanned, and for subscriptions only purchased
        // subscriptions, each with its own all-in-one id.
        if (productType == 1 && billingManager.purchasedInapps != null) {
            for (Object item : billingManager.purchasedInapps) {
                PurchasedItem purchase = (PurchasedItem) item;
                if (purchase.productId.equals(targetSku) || useAllInOne && purchase.productId.equals("navigator_premium_allin1")) {
                    return true;
                }
            }
        }
        if (productType == 2 && billingManager.purchasedSubscriptions != null) {
            for (Object item : billingManager.purchasedSubscriptions) {
                PurchasedItem purchase = (PurchasedItem) item;
                if (purchase.productId.equals(targetSku) || useAllInOne && purchase.productId.equals("subscription_premium_allin1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Either the subscription or the in-app HUD id is enough, and each goes through the full
     * isPremiumFeature order.
     */
    public boolean hasPremiumHud(Context context) {
        return isPremiumFeature(context, "subscription_premium_hud") ||
                isPremiumFeature(context, "navigator_premium_hud");
    }

    /**
     * A null or empty id is refused at once, and app type 3 accepts any other id. Other app types
     * accept an id only if an owned map purchase or subscription parses to that map name, or in
     * one special case for two fixed ids when app type is 2 and mapPurchaseMode is 2.
     */
    public boolean isProductPurchasable(Context context, String targetProductId) {
        BillingManager billingManager = (BillingManager) state;

        if (targetProductId == null || targetProductId.isEmpty())
            return false;

        // App type 3 skips the store check
        if (FlavorConfig.getAppType(context) != 3) {
            if (billingManager.purchasedInapps != null) {
                for (Object item : billingManager.purchasedInapps) {
                    PurchasedItem purchase = (PurchasedItem) item;
                    if (PurchaseSKUs.isMapPurchase(purchase.productId)) {
                        // Purchases whose info cannot be parsed (a null result) are skipped rather
                        // than matched.
                        PurchaseSKUs.PurchasedMapInfo price = PurchaseSKUs.parsePurchasedMap(context, purchase);
                        if (price != null && price.mapName.equals(targetProductId))
                            return true;
                    }
                }
            }

            if (billingManager.purchasedSubscriptions != null) {
                for (Object item : billingManager.purchasedSubscriptions) {
                    PurchasedItem purchase = (PurchasedItem) item;
                    if (PurchaseSKUs.isSubscriptionSku(purchase.productId)) {
                        PurchaseSKUs.PurchasedMapInfo price = PurchaseSKUs.parsePurchasedMap(context, purchase);
                        if (price != null && price.mapName.equals(targetProductId))
                            return true;
                    }
                }
            }

            // The special case needs all three conditions; failing any one of them refuses the id.
            if (!(FlavorConfig.getAppType(context) == 2 && NavigatorApplication.instance.mapPurchaseMode == 2 && (targetProductId.equals("europe_ta") || targetProductId.equals("north_america_mexico_ta")))) {
                return false;
            }

        }

        return true;
    }

    /**
     * Needs an exact product id match, and considers only in-apps that are map purchases and
     * subscriptions that pass isSubscriptionSku.
     */
    public boolean isProductOwned(String skuToFind) {
        BillingManager billingManager = (BillingManager) state;

        if (billingManager.purchasedInapps != null) {
            for (Object item : billingManager.purchasedInapps) {
                PurchasedItem purchase = (PurchasedItem) item;
                if (PurchaseSKUs.isMapPurchase(purchase.productId) && (purchase.productId.equals(skuToFind))) {
                    return true;
                }
            }
        }
        if (billingManager.purchasedSubscriptions != null) {
            for (Object item : billingManager.purchasedSubscriptions) {
                PurchasedItem purchase = (PurchasedItem) item;
                if (PurchaseSKUs.isSubscriptionSku(purchase.productId) && (purchase.productId.equals(skuToFind))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Config wins over purchases: with external ads turned off there are never ads, and with ads
     * forced they show even when a no-ads product was bought. Only when neither setting decides do
     * the two no-ads ids (subscription or in-app) decide.
     */
    public boolean hasNoAds(Context context) {
        if (!FlavorConfig.getBoolean(NavigatorApplication.instance, "external_ads", true))
            return true;

        if (FlavorConfig.getBoolean(NavigatorApplication.instance, "force_ads", false))
            return false;

        if (isPremiumFeature(context, "subscription_premium_no_ads") ||
                isPremiumFeature(context, "navigator_premium_no_ads"))
            return true;

        return false;
    }

    /**
     * Type 1 restyles the seek bar; every other type treats target as an EditText and only applies
     * its emoji setting.
     */
    public void applyAttributes(AttributeSet attributeSet, int defStyle) {
        switch (type) {
            case 1:
            {
                AbsSeekBar absSeekBar = (AbsSeekBar) target;
                // Both drawables are read in one pass from the pair of platform attributes
                // declared in indeterminateAndProgressAttrs.
                TintTypedArray a = TintTypedArray.obtainStyledAttributes(absSeekBar.getContext(), attributeSet, indeterminateAndProgressAttrs, defStyle, 0);
                Drawable indeterminateDrawable = a.getDrawableIfKnown(0);
                if (indeterminateDrawable != null) {
                    // An animated indeterminate drawable is rebuilt frame by frame, keeping each
                    // frame's duration and the one-shot setting. Each frame is converted with
                    // clipping, and its level is set to 10000, the maximum, so a clipped frame
                    // shows at full width.
                    if (indeterminateDrawable instanceof AnimationDrawable) {
                        AnimationDrawable animDrawableRaw = (AnimationDrawable) indeterminateDrawable;
                        int numFrames = animDrawableRaw.getNumberOfFrames();
                        AnimationDrawable animationDrawable = new AnimationDrawable();
                        animationDrawable.setOneShot(animDrawableRaw.isOneShot());
                        for (int i = 0; i < numFrames; ++i) {
                            Drawable drawableFrame = this.convertDrawable(animDrawableRaw.getFrame(i), true);
                            drawableFrame.setLevel(10000);
                            animationDrawable.addFrame(drawableFrame, animDrawableRaw.getDuration(i));
                        }
                        animationDrawable.setLevel(10000);
                        indeterminateDrawable = animationDrawable;
                    }
                    absSeekBar.setIndeterminateDrawable(indeterminateDrawable);
                }
                Drawable drawable1 = a.getDrawableIfKnown(1);
                if (drawable1 != null) {
                    // The progress drawable is converted without clipping at the top level; inside
                    // a layer list, convertDrawable still clips the progress and secondary
                    // progress layers.
                    absSeekBar.setProgressDrawable(this.convertDrawable(drawable1, false));
                }
                a.recycle();
                return;
            }
            default:
            {
                // Emoji support stays on when the attribute is absent; only an explicit false
                // turns it off.
                boolean emojiEnabled = true;
                Context context = ((EditText) target).getContext();
                TypedArray typedArray = context.obtainStyledAttributes(attributeSet, androidx.appcompat.R.styleable.AppCompatTextView, defStyle, 0);
                try {
                    if (typedArray.hasValue(androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled)) {
                        emojiEnabled = typedArray.getBoolean(androidx.appcompat.R.styleable.AppCompatTextView_emojiCompatEnabled, true);
                    }
                } finally {
                    typedArray.recycle();
                }
                setTextWatcherEnabled(emojiEnabled);
            }
        }
    }

    /**
     * state must be the EmojiEditTextHelper set by the EditText constructor.
     */
    public InputConnection createInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        // wraps the connection so that deleting removes whole emoji
        return ((EmojiEditTextHelper) state).onCreateInputConnection(inputConnection, editorInfo);
    }

    /**
     * Result code 0 means success and hands the typeface to the callback; any other code is passed
     * on as a failure. Both outcomes are posted through the same executor instead of calling the
     * callback directly.
     */
    public void onTypefaceLoaded(TypefaceResult result) {
        MainExecutor executor = (MainExecutor) state;
        DispatchAdapter2 callback = (DispatchAdapter2) target;
        if (result.resultCode == 0) {
            Typeface typeface = result.typeface;
            executor.execute(new TypedRunnable(callback, typeface, (byte) 7));
        } else {
            executor.execute(new DeferredTask(callback, result.resultCode, (byte) 0));
        }
    }

    public void parseConstraintSet(Context context, XmlResourceParser xmlResourceParser) {
        ConstraintSet constraintSetStore = new ConstraintSet();
        int count = xmlResourceParser.getAttributeCount();
        for (int i = 0; i < count; ++i) {
            String name = xmlResourceParser.getAttributeName(i);
            String value = xmlResourceParser.getAttributeValue(i);
            if (name != null && value != null && "id".equals(name)) {
                int id = -1;
                if (value.contains("/")) {
                    String newValue = value.substring(value.indexOf(47) + 1);
                    // getIdentifier returns 0 for an unknown name, so that case yields id 0 and
                    // skips the numeric fallback.
                    id = context.getResources().getIdentifier(newValue, "id", context.getPackageName());
                }
                if (id == -1) {
                    // A one-character value leaves the id at -1 after logging, and the set is then
                    // stored under -1. Non-digit text makes parseInt throw NumberFormatException.
                    if (value.length() > 1) {
                        id = Integer.parseInt(value.substring(1));
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id");
                    }
                }
                // reads the constraints of the set from the parser
                constraintSetStore.load(context, xmlResourceParser);
                ((SparseArray) state).put(id, constraintSetStore);
                // Only the first id attribute is used, because the method returns right after
                // storing the set.
                return;
            }
        }
    }

    /**
     * Loops until a 2xx or 304 response is returned or an exception is thrown. Every failure goes
     * through one catch that picks a retry reason or rethrows. Each retry raises the policy's
     * retry count and timeout, and the original error is thrown once the count passes the policy's
     * maximum.
     */
    public ErrorInfo2 performNetworkRequest(QueuedRequest request) throws NavigationException {
        long requestStartTime = SystemClock.elapsedRealtime();
        while (true) {
            HttpResponse httpResp = null;
            byte[] responseBody = null;
            try {
                CachedResponse cachedData = request.getCacheEntry();
                Map<String, String> customHeaders;

                // Without a cache entry no conditional headers are sent. With one, the cache's
                // etag and last-modified time let the server answer 304.
                if (cachedData == null) {
                    customHeaders = Collections.emptyMap();
                } else {
                    customHeaders = new HashMap<>();

                    if (cachedData.etag != null) {
                        customHeaders.put("If-None-Match", cachedData.etag);
                    }
                    if (cachedData.lastModified > 0L) {
                        // The date is formatted in the HTTP date format with a fixed US locale and
                        // GMT zone, so day and month names do not depend on the device locale. A
                        // lastModified of 0 or less is not sent.
                        DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                        httpDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        customHeaders.put("If-Modified-Since", httpDateFormat.format(new Date(cachedData.lastModified)));
                    }
                }
                httpResp = ((ObjectFactory) target).performRequest(request, customHeaders);
                int statusCode = httpResp.statusCode;
                List responseHeaders = Collections.unmodifiableList(httpResp.headers);
                // 304 returns straight away without reading a body; the response is built from the
                // request and the new headers.
                if (statusCode == 304) {
                    SystemClock.elapsedRealtime();
                    return Preconditions.notModified(request, responseHeaders);
                }

                InputStream inputStream = (InputStream) httpResp.body;
                if (inputStream == null) {
                    inputStream = null;
                }
                if (inputStream != null) {
                    // The pooled buffer is used for reading, with the declared content length as a
                    // size hint; a response without a body stream gets an empty array.
                    responseBody = Preconditions.readBody(inputStream, httpResp.contentLength, (BytePool) state);
                } else {
                    responseBody = new byte[0];
                }

                long requestDuration = SystemClock.elapsedRealtime() - requestStartTime;
                // Requests slower than 3000 ms are logged even when debug logging is off.
                if (NetLog.debugEnabled || requestDuration > 3000L) {
                    NetLog.debug(
                            "HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                            new Object[]{request, requestDuration, responseBody != null ? responseBody.length : "null", statusCode,
                                    ((RetryPolicyImpl) request.getRetryPolicy()).currentRetryCount});
                }
                // Non-2xx codes are thrown as IOException so they reach the same catch as
                // transport errors. At that point responseBody is already set, which tells them
                // apart from failed reads.
                if (statusCode < 200 || statusCode > 299) {
                    throw new IOException();
                } else {
                    SystemClock.elapsedRealtime();
                    return new ErrorInfo2(statusCode, responseBody, false, responseHeaders);
                }
            } catch (IOException e) {
                TaggedHolder retryInfo;
                // Timeouts are always retried, and a malformed URL is never retried.
                if (e instanceof SocketTimeoutException) {
                    retryInfo = new TaggedHolder("socket", new DefaultBase(), (byte) 24);
                } else if (e instanceof MalformedURLException) {
                    throw new RuntimeException("Bad URL " + request.getUrl(), e);
                } else if (httpResp != null) {
                    int statusCode = httpResp.statusCode;
                    NetLog.warn("Unexpected response code %d for %s", new Object[]{statusCode, request.getUrl()});
                    // A body is present only for a non-2xx status that was fully read. A failure
                    // while reading the body leaves it null and is retried as "network".
                    if (responseBody != null) {
                        List responseHeaders = Collections.unmodifiableList(httpResp.headers);
                        SystemClock.elapsedRealtime();
                        ErrorInfo2 networkResponse = new ErrorInfo2(statusCode, responseBody, false, responseHeaders);
                        // Worked cases: 401 and 403 are retried as "auth"; other codes from 400 to
                        // 499 throw ClientErrorException at once; codes from 500 to 599 are
                        // retried only when the request allows retrying server errors and are
                        // thrown otherwise, like any other code.
                        if (statusCode == 401 || statusCode == 403) {
                            retryInfo = new TaggedHolder("auth", new CompatContext(networkResponse), (byte) 24);
                        } else if (statusCode >= 400 && statusCode <= 499) {
                            throw new ClientErrorException(networkResponse);
                        } else if (statusCode >= 500 && statusCode <= 599 && request.shouldRetryServerErrors()) {
                            retryInfo = new TaggedHolder("server", new ServerErrorException(networkResponse), (byte) 24);
                        } else {
                            throw new ServerErrorException(networkResponse);
                        }
                    } else {
                        retryInfo = new TaggedHolder("network", new BaseRuntimeException(), (byte) 24);
                    }
                } else if (request.shouldRetryConnectionErrors()) {
                    retryInfo = new TaggedHolder("connection", new WrappedException(), (byte) 24);
                } else {
                    throw new WrappedException(e);
                }

                String logType = (String) retryInfo.primary;
                RetryPolicy retryPolicy = request.getRetryPolicy();
                int timeoutMs = request.getTimeoutMs();
                NavigationException networkError = (NavigationException) retryInfo.secondary;
                RetryPolicyImpl policy = (RetryPolicyImpl) retryPolicy;
                // Worked example: a policy at 2500 ms with multiplier 1.0 moves to 5000 ms with
                // count 1. If the maximum is 1, a second failure makes the count 2, and the saved
                // error is thrown after the give-up marker.
                int retryCount = ++policy.currentRetryCount;
                int currentTimeout = policy.currentTimeoutMs;
                policy.currentTimeoutMs = currentTimeout + (int) (currentTimeout * policy.backoffMultiplier);
                if (retryCount > policy.maxNumRetries) {
                    request.addMarker(logType + "-timeout-giveup [timeout=" + timeoutMs + "]");
                    throw networkError;
                }
                request.addMarker(logType + "-retry [timeout=" + timeoutMs + "]");
            }
        }
    }

    /**
     * The base64 "gcm.rawData64" extra is decoded with default flags into a byte-array "rawData"
     * extra and then removed. Devices below O, or apps targeting below 26, and intents with the
     * 0x10000000 flag bit set, are handled in process: first IntentCallable, then
     * IntentContinuation, both on the executor in state. All other intents go to bindToService
     * without a wake lock.
     */
    public Task<Integer> handleMessageIntent(Intent intent) {
        String rawData64 = intent.getStringExtra("gcm.rawData64");
        if (rawData64 != null) {
            intent.putExtra("rawData", Base64.decode(rawData64, 0));
            intent.removeExtra("gcm.rawData64");
        }
        Context context = (Context) target;
        Executor2 executor = (Executor2) state;
        boolean separateIntentHandling = false;
        if (PlatformVersion.isAtLeastO() && context.getApplicationInfo().targetSdkVersion >= 26) {
            separateIntentHandling = true;
        }
        // In the bind branch of the expression below the flag is always false, because that branch
        // runs only when the bit is clear.
        boolean restartIntentFlag = (intent.getFlags() & 0x10000000) != 0;
        return !separateIntentHandling || restartIntentFlag ? Preconditions2.callOn(executor, new IntentCallable(context, intent, (byte) 0)).continueWithTask(executor, new IntentContinuation(context, intent, restartIntentFlag)) : bindToService(context, intent, restartIntentFlag);
    }

    /**
     * Needs the manager fully INITIALIZED; in any other state it logs the reason, shows a toast
     * and returns. Otherwise it clears any old result for this product, records the product and
     * sku on the manager and tries to launch the store flow. Every outcome is mapped to a
     * PurchaseResult, and non-success results are recorded for getPurchaseState. The switch at the
     * end turns the result into user feedback.
     */
    public void startPurchase(final Activity ctx, final String productId, final int position) {
        final BillingManager billingManager = (BillingManager) state;
        FileLogger.LOGGER.dump("Billing helper: starting purchase of '" + productId + "'");

        if (billingManager.getBillingStatus() != BillingManager.BillingStatus.INITIALIZED) {
            if (billingManager.getBillingStatus() != BillingManager.BillingStatus.NO_BILLING) {
                FileLogger.LOGGER.dump("Billing helper - purchase failed (initialization not finished yet)");
            } else if (billingManager.getBillingStatus() == BillingManager.BillingStatus.NO_BILLING) {
                FileLogger.LOGGER.dump("Billing helper - purchase failed (initialization failed)");
            }

            Toast.makeText(ctx, R.string.google_market_not_connected, Toast.LENGTH_LONG).show();
            return;
        }

        String actualSkuToPurchase = productId;
        String billingPreference = "";

        // A null product id ends here with a failure dialog, before any billing state is touched.
        if (actualSkuToPurchase == null) {
            FileLogger.LOGGER.error("Billing Manager: item purchase failed - no purchase available for '" + productId + "' (" + position + ")");
            DialogUtils.createWarningDialog(ctx, R.string.google_market_purchase_failed).show();
            return;
        }

        FileLogger.LOGGER.dump("BillingManager: starting purchase of product '" + productId + "' (" + actualSkuToPurchase + ")");
        // The old result is removed under the same lock getPurchaseState reads under, so a later
        // query cannot return an earlier attempt's result for this pair.
        synchronized (billingManager.resultsLock) {
            billingManager.purchaseResults.remove(new Pair(productId, actualSkuToPurchase));
        }

        billingManager.purchaseOwner = productId;
        billingManager.purchaseSku = actualSkuToPurchase;

        PurchaseResult result;
        if (billingManager.provider.getBillingStatus() == BillingProviderInterface.BillingStatus.NOT_AVAILABLE) {
            result = PurchaseResult.FAILED;
            billingManager.recordPurchaseResult(productId, actualSkuToPurchase, result);
            FileLogger.LOGGER.error("BillingManager: purchase failed - billing service not supported");
        } else if (billingManager.provider.getBillingStatus() == BillingProviderInterface.BillingStatus.NOT_CONNECTED) {
            result = PurchaseResult.NOT_CONNECTED;
            billingManager.recordPurchaseResult(productId, actualSkuToPurchase, result);
            FileLogger.LOGGER.error("BillingManager: purchase failed - billing service not connected");
            // When not connected, or when no product details were loaded, a reconnect is started
            // so that a later attempt can succeed; the current attempt still fails.
            billingManager.provider.connect(ctx);
        } else {
            PurchasableItem skuDetails = billingManager.findPurchasable(actualSkuToPurchase);
            if (skuDetails == null) {
                result = PurchaseResult.FAILED;
                billingManager.recordPurchaseResult(productId, actualSkuToPurchase, result);
                FileLogger.LOGGER.error("BillingManager: purchase failed - no product sku details");
                billingManager.provider.connect(ctx);
            } else {
                FileLogger.LOGGER.dump("BillingManager: launching billing flow");
                // The activity is stored on the manager before the flow is launched.
                billingManager.activity = ctx;
                result = billingManager.provider.purchaseProduct(ctx, skuDetails, position, billingPreference);

                if (result != PurchaseResult.SUCCESS) {
                    billingManager.recordPurchaseResult(productId, actualSkuToPurchase, result);
                }
            }
        }

        // Cases rely on PurchaseResult's declaration order, so reordering that enum changes which
        // branch runs. As the log texts show, 0 is success, 1 already purchased, 2 canceled, 3
        // failed and 4 not connected; any other ordinal shows nothing.
        switch (result.ordinal()) {
            case 0: {
                // success: report the purchase
                final Context purchaseCtx = (Context) target;
                // If no e-mail was saved, the default text "E-mail not filled" is sent in its
                // place.
                String emailAddress = PreferenceStore.getSharedPreferences(purchaseCtx).getString(purchaseCtx.getString(R.string.cfg_subscribed_email), "E-mail not filled");
                FileLogger.LOGGER.dump("Sending purchase info...");
                FlavorConfig.getAppType(purchaseCtx);
                // The purchase report runs on its own named thread, so startPurchase does not wait
                // for it.
                new Thread(new ActionRunnable(emailAddress, actualSkuToPurchase, (byte) 2), "MF BillingHelper::sendSuccessfulPurchaseInfo").start();
                Context notificationCtx = (Context) target;
                // Only product ids starting with "subscription_" cancel the notification and
                // switch off the offline promo preference.
                if ((productId != null) && (productId.startsWith("subscription_"))) {
                    NotificationManager notificationManager = (NotificationManager) notificationCtx.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(777);

                    // a subscription turns off the offline promo notification
                    PreferenceManager.getDefaultSharedPreferences(notificationCtx).edit()
                            .putBoolean(StringUtils.getStringRes(notificationCtx, R.string.promo_offer_notification_offline), false).apply();
                }
                break;
            }
            case 1: {
                FileLogger.LOGGER.dump("Billing Manager: item already purchased");
                // Donation skus repeat freely, so they skip the "already purchased" dialog.
                if (!actualSkuToPurchase.startsWith("navigator_donate_"))
                    DialogUtils.createMessageDialog(ctx, 0, R.string.google_market_already_purchased, 0, new DialogOptions((byte) 0)).show();

                break;
            }
            case 2: {
                FileLogger.LOGGER.error("Billing Manager: item purchase canceled");
                break;
            }
            case 3: {
                FileLogger.LOGGER.error("Billing Manager: item purchase failed");
                DialogUtils.createWarningDialog(ctx, R.string.google_market_purchase_failed).show();
                break;
            }
            case 4: {
                FileLogger.LOGGER.dump("Billing Manager: item purchase failed - billing service not connected");
                DialogUtils.createWarningDialogWithListener(ctx, 0, R.string.google_market_not_connected, 0, new DialogOptions((byte) 0)).show();
                break;
            }
        }
    }

    public void startPurchaseForMap(final MapActivity activity, final String preferredProductId) {
        // Position -1 is passed through to the provider's purchaseProduct.
        startPurchase(activity, preferredProductId, -1);
    }

    /**
     * Each key maps to a LockEntry counting the threads interested in it. The count is lowered
     * under this object's monitor. When it reaches zero the entry leaves the map and goes back to
     * the pool, which keeps at most 10 entries. The entry's own lock is released only after the
     * monitor is left. A missing key or a count below 1 throws, so each release must match an
     * earlier acquire of the same key.
     */
    public void releaseLock(String safeKey) {
        LockEntry entry;
        synchronized (this) {
            Object found = ((Map) target).get(safeKey);
            Preconditions2.checkNotNull(found, "Argument must not be null");
            entry = (LockEntry) found;
            if (entry.interestedThreads < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + entry.interestedThreads);
            }
            entry.interestedThreads--;
            if (entry.interestedThreads == 0) {
                LockEntry removedEntry = (LockEntry) ((Map) target).remove(safeKey);
                // Checks that the map still held this exact entry, so a shared entry is never
                // pooled while another holder could reach it.
                if (!removedEntry.equals(entry)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + entry + ", but actually removed: " + removedEntry + ", safeKey: " + safeKey);
                }
                EntryPool pool = (EntryPool) state;
                synchronized (pool.queue) {
                    if (pool.queue.size() < 10) {
                        pool.queue.offer(removedEntry);
                    }
                }
            }
        }
        entry.lock.unlock();
    }

    public void setTextWatcherEnabled(boolean enableEmojis) {
        // the helper unregisters its init callback and re-processes the text when enabled
        ((EmojiEditTextHelper) state).setEnabled(enableEmojis);
    }

    public void setCardPadding(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) state;
        // the arguments are not applied: the card's shadow padding is set only through its private delegate;
        // setting the content padding again makes the card recompute its shadow padding from its elevation
        cardView.setContentPadding(cardView.getContentPaddingLeft(), cardView.getContentPaddingTop(), cardView.getContentPaddingRight(),
                cardView.getContentPaddingBottom());
    }

    /**
     * Rebuilds a progress drawable. A layer list is copied layer by layer with the same id,
     * gravity, size and insets, and only layers with the progress or secondary progress id are
     * clipped. A bitmap becomes a shape with 5-pixel rounded corners, whose shader repeats
     * horizontally and clamps vertically and which keeps the bitmap's color filter. Any other
     * drawable is returned unchanged.
     */
    public Drawable convertDrawable(Drawable drawable, boolean clip) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int numberOfLayers = layerDrawable.getNumberOfLayers();
            Drawable[] layers = new Drawable[numberOfLayers];
            for (int i = 0; i < numberOfLayers; i++) {
                int id = layerDrawable.getId(i);
                // Recursion lets nested layer lists be converted too, and the clip decision is
                // made separately for each layer.
                layers[i] = convertDrawable(layerDrawable.getDrawable(i),
                        id == android.R.id.progress || id == android.R.id.secondaryProgress);
            }
            LayerDrawable newDrawable = new LayerDrawable(layers);
            for (int i = 0; i < numberOfLayers; i++) {
                newDrawable.setId(i, layerDrawable.getId(i));
                newDrawable.setLayerGravity(i, layerDrawable.getLayerGravity(i));
                newDrawable.setLayerWidth(i, layerDrawable.getLayerWidth(i));
                newDrawable.setLayerHeight(i, layerDrawable.getLayerHeight(i));
                newDrawable.setLayerInsetLeft(i, layerDrawable.getLayerInsetLeft(i));
                newDrawable.setLayerInsetRight(i, layerDrawable.getLayerInsetRight(i));
                newDrawable.setLayerInsetTop(i, layerDrawable.getLayerInsetTop(i));
                newDrawable.setLayerInsetBottom(i, layerDrawable.getLayerInsetBottom(i));
                newDrawable.setLayerInsetStart(i, layerDrawable.getLayerInsetStart(i));
                newDrawable.setLayerInsetEnd(i, layerDrawable.getLayerInsetEnd(i));
            }
            return newDrawable;
        }
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            // remember the first tile bitmap
            if (state == null) {
                state = bitmap;
            }
            // Eight values mean an x and y radius for each of the four corners.
            float[] radii = {5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F};
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(shader);
            shapeDrawable.getPaint().setColorFilter(bitmapDrawable.getPaint().getColorFilter());
            if (clip) {
                // Gravity 3 is Gravity.LEFT and orientation 1 is ClipDrawable.HORIZONTAL, so the
                // drawable's level shows a width measured from the left, and level 10000 shows all
                // of it.
                return new ClipDrawable(shapeDrawable, 3, 1);
            }
            return shapeDrawable;
        }
        return drawable;
    }

    /**
     * Undoes one successful tryBlock. The decrement and the check run under the same monitor as
     * tryBlock; if the count goes below zero, the call throws.
     */
    public void unblock() {
        synchronized (this) {
            ((AtomicInteger) target).decrementAndGet();
            if (((AtomicInteger) target).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }

    /**
     * Returns null when no context was given, while the user is still locked in direct boot, or
     * when the read fails. Once the user is seen as unlocked, a static flag skips the direct boot
     * check for the rest of the process; while the user is locked it is checked again on every
     * call. A SecurityException from the query causes one retry with the binder calling identity
     * cleared.
     */
    public String readGservicesValue(String key) {
        Context context = (Context) target;
        if (context == null) {
            return null;
        }
        // Double-checked: the flag is read once without the lock and again under the class lock,
        // so only one thread runs the check.
        if (!BaseSingleton.directBootChecked) {
            boolean userUnlocked = true;
            synchronized (BaseSingleton.class) {
                if (!BaseSingleton.directBootChecked) {
                    userUnlocked = false;
                    // Two attempts are made because a NullPointerException from UserManager drops
                    // the cached manager and tries a freshly fetched one. Without a UserManager
                    // service the user counts as unlocked.
                    for (int attempt = 1; attempt <= 2; ++attempt) {
                        UserManager userManager = BaseSingleton.userManager;
                        if (userManager == null) {
                            userManager = context.getSystemService(UserManager.class);
                            BaseSingleton.userManager = userManager;
                        }
                        if (userManager == null) {
                            userUnlocked = true;
                            break;
                        }
                        try {
                            // A user that is not running also counts as unlocked here. Once
                            // unlocked, the cached manager is dropped because it is no longer
                            // needed.
                            userUnlocked = userManager.isUserUnlocked() || !userManager.isUserRunning(android.os.Process.myUserHandle());
                            if (userUnlocked) {
                                BaseSingleton.userManager = null;
                            }
                            break;
                        } catch (NullPointerException e) {
                            Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
                            BaseSingleton.userManager = null;
                        }
                    }
                    if (userUnlocked) {
                        BaseSingleton.directBootChecked = true;
                    }
                }
            }
            if (!userUnlocked) {
                return null;
            }
        }
        try {
            GservicesQuery query = new GservicesQuery(this, key, (byte) 1);
            Object value;
            try {
                value = query.execute();
            } catch (SecurityException e) {
                // The retry runs the query under this process's own identity instead of the binder
                // caller's; restoring it in finally puts the caller's identity back even if the
                // retry throws.
                long identity = Binder.clearCallingIdentity();
                try {
                    value = query.execute();
                } finally {
                    Binder.restoreCallingIdentity(identity);
                }
            }
            return (String) value;
        } catch (IllegalStateException | SecurityException | NullPointerException throwable) {
            Log.e("GservicesLoader", "Unable to read GServices for: ".concat(String.valueOf(key)), throwable);
            return null;
        }
    }

    /**
     * Forwards to the wrapped callback in target without changing anything.
     */
    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return ((ActionModeCallback) target).onActionItemClicked(actionMode, menuItem);
    }

    /**
     * Registers the entered code on a new named thread, passing the billing helper from state and
     * the activity from target, so the text dialog's callback returns at once.
     */
    @Override
    public void onTextEntered(String promoCode) {
        ServiceHelper billingHelper = (ServiceHelper) state;
        Activity activity = (Activity) target;
        new Thread(new BackgroundTask(billingHelper, promoCode, activity, (byte) 2), "MF BillingHelper::registerPromoCode").start();
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        ((ActionModeCallback) target).onDestroyActionMode(actionMode);
        // Cleanup order: the pending popup show is cancelled, any running fade is stopped, and a
        // fade to alpha 0 is started. Then the finishing action mode is passed to the callback,
        // the field is cleared, and new insets are requested before finishing.
        BackCallbackTarget delegate = (BackCallbackTarget) state;
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            ViewPropertyAnimatorCompat fadeAnim = delegate.fadeAnim;
            if (fadeAnim != null) {
                fadeAnim.cancel();
            }
            ViewPropertyAnimatorCompat fadeOut = ViewCompat.animate(delegate.actionModeView);
            fadeOut.alpha(0.0f);
            delegate.fadeAnim = fadeOut;
            fadeOut.setListener(new FadeOutListener(ServiceHelper.this, (byte) 2));
        }
        if (delegate.callback != null) {
            // The callback is given the ending action mode before the field is cleared just below.
            delegate.callback.onSupportActionModeFinished(delegate.actionMode);
        }
        delegate.actionMode = null;
        ViewCompat.requestApplyInsets(delegate.contentGroup);
        delegate.finishActionMode();
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        return ((ActionModeCallback) target).onCreateActionMode(actionMode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // New insets are requested before the wrapped callback prepares the menu.
        ViewCompat.requestApplyInsets(((BackCallbackTarget) state).contentGroup);
        return ((ActionModeCallback) target).onPrepareActionMode(actionMode, menu);
    }

    /**
     * Maps Play Billing setup codes to connect results. SERVICE_TIMEOUT (-3) is not mapped
     * explicitly and falls into the FAILED default. Only OK (0) marks the provider connected, and
     * connecting is cleared for every code so a later connect can start.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        BillingProviderGoogle provider = (BillingProviderGoogle) state;
        Context context = (Context) target;
        int responseCode = billingResult.getResponseCode();
        switch (responseCode) {
            case -2:
            case 3:
                provider.billingManager.onConnectFinished(context, BillingProviderListener.ConnectResult.PERMANENTLY_UNAVAILABLE, responseCode);
                break;
            case -1:
            case 1:
            case 2:
                provider.billingManager.onConnectFinished(context, BillingProviderListener.ConnectResult.CURRENTLY_UNAVAILABLE, responseCode);
                break;
            case 0:
                provider.connected = true;
                provider.billingManager.onConnectFinished(context, BillingProviderListener.ConnectResult.SUCCESS, responseCode);
                break;
            case 12:
                provider.billingManager.onConnectFinished(context, BillingProviderListener.ConnectResult.NETWORK_ERROR, responseCode);
                break;
            default:
                provider.billingManager.onConnectFinished(context, BillingProviderListener.ConnectResult.FAILED, responseCode);
                break;
        }
        provider.connecting = false;
    }

    /**
     * Nothing needs to happen when playback starts.
     */
    @Override
    public void onStart() {
    }

    /**
     * Holds the Spannable built by filter, or null if filter never added a span.
     */
    @Override
    public Object getResult() {
        return (Spannable) target;
    }

    /**
     * Resolves the name to a database path unless it is ":memory:". A file lock is used only for a
     * writable, file-backed database that is not already initializing. The thread lock is taken
     * before the file lock and released after it. During writable setup the initializing flag
     * makes a nested open from a callback throw instead of recursing.
     */
    @Override
    public ConnectionSource lookup(String fileName) {
        TaskQueue taskQueue = (TaskQueue) state;
        if (!fileName.equals(":memory:")) {
            fileName = taskQueue.configuration.context.getDatabasePath(fileName).getAbsolutePath();
        }
        // Worked values: ":memory:" never gets a file lock, and neither does a read-only queue.
        boolean multiprocess = !taskQueue.readOnly && !taskQueue.initializing && !fileName.equals(":memory:");
        DatabaseOpener opener = new DatabaseOpener(fileName, multiprocess);
        opener.lock.lock();
        try {
            TaggedHolder fileLocked = opener.fileHolder;
            if (fileLocked != null) {
                try {
                    // Any failure to lock the file is reported as a bad database path or name.
                    fileLocked.lockFile();
                } catch (Throwable e) {
                    throw new IllegalStateException("Unable to open database '" + fileName
                            + "'. Was a proper path / name used in Room's database builder?", e);
                }
            }

            try {
                if (taskQueue.initializing) {
                    throw new IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?");
                }
                ConnectionSource database = ((ItemLookup) target).lookup(fileName);
                if (!taskQueue.readOnly) {
                    try {
                        taskQueue.initializing = true;
                        // The flag is reset in finally so that an exception in onConfigure does
                        // not leave later opens refusing to run.
                        taskQueue.onConfigure(database);
                    } finally {
                        taskQueue.initializing = false;
                    }
                } else {
                    // With write-ahead logging the database uses synchronous NORMAL; other journal
                    // modes use FULL.
                    if (taskQueue.configuration.journalMode == RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING) {
                        SqlUtils.execSql(database, "PRAGMA synchronous = NORMAL");
                    } else {
                        SqlUtils.execSql(database, "PRAGMA synchronous = FULL");
                    }

                    TaskQueue.configure(database);

                    taskQueue.callbacks.onOpen(database);
                }
                return database;
            } finally {
                // Closing the channel also releases the file lock held on it; the holder is
                // cleared even if closing fails. The IOException is rethrown unchecked because
                // lookup declares no checked exceptions.
                if (fileLocked != null) {
                    FileChannel channel = (FileChannel) fileLocked.secondary;
                    if (channel != null) {
                        try {
                            channel.close();
                        } catch (IOException e) {
                            throw ServiceHelper.<RuntimeException>sneakyThrow(e);
                        } finally {
                            fileLocked.secondary = null;
                        }
                    }
                }
            }
        } finally {
            opener.lock.unlock();
        }
    }

    @Override
    public void pause() {
        // "no": the e-mail stays subscribed
    }

    @Override
    public void setMuted(boolean muted) {
        // the unsubscribe question has no third answer
    }

    /**
     * Turns the string in target into a lowercase hex MD5 digest and unsubscribes it on a worker
     * thread. A fixed prefix and suffix are added around the string before hashing. If hashing
     * fails the error is logged and no thread is started.
     */
    @Override
    public void resume() {
        String connectedString = (String) target;
        String bookMD5 = null;
        try {
            StringBuilder hexStringBuilder = new StringBuilder();
            MessageDigest md5Algorithm = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest depends on it for
            // non-ASCII text.
            md5Algorithm.update(("SALT_PREFIX" + connectedString + "SALT_SUFFIX").getBytes());
            byte[] digestBytes = md5Algorithm.digest();

            for (byte digestByte : digestBytes) {
                // Masking with 0xFF turns a negative byte into 0 to 255: byte -1 becomes 255,
                // giving "ff". Byte 0x0A gives "a", padded to "0a", so the result is always 32
                // characters.
                int value = digestByte & 0xFF;
                String hex = Integer.toHexString(value);
                if (hex.length() == 1) {
                    hexStringBuilder.append("0");
                }
                hexStringBuilder.append(hex);
            }
            bookMD5 = hexStringBuilder.toString();
        } catch (Exception ex) {
            FileLogger.LOGGER.error("Failed to unsubscribe email '" + connectedString + "'");
            FileLogger.LOGGER.logException(ex);
            return;
        }
        final Thread workerThread = new Thread(new BackgroundTask(ServiceHelper.this, bookMD5, connectedString, (byte) 0), "MF AdvancedPreferenceFragment::unsubscribe");
        workerThread.start();
    }

    /**
     * Emoji that the system renders itself get no span. Otherwise the source is wrapped in a
     * SpannableString once, and a source that is already Spannable is used as is, so spans are
     * added to it directly. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Returning true keeps the scan
     * going over the rest of the text.
     */
    @Override
    public boolean filter(CharSequence source, int start, int end, TypefaceEmojiRasterizer params) {
        if (!params.isPreferredSystemRender()) {
            if (target == null) {
                Spannable spannable = source instanceof Spannable ? (Spannable) source : new SpannableString(source);
                target = spannable;
            }
            ((Spannable) target).setSpan(new TypefaceEmojiSpan(params), start, end, 33);
        }
        return true;
    }

    /**
     * Only clears the connected flag and logs; reconnecting is left to later calls such as
     * startPurchase.
     */
    @Override
    public void onBillingServiceDisconnected() {
        ((BillingProviderGoogle) state).connected = false;
        FileLogger.LOGGER.warning("BillingProviderGoogle: billing service disconnected");
    }

    /**
     * The holder must contain a BitmapDrawable; its bitmap is passed unchanged to the bitmap
     * encoder in state.
     */
    @Override
    public boolean encode(Object resource, File file, EncodeOptions options) {
        ResourceHolder holder = (ResourceHolder) resource;
        BitmapFileEncoder encoder = (BitmapFileEncoder) state;
        Bitmap bitmap = ((BitmapDrawable) holder.get()).getBitmap();
        return encoder.encode(bitmap, file, options);
    }

    @Override
    public int getEncodeStrategy(EncodeOptions options) {
        return 2;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }

    /**
     * Acts only when a key was inserted. Without any pro license a warning is shown and the key
     * dialog stays open. Otherwise the dialog is dismissed and the data import activity is started
     * for a result. Nothing starts if the fragment is no longer attached to an activity.
     */
    @Override
    public void onKeyInsertResult(boolean didInsert) {
        DownloadClickListener downloadButtonItemClickListener = (DownloadClickListener) state;
        Context context = downloadButtonItemClickListener.context;
        if (didInsert) {
            if (ProVersion.getProLicenses(context).isEmpty()) {
                DialogUtils.createWarningDialog(context, R.string.text_product_key_without_pro).show();
                return;
            }
            ((KeyInsertDialogFragment) target).dismiss();
            DownloadFragment fragment = downloadButtonItemClickListener.fragment;
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.startActivityForResult(new Intent(activity, NavigatorUsbDataImport.class), 39);
            }
        }
    }

    /**
     * Takes one block only while the flag in state is false, and counts it in target. Each true
     * result must be matched by one unblock.
     */
    public boolean tryBlock() {
        synchronized (this) {
            if (!((AtomicBoolean) state).get()) {
                ((AtomicInteger) target).incrementAndGet();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResult(boolean success) {
    }

    /**
     * Keeps the declared order of the donation skus and leaves out skus without loaded details, so
     * the list is empty before details arrive.
     */
    public ArrayList getAvailableProducts() {
        ArrayList<PurchasableItem> products = new ArrayList<>();
        final List availableSkus = Arrays.asList(BillingManager.donateSkus);
        for (int i = 0; i < availableSkus.size(); i++) {
            PurchasableItem details = ((BillingManager) state).findPurchasable((String) availableSkus.get(i));
            if (details != null)
                products.add(details);
        }

        return products;
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        // number key listeners stay as they are; others get the emoji key listener
        return ((EmojiEditTextHelper) state).getKeyListener(keyListener);
    }

    /**
     * Looks up four store entries: the subscription sku and the lifetime sku built from the map
     * data version, each with a ".discount" variant. When discounts are enabled, the discounted
     * prices fill both price positions, and each availability flag is true only if that discounted
     * entry was found. For example, a found lifetime discount but no subscription discount gives a
     * null subscription price with flags true and false. Missing entries stay null.
     */
    public CountryProducts getProductPrices(String preferredProductId) {
        String priceSubscr = null;
        String discountedPriceSubscr = null;
        String price = null;
        String discountedPrice = null;

        String skuSubscr = PurchaseSKUs.buildSubscriptionSku(preferredProductId, false);
        PurchasableItem details = ((BillingManager) state).findPurchasable(skuSubscr);
        if (details != null) {
            priceSubscr = details.displayPrice;
        }

        PurchasableItem detailsDiscount = ((BillingManager) state).findPurchasable(skuSubscr + ".discount");
        if (detailsDiscount != null) {
            discountedPriceSubscr = detailsDiscount.displayPrice;
        }

        String skuLifetime = PurchaseSKUs.buildPurchaseSku(TtData.getDataVersion((Context) target), preferredProductId, false);
        details = ((BillingManager) state).findPurchasable(skuLifetime);
        if (details != null) {
            price = details.displayPrice;
        }

        detailsDiscount = ((BillingManager) state).findPurchasable(skuLifetime + ".discount");
        if (detailsDiscount != null) {
            discountedPrice = detailsDiscount.displayPrice;
        }

        if (Discounts.isDiscountEnabled()) {
            return new CountryProducts(discountedPrice, discountedPriceSubscr, discountedPrice, discountedPriceSubscr, discountedPrice != null, discountedPriceSubscr != null);
        }
        return new CountryProducts(price, priceSubscr, price, priceSubscr, false, false);
    }

    /**
     * Returns a new list each call, holding only entries whose id passes isSubscriptionSku; it is
     * empty when the manager has no subscription list.
     */
    public ArrayList getSubscriptionProducts() {
        ArrayList<PurchasedItem> subscriptions = new ArrayList<>();
        if (((BillingManager) state).purchasedSubscriptions != null) {
            for (Object item : ((BillingManager) state).purchasedSubscriptions) {
                PurchasedItem purchase = (PurchasedItem) item;
                if (PurchaseSKUs.isSubscriptionSku(purchase.productId)) {
                    subscriptions.add(purchase);
                }
            }
        }
        return subscriptions;
    }

    /**
     * Matches on the product id half of each (product, sku) key and returns the first match, read
     * under the same lock startPurchase uses when clearing; null means nothing has been recorded
     * for that product.
     */
    public PurchaseResult getPurchaseState(String productId) {
        BillingManager billingManager = (BillingManager) state;
        synchronized (billingManager.resultsLock) {
            for (Object item : billingManager.purchaseResults.entrySet()) {
                Map.Entry purchaseState = (Map.Entry) item;
                Pair key = (Pair) purchaseState.getKey();
                if (((String) key.first).equals(productId))
                    return (PurchaseResult) purchaseState.getValue();
            }
        }
        return null;
    }

    /**
     * True when ads are off or any one of six premium ids is unlocked; the checks stop at the
     * first one that succeeds.
     */
    public boolean hasAnyPremiumFeature(Context context) {
        boolean hasFeature;
        if (!this.hasNoAds(context) && !this.isPremiumFeature(context, "subscription_premium_alternative_routes") && !this.isPremiumFeature(context, "navigator_premium_alternative_routes") && !this.isPremiumFeature(context, "subscription_premium_hud") && !this.isPremiumFeature(context, "navigator_premium_hud") && !this.isPremiumFeature(context, "subscription_premium_color_themes")) {
            hasFeature = this.isPremiumFeature(context, "navigator_premium_color_themes");
        } else {
            hasFeature = true;
        }
        return hasFeature;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure leaves the cast to T unchecked at run time, so the original checked
        // exception is thrown unchanged; the RuntimeException return type lets callers write
        // "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
