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

    public RegionDownloadTask(DownloaderDcf downloaderDcf, Context context, String str, String str2, boolean z, boolean z2, boolean z3, String str3) {
        this.downloader = downloaderDcf;
        this.context = context;
        this.topAllPath = str;
        this.cachePath = str2;
        this.desc = z;
        this.forceRefresh = z2;
        this.checkOnly = z3;
        this.source = str3;
    }

    @Override
    public final void run() {
        DownloaderDcf downloaderDcf = this.downloader;
        Context context = this.context;
        // Without a usable configuration the downloader still receives a result, an empty list, so
        // waiters are not left hanging.
        if (context == null || context.getResources() == null || context.getResources().getConfiguration() == null) {
            downloaderDcf.deliverResults(new ArrayList(), null);
            return;
        }
        // Only the first, highest-priority locale's language is passed to the reader.
        String language = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
        String string = context.getString(2132019289);
        String string2 = context.getString(2132019286);
        DownloaderRegions readRegions = DcfReader.readRegions(this.topAllPath, this.cachePath, null, this.desc, this.forceRefresh, this.checkOnly, this.source, language, string, string2, true, false, null);
        // A null from the reader is delivered as null lists, unlike the empty list used when the
        // context is unusable, so consumers must handle both.
        if (readRegions != null) {
            downloaderDcf.deliverResults(readRegions.regions, readRegions.versions);
        } else {
            downloaderDcf.deliverResults(null, null);
        }
    }
}
