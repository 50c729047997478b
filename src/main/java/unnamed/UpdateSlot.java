package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * Delivers updates to one LiveData one at a time: pending is the latest update, active the one
 * being delivered. While paused nothing is delivered.
 */
public final class UpdateSlot {
    public final MutableLiveData liveData;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LiveDataUpdate active;
    public LiveDataUpdate pending;
    public boolean paused;

    public UpdateSlot(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    /**
     * Posts the pending update once the active one is finished.
     */
    public final void dispatchNext() {
        LiveDataUpdate next = pending;
        if (!paused && next != null && next != active && (active == null || active.state == 3)) {
            active = next;
            handler.post(new TypedRunnable((byte) 26, next, next.value, false));
        }
    }
}
