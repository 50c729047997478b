package unnamed;

import com.google.firebase.inject.Provider;

/**
 * A Firebase component provider whose value may only be available later.
 */
public interface LazyProvider<T> extends Provider<T> {
}
