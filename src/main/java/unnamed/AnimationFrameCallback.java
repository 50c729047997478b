/*
 * Bridges Choreographer frame callbacks to the wrapped object: every frame delivered to doFrame
 * just calls its run(), and the frame time is ignored.
 */
package unnamed;

import android.view.Choreographer;

public final class AnimationFrameCallback implements Choreographer.FrameCallback {
    public final androidx.dynamicanimation.animation.a callback;

    public AnimationFrameCallback(androidx.dynamicanimation.animation.a aVar) {
        this.callback = aVar;
    }

    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long j) {
        this.callback.run();
    }
}
