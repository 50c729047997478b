/*
 * Wraps a native navigation core behind static Java methods. Each method takes the shared
 * PlayerBase.lock before calling its native counterpart, so only one thread is inside the native
 * code at a time. Two flags track startup: initRoot sets rootInitialized and initialize sets
 * initialized, both guarded by stateLock, and clean resets them before releasing native state.
 * Most licence, version and key queries check rootInitialized first and return a fixed fallback
 * instead of calling native code. Registered listeners are told about core initialization, and are
 * told at once if they register after it has happened.
 */
package com.altevo.navigator;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import com.altevo.navigator.analytics.Headquarters;
import unnamed.AppLogger;
import unnamed.NavEventListener;
import unnamed.TaskRunner;
import unnamed.TrafficDataVersion;

/** Operations centrales s jádrem */
public class Core extends PlayerBase
{
    /**
     * A synchronized wrapper list. Single calls lock internally, but iterating it needs a
     * synchronized block on the list itself. addListener holds that lock across its
     * contains-then-add, so a listener is stored at most once.
     */
    public static final List listeners = Collections.synchronizedList(new ArrayList<NavEventListener>());
    public static boolean rootInitialized = false;
    public static boolean initialized = false;
    /**
     * Guards only the two flags. Where both locks are nested, as in initRoot, PlayerBase.lock is
     * taken first and stateLock inside it; taking them in the other order elsewhere could
     * deadlock.
     */
    public static final Object stateLock = new Object();

    static
    {
        // Runs when the class is first used, so the native library is loaded before any jni method
        // below can be called.
        LibraryHelper.loadLibrary();
    }

    public static int getLatestDataVersion()
    {
        if (!isRootInitialized())
        {
            AppLogger.LOGGER.warning("Core.latestDataVersion failed - root not initialized");
            // 0 stands in for the version when the root is not set up.
            return 0;
        }
        synchronized(PlayerBase.lock)
        {
            return jniCurrentDataVersion();
        }
    }

    public static int getProductKeyDataVersion()
    {
        if (!isRootInitialized())
        {
            AppLogger.LOGGER.warning("Core.productKeyDataVersion failed - root not initialized");
            // Without root initialization the floor value 44 is returned, the same floor applied
            // below.
            return 44;
        }
        synchronized(PlayerBase.lock)
        {
            int productKeyVersion = jniProductKeyDataVersion();
            int latestVersion = TrafficDataVersion.getLatestDataVersion(NavigatorApplication.instance);
            if (productKeyVersion < 44) productKeyVersion = 44;
            if (latestVersion < 44) latestVersion = 44;
            // Both versions are raised to at least 44 before taking the smaller. For example, 40
            // and 50 give min(44, 50) = 44, and 47 and 45 give 45.
            return Math.min(productKeyVersion, latestVersion);
        }
    }

    public static void removeListener(final NavEventListener l)
    {
        synchronized(listeners)
        {
            listeners.remove(l);
        }
    }

    public static void setHighlightedRoutesTags(int[] tags)
    {
        synchronized(PlayerBase.lock)
        {
            jniSetHighlightedRoutesTags(tags);
        }
    }

    public static void setPropertyInt(int v, String k)
    {
        // The value comes first here, unlike in setPropertyString and setPropertyBoolean, but the
        // native call still takes key then value. Dump logging happens only when defaultMode is 2
        // or higher.
        if ( PlayerBase.defaultMode >= 2 ) AppLogger.LOGGER.dump("Settings::setProperty("+k+','+String.valueOf(v)+')');
        synchronized(PlayerBase.lock)
        {
            jniSetPropertyI(k, v);
        }
    }

