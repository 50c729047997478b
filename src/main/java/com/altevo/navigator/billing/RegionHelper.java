/*
 * Maps ProVersion.Continent values to display string ids, to a purchase status and to store
 * subscription products. getRegionSubscription takes its region from
 * NavigatorApplication.regionType rather than from a parameter, and it looks products up through
 * the application's billing manager.
 */
package com.altevo.navigator.billing;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.ProVersion;
import com.altevo.utils.billing.purchases.PurchasableItem;

import java.util.HashMap;

public class RegionHelper
{
	public enum PurchaseStatus
	{
		PURCHASED,
		NOT_PURCHASED,
		DEMO
	}
	
	/**
	 * Each of the eight named continents has its own string resource, and any other value falls to
	 * the default id; a null continent makes the switch throw NullPointerException.
	 */
	public static int getRegionNameResId(ProVersion.Continent continent)
	{
		switch (continent)
		{
			case AFRICA:
				return 2132017277;
			case EUROPE:
				return 2132017281;
			case LATIN_AMERICA:
				return 2132017282;
			case MIDDLE_EAST:
				return 2132017287;
			case NORTH_AMERICA:
				return 2132017288;
			case NORTH_EAST_ASIA:
				return 2132017289;
			case OCEANIA:
				return 2132017291;
			case SOUTH_ASIA:
				return 2132017308;
			default:
				return 2132018339;
		}
	}
		
	/**
	 * Trace: an absent continent gives NOT_PURCHASED, and a present one with isAppUnlocked false
	 * gives PURCHASED whatever the map holds. A present one with isAppUnlocked true follows the
	 * stored flag: true gives PURCHASED and false gives NOT_PURCHASED.
	 */
	public static PurchaseStatus getPurchaseStatus(HashMap<ProVersion.Continent, Boolean> map, ProVersion.Continent continent, boolean isAppUnlocked)
	{
		if (map.containsKey(continent))
		{
			if ((!isAppUnlocked || map.get(continent)))
				return PurchaseStatus.PURCHASED;
		}
		
		return PurchaseStatus.NOT_PURCHASED;
	}
	
    /**
     * Picks the product id from the application's current continent, so app.regionType must be set
     * before calling. Unknown continents return null, and findPurchasable may also return nothing,
     * so callers must handle null.
     */
    public static PurchasableItem getRegionSubscription(boolean withoutTrialPeriod)
    {
    	NavigatorApplication app = NavigatorApplication.instance;
        BillingManager provider = app.getBillingHelper().billingManager;
                
        // Each continent selects a pair of ids that differ only in suffix. For example, EUROPE
        // with withoutTrialPeriod true asks for subscription_europe_without_trial and with false
        // asks for subscription_europe_monthly; NORTH_AMERICA uses the america prefix.
        switch (app.regionType)
        {
            case AFRICA:
                return provider.findPurchasable(withoutTrialPeriod ? "subscription_africa_without_trial" : "subscription_africa_monthly");
            case EUROPE:
                return provider.findPurchasable(withoutTrialPeriod ? "subscription_europe_without_trial" : "subscription_europe_monthly");
            case LATIN_AMERICA:
                return provider.findPurchasable(withoutTrialPeriod ? "subscription_latin_america_without_trial" : "subscription_latin_america_monthly");
            case MIDDLE_EAST:
                return provider.findPurchasable(withoutTrialPeriod ? "subscription_middle_east_without_trial" : "subscription_middle_east_monthly");
            case NORTH_AMERICA:
                return provider.findPurchasable(withoutTrialPeriod ? "subscription_america_without_trial" : "subscription_america_monthly");
            case NORTH_EAST_ASIA:
                return provider.findPurchasable(withoutTrialPeriod ? "subscription_north_east_asia_without_trial" : "subscription_north_east_asia_monthly");
            case OCEANIA:
                return provider.findPurchasable(withoutTrialPeriod ? "subscription_oceania_without_trial" : "subscription_oceania_monthly");
            case SOUTH_ASIA:
                return provider.findPurchasable(withoutTrialPeriod ? "subscription_south_asia_without_trial" : "subscription_south_asia_monthly");
            default:
            	return null;
        }
    }
}
