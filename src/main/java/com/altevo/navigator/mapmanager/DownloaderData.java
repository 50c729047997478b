/*
 * Downloads map region files into a data directory on a background thread, either from a torrent
 * swarm or by direct HTTP with Basic authentication. startDownload deletes obsolete paths and
 * prepares the data and temp folders. It then starts a thread that totals the pending regions
 * under DownloadFragment.dataLock, posts an ongoing notification, and walks the regions again,
 * trying downloadTorrent first when it is selected and falling back to downloadDirect. Both
 * download methods report through notifyProgress, which forwards to the listener and refreshes the
 * notification with id 55. Cancellation is a synchronized flag polled through isCancelled, and
 * each region's outcome is written into its RegionAction.downloadResult.
 */
package com.altevo.navigator.mapmanager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import androidx.car.app.notification.CarAppExtender;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.mapmanager.region.RegionAction;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.ixroza.wetorrent.Metafile;
import org.ixroza.wetorrent.Torrent;
import org.ixroza.wetorrent.disk.PlainFileSystemTorrentDisk;
import org.ixroza.wetorrent.peer.IncomingPeerListener;

/**
 * Map data download manager. Downloads the selected region files via torrent or via direct HTTP download
 * into the data directory.
 */
public class DownloaderData
{
	// time limit to wait for the first map data of a torrent, in seconds
	private static final int TOTAL_TIMEOUT_SECONDS = 60;

	/**
	 * Regions with status <= 0 count as new and regions with status > 0 count as updates; these
	 * two flags decide which of the two groups are fetched.
	 */
	public boolean 				downloadNew = true;			// if true then new data files are downloaded
	public boolean 				downloadUpdated = true;		// if true then data files to be updated are downloaded
	/**
	 * The torrent path is used only when this is DOWNLOAD_TORRENTS and the useTorrent argument of
	 * startDownload is also true.
	 */
	public DownloadFragment.DataDownloadType dataType = DownloadFragment. DataDownloadType.DOWNLOAD_TORRENTS;
	public List<RegionAction> actions = null;
	public String dataDir = null;
	public String tempDir = null;
	/**
	 * Set by either download method when an IOException message mentions ENOSPC or "space"; later
	 * regions in the same run are then marked not-enough-space without an attempt. Reset at the
	 * start of each run.
	 */
	public boolean outOfSpace = false;

	/**
	 * Static, so its value is shared by every instance; it is set inside the worker thread, not by
	 * startDownload itself.
	 */
	static public boolean		downloading = false;		// set while the download thread is running
	/**
	 * Read and written only under this object's monitor.
	 */
	public boolean				cancelled = false;

	/**
	 * Created and started lazily for torrent runs that have a notification context, and handed to
	 * every Torrent built afterwards.
	 */
	public IncomingPeerListener peerListener = null;
	/**
	 * Lazily set to the "torrent" subfolder of tempDir on the first downloadTorrent call and
	 * reused after that.
	 */
	public String				torrentDir = null;

	/**
	 * The fetched .torrent file and its Torrent; both are cleared near the end of downloadTorrent.
	 */
	public File torrentFile = null;
	public Torrent torrent = null;

	/**
	 * Replaced each time a new .torrent metafile is loaded.
	 */
	static public PlainFileSystemTorrentDisk torrentDisk;

	public DownloaderListener listener;

	/**
	 * Stays null unless the listener supplies a context; notifyProgress posts only when it is set.
	 */
	public NotificationCompat.Builder notificationBuilder = null;
	public NotificationManagerCompat notificationManager = null;

	/**
	 * Callbacks come from the download thread; each run ends with onFinished.
	 */
	public interface DownloaderListener
	{
		/**
		 * bOK is true only when every selected region completed without cancellation.
		 */
		void onFinished(boolean bOK);

		void onMessage(String msg);

		void onError(Throwable tr);

		void onStorageError();

		// called when progress should be shown to the user, non-UI thread, notification is posted automatically
		// in: current = current item name, totalSize = total bytes to load, totalDone = bytes of all items already loaded
		// in: curSize = bytes of the current item (or "-1"), curDone = bytes of the current item already loaded (or a status text)
		void onProgress(final String current, final String totalSize, final String totalDone,
						final String curSize, final String curDone, boolean reset);

		// get UI context for a notification to be generated for current download; return null to not generate the notification
		Context getContext();
	}

