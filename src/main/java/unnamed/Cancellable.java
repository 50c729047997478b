/*
 * Declares a suspending action that can be cancelled with a cause, and that exposes a result, a
 * value iterator and an await taking a continuation.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface Cancellable extends SuspendingAction {
    CancellableFactory DEFAULT = CancellableFactory.INSTANCE;

    void cancel(CancellationException cause);

    Object getResult();

    ValueIterator iterator();

    Object await(Resumable continuation);
}
