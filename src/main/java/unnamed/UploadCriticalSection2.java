package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Critical section that records the next allowed time for the context as the clock's current value
 * plus delay.
 */
public final class UploadCriticalSection2
implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final TransportContext context;
    public final long delay;

    public UploadCriticalSection2(Uploader uploader, TransportContext context, long delay) {
        this.uploader = uploader;
        this.context = context;
        this.delay = delay;
    }

    @Override
    public final Object g() {
        this.uploader.c.t0(this.uploader.g.a() + this.delay, this.context);
        // Returns null because the guard contract needs a result value.
        return null;
    }
}
