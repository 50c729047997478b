/*
 * Reacts to USB attach and detach broadcasts by setting the importer's status text and uiState,
 * then calling updateUi to redraw. On attach, the state depends on whether the device has mass
 * storage. On detach, a running copy is cancelled and marked failed, finished transfer states are
 * kept, any showing alert dialog is dismissed, and other states fall back to not connected.
 */
package com.altevo.navigator.mapmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.altevo.navigator.mapmanager.NavigatorUsbDataImport.CopyManager;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport.UiState;

import java.util.concurrent.Future;

class NavigatorUsbDataImport$2 extends BroadcastReceiver {
	public final NavigatorUsbDataImport owner;

	public NavigatorUsbDataImport$2(NavigatorUsbDataImport importer)
	{
		this.owner = importer;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		UsbDevice device = intent.getParcelableExtra("device");

		if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
		{
			if (NavigatorUsbDataImport.hasMassStorage(device))
			{
				owner.statusText.setText(2132019359);
				owner.uiState = UiState.USB_CONNECTED;
				owner.updateUi();
			}
			else
			{
				owner.statusText.setText(2132019361);
				owner.uiState = UiState.USB_NOT_CONNECTED;
				owner.updateUi();
			}

		}
		else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
		{
			if (owner.uiState == UiState.DATA_TRANSFER_IN_PROGRESS)
			{
				// The detach receiver reads the shared Future that the confirm handler stored; it
				// is null if no copy was submitted. Cancelling with interruption stops the worker
				// once the drive is gone.
				Future task = CopyManager.task;

				if (task != null)
					task.cancel(true);

				owner.uiState = UiState.DATA_TRANSFER_DONE_FAILED;
				owner.updateUi();
			}

			// Both done states survive unplugging so the result stays on screen. This also covers
			// the failed state set just above.
			if (owner.uiState != UiState.DATA_TRANSFER_DONE_SUCCESSFUL && owner.uiState != UiState.DATA_TRANSFER_DONE_FAILED)
				owner.uiState = UiState.USB_NOT_CONNECTED;

			// If the device was disconnected suddenly, relevant alert dialog
			// have to be dismissed.
			if (owner.alertDialog != null && owner.alertDialog.isShowing())
				owner.alertDialog.dismiss();

			owner.statusText.setText(2132019360);
			owner.updateUi();
		}
	}
}
