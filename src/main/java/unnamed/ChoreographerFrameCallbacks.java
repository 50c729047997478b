/*
 * Keeps a set of animation callbacks driven by the Choreographer stored in host.target. Adding the
 * first callback posts a frame callback wrapping frameTickListener. On API 33 and later it also
 * reads the animator duration scale and registers one listener for scale changes. frameCounter,
 * frameCallbackCreator and frameRequested are set up here but not read in this file.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.Choreographer;

import java.util.ArrayList;

public final class ChoreographerFrameCallbacks {
    public static final ThreadLocal sThreadLocal = new ThreadLocal();

    public final ServiceHelper host;
    public final FrameCounter frameCounter;
    public final ArrayList callbacks;
    public final ErrorHandlerHolder frameCallbackCreator;
    public final TaskDispatcher frameTickListener;
    public DurationScaleHolder durationScaleListener;
    public boolean frameRequested;
    public float durationScale;

    public ChoreographerFrameCallbacks(ServiceHelper host) {
        this.frameCounter = new FrameCounter(0);
        this.callbacks = new ArrayList();
        this.frameCallbackCreator = new ErrorHandlerHolder(this, (byte) 3);
        this.frameTickListener = new TaskDispatcher(this, (byte) 1);
        this.frameRequested = false;
        this.durationScale = 1.0F;
        this.host = host;
    }

    public final void addCallback(AnimationCallback callback) {
        // The size is checked before the add, so only the empty-to-non-empty step posts a frame;
        // later adds reuse that pending request.
        if (callbacks.size() == 0) {
            Choreographer choreographer = (Choreographer) host.target;
            DelayedFrameCallback delayedCallback = new DelayedFrameCallback(frameTickListener);
            choreographer.postFrameCallback(delayedCallback);
            if (Build.VERSION.SDK_INT >= 33) {
                durationScale = ValueAnimator.getDurationScale();
                if (durationScaleListener == null) {
                    durationScaleListener = new DurationScaleHolder(this);
                }
                DurationScaleListener listener = durationScaleListener.listener;
                // The listener is created and registered once per instance, so emptying and
                // refilling the list does not register it again.
                if (listener == null) {
                    listener = new DurationScaleListener(durationScaleListener);
                    durationScaleListener.listener = listener;
                    ValueAnimator.registerDurationScaleChangeListener(listener);
                }
            }
        }
        // contains uses equals, so adding the same callback twice keeps a single entry.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }
}
