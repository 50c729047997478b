package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.mapmanager.MD5;
import com.altevo.navigator.mapmanager.MapManagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * Map data download of the map manager: on its own thread it deletes the obsolete files, then
 * fetches each selected region whose server version is newer (new regions when downloadNew, updates
 * when downloadUpdated) over HTTP into the data folder, from its dataPath address or, for a relative
 * one, from the folder of the DCF location. A file grows in the temp folder as "name.new"; a
 * restart resumes it with Range and If-Range (the ETag or Last-Modified of the first answer), and
 * it moves into place only when its MD5 matches the DCF.
 * The outcome of each region goes to its RouteState (startMode 2 success, 3 up to date, 4 MD5
 * failed, 5 no space, 6 failed; startId/endId the times; startTime the bytes; label the error).
 */
public final class DataDownloader {

    /** What the downloader reports to its page; progress comes from the download thread. */
    public interface Listener {
        void onProgressUpdate(String name, String totalSize, String totalDone, String size, String done, boolean deleting);

        void onDownloadDone(boolean ready);

        void logMessage(String message);

        void onException(Throwable e);

        void onTargetDirectoryFailed();
    }

    /** The ongoing notification (id 55) with the download progress. */
    public static final class Notifier {
        public NotificationManagerCompat notificationManager;
        public NotificationCompat.Builder builder;

