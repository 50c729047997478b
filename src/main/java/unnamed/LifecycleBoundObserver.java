package unnamed;

/**
 * An observer that can be attached to a specific LifecycleOwner.
 * It automatically detaches when the LifecycleOwner is destroyed.
 */
public final class LifecycleBoundObserver extends ObserverWrapper implements LifecycleEventObserver {

	public final LiveData liveData;
	public final LifecycleOwner mOwner;

	/**
	 * Creates a LiveData observer bound to a lifecycle owner with owner-based detachment.
	 *
	 * The observer automatically removes itself when the lifecycle owner is destroyed.
	 */
	public LifecycleBoundObserver(LiveData liveData, LifecycleOwner owner, Observer o) {

		super(liveData, o);
		this.liveData = liveData;
		this.mOwner = owner;
	}

	@Override
	public final void detachObserver() {

		mOwner.getLifecycle().removeObserver(this);
	}

	@Override
	public final void onStateChanged(LifecycleOwner owner, LifecycleEvent event) {

		LifecycleState currentState = ((LifecycleRegistry) this.mOwner.getLifecycle()).state;
		// A destroyed owner removes the observer from the LiveData instead of updating its active
		// state.
		if (currentState == LifecycleState.DESTROYED) {
			liveData.removeObserver(mObserver);
			return;
		}
		LifecycleState previousState = null;
		// Repeats while the state changed during activeStateChanged, so the active flag ends up
		// matching the latest state; previousState starts null, so the loop always runs at least
		// once.
		while (previousState != currentState) {
			boolean active = shouldBeActive();
			activeStateChanged(active);
			previousState = currentState;
			currentState = ((LifecycleRegistry) this.mOwner.getLifecycle()).state;
		}
	}

	@Override
	public final boolean isAttachedTo(LifecycleOwner owner) {

		return this.mOwner == owner;
	}

	@Override
	public final boolean shouldBeActive() {

		// Active only at STARTED or a later state, by enum order.
		return ((LifecycleRegistry) mOwner.getLifecycle()).state.compareTo(LifecycleState.STARTED) >= 0;
	}
}
