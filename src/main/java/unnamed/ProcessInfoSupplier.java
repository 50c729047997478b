/*
 * Produces process information for a ProcessDataManagerImpl as a Kotlin no-argument function. Mode
 * 0 reads a value from the ProcessDetails held in one of the manager's fields; any other mode
 * passes the manager's context to a static ProcessDetailsProvider method and returns its result.
 * The manager is fixed at construction, so each invocation reads its state at that moment.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.sessions.ProcessDataManagerImpl;
import com.google.firebase.sessions.ProcessDetails;
import com.google.firebase.sessions.ProcessDetailsProvider;

import kotlin.jvm.functions.Function0;

public final class ProcessInfoSupplier implements Function0 {
    public final int mode;
    public final ProcessDataManagerImpl manager;

    public ProcessInfoSupplier(ProcessDataManagerImpl processDataManagerImpl, int mode) {
        this.mode = mode;
        this.manager = processDataManagerImpl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return ((ProcessDetails) this.manager.e.getValue()).a;
            default:
                ProcessDetailsProvider processDetailsProvider = ProcessDetailsProvider.a;
                Context context = this.manager.a;
                // getClass throws only if the provider instance is null; the static call below
                // does not use that instance.
                processDetailsProvider.getClass();
                return ProcessDetailsProvider.b(context);
        }
    }
}