        public Notifier(Context context) {
            Intent launchIntent = new Intent(context, MapActivity.class);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationManager = NotificationManagerCompat.from(context);
            builder = new NotificationCompat.Builder(context, "Navigator notifications")
                    .setContentTitle(context.getString(R.string.app_label))
                    .setSmallIcon(R.drawable.app_notification)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE))
                    .setOngoing(true)
                    .setProgress(0, 0, true);
        }

        public final void update(String name, long totalSize, long totalDone) {
            builder.setContentTitle(name);
            builder.setContentText(DownloadFragment.formatSize(Long.toString(totalDone)) + "/" + DownloadFragment.formatSize(Long.toString(totalSize)));
            builder.setProgress(1000, totalSize > 0 ? (int) (totalDone * 1000 / totalSize) : 0, false);
            try {
                notificationManager.notify(null, 55, builder.build());
            } catch (SecurityException e) {
                // without the notification permission the page alone shows the progress
            }
        }
    }

    public volatile Listener fragment;
    public boolean cancelled;
    public Thread worker;
    public Notifier notifier;
    /** ETag (or Last-Modified) of each partly downloaded file, for If-Range on resume. */
    public final HashMap<String, String> validators = new HashMap<>();

    public DataDownloader(Listener fragment) {
        this.fragment = fragment;
    }

    public static boolean canDownload(MapManagerActivity activity) {
        return activity != null && activity.isConnected();
    }

    public final synchronized boolean isCancelled() {
        return cancelled;
    }

    public final void start(MapManagerActivity activity, int downloadType, boolean downloadNew, boolean downloadUpdated,
                            String dataDir, String tempDir, List regions, List obsoleteFiles, boolean osm) {
        synchronized (this) {
            cancelled = false;
        }
        File dataFolder = new File(dataDir);
        if (!dataFolder.isDirectory() && !dataFolder.mkdirs()) {
            Listener listener = fragment;
            if (listener != null) {
                listener.onTargetDirectoryFailed();
                listener.onDownloadDone(false);
            }
            return;
        }
        File tempFolder = new File(tempDir);
        if (!tempFolder.isDirectory() && !tempFolder.mkdirs()) {
            tempFolder = dataFolder;
        }
        String location = DownloadFragment.dcfLocation;
        // the files lie in the folder of the regions list
        String baseUrl = location == null ? "" : location.substring(0, location.lastIndexOf('/') + 1);
        if (!baseUrl.isEmpty() && !baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) {
            baseUrl = "http://" + baseUrl;
        }
        if (activity != null) {
            notifier = new Notifier(activity.getApplicationContext());
        }
        final File temp = tempFolder;
        final String base = baseUrl;
        worker = new Thread(() -> {
            boolean ok = download(dataDir, temp, base, regions, obsoleteFiles, downloadNew, downloadUpdated);
            if (notifier != null) {
                notifier.notificationManager.cancel(null, 55);
            }
            Listener listener = fragment;
            if (listener != null && !isCancelled()) {
                listener.onDownloadDone(ok);
            }
        }, "MF DataDownloader::download");
        worker.start();
    }

    public final boolean download(String dataDir, File tempDir, String baseUrl, List regions, List obsoleteFiles,
                                  boolean downloadNew, boolean downloadUpdated) {
        if (obsoleteFiles != null) {
            for (Object name : obsoleteFiles) {
                progress("", 0, 0, 0, 0, true);
                File file = new File((String) name);
                if (file.exists() && !file.delete()) {
                    log("Failed to delete obsolete file: " + file);
                }
            }
        }
        long totalSize = 0;
        RouteState[] items;
        synchronized (DownloadFragment.dataLock) {
            items = (RouteState[]) regions.toArray(new RouteState[0]);
        }
        for (RouteState item : items) {
            if (wanted(item, downloadNew, downloadUpdated)) {
                totalSize += item.sizeBytes;
            }
        }
        long totalDone = 0;
        boolean ok = true;
        for (RouteState item : items) {
            if (isCancelled()) {
                return false;
            }
            if (!item.isSecondSelected() || item.startMode == 2) {
                continue;
            }
            if (item.savedVersion >= 0 && item.savedVersion >= item.availableVersion) {
                item.startMode = 3;
                continue;
            }
            if (!wanted(item, downloadNew, downloadUpdated)) {
                continue;
            }
            if (!downloadFile(item, dataDir, tempDir, baseUrl, totalSize, totalDone)) {
                ok = false;
                if (item.startMode == 5 || isCancelled()) {
                    break;
                }
            }
            totalDone += Math.max(item.sizeBytes, 0);
        }
        return ok;
    }

    private static boolean wanted(RouteState item, boolean downloadNew, boolean downloadUpdated) {
        return item.isSecondSelected() && item.availableVersion > item.savedVersion
                && (item.savedVersion < 0 ? downloadNew : downloadUpdated);
    }

    /** Downloads one region file, resuming a partial one; true when it is in place with the right MD5. */
    public final boolean downloadFile(RouteState item, String dataDir, File tempDir, String baseUrl, long totalSize, long totalDone) {
        // a dataPath with a full address keeps it as its folder; a relative one lies in the DCF's folder.
        // Every file lands in the data folder (a voice or driving package's folder is its list group)
        boolean remote = item.folder.contains("://");
        File target = new File(dataDir, item.fileName);
        String address = (remote ? item.folder : baseUrl) + item.fileName;
        File part = new File(tempDir, new File(item.fileName).getName() + ".new");
        item.text = target.getParent();
        item.startMode = 6;
        item.startId = System.currentTimeMillis();
        log("Data download started: " + item.stringId + " from " + address);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(30000);
            long have = part.exists() ? part.length() : 0;
            String validator = validators.get(part.getPath());
            if (have > 0 && validator != null) {
                conn.setRequestProperty("Range", "bytes=" + have + "-");
                conn.setRequestProperty("If-Range", validator);
            }
            int code = conn.getResponseCode();
            // 416 to a resumed request: the part file already holds the whole file
            boolean whole = code == 416 && have > 0;
            if (!whole && code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + conn.getURL());
            }
            if (!whole) {
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    have = 0;
                    String etag = conn.getHeaderField("ETag");
                    validators.put(part.getPath(), etag != null ? etag : conn.getHeaderField("Last-Modified"));
                }
                try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part, append)) {
                    byte[] buffer = new byte[64 * 1024];
                    int count;
                    while (!isCancelled() && (count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        have += count;
                        progress(item.stringId, totalSize, totalDone + have, item.sizeBytes, have, false);
                    }
                }
            }
            if (isCancelled()) {
                return false;
            }
            item.endId = System.currentTimeMillis();
            String md5 = MD5.hashFile(part.getAbsolutePath());
            if (md5 == null || !md5.equalsIgnoreCase(item.md5)) {
                item.startMode = 4;
                part.delete();
                validators.remove(part.getPath());
                return false;
            }
            target.getParentFile().mkdirs();
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IOException("Failed to move " + part + " to " + target);
            }
            validators.remove(part.getPath());
            item.startTime = target.length();
            item.startMode = 2;
            return true;
        } catch (IOException e) {
            item.label = e.getMessage();
            Listener listener = fragment;
            if (listener != null) {
                listener.onException(e);
            }
            if (e.getMessage() != null && (e.getMessage().contains("ENOSPC") || e.getMessage().contains("space"))) {
                item.startMode = 5;
            }
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void progress(String name, long totalSize, long totalDone, long size, long done, boolean deleting) {
        Listener listener = fragment;
        if (listener != null) {
            listener.onProgressUpdate(name, Long.toString(totalSize), Long.toString(totalDone), Long.toString(size), Long.toString(done), deleting);
        }
        if (notifier != null && !deleting) {
            notifier.update(name, totalSize, totalDone);
        }
    }

    private void log(String message) {
        Listener listener = fragment;
        if (listener != null) {
            listener.logMessage(message);
        }
    }
}
