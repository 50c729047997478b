package unnamed;

/**
 * Passes the event code and its argument to the dispatcher's listener.
 */
public final class DispatchRunnable implements Runnable {

    public final EventDispatcher owner;
    public final byte what;
    public final Object argument;

    public DispatchRunnable(EventDispatcher owner, int what, Object argument) {

        this.owner = owner;
        // Narrowed to a byte, so codes outside -128..127 wrap: 200 becomes -56.
        this.what = (byte) what;
        this.argument = argument;
    }

    @Override
    public final void run() {

        byte what = this.what;
        Object argument = this.argument;
        EventDispatcher owner = this.owner;
        owner.listener.onEvent(what, argument);
    }
}
