/*
 * Reads per-build options from the bundled flavor_options XML resource and turns them into typed
 * answers for the rest of the app. Every getter goes through getXmlValue, which parses the
 * resource again and returns the text of the first element named after the option, or a default
 * supplied by the caller. Typed wrappers then map that text to enums, booleans, ints, lists or
 * substituted strings. Each wrapper has its own fallback for an absent or empty element. Comma
 * lists from getStringList decide which data providers and vehicle types are enabled, and an
 * absent list enables all of them.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import unnamed.VehicleType;

public class Flavors
{
    /**
     * Uses the configured app_store_url, or a default store link when that option is missing or
     * empty. Every APP_ID mark in the result is then replaced by the runtime package name, so one
     * template serves every flavour.
     */
    public static String getAppStoreUrl(Context cx)
    {
        String appStoreUrl = getXmlValue(cx, "app_store_url", "");
        if ((appStoreUrl == null) || appStoreUrl.isEmpty()) {
            appStoreUrl = "http://play.google.com/store/apps/details?id=APP_ID"; // default play store app link
        }
        if (appStoreUrl.contains("APP_ID")) {
            return appStoreUrl.replace("APP_ID", cx.getPackageName()); // replace APP_ID by full package name
        } else {
            return appStoreUrl;
        }
    }

    public enum AppType {
        FREE,
        PAID_SUBSCRIPTION,
        PAID_APP,
    }

    /**
     * Only the exact lower-case strings paid_subscription and paid_app select a paid type.
     * Anything else, including an absent option, a misspelling or a different case, yields FREE.
     */
    public static AppType getAppType(Context cx)
    {
        final String appType = getXmlValue(cx, "app_type", "free");
        if (appType.equals("paid_subscription")) {
            return AppType.PAID_SUBSCRIPTION;
        } else if (appType.equals("paid_app")) {
            return AppType.PAID_APP;
        } else {
            return AppType.FREE;
        }
    }

    public enum DataProviders {
        OSM,
        TT
    }

    /**
     * Looks for the provider's exact upper-case id in the comma list data_providers. An absent
     * option, an empty array or a first entry that is empty enables every provider. For example,
     * the value "," splits to an empty array and ",TT" splits to ["", "TT"], so both enable all
     * providers.
     */
    public static boolean isDataProviderEnabled(Context cx, DataProviders provider)
    {
        var dataProviders = getStringList(cx, "data_providers");
        if ((dataProviders == null) || (dataProviders.length == 0) || dataProviders[0].isEmpty()) {
            return true; // all providers are enabled
        } else {
            String id = "";
            // Maps each constant to the id spelled in the option list; matching is case-sensitive,
            // so "osm" does not enable OSM.
            switch (provider) {
                case OSM:
                    id = "OSM";
                    break;
                case TT:
                    id = "TT";
                    break;
            }
            for (String dataProvider : dataProviders) {
                if (dataProvider.equals(id)) {
                    return true;
                }
            }
            return false;
        }
    }

    public enum BillingProviders {
        GOOGLE,
        HUAWEI,
        AMAZON,
        NONE,
    }

    /**
     * An absent or empty billing_provider means GOOGLE. The known upper-case names map to their
     * constant, and any other text, including lower-case spellings, also falls through to GOOGLE.
     */
    public static BillingProviders getBillingProvider(Context cx)
    {
        String billingProvider = getXmlValue(cx, "billing_provider", "");

        if ((billingProvider == null) || billingProvider.isEmpty()) {
            return BillingProviders.GOOGLE; // default value
        }
        switch (billingProvider) {
            case "HUAWEI":
                return BillingProviders.HUAWEI;
            case "AMAZON":
                return BillingProviders.AMAZON;
            case "NONE":
                return BillingProviders.NONE;
            // The default label sits directly above case GOOGLE so that unknown names share its
            // return.
            default:
            case "GOOGLE":
                return BillingProviders.GOOGLE;
        }
    }

    public enum SearchEngineStatus {
        ENABLED_ALWAYS,
        ENABLED_WHEN_PURCHASED,
        DISABLED,
    }

    /**
     * Only ENABLED and DISABLED change the result. Every other value, including the built-in
     * WHEN_PURCHASED default, gives ENABLED_WHEN_PURCHASED.
     */
    public static SearchEngineStatus getHereSearchEngineStatus(Context cx)
    {
        final String here = getXmlValue(cx, "here_search_engine", "WHEN_PURCHASED");
        if ((here == null) || here.isEmpty()) {
            return SearchEngineStatus.ENABLED_WHEN_PURCHASED; // default value
        } else if (here.equals("ENABLED")) {
            return SearchEngineStatus.ENABLED_ALWAYS;
        } else if (here.equals("DISABLED")) {
            return SearchEngineStatus.DISABLED;
        }
        return SearchEngineStatus.ENABLED_WHEN_PURCHASED; // default value
    }

    public static SearchEngineStatus getGoogleSearchEngineStatus(Context cx)
    {
        // Only the exact text ENABLED turns this engine on. The HIDDEN default and any other value
        // give DISABLED, so this method never returns ENABLED_WHEN_PURCHASED.
        final String google = getXmlValue(cx, "google_search_engine", "HIDDEN");
        if ((google == null) || google.isEmpty() || !google.equals("ENABLED")) {
            return SearchEngineStatus.DISABLED; // default value
        } else {
            return SearchEngineStatus.ENABLED_ALWAYS;
        }
    }

    public enum PremiumFeaturesStatus {
        WHEN_PURCHASED,
        WHEN_DEMO,
        ENABLED,
        DISABLED
    }

    public enum Company {
        MPFC,
        DIRECTIONS,
        NAVRUT,
        NAVION
    }

    /** The company the flavour is made for (option "company", a Company name); MPFC when unset */
    public static Company company()
    {
        // Reads through the application-wide instance, not a passed Context. Names match ignoring
        // case, so a lower-case spelling still selects its constant.
        String name = getXmlValue(NavigatorApplication.instance, "company", "");
        for (Company company : Company.values())
            if (company.name().equalsIgnoreCase(name))
                return company;
        return Company.MPFC;
    }

    /** The text with the flavour's company name, web address or product name (options company, company_web_url, product_name) in place of its %option% mark */
    public static String replaceCompanyName(Context cx, String text)
    {
        return replaceOption(cx, text, "company");
    }

    public static String replaceCompanyWebUrl(Context cx, String text)
    {
        return replaceOption(cx, text, "company_web_url");
    }

    public static String replaceProductName(Context cx, String text)
    {
        return replaceOption(cx, text, "product_name");
    }

    /**
     * Replaces every occurrence of the %optionName% mark; for example, option company_web_url
     * replaces %company_web_url%. When the option is absent, the text comes back unchanged with
     * the mark still in it. An empty element removes the mark.
     */
    private static String replaceOption(Context cx, String text, String optionName)
    {
        String value = getXmlValue(cx, optionName, null);
        return (value == null) ? text : text.replace("%" + optionName + "%", value);
    }

    public static int getDemoOsm(Context cx)
    {
        return getIntOption(cx, "demo_osm");
    }

    public static int getDemoTtDaysRequiredRegistration(Context cx)
    {
        return getIntOption(cx, "demo_tt_days_required_registration");
    }

    public static boolean getBooleanOption(Context cx, String optionName, boolean defaultValue)
    {
        // Boolean.parseBoolean is true only for "true" in any case. So an option that is present
        // with other text, such as "yes" or "1", reads as false even when defaultValue is true.
        // Only an absent or empty element yields defaultValue.
        String optionValue = getXmlValue(cx, optionName, Boolean.toString(defaultValue));
        if ((optionValue == null) || optionValue.isEmpty()) {
            return defaultValue;
        } else {
            return Boolean.parseBoolean(optionValue);
        }
    }

    /**
     * Returns -1 when the option is absent or empty. Text such as "7 days", or a number with
     * surrounding spaces, makes Integer.parseInt throw NumberFormatException to the caller.
     */
    public static int getIntOption(Context cx, String optionName)
    {
        final int defaultInt = -1;

        String optionValue = getXmlValue(cx, optionName, Integer.toString(defaultInt));
        if ((optionValue == null) || optionValue.isEmpty()) {
            return defaultInt;
        } else {
            return Integer.parseInt(optionValue);
        }
    }

    public static String getDemoEshopUrl(Context cx)
    {
        // Returns null when demo_eshop_url is absent, but an empty string for an empty element.
        return getXmlValue(cx, "demo_eshop_url", null);
    }

    public static boolean isPaidApp(Context cx)
    {
        AppType type = getAppType(cx);
        return (type == AppType.PAID_SUBSCRIPTION) || (type == AppType.PAID_APP);
    }

    public static boolean isShowOsmInfo(Context cx)
    {
        return getBooleanOption(cx, "show_osm_info", true);
    }

    public static boolean isRequireActivatedProductKey(Context cx)
    {
        return getBooleanOption(cx, "require_activated_product_key", false);
    }

    public static boolean isOfferBuyTtData(Context cx)
    {
        return getBooleanOption(cx, "offer_buy_tt_data", true);
    }

    public static boolean isOfferBuyPremiumFeatures(Context cx)
    {
        return getBooleanOption(cx, "offer_buy_premium_features", true);
    }

    /**
     * Follows the same rule as the data providers: an absent list, or one whose first entry is
     * empty, enables every vehicle type. Entries must equal the vehicleTypeToString output
     * exactly, e.g. CAR or TRUCK. In a non-empty list, a type that maps to UNDEFINED is enabled
     * only if UNDEFINED is listed.
     */
    public static boolean isVehicleTypeEnabled(Context cx, VehicleType vehicleType)
    {
        var vehicleTypes = getStringList(cx, "vehicle_types");
        if ((vehicleTypes == null) || (vehicleTypes.length == 0) || vehicleTypes[0].isEmpty()) {
            return true; // all vehicle types are enabled
        } else {
            String id = vehicleTypeToString(vehicleType);
            for (String value : vehicleTypes) {
                if (id.equals(value)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Names the seven listed types; any other constant becomes UNDEFINED, which
     * stringToVehicleType does not recognise.
     */
    public static String vehicleTypeToString(VehicleType vehicleType)
    {
        switch (vehicleType) {
            case EVtCar:
                return "CAR";
            case EVtTruck:
                return "TRUCK";
            case EVtMotorcycle:
                return "MOTORCYCLE";
            case EVtMotorhome:
                return "MOTORHOME";
            case EVtBicycle:
                return "BICYCLE";
            case EVtBus:
                return "BUS";
            case EVtPedestrian:
                return "PEDESTRIAN";
            default:
                return "UNDEFINED";
        }
    }

    /**
     * Unknown text, including lower-case names and UNDEFINED, maps to EVtCar. A null argument
     * makes the String switch throw NullPointerException.
     */
    public static VehicleType stringToVehicleType(String fstr)
    {
        switch (fstr) {
            case "CAR":
                return VehicleType.EVtCar;
            case "TRUCK":
                return VehicleType.EVtTruck;
            case "MOTORCYCLE":
                return VehicleType.EVtMotorcycle;
            case "MOTORHOME":
                return VehicleType.EVtMotorhome;
            case "BICYCLE":
                return VehicleType.EVtBicycle;
            case "BUS":
                return VehicleType.EVtBus;
            case "PEDESTRIAN":
                return VehicleType.EVtPedestrian;
            default:
                return VehicleType.EVtCar;
        }
    }

    public enum DefaultSearchEngine {
        MPFC_MULTISTEP,  // default
        MPFC_ONELINE,
        HERE,
        HERE_AUTOCOMPLETE,
        GOOGLE,
        GOOGLE_AUTOCOMPLETE
    }

    public static DefaultSearchEngine getDefaultSearchEngine(Context cx)
    {
        final String default_search_engine = getXmlValue(cx, "default_search_engine", "MPFC_MULTISTEP");
        if ((default_search_engine == null) || default_search_engine.isEmpty()) {
            return DefaultSearchEngine.MPFC_MULTISTEP; // default value
        } else {
            // Names are case-sensitive; an unrecognised value, like an absent one, falls back to
            // the constant marked as default in the enum.
            switch (default_search_engine) {
                case "MPFC_ONELINE":
                    return DefaultSearchEngine.MPFC_ONELINE;
                case "HERE":
                    return DefaultSearchEngine.HERE;
                case "HERE_AUTOCOMPLETE":
                    return DefaultSearchEngine.HERE_AUTOCOMPLETE;
                case "GOOGLE":
                    return DefaultSearchEngine.GOOGLE;
                case "GOOGLE_AUTOCOMPLETE":
                    return DefaultSearchEngine.GOOGLE_AUTOCOMPLETE;
                case "MPFC_MULTISTEP":
                default:
                    return DefaultSearchEngine.MPFC_MULTISTEP; // default
            }
        }
    }

    public static VehicleType getDefaultVehicleType(Context cx)
    {
        // An absent or empty option gives EVtCar, and stringToVehicleType also gives EVtCar for
        // any unrecognised name.
        final String defaultVehicleType = getXmlValue(cx, "default_vehicle_type", "");
        if ((defaultVehicleType == null) || defaultVehicleType.isEmpty()) {
            return VehicleType.EVtCar;
        } else {
            return stringToVehicleType(defaultVehicleType);
        }
    }

    /**
     * Splits on commas without trimming, so "CAR, TRUCK" yields " TRUCK", which matches nothing.
     * String.split drops trailing empty entries, so "CAR,TRUCK," gives two entries. Returns null
     * when the option is absent or empty.
     */
    public static String[] getStringList(Context cx, String optionName)
    {
        String options = getXmlValue(cx, optionName, null);
        if ((options != null) && !options.isEmpty()) {
            return options.split(",");
        } else {
            return null;
        }
    }

    /**
     * Opens a fresh parser on every call and walks the events until the first start tag named
     * optionName, anywhere in the tree, the root included. nextText returns that element's text,
     * or an empty string for an empty element. An element with child tags makes nextText throw;
     * that exception is caught here, so the default is returned. The finally block closes the
     * parser both on the early return and on the fallthrough.
     */
    public static String getXmlValue(Context cx, String optionName, String defaultValue)
    {
        Resources res = cx.getResources();
        XmlResourceParser parser = res.getXml(R.xml.flavor_options);

        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    var name = parser.getName();
                    if (name.equals(optionName)) {
                        return parser.nextText();
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return defaultValue;
    }
}
