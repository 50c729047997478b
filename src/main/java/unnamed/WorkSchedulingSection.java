/*
 * Inside a SynchronizationGuard critical section, passes the stored TransportContext and the next
 * attempt number to a on the Uploader's d field, then returns null, so the guard's result carries
 * nothing.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class WorkSchedulingSection implements SynchronizationGuard.CriticalSection {
    public final Uploader uploader;
    public final TransportContext context;
    public final int attempt;

    public WorkSchedulingSection(Uploader uploader, TransportContext transportContext, int i) {
        this.uploader = uploader;
        this.context = transportContext;
        this.attempt = i;
    }

    @Override // com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection
    public final Object g() {
        TransportContext transportContext = this.context;
        // The count passed is one past the stored attempt: attempt 2 passes 3.
        this.uploader.d.a(transportContext, this.attempt + 1);
        return null;
    }
}
