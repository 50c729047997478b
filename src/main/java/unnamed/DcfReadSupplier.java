package unnamed;

import android.content.ContentResolver;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.mapmanager.DcfReader;
import com.altevo.navigator.mapmanager.NavigatorUsbDataImport;

import java.util.Locale;
import java.util.function.Supplier;

public final class DcfReadSupplier
implements Supplier {
    public final NavigatorUsbDataImport importer;
    public final String dcfPath;

    public DcfReadSupplier(NavigatorUsbDataImport importer, String dcfPath) {
        this.importer = importer;
        this.dcfPath = dcfPath;
    }

    @Override
    public final Object get() {
        NavigatorUsbDataImport.LOG.info("Reading DCF content started");
        // Only the first locale in the configuration's list decides the language passed to the
        // reader.
        Locale locale = this.importer.getResources().getConfiguration().getLocales().get(0);
        NavigatorApplication app = NavigatorApplication.instance;
        boolean osmData = app.isOsm();
        boolean notOsmData = !app.isOsm();
        String storagePath = app.getInstallation().rootDir.getAbsolutePath();
        String dataPath = app.getInstallation().getDataDir().getAbsolutePath();
        String language = locale.getLanguage();
        String firstLabel = this.importer.getString(2132019289);
        String secondLabel = this.importer.getString(2132019286);
        ContentResolver contentResolver = this.importer.getContentResolver();
        return DcfReader.readRegions(storagePath, this.dcfPath, null, osmData, notOsmData, false, dataPath, language, firstLabel, secondLabel, true, true, contentResolver);
    }
}
