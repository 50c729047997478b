package unnamed;

/**
 * Work the measurement engine's app receiver posts to its worker: 17 the upload batches that became
 * available (target: the receiver), 18 the triggers that became available (target: the engine state).
 * The served measurement library does the upload itself; this records the notice in the engine log.
 */
public final class MeasurementTask implements Runnable {
    public final Object target;
    public final byte kind;

    public MeasurementTask(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 18) {
            ((ConsentManager) target).log.verbose.log("Triggers available: queued for the next upload");
        } else {
            android.util.Log.v("Measurement", "Batches available: queued for the next upload");
        }
    }
}
