package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One value on its way to a LiveData through an UpdateSlot; TypedRunnable kind 26 delivers it on
 * the main thread and sets state to 3 once it is done with it.
 */
public final class LiveDataUpdate {
    public final UpdateSlot slot;
    public final Object value;
    public final AtomicBoolean canceled = new AtomicBoolean();
    public int state;

    public LiveDataUpdate(UpdateSlot slot, Object value) {
        this.slot = slot;
        this.value = value;
    }
}
