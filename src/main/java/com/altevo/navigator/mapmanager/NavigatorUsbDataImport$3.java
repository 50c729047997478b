/*
 * Removes itself from the logo container's view tree observer on the first global layout callback,
 * so it runs once per registration.
 */
package com.altevo.navigator.mapmanager;

import android.view.ViewTreeObserver;

class NavigatorUsbDataImport$3 implements ViewTreeObserver.OnGlobalLayoutListener {
	public final NavigatorUsbDataImport owner;

	public NavigatorUsbDataImport$3(NavigatorUsbDataImport usbDataImport)
	{
		this.owner = usbDataImport;
	}

	@Override
	public final void onGlobalLayout()
	{
		owner.logoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	}
}
