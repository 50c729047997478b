/*
 * Ties a saved-state provider to a lifecycle. attach marks the instance attached, adds it as an
 * observer and registers the target holder's provider with the store under the key. Calling attach
 * again while attached goes to Errors.fail. On ON_DESTROY the flag is cleared and the observer
 * removed, so the instance can be attached again.
 */
package unnamed;

public final class LifecycleAttachment implements LifecycleEventListener, AutoCloseable
{

    public LifecycleAttachment(final String methodName, final TargetHolder target)
    {

        this.key = methodName;
        this.viewModelHolder = target;
    }

    @Override
    public final void onStateChanged(final LifecycleHost source, final LifecycleEvent event)
    {
        if (event == LifecycleEvent.ON_DESTROY)
        {
            attached = false;
            source.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public final void close()
    {
    }

    public final void attach(final SavedStateStore store, final LifecycleTracker lifecycle)
    {
        if (!attached)
        {
            attached = true;
            lifecycle.addObserver(this);
            SavedStateProvider provider = (SavedStateProvider) viewModelHolder.source.savedStateProvider;
            store.registerProvider(key, provider);
            return;
        }
        Errors.fail("Already attached to lifecycleOwner");
    }

    public final String key;

    public final TargetHolder viewModelHolder;

    public boolean attached;

}
