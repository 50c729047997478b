/*
 * Maps each consent category to the ConsentPurpose values that granting it covers.
 */
package unnamed;

public enum ConsentType
{
    STORAGE(ConsentPurpose.AD_STORAGE, ConsentPurpose.ANALYTICS_STORAGE),
    DMA(ConsentPurpose.AD_USER_DATA);

    /**
     * STORAGE grants two purposes and DMA grants one; the array is the varargs array passed to the
     * constructor.
     */
    public final ConsentPurpose[] grantedTypes;

    ConsentType(final ConsentPurpose... types)
    {
        grantedTypes = types;
    }
}
