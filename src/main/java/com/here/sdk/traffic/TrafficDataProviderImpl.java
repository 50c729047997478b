/*
 * Wraps a native traffic data provider handle, giving NativeBase a disposer that passes the handle
 * to the static native release function.
 */
package com.here.sdk.traffic;

import com.here.NativeBase;

class TrafficDataProviderImpl extends NativeBase implements TrafficDataProvider {
    public TrafficDataProviderImpl(long nativeHandle, Object dummy) {
        super(nativeHandle,
            new NativeBase.Disposer() {
                @Override
                public void disposeNative(long handle) {
                    // The disposer receives only the raw handle, so it calls the static native
                    // method.
                    TrafficDataProviderImpl.disposeNativeHandle(handle);
                }
            });
    }
    private static native void disposeNativeHandle(long handle);
}
