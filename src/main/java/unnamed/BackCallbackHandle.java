/*
 * Handle for one back callback registered with a group and its dispatcher. It keeps the enabled
 * state the caller asked for apart from the effective state. setEnabled combines the two and asks
 * the dispatcher to update only when the effective value changes. cancel detaches the handle, ends
 * any gesture it owns and then triggers an update.
 */
package unnamed;

public final class BackCallbackHandle {
    public final BackCallbackSource cancellable;
    public boolean effectiveEnabled;
    public final BackCallback callback;
    public BackCallbackGroup dispatcher;
    public boolean requestedEnabled;

    public BackCallbackHandle(BackCallback callback, BackCallbackSource cancellable) {
        // The effective state starts as the callback's own flag, and the requested state starts as
        // true.
        boolean isEnabled = callback.isEnabled();
        this.cancellable = cancellable;
        this.effectiveEnabled = isEnabled;
        this.callback = callback;
        this.requestedEnabled = true;
    }

    public final void cancel() {
        BackCallbackGroup group = this.dispatcher;
        // If remove returns false, the handle was never attached or was already cancelled, so a
        // repeated cancel does nothing.
        if (group != null && group.handles.remove(this)) {
            BackDispatcher backDispatcher = group.backDispatcher;
            if (this == backDispatcher.activeHandle) {
                // A back gesture in progress is cancelled before the handle goes away.
                if (backDispatcher.gestureState == -1) {
                    this.callback.handleOnBackCancelled();
                }
                backDispatcher.activeHandle = null;
                backDispatcher.gestureState = 0;
                backDispatcher.activeEvent = null;
            }
            backDispatcher.registeredHandles.remove(this);
            backDispatcher.enabledHandles.remove(this);
            // dispatcher is cleared before update so that later setEnabled calls no longer reach
            // the dispatcher.
            this.dispatcher = null;
            backDispatcher.update();
        }
    }

    public final void setEnabled(boolean z) {
        this.requestedEnabled = z;
        boolean z2 = false;
        // The effective state is requested AND callback.isEnabled(): for example, requested true
        // with a disabled callback gives false, and no update fires if the value was already
        // false.
        if (z && this.callback.isEnabled()) {
            z2 = true;
        }
        if (this.effectiveEnabled != z2) {
            this.effectiveEnabled = z2;
            BackCallbackGroup group = this.dispatcher;
            if (group != null) {
                group.backDispatcher.update();
            }
        }
    }
}
