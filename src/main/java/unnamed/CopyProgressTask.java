package unnamed;

import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;

/**
 * Shows the progress of the USB data copy on the UI thread: the percentage on the circular bar
 * and the amount copied so far.
 */
public final class CopyProgressTask implements Runnable
{
	public final NavigatorUsbDataImport importer;
	public final int progress;
	public final long copied;

	public CopyProgressTask(NavigatorUsbDataImport importer, int progress, long copied)
	{
		this.importer = importer;
		this.progress = progress;
		this.copied = copied;
	}

	@Override
	public void run()
	{
		importer.progressBar.setProgress(progress);
		importer.downloadedText.setText(DownloadFragment.formatSize(Long.toString(copied)));
	}
}