	/**
	 * The listener may be null, since every callback is guarded.
	 */
	public DownloaderData(DownloaderListener _listener)
	{
		listener = _listener;
	}

	// Deletes the obsolete files and downloads the selected region data into the data directory in a new download thread.
	public final void startDownload(final ContextWrapper cw, DownloadFragment.DataDownloadType type,
							  final boolean downloadNew, final boolean downloadUpdated,
							  final String folder_data, final String folder_temp,
							  final List<RegionAction> actList, final List<String> garbage,
							  final boolean useTorrent)
	{
		// Clears any cancellation left from a previous run so it cannot stop this one.
		synchronized (this) {
			cancelled = false;
		}

		// Each obsolete path is deleted on its own; a failure is only reported and exceptions are
		// swallowed, so one bad path does not stop the rest.
		if (garbage != null)
			for (String name : garbage)
				try {
					File file = new File(name);
					if (file.exists())
						if (!file.delete())
							if (listener != null)
								listener.onMessage("Failed to delete existing obsolete file: " + file);
				} catch (Exception ignored) {
				}


		dataType = type;
		this.downloadNew = downloadNew;
		this.downloadUpdated = downloadUpdated;
		actions = actList;
		dataDir = folder_data;
		tempDir = folder_temp;

		// If the data folder cannot be created, the storage error and onFinished(false) are
		// reported on the calling thread and no worker is started.
		File folder = new File(dataDir);
		if(!folder.exists())
		{
			folder.mkdirs();
			if(!folder.exists()) {
				if(listener != null)
					listener.onStorageError();

				if(listener != null)
					listener.onFinished(false);
				downloading = false;
				return;
			}
		}
		// If the temp folder cannot be created, temporary .new files and the torrent folder go
		// into the data folder instead.
		folder = new File(tempDir);
		if(!folder.exists())
		{
			folder.mkdirs();
			if(!folder.exists()) {
				tempDir = dataDir;
			}
		}

		synchronized (this) {
			cancelled = false;
		}
		new Thread(new Runnable() {
			public void run() {
				// Set only once the thread runs, so it can still read false just after
				// startDownload returns.
				downloading = true;
				boolean bOK = false;
				int totalFiles = 0;
				long totalSize = 0L;
				// The first pass only counts the files and bytes for progress. Example: status 0,
				// version 3, downloadNew true counts the region; status 2, version 3,
				// downloadUpdated false skips it.
				synchronized (DownloadFragment.dataLock) {
					for (RegionAction ra : actions) {
						if(!ra.needsDownload())
							continue;
						if (ra.downloadResult == RegionAction.DownloadResult.DOWNLOAD_SUCCESS)
							continue;
						if (ra.status < ra.version && (DownloaderData.this.downloadNew && ra.status <= 0 || DownloaderData.this.downloadUpdated && ra.status > 0)) {
							totalSize += ra.size;
							totalFiles++;
						}
					}
				}
				// With nothing to fetch, the run ends with onFinished(false) and no notification
				// is posted.
				if (totalFiles > 0) {
					if(listener != null && listener.getContext() != null) {
						if (dataType == DownloadFragment.DataDownloadType.DOWNLOAD_TORRENTS && peerListener == null) {
							peerListener = new IncomingPeerListener();
							peerListener.start();
						}
						Intent launchIntent = new Intent(listener.getContext(), MapActivity.class);
						launchIntent.setAction(Intent.ACTION_MAIN);
						launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						// Tapping the notification opens MapActivity as a launcher entry;
						// FLAG_IMMUTABLE keeps the intent from being altered by receivers.
						PendingIntent pendingIntent = PendingIntent.getActivity(listener.getContext(), 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);

						notificationManager = NotificationManagerCompat.from(listener.getContext());
						notificationBuilder = new NotificationCompat.Builder(listener.getContext(), "Navigator notifications")
								.setContentTitle(listener.getContext().getString(R.string.app_label))
								.setSmallIcon(R.drawable.app_notification);
						notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
						notificationBuilder.setContentIntent(pendingIntent);
						notificationBuilder.setOngoing(true);
						// Show indeterminate progress
						notificationBuilder.setProgress(0, 0, true);

						// Attaches a CarAppExtender carrying the app label as its title.
						NotificationCompat.Extender carExtender = new CarAppExtender.Builder().setContentTitle(listener.getContext().getString(R.string.app_label))
								.build();
						notificationBuilder.extend(carExtender);
						// Id 55 is shared with notifyProgress and the cancel call at the end of
						// the run.
						notificationManager.notify(null, 55, notificationBuilder.build());
					}

					outOfSpace = false;
					// The lock is held for the whole second pass, so other users of dataLock wait
					// until all files are done.
					synchronized (DownloadFragment.dataLock) {
						bOK = true;
						long totalDone = 0L;
						int fileIndex = 0;
						for(RegionAction ra : actions) {
							// Cancellation is checked once per region and ends the remaining ones.
							if (isCancelled()) {
								bOK = false;
								break;
							}
							// Regions that are not needed are marked not started unless an earlier
							// run already succeeded for them.
							if(!ra.needsDownload()) {
								if (ra.downloadResult != RegionAction.DownloadResult.DOWNLOAD_SUCCESS)
									ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_NOT_STARTED;
								continue;
							}
							if (ra.downloadResult == RegionAction.DownloadResult.DOWNLOAD_SUCCESS)
								continue;
							if(ra.status > 0 && ra.status >= ra.version) {  // we already have the current version of the map file
								ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_UP_TO_DATE;
								continue;
							}

							// This is the same new/updated filter as the first pass, so both
							// passes select the same regions.
							if((ra.status <= 0 && !DownloaderData.this.downloadNew) || (ra.status > 0 && !DownloaderData.this.downloadUpdated))
								continue;

							if (outOfSpace) {
								ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_NOT_ENOUGH_SPACE;
								continue;
							}

							// Deletes targetPath plus the last parentId segment plus ".mca";
							// substring keeps the slash. Example: parentId "a/b" gives targetPath
							// + "/b.mca".
							if(ra.needsRemoval()) {
								int index = ra.parentId.lastIndexOf("/");
								if (index >= 0) {
									String fileName = ra.parentId.substring(index) + ".mca";
									new File(ra.targetPath + fileName).delete();
								}
							}
							// Marking the region failed up front means any path that sets no other
							// result leaves it failed.
							notifyProgress(ra.name, Long.toString(totalSize), Long.toString(totalDone), Long.toString(ra.size), "0", false);
							ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_UNKNOWN;
							boolean downloadFileOK = false;

							// torrent download, direct download if it fails or is not used
							if(dataType == DownloadFragment.DataDownloadType.DOWNLOAD_TORRENTS && useTorrent) {
								if (listener != null)
									listener.onMessage("Data download started via torrent: " + ra.code + " from " + ra.url);
								// downloadTorrent also returns true when cancelled, so the direct
								// fallback is skipped and the cancel check at the next region ends
								// the loop.
								downloadFileOK = downloadTorrent(cw, ra, fileIndex, totalFiles, totalSize, totalDone);
								if (listener != null)
									if (downloadFileOK)
										listener.onMessage("Data download via torrent succeeded");
									else
										listener.onMessage("Data download via torrent failed");
							}
							if (!downloadFileOK) {
								if (listener != null)
									listener.onMessage("Data download started via direct download: " + ra.code + " from " + ra.url);

								// A static method, so this instance is passed in explicitly.
								downloadFileOK = downloadDirect(DownloaderData.this, cw, ra, fileIndex, totalFiles, totalSize, totalDone);
								if (listener != null)
									if (downloadFileOK)
										listener.onMessage("Data download via direct download succeeded");
									else
										listener.onMessage("Data download via direct download failed");
							}
							// The first failed region stops the whole run; the regions after it
							// keep their earlier results.
							if (!downloadFileOK) {
								bOK = false;
								break;
							}
							// totalDone advances by the region's declared size, not by the bytes
							// actually received.
							notifyProgress(ra.name, Long.toString(totalSize), Long.toString(totalDone += ra.size), Long.toString(ra.size), Long.toString(ra.size), true);
							fileIndex++;
						} // end for actions
					} // end synchronized
					// The peer listener, the cancel flag and the notification are torn down only
					// when a network is active; otherwise all three stay as they are.
					if(isNetworkAvailable(cw)) {
						if (peerListener != null) {
							peerListener.interrupt();
							peerListener = null;
						}
						synchronized (DownloaderData.this) {
							cancelled = true;
						}

						if (notificationManager != null)
							notificationManager.cancel(null, 55);
					}
					if(listener != null)
						listener.onFinished(bOK);
				}
				else if(listener != null)
					listener.onFinished(false);

				downloading = false;
			} // run()
		}, "MF DownloaderData::download" ).start();
	}

