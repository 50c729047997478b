/*
 * A Marker whose start, stop and destroy callbacks do nothing.
 */
package unnamed;

public final class EmptyLifecycleObserver implements Marker {

	@Override
	public final void onStart() {
	}


	@Override
	public final void onStop() {
	}


	@Override
	public final void onDestroy() {
	}

}
