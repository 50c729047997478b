/*
 * Loads the region list through DcfReader.readRegions and, on every normal return, hands one
 * outcome to the downloader's deliverResults. When the context or its configuration is missing, it
 * passes an empty list with null versions. On success it passes the regions and versions, and when
 * reading yields nothing it passes two nulls. The constructor's paths and flags go to readRegions
 * unchanged, alongside the UI language and two strings read from resources.
 */
package unnamed;

import android.content.Context;

import com.altevo.navigator.mapmanager.DcfReader;
import com.altevo.navigator.mapmanager.DownloaderDcf;
import com.altevo.navigator.mapmanager.DownloaderRegions;

import java.util.ArrayList;

public final class RegionDownloadTask implements Runnable {
    public final String cachePath;

    public final boolean checkOnly;

    public final Context context;

    public final boolean desc;

    public final DownloaderDcf downloader;

    public final boolean forceRefresh;

    public final String source;

    public final String topAllPath;

    public RegionDownloadTask(DownloaderDcf downloader, Context context, String topAllPath, String cachePath, boolean desc, boolean forceRefresh, boolean checkOnly, String source) {
        this.downloader = downloader;
        this.context = context;
        this.topAllPath = topAllPath;
        this.cachePath = cachePath;
        this.desc = desc;
        this.forceRefresh = forceRefresh;
        this.checkOnly = checkOnly;
        this.source = source;
    }

    @Override
    public final void run() {
        DownloaderDcf downloader = this.downloader;
        Context context = this.context;
        // Stops before any reading. The empty list keeps this case apart from the null, null
        // result of a failed read.
        if (context == null || context.getResources() == null || context.getResources().getConfiguration() == null) {
            downloader.deliverResults(new ArrayList(), null);
            return;
        }
        // Only the first locale of the configuration decides the language passed to the reader.
        String language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        String defaultPath = context.getString(2132019289);
        String requiredPath = context.getString(2132019286);
        DownloaderRegions regions = DcfReader.readRegions(this.topAllPath, this.cachePath, null, this.desc, this.forceRefresh, this.checkOnly, this.source, language, defaultPath, requiredPath, true, false, null);
        if (regions != null) {
            downloader.deliverResults(regions.regions, regions.versions);
        } else {
            downloader.deliverResults(null, null);
        }
    }
}