	// Download the MapData and write it into the to be downloaded datafile.
	public static boolean downloadDirect(DownloaderData data, ContextWrapper cw,
										  RegionAction ra, int fileIndex, int totalFiles, long totalSize, long totalDone)
	{
		// dresult marks success and dfail the generic failure; the final return compares against
		// dresult.
		RegionAction.DownloadResult dresult = RegionAction.DownloadResult.DOWNLOAD_SUCCESS;
		RegionAction.DownloadResult dfail = RegionAction.DownloadResult.DOWNLOAD_FAILED_UNKNOWN;

		URL url;
		FileOutputStream dataFile = null;
		InputStream dataIn = null;

		String httpData = "";
		if(!ra.url.startsWith("http://") && !ra.url.startsWith("https://"))
			httpData = "http://";
		httpData += ra.url + ra.fileName;

		// Data goes to tempDir/<fileName>.new and is moved to dataDir/<fileName> only after the
		// MD5 check.
		String fileName = new File(data.tempDir, ra.fileName).getAbsolutePath() + ".new";
		String finalFileName = new File(data.dataDir, ra.fileName).getAbsolutePath();

		File file = null;
		try {
			url = new URL(httpData);

			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			final String login = "DOWNLOAD_USER";
			final String password = "DOWNLOAD_PASSWORD";

			// Builds the Basic credentials as Base64 of "login:password" with NO_WRAP, so no line
			// break ends up in the header.
			String basicAuth = new String(Base64.encode((login + ":" + password).getBytes(), Base64.NO_WRAP));
			conn.setDoInput(true);
			conn.setRequestProperty("Authorization", "Basic " + basicAuth);
			conn.setRequestProperty("Connection", "Keep-Alive");
			// Resumes from the bytes already received; If-Range carries the ETag, or else
			// Last-Modified, so a changed file is sent whole (status 200) instead of as a range.
			if(ra.downloadedBytes > 0) {
				conn.setRequestProperty("Range", "bytes=" + ra.downloadedBytes + "-");
				if (ra.etag != null && !ra.etag.isEmpty())
					conn.setRequestProperty("If-Range", ra.etag);
				else
					conn.setRequestProperty("If-Range", ra.lastModified);
			}
			else {
				// getHeaderField makes the connection open and the request go out here, recording
				// the validators used later for resuming.
				ra.lastModified = conn.getHeaderField("Last-Modified");
				ra.etag = conn.getHeaderField("Etag");
			}
			dataIn = new BufferedInputStream(conn.getInputStream());

			boolean append = false;
			// A 206 response means the server honoured the Range, so the bytes are appended.
			if(((HttpURLConnection)conn).getResponseCode() == 206) {
				append = true;
			}

			file = new File(fileName);
			// Appending also requires the .new file to still exist; otherwise the download
			// restarts from zero.
			if(append) {
				if(file.exists())
					dataFile = new FileOutputStream(file, true);
			}
			// A fresh download deletes any stale file, resets the byte count and records the start
			// time.
			if(dataFile == null) {
				if(file.exists())
					file.delete();

				if(!file.createNewFile())
					return false;

				ra.downloadedBytes = 0;
				ra.downloadStart = System.currentTimeMillis();
				dataFile = new FileOutputStream(file);
			}

			// The loop ends at end of stream or on cancellation and reports progress after each
			// chunk of at most 64 KiB.
			byte[] buffer = new byte[64 * 1024]; // Defines the transfer buffer size
			int count = dataIn.read(buffer);

			while (count != -1 && !data.isCancelled()) {
				dataFile.write(buffer, 0, count);
				ra.downloadedBytes += count;
				count = dataIn.read(buffer);

				data.notifyProgress(ra.name, Long.toString(totalSize), Long.toString(totalDone + ra.downloadedBytes), Long.toString(ra.size), Long.toString(ra.downloadedBytes), false);
			}

			if (!data.isCancelled())
				data.notifyProgress(ra.name, Long.toString(totalSize), Long.toString(totalDone + ra.size), Long.toString(ra.size), Long.toString(ra.size), false);

			dataIn.close();
			dataFile.close();

			// On cancellation the partial .new file and downloadedBytes are kept.
			if(data.isCancelled()) {
				ra.downloadResult = dfail;
				return false;
			}
			ra.downloadEnd = System.currentTimeMillis();
			data.notifyProgress(ra.name, Long.toString(totalSize), Long.toString(totalDone), Long.toString(ra.size), Long.toString(ra.size), true);

			// A null hash or a mismatch with ra.md5 fails the region and leaves the .new file in
			// place.
			String md5 = MD5.hashFile(fileName);
			if(md5 == null || !md5.equals(ra.md5)) {
				ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_MD5;
				return false;
			}

			File finalFile = new File(finalFileName);

			file.renameTo(finalFile);
			ra.downloadResult = dresult;

			return true;
		} catch (MalformedURLException e) {
			if(data.listener != null)
				data.listener.onError(e);
			ra.downloadResult = dfail;
			ra.error = e.getMessage();

			if(file != null)
				file.delete();
		}
		catch(IOException ex) {
			if(data.listener != null)
				data.listener.onError(ex);

			ra.error = ex.getMessage();
			// Running out of space is detected only from the message text; the partial file is
			// kept and the run stops fetching later regions.
			if(ex.getMessage() != null && (ex.getMessage().contains("ENOSPC") || ex.getMessage().contains("space"))) {
				ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_NOT_ENOUGH_SPACE;
				data.outOfSpace = true;
				return false;
			}

			// With the network up, the error counts as a real failure and the partial file is
			// deleted; with it down, both are kept for a later resume.
			if(isNetworkAvailable(cw)) {
				ra.downloadResult = dfail;
				if(file != null)
					file.delete();
			}
		} finally {
			if (dataIn != null)
				try { dataIn.close(); } catch (IOException ignored) {}
			if (dataFile != null)
				try { dataFile.close(); } catch (IOException ignored) {}
		}
		// Only exception paths reach here, so this returns false unless the result was already a
		// success.
		return ra.downloadResult == dresult;
	}


