package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Raises a flag when the future it listens to is cancelled, so work not yet started is skipped.
 * Kind 0 serves a foreground request, kind 1 a plain block of work; both only set the flag.
 */
public final class CancelFlagRunnable implements Runnable {
    public final AtomicBoolean cancelled;
    public final byte kind;

    public CancelFlagRunnable(AtomicBoolean cancelled, byte kind) {
        this.cancelled = cancelled;
        this.kind = kind;
    }

    @Override
    public void run() {
        cancelled.set(true);
    }
}
