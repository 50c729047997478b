/*
 * Remote call that hands the dispatcher, tag, name and host call to HostDispatcher.f when kind is
 * 0 and to HostDispatcher.g for any other kind, returning that result.
 */
package unnamed;

import androidx.car.app.HostCall;
import androidx.car.app.HostDispatcher;
import androidx.car.app.utils.RemoteUtils;

/** Remote call that forwards a host call through the host dispatcher. */

public final class HostDispatchCall implements RemoteUtils.RemoteCall {
    public final int kind;

    public final HostDispatcher dispatcher;

    public final String tag;

    public final String name;

    public final HostCall call;


    public HostDispatchCall(HostDispatcher dispatcher, String tag, String name, HostCall call, int kind) {
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.tag = tag;
        this.name = name;
        this.call = call;
    }

    @Override
    public final Object call() {
        // Arguments are passed on unchecked; a null call or dispatcher reaches f or g as is.
        switch (kind) {
            case 0:
                return HostDispatcher.f(dispatcher, tag, name, call);
        }

        return HostDispatcher.g(dispatcher, tag, name, call);
    }
}
