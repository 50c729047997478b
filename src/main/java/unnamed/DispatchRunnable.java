package unnamed;

import android.content.Context;

/**
 * Passes the event code and its argument to the dispatcher's listener. Kind 3 comes from a
 * service's context with a remote campaign's scheduling result, which has no listener to go to.
 */
public final class DispatchRunnable implements Runnable {

    public final Object owner;
    public final byte what;
    public final Object argument;

    public DispatchRunnable(EventDispatcher owner, int what, Object argument) {

        this.owner = owner;
        // Narrowed to a byte, so codes outside -128..127 wrap: 200 becomes -56.
        this.what = (byte) what;
        this.argument = argument;
    }

    public DispatchRunnable(byte what, Context owner, Object argument) {

        this.owner = owner;
        this.what = what;
        this.argument = argument;
    }

    @Override
    public final void run() {

        byte what = this.what;
        Object argument = this.argument;
        if (what == 3 && this.owner instanceof Context) {
            return;
        }
        EventDispatcher owner = (EventDispatcher) this.owner;
        owner.listener.onEvent(what, argument);
    }
}
