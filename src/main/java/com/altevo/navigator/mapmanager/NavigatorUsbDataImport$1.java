/*
 * Keeps a reference to the importer so that the dialog click listeners built on it can reach its
 * UI state.
 */
package com.altevo.navigator.mapmanager;

class NavigatorUsbDataImport$1 implements NavigatorUsbDataImport.ConfirmAlertListener {
	public final NavigatorUsbDataImport owner;

	public NavigatorUsbDataImport$1(NavigatorUsbDataImport importer)
	{
		this.owner = importer;
	}
}
