/*
 * Holds store product ids as two fixed string arrays, kept in the order written.
 */
package com.altevo.navigator.billing;

public class Skus
{
    /**
     * The five premium feature subscriptions, which also open allSkus in the same order.
     */
    public static final String[] premiumSkus =
        {
            "subscription_premium_no_ads",
            "subscription_premium_alternative_routes",
            "subscription_premium_hud",
            "subscription_premium_color_themes",
            "subscription_premium_allin1"
        };
        
    /**
     * 33 ids in all: the five premium ones, two further subscriptions, then a group per region.
     * Every id RegionHelper.getRegionSubscription can ask for, the _without_trial and _monthly
     * pair of each of the eight regions, is present. Each region also has a .discount id, and
     * subscription_europe and subscription_america carry no suffix.
     */
    public static final String[] allSkus =
        {
            "subscription_premium_no_ads",
            "subscription_premium_alternative_routes",
            "subscription_premium_hud",
            "subscription_premium_color_themes",
            "subscription_premium_allin1",
            "subscription_here",
            "subscription_remote_commands.12",
            "subscription_africa_without_trial",
            "subscription_africa_monthly",
            "subscription_africa.discount",
            "subscription_europe",
            "subscription_europe_without_trial",
            "subscription_europe_monthly",
            "subscription_europe.discount",
            "subscription_latin_america_without_trial",
            "subscription_latin_america_monthly",
            "subscription_latin_america.discount",
            "subscription_middle_east_without_trial",
            "subscription_middle_east_monthly",
            "subscription_middle_east.discount",
            "subscription_america",
            "subscription_america_without_trial",
            "subscription_america_monthly",
            "subscription_america.discount",
            "subscription_north_east_asia_without_trial",
            "subscription_north_east_asia_monthly",
            "subscription_north_east_asia.discount",
            "subscription_oceania_without_trial",
            "subscription_oceania_monthly",
            "subscription_oceania.discount",
            "subscription_south_asia_without_trial",
            "subscription_south_asia_monthly",
            "subscription_south_asia.discount"
        };
}
