/*
 * Builds the log tag used under the name BroadcastReceiverConstraintTrackerTags.TAG.
 */
package unnamed;

public abstract class BroadcastReceiverConstraintTrackerTags {
	public static final String TAG = WorkLogger.makeLogTag("BrdcstRcvrCnstrntTrckr");
}