    /** Format distance with zero padding, optionally with spaces between digits. */
    public static String formatDistance(float distanceKm, int decimalsMax, boolean isMetric, boolean addSpace)
    {
        // The argument is divided by 1000, so dist is in units a thousand times larger than the
        // input.
        float dist = distanceKm / 1000.0f;
        // At this point decimals counts the digits before the point. Values below 1 count as one
        // digit; otherwise it is floor(log10(dist)) + 1, so 2.5 gives 1 and 25 gives 2.
        int decimals = (dist < 1) ? 1 : ((int) (Math.log10(dist) + 1));
        // Becomes the number of leading zeros that pad the integer part to decimalsMax digits. It
        // goes negative when dist already has more digits, and then the loop below adds nothing.
        decimals = (decimalsMax - decimals);
        if (decimalsMax == 0) decimals = 0;  // print as integer without points
        StringBuilder builder = new StringBuilder();
        if (addSpace) builder.append(' ');
        for (int i = 0; i < decimals; i++)
        {
            builder.append('0');
            if (addSpace) builder.append(' ');
        }
        // Imperial output divides by 1.609 after the scaling above, and Locale.ROOT keeps a dot as
        // separator on any device locale. Example: 2500 with decimalsMax 3, metric and no spaces
        // gives dist 2.5, one integer digit, two zeros, and "002.50". With addSpace the result is
        // " 0 0 2 .5 0 ", since only digits get a trailing space.
        String distanceString = String.format(Locale.ROOT, "%.2f", isMetric ? dist : (dist/1.609f));
        for (int i = 0, n = distanceString.length(); i < n; ++i)
        {
            builder.append(distanceString.charAt(i));
            if (addSpace && Character.isDigit(distanceString.charAt(i))) builder.append(' ');
        }
        return builder.toString();
    }

    public static void setPropertyString(String k, String v)
    {
        if ( PlayerBase.defaultMode >= 2 ) AppLogger.LOGGER.dump("Settings::setProperty("+k+','+v+')');
        synchronized(PlayerBase.lock)
        {
            jniSetPropertyS(k, v);
        }
    }

    public static void setPropertyBoolean(String k, boolean v)
    {
        if ( PlayerBase.defaultMode >= 2 ) AppLogger.LOGGER.dump("Settings::setProperty("+k+','+v+')');
        synchronized(PlayerBase.lock)
        {
            jniSetPropertyB(k, v);
        }
    }

    public static void clean()
    {
        synchronized (stateLock)
        {
            // The flags are cleared before native teardown, so from here on callers that check
            // them see the core as down.
            initialized = false;
            rootInitialized = false;
        }
        synchronized(PlayerBase.lock)
        {
            jniClean();
        }
    }

    public static String translate(String s)
    {
        // Without a root the text comes back untranslated.
        if ( !isRootInitialized() ) return s;
        synchronized(PlayerBase.lock)
        {
            // The native result is bytes, decoded here with the platform default charset.
            return new String(jniTranslate(s));
        }
    }

    public static int getUnitSystem()
    {
        synchronized(PlayerBase.lock)
        {
            return jniUnitSystem();
        }
    }

    public static void initTranslator(String languages_str)
    {
        synchronized(PlayerBase.lock)
        {
            jniInitTranslator(languages_str);
        }
    }

    public static void addListener(NavEventListener l)
    {
        synchronized(listeners)
        {
            // Duplicates are ignored: a listener already present is neither added again nor
            // notified again.
            if (!listeners.contains(l))
            {
                listeners.add(l);
                // A listener added after initialize succeeded gets onCoreInitialized right away,
                // on the calling thread and while the list lock is held. The flag is read here
                // without stateLock.
                if (initialized)
                {
                    l.onCoreInitialized();
                }
            }
        }
    }

    public static byte[] readFile(String filePath)
    {
        synchronized(PlayerBase.lock)
        {
            return jniRead(filePath);
        }
    }

    public static void clearHighlightedRoutesTags()
    {
        synchronized(PlayerBase.lock)
        {
            jniClearHighlightedRoutesTags();
        }
    }

    /** Check archive integrity. Return true if archive was loaded correctly. */
    private static native boolean jniCheckArchiveIntegrity(String archivePath);
    public static boolean checkArchiveIntegrity(String archivePath)
    {
        // Crash reporting is switched off while the native check runs.
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Pending reports are flushed, and collection stops together with Headquarters reporting
        // while the check runs. Both are switched back on afterwards, whether the check passed,
        // failed or threw an Exception.
        crashlytics.sendUnsentReports();
        crashlytics.setCrashlyticsCollectionEnabled(false);
        Headquarters.reportEnabled = false;
        boolean result = false;
        try
        {
            synchronized(PlayerBase.lock)
            {
                result  = jniCheckArchiveIntegrity(archivePath);
            }
        }
        catch (Exception e) { }
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        Headquarters.reportEnabled = true;
        return result;
    }

