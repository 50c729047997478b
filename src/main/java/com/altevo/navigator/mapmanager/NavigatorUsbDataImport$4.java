/*
 * Dialog click handler that switches the importer to the insufficient-space state and redraws. It
 * reaches the importer through the confirm listener's owner.
 */
package com.altevo.navigator.mapmanager;

import android.content.DialogInterface;

import com.altevo.navigator.mapmanager.NavigatorUsbDataImport.UiState;

class NavigatorUsbDataImport$4 implements DialogInterface.OnClickListener {
	public final NavigatorUsbDataImport$1 owner;

	public NavigatorUsbDataImport$4(NavigatorUsbDataImport$1 this$1)
	{
		this.owner = this$1;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		owner.owner.uiState = UiState.DATA_INSUFFICIENT_SPACE;
		owner.owner.updateUi();
	}
}
