package unnamed;

import com.altevo.navigator.mapmanager.DownloaderDcf;

/**
 * Runnable that passes a string to the listener of a {@link DownloaderDcf}.
 */

public final class DownloaderRunnable implements Runnable {
    /**
     * Defines which behavior will be executed in {@link #run()}
     */
    public final int kind;


    /**
     * Instance causing this runnable creation
     */
    public final DownloaderDcf downloader;


    public final String path;


    /**
     * Creates instance
     */
    public DownloaderRunnable(DownloaderDcf downloader, String path, int kind) {
        this.kind = kind;
        this.downloader = downloader;
        this.path = path;
    }


    @Override
    public final void run() {
        // Every kind passes the path to the listener's onUpdate. The downloader's listener must be
        // set before run.
        switch (kind) {
            case 0:
                downloader.listener.onUpdate(path);
                break;

            default:
                downloader.listener.onUpdate(path);
                break;
        }
    }
}
