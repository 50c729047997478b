/*
 * Starts the data copy when the dialog is confirmed. It sets the transfer-in-progress state and
 * builds a CopyRunnable over the importer's regions with a main-looper handler, then submits it to
 * the shared executor.
 */
package com.altevo.navigator.mapmanager;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.altevo.navigator.mapmanager.NavigatorUsbDataImport.CopyManager;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport.UiState;

import java.util.ArrayList;

class NavigatorUsbDataImport$5 implements DialogInterface.OnClickListener {
	public final NavigatorUsbDataImport$1 owner;

	public NavigatorUsbDataImport$5(NavigatorUsbDataImport$1 this$1)
	{
		this.owner = this$1;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
	{
		NavigatorUsbDataImport activity = owner.owner;
		activity.uiState = UiState.DATA_TRANSFER_IN_PROGRESS;
		ArrayList list = activity.regions;
		Handler handler = new Handler(Looper.getMainLooper());
		CopyRunnable copyRunnable = new CopyRunnable(activity, handler, list, 1);

		// Overwrites any earlier Future. The USB detach receiver reads this field to cancel the
		// copy.
		CopyManager.task = CopyManager.EXECUTOR.submit(copyRunnable);
		activity.updateUi();
	}
}
