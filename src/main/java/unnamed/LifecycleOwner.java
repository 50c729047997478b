/*
 * Implemented by types that expose a LifecycleRegistry through getLifecycle.
 */
package unnamed;

public interface LifecycleOwner {
    LifecycleRegistry getLifecycle();
}
