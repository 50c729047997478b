package com.altevo.navigator.map.gles;

import android.content.Context;

import com.altevo.navigator.map.IMapView;

/**
 * Car-surface counterpart of GLESDestroyRenderer: cleans the native renderer and then notifies the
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

		// The native renderer is cleaned on the calling (main) thread, as GLESRenderer.destroy does
		// it, and the waiting thread is woken up.
		if(GLESRenderer.alreadyExists())
			GLESRenderer.jniClean();

		synchronized (this.lock)
		{
			this.lock.notify();
		}
	}

	@Override
	public void onSurfaceChanged(int width, int height, IMapView mapView) { }

	@Override
	public void onDestroy() { }

	@Override
	public void drawFrame() { }
}
