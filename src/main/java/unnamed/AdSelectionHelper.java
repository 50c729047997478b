/*
 * Holds a no-op method and a factory for a ReportImpressionRequest built from id 0.
 */
package unnamed;

import android.adservices.adselection.ReportImpressionRequest;

public abstract class AdSelectionHelper
{
    public static void doNothing() { }
    public static ReportImpressionRequest createEmptyImpressionRequest()
    {
        return new ReportImpressionRequest(0L);
    }
}