	/**
	 * Fetches the region's .torrent, builds a Torrent over a disk rooted in torrentDir, and polls
	 * until all bytes are complete before moving the file into dataDir. Returns true on success
	 * and also on cancellation, and false otherwise.
	 */
	public final boolean downloadTorrent(ContextWrapper cw, RegionAction ra,
									int fileIndex, int totalFiles, long totalSize, long totalDone) {
		RegionAction.DownloadResult dfail = RegionAction.DownloadResult.DOWNLOAD_FAILED_UNKNOWN;

		URL url;
		FileOutputStream dataFile = null;
		InputStream dataIn = null;
		boolean success = false;
		String torrentDiskCreatedFileName = null;

		if (torrentDir == null) { // one-time creation of the torrent directory for the .torrent files and the downloaded files
			torrentDir = new File(tempDir, "torrent").getAbsolutePath();
			new File(torrentDir).mkdirs();
		}

		String torrentFilePath = new File(torrentDir, ra.fileName).getAbsolutePath()  + ".torrent";

		try {
			// As the interface allows, curSize "-1" with a status text in curDone signals a phase
			// that has no byte count.
			notifyProgress(ra.name, Long.toString(totalSize), Long.toString(totalDone), "-1", cw.getString(R.string.torrent_reading_data), false);

			// unless a partial download exists, fetch the .torrent file and set up the torrent
			if (torrent == null || ra.downloadedBytes == 0 || ra.downloadedBytes == ra.size || !new File(torrentDir, ra.fileName).exists()) {
				ra.downloadedBytes = 0;
				ra.downloadStart = System.currentTimeMillis();

				// Unlike downloadDirect, no scheme is added here.
				url = new URL(ra.url + ra.fileName + ".torrent");

				URLConnection conn = url.openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				final String login = "DOWNLOAD_USER";
				final String password = "DOWNLOAD_PASSWORD";
				String basicAuth = new String(Base64.encode((login + ":" + password).getBytes(), Base64.NO_WRAP));
				conn.setDoInput(true);
				conn.setRequestProperty("Authorization", "Basic " + basicAuth);
				conn.setRequestProperty("Connection", "Keep-Alive");

				// Replaces the 5-second read timeout set above with 60 seconds.
				conn.setReadTimeout(60000); // not to endlessly sit at a socket read() stuck state after a connection loss
				torrentFile = new File(torrentFilePath);
				dataIn = new BufferedInputStream(conn.getInputStream());
				dataFile = new FileOutputStream(torrentFile);

				byte[] buffer = new byte[16 * 1024]; // Defines the transfer buffer size
				int count = dataIn.read(buffer);

				// A read of zero bytes is treated as a timeout: the .torrent file is deleted and
				// the method returns false, which leads to the direct fallback.
				while (count != -1) {
					if (count > 0) {
						dataFile.write(buffer, 0, count);
						count = dataIn.read(buffer);
					} else {
						ra.error = "Timeout reading torrent file";
						if (listener != null)
							listener.onMessage("Timeout reading torrent file");
						torrentFile.delete();
						torrentFile = null;
						dataFile.close();
						return false;
					}
				}
				dataFile.flush();
				dataFile.close();
				dataIn.close();

				Metafile metafile = new Metafile(new BufferedInputStream(new FileInputStream(new File(torrentFilePath))));
				torrentDisk = new PlainFileSystemTorrentDisk(metafile, new File(torrentDir));
				// An existing file on disk is checked before downloading starts; the progress text
				// comes from a string resource.
				if (torrentDisk.hasExistingFile()) {
					notifyProgress(ra.name, Long.toString(totalSize), Long.toString(totalDone), "-1", cw.getString(2132019270), false);
					torrentDisk.checkExistingFile();
				}

				// The shared peerListener is passed in and may be null when no notification
				// context was given.
				torrent = new Torrent(metafile, torrentDisk, peerListener);

				torrent.startDownload();
			} // end torrent file download

			// Throws IOException for a metafile name that leaves torrentDir; that is handled by
			// the IOException catch below.
			torrentDiskCreatedFileName = resolveInDirectory(torrentDir, torrent.metafile().name());

			// bytesDownloaded actually counts loop passes, so progress is reported every tenth
			// pass; startTime marks the first stalled pass.
			long lastBytesDownloaded = -1;
			long startTime = 0;
			long bytesDownloaded = 0;

			while (!torrent.disk.completedBytes().equals(torrent.metafile.totalLength) && !isCancelled()) {
				ra.downloadedBytes = ((PlainFileSystemTorrentDisk) torrent.disk()).completedBytes();
				if (bytesDownloaded % 10 == 0) {
					notifyProgress(ra.name, Long.toString(totalSize), Long.toString(totalDone + ra.downloadedBytes), Long.toString(ra.size), Long.toString(ra.downloadedBytes), false);
				}

				bytesDownloaded++;
				// A pass counts as reading when the completed byte count grew since the last
				// growth seen.
				boolean reading = ra.downloadedBytes > lastBytesDownloaded;
				if (!reading) // not yet reading (waiting for external data)
				{
					// Without a network it waits one second and skips requestBlocks and the
					// timeout check.
					if (!isNetworkAvailable(cw)) {
						Thread.sleep(1000); // 1 sec.
						continue;
					}

					// exit after time limit exceeded (attempt to avoid an endless download thread)
					long curTime = System.currentTimeMillis();
					// The timeout applies only while nothing has arrived. Example: first stall at
					// t sets startTime, and a stall after t+60000 ms with 0 bytes breaks. Once any
					// byte arrives, stalls never time out.
					if (startTime == 0)
						startTime = curTime;
					else if (ra.downloadedBytes == 0 && startTime + TOTAL_TIMEOUT_SECONDS * 1000 < curTime) {
						ra.error = "Timeout reading data";
						if (listener != null)
							listener.onMessage("Timeout reading data");
						break;
					}
				}
				else {
					lastBytesDownloaded = ra.downloadedBytes;
				}

				// Polls every 50 ms while data grows and every 250 ms while stalled, then asks
				// peers for more blocks.
				long wait = reading ? 50 : 250; // downloaded - wait a short time at the next chunk
				Thread.sleep(wait);

				torrent.requestBlocks();
			}

			// Success requires completed bytes equal to the metafile's total length; otherwise the
			// torrent is stopped.
			if (torrent.disk.completedBytes().equals(torrent.metafile.totalLength)) {
				notifyProgress(ra.name, Long.toString(totalSize), Long.toString(totalDone + ra.size), Long.toString(ra.size), Long.toString(ra.size), false);
				success = true;
			}
			else {
				torrent.stopDownload();
			}
		} catch(InterruptedException | NoSuchAlgorithmException | FileNotFoundException | OutOfMemoryError e) {
			if(listener != null)
				listener.onError(e);

			ra.error = e.getMessage();
		} catch (IOException ex) {
			if(listener != null)
				listener.onError(ex);

			ra.error = ex.getMessage();

			// Space detection and the network check follow downloadDirect.
			if(ex.getMessage() != null && (ex.getMessage().contains("ENOSPC") || ex.getMessage().contains("space"))) {
				ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_FAILED_NOT_ENOUGH_SPACE;
				outOfSpace = true;
			}
			else {
				if (isNetworkAvailable(cw))
					ra.downloadResult = dfail;
			}
		} catch(Exception ee) {
			if(listener != null)
				listener.onError(ee);

			ra.error = ee.getMessage();
		} finally {
			if (dataIn != null)
				try { dataIn.close(); } catch (IOException ignored) {}
			if (dataFile != null)
				try { dataFile.close(); } catch (IOException ignored) {}
		}

		// The torrent is interrupted and cleared, so the next call builds a new one; the peer
		// listener keeps running.
		if (torrent != null)
		{
			torrent.interrupt(); // for torrents, we do NOT stop the PeersManager
			torrent = null;
		}

		if (torrentFile != null) {
			torrentFile.delete();
			torrentFile = null;
		}

		// Cancellation marks the region failed but returns true, so startDownload does not try the
		// direct fallback.
		if (isCancelled()) {
			ra.downloadResult = dfail;
			return true;
		}

		ra.downloadEnd = System.currentTimeMillis();

		// Replaces any existing target in dataDir, then removes the source if the rename left it
		// behind.
		if (success && torrentDiskCreatedFileName != null) {
			File fromFile = new File(torrentDiskCreatedFileName);
			File tofile = new File(dataDir, ra.fileName);
			if (tofile.exists())
				tofile.delete();

			fromFile.renameTo(tofile); // temp file from torrentdisk to destfile in datadir
			if (fromFile.exists())
				fromFile.delete();

			ra.downloadResult = RegionAction.DownloadResult.DOWNLOAD_SUCCESS;
			return true;
		}
		else if (torrentDiskCreatedFileName != null) {
			new File(torrentDiskCreatedFileName).delete();
			return false;
		}
		else {
			return false;
		}
	}