    public static double convert(int unit_type, String text)
    {
        double value = 0.0;
        synchronized(PlayerBase.lock)
        {
        	// For example, a native value of 2500 becomes 2.5.
        	value = ((double) jniConvert(text, unit_type)) / 1000.0;		// native function uses internal fixed point value
        }
        return value;
    }

    public static boolean isMapLicensed(String licence_id)
    {
        if ( !isRootInitialized() )
        {
            AppLogger.LOGGER.warning("Core.isMapLicensed failed - root not initialized");
            return false;
        }
        synchronized(PlayerBase.lock)
        {
            // getBytes uses the platform default charset, and a null id throws
            // NullPointerException.
            return jniIsMapLicensed(licence_id.getBytes());
        }
    }

    public static boolean isAnyMapLicensed()
    {
        if ( !isRootInitialized() )
        {
            AppLogger.LOGGER.warning("Core.isAnyMapLicensed failed - root not initialized");
            return false;
        }
        synchronized(PlayerBase.lock)
        {
            return jniIsAnyMapLicensed();
        }
    }

    public static boolean isFreeLicenceUsed()
    {
        if ( !isRootInitialized() )
        {
            AppLogger.LOGGER.warning("Core.isFreeLicenceUsed failed - root not initialized");
            // return true as more restrictive situation
            return true;
        }
        synchronized(PlayerBase.lock)
        {
            return jniIsFreeLicenceUsed();
        }
    }

    public static Calendar getLicenseExpiration(String licenseId)
    {
        if ( !isRootInitialized() )
        {
            AppLogger.LOGGER.error("Checking uninitialized license for expiration '" + licenseId + "'");
            return null;
        }

        String dateStr = null;
        synchronized(PlayerBase.lock)
        {
            dateStr = jniExpirationDate(licenseId.getBytes());
        }

        // A null or empty string from native code means no expiration, and null is returned.
        if ( dateStr != null && !dateStr.isEmpty() )
        {
            // Date comes as YYYY,MM,DD
            String[] arr = dateStr.split(",");
            // A string that does not split into exactly three parts falls through to the final
            // null.
            if ( arr.length == 3 )
            try
            {
                int year = Integer.parseInt(arr[0]);
                int month = Integer.parseInt(arr[1]);
                int day = Integer.parseInt(arr[2]);
                Calendar expire = Calendar.getInstance();
                // Calendar months are zero-based, so month 3 becomes index 2. Hours, minutes and
                // seconds are zeroed, but milliseconds keep the value taken from getInstance.
                expire.set(year, month - 1, day, 0, 0, 0);
                return expire;
            }
            catch (Exception ex)
            {
                // A non-numeric part lands here and yields null, the same result as no date.
                AppLogger.LOGGER.error("Wrong Pro version expiration " + dateStr);
                return null;
            }
        }
        return null;
    }

    public static boolean hasLicenseRight(String licenseRight)
    {
        if (!isRootInitialized())
        {
            AppLogger.LOGGER.error("Checking uninitialized license for '" + licenseRight + "'");
            return false;
        }

        boolean right = false;
        synchronized(PlayerBase.lock)
        {
            right = jniHasLicenseRight(licenseRight.getBytes());
        }
        // The result is dumped only at defaultMode 3 or higher.
        if ( PlayerBase.defaultMode >= 3)
        {
            AppLogger.LOGGER.dump("Core::hasLicenseRight '" + licenseRight + "':" + (right ? "yes" : "no"));
        }

        return right;
    }

    public static boolean isInitialized()
    {
        synchronized (stateLock)
        {
            return initialized;
        }
    }

    public static boolean isRootInitialized()
    {
        synchronized (stateLock)
        {
            return rootInitialized;
        }
    }

    public static String getPublicKey()
    {
        if ( !isRootInitialized() )
        {
            AppLogger.LOGGER.warning("Core.getPublicKey failed - root not initialized");
            // Returns an empty string, not null, when the root is not set up.
            return "";
        }
        if ( PlayerBase.defaultMode >= 2 ) AppLogger.LOGGER.dump("Core::publicKey()");
        synchronized(PlayerBase.lock)
        {
            return jniPublicKey();
        }
    }

