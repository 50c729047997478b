package com.altevo.navigator.map.gles;

import com.altevo.navigator.map.IMapView;

/**
 * Surface owning a render thread loop; the Renderer callbacks run on that thread.
 */
public interface GLESSurface
{
	interface Renderer
	{
		void onSurfaceChanged(int width, int height, IMapView mapView);
		void onDestroy();

		void drawFrame(); // draws one frame
	}

	Renderer getRenderer();

	/** get window to attach to thread loop */
	Object getNativeWindow();

	/** release referenced surface instance */
	void release();
}
