package unnamed;

import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * The delayed pause of the process lifecycle: ON_PAUSE when no activity is resumed any more, then ON_STOP when none is started,
 * through ProcessLifecycleOwner's own checks (its dispatch methods are module-internal in Kotlin, public on the JVM).
 */
public final class ProcessLifecycleDispatch {
    private ProcessLifecycleDispatch() {}

    public static void dispatchDelayedPause(ProcessLifecycleOwner owner) {
        owner.dispatchPauseIfNeeded$lifecycle_process_release();
        owner.dispatchStopIfNeeded$lifecycle_process_release();
    }
}
