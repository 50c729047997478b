/*
 * Saves the disabled-POI selection when the main dialog is cancelled, so cancelling keeps changes
 * just as OK does.
 */
package com.altevo.navigator.preferences;

import android.content.DialogInterface;

class PoiSaveCancelListener implements DialogInterface.OnCancelListener
{
	public final DisabledPoisDlg owner;

	public PoiSaveCancelListener(DisabledPoisDlg owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.saveDisabledPois();
	}
}
