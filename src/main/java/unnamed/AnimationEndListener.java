package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;

/**
 * End of the USB import's phone/flash animation (kind 8): while the screen still waits for a
 * stick (first step, resumed), the animation plays again 1.5 s later. A pause ends the animation with awaitingUsb
 * already cleared, so it does not restart then.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter
{
	public final NavigatorUsbDataImport importer;
	public final byte kind;

	public AnimationEndListener(NavigatorUsbDataImport importer, byte kind)
	{
		this.importer = importer;
		this.kind = kind;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		if (importer.awaitingUsb && importer.uiState == NavigatorUsbDataImport.UiState.USB_NOT_CONNECTED)
			importer.root.postDelayed(importer::startAnimation, 1500L);
	}
}
