/*
 * Pushes one snapshot of import progress to the USB import screen: the progress bar gets the given
 * value and the text shows the byte count in whole megabytes. It changes views, so it must run on
 * the thread that owns them.
 */
package unnamed;

import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;

public final class UsbImportProgressUpdater implements Runnable {
    public final long bytes;
    public final NavigatorUsbDataImport importer;
    public final int progress;

    public UsbImportProgressUpdater(NavigatorUsbDataImport navigatorUsbDataImport, int i, long j) {
        this.importer = navigatorUsbDataImport;
        this.progress = i;
        this.bytes = j;
    }

    @Override
    public final void run() {
        NavigatorUsbDataImport navigatorUsbDataImport = this.importer;
        navigatorUsbDataImport.progressBar.setProgress(this.progress);
        // Both divisions are integer divisions and truncate: 5,767,168 bytes gives 5632 KB and
        // then 5 MB, and anything under 1,048,576 bytes shows "0 MB".
        navigatorUsbDataImport.downloadedText.setText((this.bytes / 1024) / 1024 + " MB");
    }
}
