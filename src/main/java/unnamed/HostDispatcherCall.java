/*
 * Wraps one of five HostDispatcher static calls as a RemoteUtils.RemoteCall, chosen by callId, so
 * that call() runs it on the stored dispatcher and returns its result.
 */
package unnamed;

import androidx.car.app.HostDispatcher;
import androidx.car.app.utils.RemoteUtils;

public final class HostDispatcherCall implements RemoteUtils.RemoteCall {

    public final int callId;
    public final HostDispatcher dispatcher;

    public HostDispatcherCall(HostDispatcher dispatcher, int callId) {
        this.callId = callId;
        this.dispatcher = dispatcher;
    }

    @Override // androidx.car.app.utils.RemoteUtils.RemoteCall
    public final Object call() {
        // Ids 0 to 3 map to fixed methods; any other id falls to HostDispatcher.b.
        switch (callId) {
            case 0:
                return HostDispatcher.e(dispatcher);
            case 1:
                return HostDispatcher.c(dispatcher);
            case 2:
                return HostDispatcher.d(dispatcher);
            case 3:
                return HostDispatcher.a(dispatcher);
            default:
                return HostDispatcher.b(dispatcher);
        }
    }
}
