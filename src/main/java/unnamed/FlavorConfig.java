/*
 * Reads build-flavor settings from the flavor_config XML resource and turns them into typed
 * answers. Every getter goes through getConfigValue, which scans the XML afresh on each call and
 * returns the text of the first element named by the key, or else the caller's default. Helpers
 * parse booleans, ints and comma lists on top of it. Feature getters map known strings to int
 * constants and fall back to a fixed value for anything else.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FlavorConfig
{
	public FlavorConfig() {
	}

	public static String getDemoEshopUrl(Context context)
	{
		return getConfigValue(context, "demo_eshop_url", null);
	}

	public static boolean isVehicleTypeAllowed(Context context, VehicleType type)
	{
		String[] allowed_types = getStringArray(context, "vehicle_types");
		// An absent key, an empty list or an empty first entry all mean no restriction, so every
		// type is allowed.
		if(allowed_types == null || allowed_types.length == 0 || allowed_types[0].isEmpty())
			return true;

		// Matching uses the upper-case names from vehicleTypeName, so EVtTruck matches an entry
		// "TRUCK". Entries are not trimmed, so "CAR, TRUCK" allows only CAR.
		String type_str = vehicleTypeName(type);
		for(String item: allowed_types)
		{
			if(type_str.equals(item))
				return true;
		}

		return false;
	}

	public static boolean isProviderAllowed(Context context, int provider)
	{
		String[] allowed_providers = getStringArray(context, "data_providers");
		if(allowed_providers == null || allowed_providers.length == 0 || allowed_providers[0].isEmpty())
			return true;

		// convert provider id to string
		String provider_str = "";
		// An ordinal other than 0 or 1 leaves the name empty, and no non-empty entry matches an
		// empty name.
		switch(StringUtils.ordinal(provider))
		{
			case 0: provider_str = "OSM"; break;
			case 1: provider_str = "TT"; break;
		}

		for(String item: allowed_providers)
		{
			if(item.equals(provider_str))
				return true;
		}

		return false;
	}

	public static String[] getStringArray(Context context, String key)
	{
		String string_value = getConfigValue(context, key, null);
		if(string_value == null || string_value.isEmpty())
			return null;

		// There is no trimming, and String.split drops trailing empty entries, so "OSM,TT," gives
		// two entries.
		return string_value.split(",");
	}



	public static boolean isPaidApp(Context context)
	{
		int app_type = getAppType(context);
		return app_type == APP_TYPE_PAID_SUBSCRIPTION || app_type == APP_TYPE_PAID_APPLICATION;
	}

	public static boolean isOfferBuyTtData(Context context)
	{
		return getBoolean(context, "offer_buy_tt_data", true);
	}

	public static int getDemoTtDaysRequiredRegistration(Context context)
	{
		return getInt(context, "demo_tt_days_required_registration");
	}

	public static int getDemoOsm(Context context)
	{
		return getInt(context, "demo_osm");
	}

	public static boolean isShowOsmInfo(Context context)
	{
		return getBoolean(context, "show_osm_info", true);
	}

	public static boolean isOfferBuyPremiumFeatures(Context context)
	{
		return getBoolean(context, "offer_buy_premium_features", true);
	}

	public static boolean isRequireActivatedProductKey(Context context)
	{
		return getBoolean(context, "require_activated_product_key", false);
	}

	public static boolean getBoolean(Context context, String key, boolean default_value)
	{
		// The default is passed as text so that a missing key parses back to default_value; any
		// text other than "true", ignoring case, yields false.
		String value = getConfigValue(context, key, Boolean.toString(default_value));
		if(value == null || value.isEmpty())
			return default_value;

		return Boolean.parseBoolean(value);
	}

	public static int getInt(Context context, String key)
	{
		final int DEFAULT_VALUE = -1;
		// A missing key gives -1, but a present value that is not a number makes parseInt throw
		// NumberFormatException.
		String value = getConfigValue(context, key, Integer.toString(DEFAULT_VALUE));
		if(value == null || value.isEmpty())
			return DEFAULT_VALUE;

		return Integer.parseInt(value);
	}

	public static String getConfigValue(Context context, String key, String default_value)
	{
		// A new parser is opened on every call, so each lookup rescans the resource from the
		// start.
		XmlResourceParser parser = context.getResources().getXml(R.xml.flavor_config);
		try
		{
			int event = parser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT)
			{
				// The first element with this name is matched at any depth; later duplicates are
				// ignored.
				if(event == XmlPullParser.START_TAG && parser.getName().equals(key))
					return parser.nextText();

				event = parser.next();
			}
		}
		catch(XmlPullParserException | IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// This runs on every path, including the early return, so the parser is always closed.
			parser.close();
		}

		return default_value;
	}

	static int APP_TYPE_FREE = 1;
	static int APP_TYPE_PAID_SUBSCRIPTION = 2;
	static int APP_TYPE_PAID_APPLICATION = 3;
	public static int getAppType(Context context)
	{
		// Any value other than the two paid names, including a missing key, counts as free.
		String app_type_str = getConfigValue(context, "app_type", "free");
		if(app_type_str.equals("paid_subscription"))
			return APP_TYPE_PAID_SUBSCRIPTION;
		else if(app_type_str.equals("paid_app"))
			return APP_TYPE_PAID_APPLICATION;

		return APP_TYPE_FREE;
	}

	public static VehicleType vehicleTypeFromName(String default_name)
	{
		VehicleType ret;

		switch(default_name)
		{
			// The default label shares the CAR branch, so an unknown name such as "VAN" maps to
			// EVtCar; a null name throws NullPointerException in the string switch.
			default:
			case "CAR":
				ret = VehicleType.EVtCar;
				break;
			case "TRUCK":
				ret = VehicleType.EVtTruck;
				break;
			case "BICYCLE":
				ret = VehicleType.EVtBicycle;
				break;
			case "PEDESTRIAN":
				ret = VehicleType.EVtPedestrian;
				break;
			case "BUS":
				ret = VehicleType.EVtBus;
				break;
			case "MOTORHOME":
				ret = VehicleType.EVtMotorhome;
				break;
			case "MOTORCYCLE":
				ret = VehicleType.EVtMotorcycle;
				break;
		}

		return ret;
	}

	public static VehicleType getDefaultVehicleType(Context context)
	{
		String value = getConfigValue(context, "default_vehicle_type", "");
		if(value == null || value.isEmpty())
			return VehicleType.EVtCar;

		return vehicleTypeFromName(value);
	}

	public static String vehicleTypeName(VehicleType vehicle_type)
	{
		// A type not listed keeps "UNDEFINED"; a null argument throws NullPointerException in the
		// enum switch.
		String ret = "UNDEFINED";

		switch(vehicle_type)
		{
			case EVtCar:
				ret = "CAR";
				break;
			case EVtTruck:
				ret = "TRUCK";
				break;
			case EVtBicycle:
				ret = "BICYCLE";
				break;
			case EVtPedestrian:
				ret = "PEDESTRIAN";
				break;
			case EVtBus:
				ret = "BUS";
				break;
			case EVtMotorhome:
				ret = "MOTORHOME";
				break;
			case EVtMotorcycle:
				ret = "MOTORCYCLE";
				break;
		}

		return ret;
	}

	public static final int HERE_ENABLED = 1;
	public static final int HERE_DISABLED = 3;
	public static final int HERE_WHEN_PURCHASED = 2;
	public static int getHereSearchEngine(Context context)
	{
		// A missing, empty or unrecognised value maps to HERE_WHEN_PURCHASED.
		String value = getConfigValue(context, "here_search_engine", "WHEN_PURCHASED");
		if(value == null || value.isEmpty())
			return HERE_WHEN_PURCHASED;

		if(value.equals("ENABLED"))
			return HERE_ENABLED;
		else if(value.equals("DISABLED"))
			return HERE_DISABLED;

		return HERE_WHEN_PURCHASED;
	}

	public static final int GOOGLE_ENABLED = 1;
	public static final int GOOGLE_HIDDEN = 3;
	public static int getGoogleSearchEngine(Context context)
	{
		String value = getConfigValue(context, "google_search_engine", "HIDDEN");
		// 3 equals GOOGLE_HIDDEN; only the exact text "ENABLED" turns the engine on.
		if(value == null || value.isEmpty())
			return 3;

		if(value.equals("ENABLED"))
			return GOOGLE_ENABLED;

		return 3;
	}

	public final static int MPFC_MULTISTEP = 1;
	public final static int MPFC_ONELINE = 2;
	public final static int HERE = 3;
	public final static int HERE_AUTOCOMPLETE = 4;
	public final static int GOOGLE = 5;
	public final static int GOOGLE_AUTOCOMPLETE = 6;

	public static int getDefaultSearchEngine(Context context)
	{
		// An unrecognised name falls back to MPFC_MULTISTEP, the same result as a missing key.
		String value = getConfigValue(context, "default_search_engine", "MPFC_MULTISTEP");
		if(value == null || value.isEmpty())
			return MPFC_MULTISTEP;

		return switch (value) {
			case "MPFC_ONELINE" -> MPFC_ONELINE;
			case "HERE" -> HERE;
			case "HERE_AUTOCOMPLETE" -> HERE_AUTOCOMPLETE;
			case "GOOGLE" -> GOOGLE;
			case "GOOGLE_AUTOCOMPLETE" -> GOOGLE_AUTOCOMPLETE;
			default -> MPFC_MULTISTEP;
		};
	}

	public static int getBillingProvider(Context ctx)
	{
		String value = getConfigValue(ctx, "billing_provider", "");
		// A missing key selects provider 1, and so does an unrecognised name in the switch below.
		if(value == null || value.isEmpty())
			return 1;

		// provider ids: 1 = Google, 2 = Huawei, 3 = Amazon, 4 = none
		return switch (value) {
			case "GOOGLE" -> 1;
			case "HUAWEI" -> 2;
			case "AMAZON" -> 3;
			case "NONE" -> 4;
			default -> 1;
		};
	}

	public static String getAppStoreUrl(Context ctx)
	{
		String ret = getConfigValue(ctx, "app_store_url", "");
		// If no URL is configured, a store template is used. APP_ID is replaced with the running
		// app's package name, both in that template and in any configured URL that contains it.
		if(ret == null || ret.isEmpty())
			ret = "http://play.google.com/store/apps/details?id=APP_ID";

		if(ret.contains("APP_ID"))
			ret = ret.replace("APP_ID", NavigatorApplication.instance.getPackageName());

		return ret;
	}
}
