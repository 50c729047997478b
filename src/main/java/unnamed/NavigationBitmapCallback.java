/*
 * Decodes signpost bytes into a bitmap through the navigation service, then passes it, wrapped in
 * a kind-1 ResultConsumer, to the service's client listener.
 */
package unnamed;

import android.graphics.Bitmap;

import com.altevo.navigator.auto.support.NavigationService;

public final class NavigationBitmapCallback
	implements SignpostListener {

	public final NavigationService service;

	public NavigationBitmapCallback(NavigationService service) {

		this.service = service;
	}

	@Override
	public final void onSignpost(byte[] data) {

		NavigationService service = this.service;
		Bitmap bitmap = service.decodeBitmap(data);
		service.withClientListener(new ResultConsumer(bitmap, (byte) 1));
	}
}
