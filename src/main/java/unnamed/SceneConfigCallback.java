package unnamed;

import com.here.sdk.mapview.MapSurface;
import com.here.sdk.mapview.MapView;
import com.here.sdk.mapview.MapViewInternalHsdk;

import java.lang.ref.WeakReference;

/**
 * Forwards the result of a scene configuration to the map surface or map view selected by {@code kind}.
 */
public final class SceneConfigCallback implements MapViewInternalHsdk.SetValidSceneConfigurationCallback
{
	/**
	 * Held weakly, so this callback does not keep the map surface or view alive.
	 */
	public final WeakReference surfaceRef;

	public final byte kind;

	public SceneConfigCallback(WeakReference eventListener, byte kind)
	{
		this.kind = kind;
		this.surfaceRef = eventListener;
	}

	@Override
	public final void onSceneConfigurationSet(boolean b)
	{
		// kind 0 and 1 go to MapSurface. Any other value goes to MapView.
		switch (kind)
		{
			case 0:
				MapSurface.a(surfaceRef, b);
				break;
			case 1:
				MapSurface.c(surfaceRef, b);
				break;
			default:
				MapView.c(surfaceRef, b);
				break;
		}
	}
}
