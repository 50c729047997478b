/*
 * Holds the "Data" log tag, built once by WorkLogger.makeLogTag.
 */
package unnamed;

public abstract class DataConstants {
    public static final String TAG = WorkLogger.makeLogTag("Data");
}
