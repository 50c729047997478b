/*
 * Client for the Google Play services throttling telemetry service: it supplies PlayServiceClient
 * with the service's start action, interface descriptor, minimum APK version, feature list and
 * client-telemetry flag, and turns the bound IBinder into an IInterface. The constructor only
 * forwards its arguments to the parent.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Client for the Google Play services throttling telemetry service.
 */
public final class ThrottlingTelemetryClient extends PlayServiceClient {

    public ThrottlingTelemetryClient(Context context, Looper looper, int i, ClientConfig clientSettings, ConnectionStateCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        super(context, looper, i, clientSettings, connectionCallbacks, connectionFailedListener);
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.throttling.service.START";
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientThrottlingTelemetryService";
    }

    @Override
    public final boolean usesClientTelemetry() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 253600000;
    }

    @Override
    public final ServiceFeature[] getFeatures() {
        return GmsFeatures.TELEMETRY;
    }

    @Override
    public final IInterface createInterface(IBinder iBinder) {
        // With no binder there is no interface to return, so null goes back to the caller.
        if (iBinder == null) {
            return null;
        } else {
            // If the binder lives in this process and already holds a RemoteServiceProxy for this
            // descriptor, it is returned as is; otherwise the binder is wrapped in a new proxy
            // with the same descriptor and a type byte of 0.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientThrottlingTelemetryService");
            if (queryLocalInterface instanceof RemoteServiceProxy) {
                return (RemoteServiceProxy) queryLocalInterface;
            } else {
                return new RemoteServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientThrottlingTelemetryService", (byte) 0);
            }
        }
    }
}
