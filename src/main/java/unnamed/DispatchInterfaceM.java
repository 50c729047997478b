package unnamed;

import com.google.android.gms.common.api.internal.RemoteCall;

/** A call on a connected Play services client that completes the given TaskCompletionSource. */
public interface DispatchInterfaceM extends RemoteCall<Object, Object> {
}
