/*
 * Saves the disabled-POI selection when the main dialog's positive button is pressed; the button
 * index passed in is ignored.
 */
package com.altevo.navigator.preferences;

import android.content.DialogInterface;

class PoiSaveClickListener implements DialogInterface.OnClickListener
{
	public final DisabledPoisDlg owner;

	public PoiSaveClickListener(DisabledPoisDlg owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.saveDisabledPois();
	}
}
