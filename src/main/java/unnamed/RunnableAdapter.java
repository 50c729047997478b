/*
 * Wraps one Runnable for two callbacks. When a map redraw completes, the runnable is handed to a
 * static MapSurface method; as a Tasks Continuation, it goes with the finished task to a
 * CrashlyticsWorker helper, whose return value becomes the continuation's result.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.here.sdk.mapview.MapSurface;
import com.here.sdk.mapview.MapViewInternalHsdk;

public final class RunnableAdapter implements Continuation, MapViewInternalHsdk.RedrawCallback {
    public final Runnable runnable;

    public RunnableAdapter(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override // com.here.sdk.mapview.MapViewInternalHsdk.RedrawCallback
    public final void onRedrawCompleted() {
        MapSurface.b(this.runnable);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        return CrashlyticsWorker.d(this.runnable, task);
    }
}
