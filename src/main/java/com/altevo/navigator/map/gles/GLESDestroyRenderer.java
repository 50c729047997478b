package com.altevo.navigator.map.gles;

import com.altevo.navigator.map.IMapView;
import com.altevo.navigator.map.MapActivity;

/**
 * Surface whose only job is to run a native cleanup on its render thread and then wake whoever
 * waits on the shared lock; it never draws.
 */
public class GLESDestroyRenderer extends GLESSurfaceView implements GLESSurface.Renderer
{
	/** Object used as lock during releasing object's reference */
	public final Object lock;

	public GLESDestroyRenderer(MapActivity context, Object lock)
	{
		super(context);

		this.lock = lock;

		// clean the native renderer on the calling (main) thread, as GLESDestroyRendererAuto does,
		// and wake up the waiting thread
		new Runnable()
		{
			@Override
			public void run() {
				if(GLESRenderer.alreadyExists())
					GLESRenderer.jniClean();

				// notify wakes only one waiter on the shared lock, and only a thread already
				// waiting receives it.
				synchronized (GLESDestroyRenderer.this.lock)
				{
					GLESDestroyRenderer.this.lock.notify();
				}
			}
		}.run();
	}

	@Override
	public void onSurfaceChanged(int width, int height, IMapView mapView) { }

	@Override
	public void onDestroy() { }

	@Override
	public void drawFrame() { }
}
