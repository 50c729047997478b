/*
 * Wraps the HERE SDK search engine as a search helper, passing a fallback helper to the
 * superclass. The SDK engine and its shared native instance are held in static state, so every
 * provider instance shares one engine. Construction calls initEngine, which creates the engine
 * only while it is still null and the flavor setting or a purchase allows it. dispose tears both
 * the engine and the shared instance down, so the next construction starts over. The search
 * language and current coordinates are derived here, and waitForResult lets a caller block until a
 * task in a shared SparseArray is done.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.util.SparseArray;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.engine.AuthenticationMode;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.engine.SDKOptions;
import com.here.sdk.core.errors.InstantiationErrorException;
import com.here.sdk.search.SearchEngine;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.search.engine.SearchEngineHereBase;

import java.text.Collator;

/**
 * Search provider using the HERE SDK search engine.
 */
public abstract class HereSearchProvider extends AbstractSearchHelper {
    /**
     * Static and shared by every instance; it stays null when the engine is not allowed or
     * creation failed.
     */
    public static SearchEngine searchEngine;
    public static int engineMode;

    public LanguageCode cachedLanguage = null;
    /**
     * PRIMARY strength makes comparisons ignore case and accent differences, so base letters alone
     * decide equality.
     */
    public final Collator collator = Collator.getInstance();

    public HereSearchProvider(Context context, AbstractSearchHelper fallbackHelper) {
        super(fallbackHelper);
        collator.setStrength(Collator.PRIMARY);
        initEngine(context);
    }

    @Override
    public final String getProviderName() {
        return "HERE";
    }

    @Override
    public final int getMinVersion(Context context) {
        return FlavorConfig.getHereSearchEngine(context);
    }

    /**
     * Falls back to a fixed position when there is no last location or a coordinate is outside the
     * checked range; the fallback divides the two GeoUtils values by 3600000, so 180000000 gives
     * 50.0.
     */
    public static GeoCoordinates getCurrentCoordinates(Context context) {
        Location loc = GpsLocationTracker.getInstance(context).getLastLocation();
        if ((loc != null) && (loc.getLatitude() >= -180.0) && (loc.getLatitude() <= 180.0) && (loc.getLongitude() >= -180.0) && (loc.getLongitude() <= 180.0)) {
            return new GeoCoordinates(loc.getLatitude(), loc.getLongitude());
        } else {
            return new GeoCoordinates(GeoUtils.getOffsetA() / 3600000.0f, GeoUtils.getOffsetB() / 3600000.0f);
        }
    }

    /**
     * Gets current language code to be used for searching. Should correspond to app's selected language.
     */
    public final LanguageCode getLanguageCode() {
        // The result is cached for the object's lifetime, so a later change of the app language is
        // not picked up by this instance.
        if (cachedLanguage != null) {
            return cachedLanguage;
        }
        String cl = NavigatorApplication.instance.getLanguage2();
        int p = cl.indexOf("-");
        String lang = (p >= 0) ? cl.substring(0, p) : cl;
        String region = (p < 0) ? "" : cl.substring(p + 1);
        if (region.startsWith("r")) {
            region = region.substring(1);
        }
        lang = lang.toUpperCase();
        LanguageCode langDef = null;
        // Scans every enum constant: one whose language part matches is remembered, and an exact
        // region match returns at once. For "pt-rBR" the language is "PT" and the region "BR" once
        // the "r" is dropped, so a constant PT_BR would match. For "de" only a constant with no
        // region part matches exactly; otherwise the last DE_ constant seen becomes the default.
        for (LanguageCode lc : LanguageCode.values()) {
            p = lc.toString().indexOf("_");
            String lcLang = lc.toString();
            if (p >= 0) {
                lcLang = lcLang.substring(0, p);
            }
            String lcReg = (p < 0) ? "" : lc.toString().substring(p + 1);
            if (lang.equals(lcLang)) {
                langDef = lc;
                if (region.equals(lcReg)) {
                    cachedLanguage = lc;
                    return lc;
                }
            }
        }
        // When no constant has the language, EN_US is used and cached.
        cachedLanguage = (langDef != null) ? langDef : LanguageCode.EN_US;
        return cachedLanguage;
    }

    /**
     * Initializes HERE SDK global shared instance and search engine itself.
     */
    public static void initEngine(Context context) {
        // Only a successful call creates the engine; a disallowed or failed attempt leaves it
        // null, so a later call tries again.
        if (searchEngine == null) {
            // evaluation of feature licenses
            int engineType = FlavorConfig.getHereSearchEngine(context);

            // Engine type 1 is always allowed and type 2 only with the purchase checked below;
            // other values never create the engine.
            boolean allowed = (engineType == 1);

            if (!allowed && engineType == 2) {
                allowed = NavigatorApplication.instance.getBillingHelper().isPurchased(context, "subscription_here");
            }

            if (allowed) {
                AuthenticationMode authMode = AuthenticationMode.withKeySecret(
                        context.getString(R.string.here_access_key_id),
                        context.getString(R.string.here_access_key_secret));
                SDKOptions sdkOptions = new SDKOptions(authMode);

                try {
                    // The shared native instance must exist before SearchEngine is constructed; an
                    // exception from either leaves searchEngine null.
                    SDKNativeEngine.makeSharedInstance(context, sdkOptions);
                    searchEngine = new SearchEngine();
                } catch (InstantiationErrorException e) {
                    searchEngine = null;
                    FileLogger.LOGGER.error("Initialization of HERE search engine failed: " + e.error.name());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Disposes HERE SDK global shared instance and search engine.
     */
    @Override
    public final void dispose() {
        // Clearing the static field lets a later initEngine build a fresh engine; the shared
        // instance is disposed and unset only if one exists.
        searchEngine = null;
        SDKNativeEngine sdkNativeEngine = SDKNativeEngine.getSharedInstance();
        if (sdkNativeEngine != null) {
            sdkNativeEngine.dispose();
            SDKNativeEngine.setSharedInstance(null);
        }
    }

    @Override
    public final boolean isAvailable() {
        return false;
    }

    /**
     * Polls every 10 ms on the calling thread until the task with this id is marked done or is
     * absent from the array; interrupts are swallowed, so they never end the wait.
     */
    public static void waitForResult(final SparseArray<SearchEngineHereBase.Task> results, final int id) {
        while (true) {
            SearchEngineHereBase.Task result = results.get(id);
            if ((result != null) && !result.done) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // ignored, keep waiting
                }
            } else {
                break;
            }
        }
    }
}
