package unnamed;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Forwards the outcome of a location task to a {@link TaskCompletionSource}: the location on
 * success, the task's exception on failure.
 */
public final class LocationResultHandler implements ThenCallback, OnCompleteListener {

  public final TaskCompletionSource completionSource;

  public LocationResultHandler(final TaskCompletionSource completionSource) {
    this.completionSource = completionSource;
  }

  /**
   * On success this leaves the source untouched; only then() delivers a result.
   */
  @Override
  public void onComplete(final Task task) {
    if (task.isSuccessful()) {
      // nothing to do on success
    } else {
      Exception exception = task.getException();
      completionSource.trySetException(exception);
    }
  }

  /**
   * Completes the source with the Location on success or with the task's exception on failure, and
   * always returns null.
   */
  @Override
  public Object then(final Task task) {
    if (task.isSuccessful()) {
      completionSource.trySetResult((Location) task.getResult());
    } else {
      Exception exception = task.getException();
      completionSource.trySetException(exception);
    }
    return null;
  }
}
