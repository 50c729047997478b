/*
 * Holds one boolean flag that is off by default and is created once through the shared
 * FlagFactory.
 */
package unnamed;

public final class MeasurementFlags3 {
    public static final BooleanFlag lastDeepLinkReferrerCampaignFlag =
            FlagFactory.factory.createBooleanFlag("measurement.sdk.collection.last_deep_link_referrer_campaign2", false);
}
