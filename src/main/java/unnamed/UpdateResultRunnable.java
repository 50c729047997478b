package unnamed;

/**
 * Hands the address of the region list (or null when the update server gave none) to the screen that asked for it, on the
 * main thread. Kind 0 is posted through the activity, kind 1 through the main looper.
 */
public final class UpdateResultRunnable implements Runnable {
    public final DispatchAdapter callback;
    public final String result;
    public final byte kind;

    public UpdateResultRunnable(DispatchAdapter callback, String result, byte kind) {
        this.callback = callback;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ResultListener3) callback.target).onError(result);
    }
}
