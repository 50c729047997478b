/*
 * Builds and reads the dot-separated product id strings used for map purchases, upgrades,
 * subscriptions and traffic items. continentForSubscription maps a fixed set of underscore-style
 * subscription ids to continents. parseMapSku splits a map or subscription id into a
 * PurchasedMapInfo. parsePurchasedMap then lets the purchase's checksum field raise the version
 * and replace the name.
 */
package com.altevo.navigator.billing;

import android.content.Context;

import androidx.annotation.Nullable;

import com.altevo.navigator.ProVersion;
import com.altevo.utils.billing.purchases.PurchasedItem;

public class PurchaseSKUs
{
	public static final String[] trafficRegionSkus = {
		"africa_ta", "central_asia_ta", "europe_ta", "latin_america_ta", "middle_east_ta",
		"north_america_mexico_ta", "north_and_east_asia_ta", "oceania_ta", "south_asia_ta"
	};

	public static boolean isMapPurchase(@Nullable String sku)
	{
		// This is a prefix test only, and null gives false.
		return sku != null && sku.startsWith("map.");
	}


	public static boolean isSubscriptionSku(@Nullable String sku)
	{
		return sku != null && sku.startsWith("subscription.map.");
	}


	public static String buildSubscriptionSku(String region, boolean isTruck)
	{
		// Example: region "europe" with isTruck true gives "subscription.map.truck.europe", the
		// four-part form that parseMapSku reads.
		return "subscription.map." + (isTruck ? "truck" : "standard") + "." + region;
	}


	public static String buildPurchaseSku(int version, String region, boolean isTruck)
	{
		// Example: version 5, region "europe" and standard give "map.standard.europe.purchase.5",
		// the five-part form that parseMapSku reads.
		return "map." + (isTruck ? "truck" : "standard") + "." + region + ".purchase." + version;
	}


	public static String buildUpgradeSku(int continent, int version, boolean isTruck, boolean isSubcontinent)
	{
		// Example: continent 2, version 7, standard and subcontinent give
		// "map.standard.continent_2.upgrade.7".
		return "map." + (isTruck ? "truck" : "standard") + "." + (isSubcontinent?"continent":"singlemap") + "_" + continent + ".upgrade." +  version;
	}


	public static String buildTrafficSku(int continent, String region){
		// Example: region "europe_ta" and continent 3 give "traffic.europe_ta.3".
		return "traffic." + region + "." + continent;
	}


	/**
	 * return a ProVersion.CONTINENT value for a subscription SKU, or null if the SKU is not recognized
	 */
	public static ProVersion.Continent continentForSubscription(String subSku)
	{
		if(subSku == null)
			return null;

		// Only exact matches count. NORTH_AMERICA has no ".discount" case, so that id, like any
		// unlisted one, falls through to null.
		switch (subSku)
		{
			case "subscription_africa_without_trial":
			case "subscription_africa_monthly":
			case "subscription_africa.discount":
				return ProVersion.Continent.AFRICA;


			case "subscription_europe":
			case "subscription_europe_without_trial":
			case "subscription_europe_monthly":
			case "subscription_europe.discount":
				return ProVersion.Continent.EUROPE;


			case "subscription_latin_america_without_trial":
			case "subscription_latin_america_monthly":
			case "subscription_latin_america.discount":
				return ProVersion.Continent.LATIN_AMERICA;


			case "subscription_middle_east_without_trial":
			case "subscription_middle_east_monthly":
			case "subscription_middle_east.discount":
				return ProVersion.Continent.MIDDLE_EAST;


			case "subscription_america":
			case "subscription_america_without_trial":
			case "subscription_america_monthly":
				return ProVersion.Continent.NORTH_AMERICA;


			case "subscription_north_east_asia_without_trial":
			case "subscription_north_east_asia_monthly":
			case "subscription_north_east_asia.discount":
				return ProVersion.Continent.NORTH_EAST_ASIA;


			case "subscription_oceania_without_trial":
			case "subscription_oceania_monthly":
			case "subscription_oceania.discount":
				return ProVersion.Continent.OCEANIA;


			case "subscription_south_asia_without_trial":
			case "subscription_south_asia_monthly":
			case "subscription_south_asia.discount":
				return ProVersion.Continent.SOUTH_ASIA;


			default:
				return null;
		}
	}


	public static class PurchasedMapInfo
	{
		/**
		 * region
		 */
		public String mapName;
		/**
		 * isTruck and isUpgrade are fixed at construction; mapName and mapVersion stay mutable so
		 * parsePurchasedMap can overwrite them.
		 */
		public final boolean isTruck;
		public final boolean isUpgrade;
		public int mapVersion;

		public PurchasedMapInfo(String _name, boolean _truck, boolean _upgrade, int _version)
		{
			mapName = _name;
			isTruck = _truck;
			mapVersion = _version;
			isUpgrade = _upgrade;
		}
	}


	public static @Nullable PurchasedMapInfo parseMapSku(Context context, String sku)
	{
		// sku must be non-null. A region that contains a dot changes the part count and yields
		// null.
		String[] parts = sku.split("\\.");
		if (parts.length == 5) // map.<kind>.<region>.<purchase|upgrade>.<version>
		{
			String region = parts[2];
			boolean isTruck = parts[1].equals("truck");
			boolean isUpgrade = parts[3].equals("upgrade");
			// Example: "map.truck.alps.upgrade.7" gives region alps, truck, upgrade and version 7.
			// A non-numeric last part throws NumberFormatException here.
			return new PurchasedMapInfo(region, isTruck, isUpgrade, Integer.parseInt(parts[4]));
		}
		else if (parts.length == 4)
		{
			// Version is taken from the current TT data
			String region = parts[3];
			// Fits ids such as "subscription.map.truck.europe", where parts[2] is the kind and
			// parts[3] the region; these are never treated as upgrades.
			boolean isTruck = parts[2].equals("truck");
			return new PurchasedMapInfo(region, isTruck, false, TtData.getDataVersion(context));
		}

		return null; // Malformed purchase SKU
	}


	public static @Nullable PurchasedMapInfo parsePurchasedMap(Context context, PurchasedItem map)
	{
		PurchasedMapInfo mapInfo = parseMapSku(context, map.productId);
		if (mapInfo == null)
			return null;

		// Detect actual map version and name from purchase details
		String checksum = map.checksum;

		if (checksum != null)
		{
			// Example: "12:alps:x" gives version "12" and name "alps", while "12:x" gives only the
			// version. A value without a colon changes nothing.
			String[] checksumParts = checksum.split(":");
			String version_number_string = null;
			String name_string = null;

			if (checksumParts.length > 1)
			{
				version_number_string = checksumParts[0];
			}

			if (checksumParts.length > 2)
			{
				name_string = checksumParts[1];
			}

			if (version_number_string != null && !version_number_string.isEmpty())
			{
				int version;
				try
				{
					version = Integer.parseInt(version_number_string);
				}
				catch (Exception e)
				{
					// -1 is never above a version of 0 or more, so an unparsable number leaves the
					// id's version unchanged.
					version = -1; // Invalid
				}

				// Keep the higher of both versions
				if (version > mapInfo.mapVersion)
					mapInfo.mapVersion = version;
			}

			if (name_string != null && !name_string.isEmpty())
			{
				mapInfo.mapName = name_string;
			}
		}

		return  mapInfo;
	}
}
