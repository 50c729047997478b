package com.altevo.navigator.map.gles;

import android.content.Context;

import com.altevo.navigator.map.IMapView;

/**
 * Car-surface counterpart of GLESDestroyRenderer: queues native cleanup and then notifies the
 * shared lock.
 */
public class GLESDestroyRendererAuto extends GLESSurfaceAuto implements GLESSurface.Renderer
{
	/** Object used as lock during releasing object's reference */
	public final Object lock;

	public GLESDestroyRendererAuto(Context context, Object lock)
	{
		super(context);

		this.lock = lock;

		this.setRenderer(this);

		GLESThread thread = this.thread;

		// The thread may be null here; then no cleanup runs and the lock is never notified, so a
		// waiter must not block forever.
		if(thread != null)
		{
			// clean the native renderer on the render thread and wake up the waiting thread
			thread.queueEvent(new Runnable()
			{
				@Override
				public void run() {
					if(GLESRenderer.alreadyExists())
						GLESRenderer.jniClean();

					synchronized (GLESDestroyRendererAuto.this.lock)
					{
						GLESDestroyRendererAuto.this.lock.notify();
					}
				}
			});
		}
	}

	@Override
	public void onSurfaceChanged(int width, int height, IMapView mapView) { }

	@Override
	public void onDestroy() { }

	@Override
	public void drawFrame() { }
}
