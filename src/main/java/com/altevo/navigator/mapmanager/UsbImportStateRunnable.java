package com.altevo.navigator.mapmanager;

import com.altevo.navigator.R;

/**
 * UsbImportStateRunnable is a Runnable subclass for handling different UI states
 * during USB data import. It's used to update the NavigatorUsbDataImport instance's
 * user interface based on the outcome of the data transfer operation.
 * <p>
 * The class encapsulates two different behaviors controlled by the mode:
 * 1. Mode 0: Update UI for successful data transfer completion.
 * 2. Other modes: Update UI for failed data transfer completion, including setting
 *    a status message to inform the user of the failure.
 */
public final class UsbImportStateRunnable implements Runnable {

    public final int mode;
    public final NavigatorUsbDataImport importer;
    
    public UsbImportStateRunnable(NavigatorUsbDataImport importer, int mode) {
        this.mode = mode;
        this.importer = importer;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                importer.uiState = NavigatorUsbDataImport.UiState.DATA_TRANSFER_DONE_SUCCESSFUL;
            }
            default -> {
                // Only failure sets a status message; success changes just the state.
                importer.statusText.setText(R.string.transfer_files_failed);
                importer.uiState = NavigatorUsbDataImport.UiState.DATA_TRANSFER_DONE_FAILED;
            }
        }
    }
}
