/*
 * Bridges the map view's internal screenshot callback to the public one. Each screenshot's bytes
 * and the stored callback go to a static routine of MapSurface for kind 0, or of MapView for any
 * other kind.
 */
package unnamed;

import com.here.sdk.mapview.MapSurface;
import com.here.sdk.mapview.MapView;
import com.here.sdk.mapview.MapViewInternalHsdk;

public final class ScreenshotCallbackAdapter implements MapViewInternalHsdk.TakeScreenshotCallback
{
    public final int kind;
    public final MapView.TakeScreenshotCallback callback;

    public ScreenshotCallbackAdapter(final MapView.TakeScreenshotCallback callback, final int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onScreenshotTaken(final byte[] array) {
        final int kind = this.kind;
        final MapView.TakeScreenshotCallback callback = this.callback;
        switch (kind) {
            case 0: {
                MapSurface.d(callback, array);
                return;
            }
            default: {
                MapView.a(callback, array);
                return;
            }
        }
    }

}
