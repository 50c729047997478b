/*
 * Holds only a shared log tag built by WorkLogger.makeLogTag.
 */
package unnamed;

public abstract class BatteryChargeTracker {

	/** Log tag. */
	public static final String TAG = WorkLogger.makeLogTag("BatteryChrgTracker");
}
