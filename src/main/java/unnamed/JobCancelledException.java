/*
 * Cancellation exception that carries the cancelled job; the field is transient, so it is dropped
 * if the exception is serialized.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class JobCancelledException extends CancellationException {
    public final transient ErrorContext job;

    public JobCancelledException(String message, CancellableJob job) {
        super(message);
        this.job = job;
    }
}
