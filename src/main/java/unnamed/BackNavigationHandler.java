/*
 * Connects back-press callbacks to a dispatcher that is built lazily on first use. A callback
 * added with a lifecycle owner is wrapped in a handler, added disabled to the dispatcher's
 * registry and tied to a lifecycle observer that is removed when the callback is closed.
 * registerCallbacks attaches a platform back dispatcher to the same registry through two adapters.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackNavigationHandler {
    public final LazyHolder lazyDispatcher;
    public final Runnable onBackPressed;

    public BackNavigationHandler(Runnable onBackPressed) {
        this.onBackPressed = onBackPressed;
        LazyInitializer initializer = new LazyInitializer(this, (byte) 5);
        this.lazyDispatcher = new LazyHolder(initializer);
    }

    public final void addCallbackWithLifecycle(LifecycleHost owner, BackPressCallback callback) {
        owner.getClass();
        callback.getClass();
        LifecycleTracker lifecycle = owner.getLifecycle();
        // An owner that is already destroyed is skipped entirely, so no handler or observer is
        // created for it.
        if(((LifecycleTrackerImpl)lifecycle).state == LifecycleStage.DESTROYED) {
            return;
        }

        BackEventHandler backCallbackHandle = callback.createNavigationEventHandler$activity(new OwnedCallbackInfo(owner, callback));
        // The handler starts disabled, so it does not take back presses until something enables
        // it.
        backCallbackHandle.setEnabled(false);
        ListUtils.append(this.getDispatcher().registry, backCallbackHandle);

        LifecycleCallbackObserver observer = new LifecycleCallbackObserver(backCallbackHandle, this, lifecycle);
        lifecycle.addObserver(observer);
        // Closing the callback detaches the observer, so the lifecycle stops holding it.
        callback.addCloseable$activity(() -> lifecycle.removeObserver(observer));
    }

    public final BackDispatcher getDispatcher() {
        return (BackDispatcher)this.lazyDispatcher.getValue();
    }

    public final void registerCallbacks(OnBackInvokedDispatcher dispatcher) {
        this.getDispatcher().registry.register(new InvokedDispatcherAdapter(dispatcher, 0), 1);
        this.getDispatcher().registry.register(new InvokedDispatcherAdapter(dispatcher, 1000000), 0);
    }
}
