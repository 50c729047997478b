package unnamed;

/**
 * The measurement engine's state that its app receiver (DispatchReceiver type 6) and upload session
 * callback (TaggedDelegate) reach: its log, its worker thread and its flag config. The engine itself is
 * the served play-services-measurement library; this holds only what those two callers use.
 */
public final class ConsentManager {
    public final MeasurementLog log = new MeasurementLog();
    public final WorkerScheduler worker = new WorkerScheduler();
    public final MeasurementConfig config = new MeasurementConfig();
    /** Response code, error and body of the last upload the session reported. */
    public int lastResponseCode;
    public Throwable lastError;
    public byte[] lastResponse;

    /** A component used before it was created is a programming error. */
    public static void ensureReady(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public synchronized void handleResult(int responseCode, Throwable error, byte[] response) {
        lastResponseCode = responseCode;
        lastError = error;
        lastResponse = response;
        if (error != null || responseCode < 200 || responseCode >= 300) {
            log.warning.log(responseCode, error, "Upload failed");
        } else {
            log.verbose.log(responseCode, "Upload done");
        }
    }
}
