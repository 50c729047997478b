/*
 * Receives USB attach and detach broadcasts while NavigatorUsbDataImport is started. It changes
 * the importer's uiState and status text, then calls updateUi. A stick removed during a transfer
 * cancels the pending import task and marks the transfer as failed.
 */
package com.altevo.navigator.mapmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.altevo.navigator.R;

/**
 * Listens to the events of USB stick attach and detach.
 */
public final class UsbAttachReceiver extends BroadcastReceiver {

    /**
     * All updates go through this activity's public fields, on the thread that delivers the
     * broadcast.
     */
    public final NavigatorUsbDataImport importer;

    public UsbAttachReceiver(NavigatorUsbDataImport owner) {
        importer = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // May be null; hasMassStorage returns false for null, so such an event is treated as an
        // unsupported device.
        final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
            // USB stick attached
            if (NavigatorUsbDataImport.hasMassStorage(device)) {
                // USB stick attached, available for transfer
                importer.statusText.setText(R.string.usb_wizard_stick_attached);
                // Any attached stick with mass storage moves the wizard to step two, whatever the
                // state was before.
                importer.uiState = NavigatorUsbDataImport.UiState.USB_CONNECTED;
                importer.updateUi();
            } else {
                // unsupported device
                importer.statusText.setText(R.string.usb_wizard_unsupported_device);
                // Attaching any device without mass storage sends the wizard back to step one,
                // unless a transfer is running.
                if (importer.uiState != NavigatorUsbDataImport.UiState.DATA_TRANSFER_IN_PROGRESS) {
                    importer.uiState = NavigatorUsbDataImport.UiState.USB_NOT_CONNECTED;
                }
                importer.updateUi();
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            // USB stick removed
            if (importer.uiState == NavigatorUsbDataImport.UiState.DATA_TRANSFER_IN_PROGRESS) {
                if (NavigatorUsbDataImport.ImportTasks.pendingTask != null) {
                    NavigatorUsbDataImport.ImportTasks.pendingTask.cancel(true);
                }

                importer.uiState = NavigatorUsbDataImport.UiState.DATA_TRANSFER_DONE_FAILED;
                importer.updateUi();
            }
            // A finished state, including the failure just set above, stays on screen after
            // removal; any other state returns to the first step.
            if (importer.uiState != NavigatorUsbDataImport.UiState.DATA_TRANSFER_DONE_SUCCESSFUL
                    && importer.uiState != NavigatorUsbDataImport.UiState.DATA_TRANSFER_DONE_FAILED) {
                importer.uiState = NavigatorUsbDataImport.UiState.USB_NOT_CONNECTED;
            }
            // Closes any open dialog, because it belongs to the stick that was just removed.
            if (importer.dialog != null && importer.dialog.isShowing()) {
                importer.dialog.dismiss();
            }
            importer.statusText.setText(R.string.usb_wizard_stick_detached);
            importer.updateUi();
        }
    }
}