    public static boolean initialize(String packageName, String dir, String cacheDir, String userNumber, int dpi, boolean lowpriMode, boolean wiFiNetsRemoved, boolean hideCountries, String freeTrial)
    {
        boolean ok = false;
        synchronized(PlayerBase.lock)
        {
            String versionString = Build.VERSION.RELEASE;
            String restricted = "";
            // Keeps the leading run of digits of the release string, so "8.1.0" gives 8 and "12"
            // gives 12. A release that starts with a non-digit leaves it empty, and 10 is used
            // instead.
            for (int i = 0; i < versionString.length(); ++i)
            {
                char c = versionString.charAt(i);
                if ( !Character.isDigit(c) ) break;
                restricted += c;
            }
            if ( restricted.isEmpty() ) restricted = "10";
            // No root check is made before this call.
            ok  = jniInit(packageName, null, dir, Integer.parseInt(restricted), cacheDir, userNumber, dpi, lowpriMode, wiFiNetsRemoved, hideCountries, freeTrial);
        }
        synchronized (stateLock)
        {
            // The flag mirrors the native result, so a failed call also clears an earlier true.
            initialized = ok;
        }

        // A TaskRunner is posted to the main thread's queue only after a successful start; it runs
        // later, after this method has returned.
        if (ok)  new Handler(Looper.getMainLooper()).post(new TaskRunner((byte) 1));
        return ok;
    }

    public static void initRoot(String rootDir)
    {
        synchronized(PlayerBase.lock)
        {
            // The check and the set both happen inside PlayerBase.lock, so two concurrent callers
            // cannot both reach jniInitRoot. A second call after success returns at once.
            synchronized (stateLock)
            {
                if (rootInitialized) return;
            }
            boolean ok = jniInitRoot(rootDir, null, false);
            synchronized (stateLock)
            {
                // On failure the flag stays false, so a later call tries again.
                rootInitialized = ok;
            }
        }
    }

    public static String[] formatSeparateUnits(double value, int maxDecimals, int displayUnits)
    {
        synchronized(PlayerBase.lock)
        {
            // Values are passed in the same thousandths fixed point that convert reads. The cast
            // truncates toward zero, so 1.2345 becomes 1234. The last argument is fixed at 1 here,
            // while formatValue lets the caller choose flags.
            return jniFormatSeparateUnits((long)(value*1000.0), maxDecimals, displayUnits, 1);
        }
    }

    public static String formatValue(double value, int maxDecimals, int displayUnits, int flags)
    {
        synchronized(PlayerBase.lock)
        {
            return jniFormat((long)(value*1000.0), maxDecimals, displayUnits, flags);
        }
    }

    public static void newLicenseKey(String config, String key)
    {
        synchronized(PlayerBase.lock)
        {
            jniNewLicenseKey(config, key);
        }
    }

    public static String readAdditionalHeader(String archivePath, String id)
    {
        synchronized(PlayerBase.lock)
        {
            return jniReadAdditionalHeader(archivePath, id);
        }
    }

    private static native void jniClean();

    private static native void jniClearHighlightedRoutesTags();

    private static native int jniConvert(String text, int unitType);

    private static native int jniCurrentDataVersion();

    private static native String jniExpirationDate(byte[] licenseId);

    private static native String jniFormat(long value, int maxDecimals, int displayUnits, int flags);

    private static native String[] jniFormatSeparateUnits(long value, int maxDecimals, int displayUnits, int flags);

    private static native boolean jniHasLicenseRight(byte[] licenseRight);

    private static native boolean jniInit(String packageName, String unused, String dir, int androidVersion, String cacheDir,
            String userNumber, int dpi, boolean lowpriMode, boolean wiFiNetsRemoved, boolean hideCountries, String freeTrial);

    private static native boolean jniInitRoot(String rootDir, String unused, boolean flag);

    private static native void jniInitTranslator(String languages);

    private static native boolean jniIsAnyMapLicensed();

    private static native boolean jniIsFreeLicenceUsed();

    private static native boolean jniIsMapLicensed(byte[] licenceId);

    private static native boolean jniNewLicenseKey(String config, String key);

    private static native int jniProductKeyDataVersion();

    private static native String jniPublicKey();

    private static native byte[] jniRead(String filePath);

    private static native String jniReadAdditionalHeader(String archivePath, String id);

    private static native void jniSetHighlightedRoutesTags(int[] tags);

    private static native void jniSetPropertyB(String key, boolean value);

    private static native void jniSetPropertyI(String key, int value);

    private static native void jniSetPropertyS(String key, String value);

    private static native byte[] jniTranslate(String text);

    private static native int jniUnitSystem();
}
