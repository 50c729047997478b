/*
 * Transforms an input either directly through process or as a suspending call that receives an
 * explicit Continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendingAction {
    Object process(Object input);

    Object processSuspending(Object input, Continuation continuation);
}
