package unnamed;

import android.view.Choreographer;

import com.altevo.navigator.map.gles.GLESRenderer;

/**
 * Display vsync for the GL renderer: each frame time wakes the render thread waiting in
 * drawFrame, and the callback is posted again while the renderer runs.
 */
public final class FrameCallback implements Choreographer.FrameCallback {
    public final GLESRenderer renderer;

    public FrameCallback(GLESRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        GLESRenderer renderer = this.renderer;
        synchronized (renderer.frameLock) {
            renderer.lastFrameTimeNs = frameTimeNanos;
            renderer.wakeRequested = true;
            renderer.frameLock.notifyAll();
            if (renderer.running && !renderer.suspended) {
                Choreographer.getInstance().postFrameCallback(this);
            } else {
                renderer.drawScheduled = false;
            }
        }
    }
}
