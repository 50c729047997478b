/*
 * Logs USB device attach and detach broadcasts with the device name, or "unknown" when the intent
 * carries no device. Any other action is ignored, and no state is kept.
 */
package com.altevo.navigator.mapmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.altevo.utils.log.LogCore;

/**
 * Receives broadcast messages about USB device attach/detach.
 */
public class UsbReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// The constant is the receiver of equals, so a null action matches neither branch and
		// nothing is logged.
		if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
			UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			LogCore.defaultLogger.info("USB device connected: " + (device != null ? device.getDeviceName() : "unknown"));
		} else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
			UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			LogCore.defaultLogger.info("USB device disconnected: " + (device != null ? device.getDeviceName() : "unknown"));
		}
	}
}
