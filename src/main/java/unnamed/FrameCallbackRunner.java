/*
 * Runnable that posts or removes a GLESRenderer's Choreographer frame callback, depending on the
 * mode byte. Mode 1 reposts the callback under frameLock only while the renderer is running and
 * not suspended, and otherwise clears drawScheduled. Every other mode removes the callback and
 * logs any exception to FileLogger.
 */
package unnamed;

import android.view.Choreographer;

import com.altevo.navigator.map.gles.GLESRenderer;

public final class FrameCallbackRunner implements Runnable {
	public final byte mode;

	public final GLESRenderer renderer;

	public FrameCallbackRunner(GLESRenderer gLESRenderer, byte b) {
		this.mode = b;
		this.renderer = gLESRenderer;
	}

	@Override
	public void run() {
		byte mode = this.mode;
		GLESRenderer renderer = this.renderer;
		switch (mode) {
			case 0:
				// getClass throws NullPointerException for a null renderer before any callback is
				// removed.
				renderer.getClass();
				try {
					Choreographer.getInstance().removeFrameCallback(renderer.frameCallback);
				} catch (Exception e) {
					FileLogger.LOGGER.logException(e);
				}
				return;
			case 1:
				synchronized (renderer.frameLock) {
					// When no frame is posted, drawScheduled is cleared inside the same lock that
					// guards running and suspended.
					if (!renderer.running || renderer.suspended) {
						renderer.drawScheduled = false;
					} else {
						Choreographer.getInstance().postFrameCallback(renderer.frameCallback);
					}
				}
				return;
			// Same effect as mode 0, but without the null check on the renderer.
			default:
				try {
					Choreographer.getInstance().removeFrameCallback(renderer.frameCallback);
				} catch (Exception e) {
					FileLogger.LOGGER.logException(e);
				}
				return;
		}
	}
}
