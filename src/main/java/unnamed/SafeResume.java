/*
 * Coroutine continuation that lets its result be delivered once, coordinated through an int
 * decision field updated by compare-and-swap via Unsafe. The field offset is computed once when
 * the class loads. resumeSafely delegates to afterResume, which settles a race with a caller that
 * may already have suspended.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import sun.misc.Unsafe;

public final class SafeResume extends ContinuationBase {
    /**
     * If the reflective lookup fails, the static block rethrows the error unchecked and class
     * initialisation fails.
     */
    public static final long DECISION_OFFSET;
    private volatile int _decision$volatile;

    static {
        try {
            DECISION_OFFSET = UnsafeProvider.UNSAFE.objectFieldOffset(SafeResume.class.getDeclaredField("_decision$volatile"));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public SafeResume(Continuation uCont, CoroutineContext uContext) {
        super(uCont, uContext);
    }

    // Decision 0 is still open: mark it as 2 and let the caller pick up the result.
    // Decision 1 means the caller already suspended, so the result is dispatched to it.
    @Override
    public final void afterResume(Object result) {
        while (true) {
            Unsafe unsafe = UnsafeProvider.UNSAFE;
            long offset = DECISION_OFFSET;
            int i = unsafe.getIntVolatile(this, offset);
            if (i != 0) {
                if (i != 1) {
                    AppLog.reportError("Already resumed");
                    return;
                } else {
                    // Dispatching through the intercepted continuation resumes the suspended
                    // caller on its dispatcher, not on the current thread.
                    Continuation continuation = IntrinsicsKt.intercepted(uCont);
                    CoroutineResumer.resumeDispatched(ResultUtils.recoverResult(result), continuation);
                    return;
                }
            }
            // If the swap loses because the state changed concurrently, the loop rereads the field
            // and takes the branch for 1 or for another value.
            if (unsafe.compareAndSwapInt(this, offset, 0, 2)) {
                return;
            }
        }
    }

    @Override
    public final void resumeSafely(Object result) {
        afterResume(result);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
