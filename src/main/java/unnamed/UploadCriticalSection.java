/*
 * Runs one of two calls on the Uploader's c field inside a SynchronizationGuard critical section
 * and returns that call's result as the section's result; both calls receive the stored
 * TransportContext.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploadCriticalSection implements SynchronizationGuard.CriticalSection {
    public final int mode;
    public final Uploader uploader;
    public final TransportContext context;

    public UploadCriticalSection(Uploader uploader, TransportContext transportContext, int i) {
        this.mode = i;
        this.uploader = uploader;
        this.context = transportContext;
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object g() {
        // Mode 0 calls N0; every other mode, not only 1, falls through to F.
        switch (this.mode) {
            case 0:
                return this.uploader.c.N0(this.context);
            default:
                return this.uploader.c.F(this.context);
        }
    }
}