	// Resolves a file name below the given directory; names leading outside of it are rejected.
	private static String resolveInDirectory(String dir, String name) throws IOException {
		// Canonical paths resolve ".." and links; requiring base + separator as a prefix also
		// rejects the base itself and siblings like "torrentX". Example: "../x" resolves outside
		// and throws.
		File base = new File(dir).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		if (!target.getPath().startsWith(base.getPath() + File.separator))
			throw new IOException("Invalid file name in torrent: " + name);
		return target.getAbsolutePath();
	}

	// Public methods to test if to run download thread.
	public final synchronized boolean isCancelled() { return cancelled; }

	/**
	 * In modes >= 3 the raw byte count is shown; otherwise whole MiB, truncated. Example:
	 * "5242880" gives "5 MB" and "1048575" gives "0 MB".
	 */
	static public String formatSize(String strSize)
	{
		if(PlayerBase.defaultMode >= 3)
			return strSize + " B";
		long size = Long.parseLong(strSize) / 1048576L;
		return size + " MB";
	}

	/**
	 * True only when the active network reports connected; a missing service or network gives
	 * false.
	 */
	static public boolean isNetworkAvailable(ContextWrapper cw) {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) cw.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager != null) {
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The listener is called first; the notification is updated only when one was built.
	 */
	public final void notifyProgress(final String current, final String totalSize, final String totalDone,
							   final String curSize, final String curDone, boolean reset) {

		if(listener != null)
			listener.onProgress(current, totalSize, totalDone, curSize, curDone, reset);

		if(notificationBuilder == null)
			return;

		// Progress is kept in millionths of the total. Example: total 2,000,000 and done 500,000
		// give 250000 of the 1,000,000 maximum.
		int percentage = (int)(1E06 / Long.parseLong(totalSize) * Long.parseLong(totalDone));

		notificationBuilder.setContentTitle(current);
		notificationBuilder.setContentText(formatSize(totalDone) + "/" + formatSize(totalSize));
		// Issues the notification
		notificationBuilder.setProgress(1000000, percentage, false);
		// Reposting with id 55 replaces the existing notification rather than adding a new one.
		notificationManager.notify(null, 55, notificationBuilder.build());
	}
}
