package unnamed;

/**
 * What a consent is given for; a consent type groups some of them.
 */
public enum ConsentPurpose
{
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA
}
