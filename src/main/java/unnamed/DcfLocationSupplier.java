package unnamed;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;

import java.util.function.Supplier;

/**
 * Reads the regions list (regions.dcf) of a USB stick through the content resolver, off the UI
 * thread; gives the RegionTree, or null when it can't be read.
 */
public final class DcfLocationSupplier implements Supplier {
    public final NavigatorUsbDataImport importer;
    public final String dcfUri;

    public DcfLocationSupplier(NavigatorUsbDataImport importer, String dcfUri) {
        this.importer = importer;
        this.dcfUri = dcfUri;
    }

    @Override
    public final Object get() {
        NavigatorUsbDataImport.LOG.info("Reading DCF content started");
        NavigatorApplication app = NavigatorApplication.instance;
        boolean osm = app.isOsm();
        String language = this.importer.getResources().getConfiguration().getLocales().get(0).getLanguage();
        return RegionListLoader.loadRegions(app.getAppDataStore().rootDir.getAbsolutePath(), this.dcfUri, osm, !osm, false,
                app.getAppDataStore().getDataDir().getAbsolutePath(), language,
                this.importer.getString(R.string.text_region_sounds), this.importer.getString(R.string.text_region_required),
                true, this.importer.getContentResolver());
    }
}
