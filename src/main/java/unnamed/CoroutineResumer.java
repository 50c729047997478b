/*
 * Resumes a continuation with a result object in one of three ways: directly, through its
 * dispatcher, or inline on the current thread's task loop. A DispatchingContinuation carries the
 * dispatcher and the real delegate. On the inline path the loop's use count is raised before
 * running and lowered on every exit, including a rethrown fatal error. Tasks queued on the loop
 * while the delegate runs are drained before returning.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class CoroutineResumer {
    /**
     * Sentinel markers shared by every caller, created once when the class loads.
     */
    public static final Marker undefinedMarker;
    public static final Marker reusableClaimedMarker;
    static
    {
        undefinedMarker = new Marker("UNDEFINED", (byte)3);
        reusableClaimedMarker = new Marker("REUSABLE_CLAIMED", (byte)3);
    }

    // resumes through the dispatcher when it asks for it, otherwise on the current task loop
    public static final void resumeDispatched(final Object o, final Continuation continuation) {
        // Continuations without a dispatcher skip all dispatch logic and resume at once.
        if (!(continuation instanceof DispatchingContinuation)) {
            continuation.resumeWith(o);
            return;
        }
        final DispatchingContinuation dispatched = (DispatchingContinuation)continuation;
        final Dispatcher dispatcher = dispatched.dispatcher;
        final Continuation delegate = dispatched.delegate;
        final Throwable failure = Result.a(o);
        Object state;
        // A null failure keeps o itself as the state; otherwise the failure is wrapped in a
        // FailedState with false.
        if (failure == null) {
            state = o;
        }
        else {
            state = new FailedState(failure, false);
        }
        // The state and mode 1 are stored on the continuation before it is handed over, so the
        // resume happens on the dispatcher's side, not here.
        if (dispatcher.isDispatchNeeded(delegate.getContext())) {
            dispatched.state = state;
            dispatched.resumeMode = 1;
            dispatcher.dispatch(delegate.getContext(), dispatched);
            return;
        }
        final TaskLoop loop = LoopHolder.current();
        // Once the loop's use count has reached 2^32, the continuation is queued on the loop
        // instead of running inline.
        if (loop.useCount >= 4294967296L) {
            dispatched.state = state;
            dispatched.resumeMode = 1;
            loop.enqueue(dispatched);
            return;
        }
        // Balanced by the decrement in the fatal catch or at the end, so the count is restored
        // whether or not handleFatalException rethrows.
        loop.incrementUseCount(true);
        try {
            final WorkHandle handle = (WorkHandle) delegate.getContext().get(WorkHandleKey.INSTANCE);
            // An inactive work handle makes the delegate resume with its cancellation exception
            // instead of the value o.
            if (handle != null && !handle.isActive()) {
                final CancellationException cancellation = ((WorkHandleBase)handle).getCancellationException();
                dispatched.resumeWith(new Result.Failure(cancellation));
            }
            else {
                final Object countOrElement = dispatched.countOrElement;
                final CoroutineContext context = delegate.getContext();
                // The thread context is switched for the resume and restored in finally, unless a
                // restoring coroutine exists and clearThreadContext returns false.
                final Object threadState = ThreadContextUtil.update(context, countOrElement);
                final ContextRestoringCoroutine restoring = (threadState != ThreadContextUtil.NONE) ? ContextUtil.trackUndispatched(delegate, context, threadState) : null;
                try {
                    delegate.resumeWith(o);
                }
                finally {
                    if (restoring == null || restoring.clearThreadContext()) {
                        ThreadContextUtil.restore(context, threadState);
                    }
                }
            }
            // run whatever got queued on the loop meanwhile
            while (loop.processNextTask()) {}
        }
        catch (Throwable error) {
            // Errors from the resume or from draining the loop go to handleFatalException; if that
            // also throws, the count is lowered before rethrowing.
            try {
                dispatched.handleFatalException(error);
            }
            catch (Throwable fatal) {
                loop.decrementUseCount(true);
                throw fatal;
            }
        }
        loop.decrementUseCount(true);
    }
}
