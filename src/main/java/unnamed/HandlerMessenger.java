/*
 * Forwards each boolean state change to the owner's Handler as message 1 carrying the boxed value,
 * so the change is handled on that handler's thread.
 */
package unnamed;

import android.os.Handler;

public final class HandlerMessenger implements BooleanCallback {
    public final HandlerOwner owner;

    public HandlerMessenger(HandlerOwner handlerOwner) {
        this.owner = handlerOwner;
    }

    @Override
    public final void onStateChanged(boolean bool) {
        Handler handler = this.owner.handler;
        handler.sendMessage(handler.obtainMessage(1, Boolean.valueOf(bool)));
    }
}
