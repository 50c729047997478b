/*
 * Lets a cancel interrupt the thread that built this object, while a later disposeNow call keeps
 * that interrupt from leaking past it, using one int state changed through Unsafe
 * compare-and-swap. State 0 means neither call has won yet. cancel moves 0 to 2, interrupts
 * runnerThread, then stores 3. disposeNow moves 0 to 1 and disposes the handle, so only whichever
 * call changes state 0 first does its work.
 */
package unnamed;

public final class InterruptibleDisposable extends CancellationHandler {
    private volatile int _state$volatile;
    public static final long STATE_OFFSET;
    public final Thread runnerThread = Thread.currentThread();

    public DisposableHandle disposable;

    static  {
        try {
            // The field offset is looked up once so that every state read, write and
            // compare-and-swap below can address _state$volatile directly.
            STATE_OFFSET = UnsafeProvider.unsafe.objectFieldOffset(InterruptibleDisposable.class.getDeclaredField("_state$volatile"));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static void throwIllegalState(int state) {
        throw new IllegalStateException("Illegal state " + state);
    }

    @Override
    public final boolean isCancellable() {
        return true;
    }

    @Override
    public final void cancel(Throwable cause) {
        int state;
        do {
            while(true) {
                state = UnsafeProvider.unsafe.getIntVolatile(this, STATE_OFFSET);
                // States 1, 2 and 3 mean disposal or a cancel already happened, so a repeated
                // cancel does nothing; any other value throws.
                if (state != 0) {
                    if (state != 1 && state != 2 && state != 3) {
                        throwIllegalState(state);
                    }

                    return;
                }
                break;
            }
        } while(!UnsafeProvider.unsafe.compareAndSwapInt(this, STATE_OFFSET, state, 2));

        // The interrupt is sent while the state is still 2, and disposeNow spins on 2, so
        // disposeNow cannot return before the interrupt has been delivered.
        this.runnerThread.interrupt();
        UnsafeProvider.unsafe.putIntVolatile(this, STATE_OFFSET, 3);
    }

    public final void disposeNow() {
        while(true) {
            int state = UnsafeProvider.unsafe.getIntVolatile(this, STATE_OFFSET);
            if (state != 0) {
                if (state == 2) {
                    continue;
                }

                if (state != 3) {
                    throwIllegalState(state);
                } else {
                    // State 3 means cancel interrupted the runner, so the calling thread's
                    // interrupt flag is cleared here.
                    Thread.interrupted();
                }
            } else if (UnsafeProvider.unsafe.compareAndSwapInt(this, STATE_OFFSET, state, 1)) {
                DisposableHandle handle = this.disposable;
                if (handle != null) {
                    handle.dispose();
                }
            } else {
                continue;
            }

            return;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
