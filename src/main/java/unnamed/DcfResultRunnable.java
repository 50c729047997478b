package unnamed;

import com.altevo.navigator.mapmanager.DownloaderDcf;

/**
 * Hands the regions address (DCF location) fetched from the update server to the DCF listener on
 * the UI thread (kind 0: posted by the map manager activity, 1: by the main looper). The listener
 * takes the address through onError: an empty text means the address could not be had, any
 * other text is the address whose region list is then read.
 */
public final class DcfResultRunnable implements Runnable
{
	public final DownloaderDcf downloader;
	public final String location;
	public final int kind;

	public DcfResultRunnable(DownloaderDcf downloader, String location, int kind)
	{
		this.downloader = downloader;
		this.location = location;
		this.kind = kind;
	}

	@Override
	public void run()
	{
		downloader.listener.onError(location == null ? "" : location);
	}
}
