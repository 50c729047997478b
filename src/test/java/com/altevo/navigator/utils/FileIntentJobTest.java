package com.altevo.navigator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altevo.navigator.Core;
import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.io.GPXImportDialogFragment;
import com.altevo.navigator.gps.io.IOManager;
import com.altevo.navigator.gps.io.NMEAWriter;
import com.altevo.navigator.map.MapActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

/** Track files opened from other apps reach the map screen. A .gpx file opened from another app: the map screen takes the intent, the import dialog lists the waypoints, import saves them as a route named after the file. */
@RunWith(RobolectricTestRunner.class)
public class FileIntentJobTest {

    static final String GPX = "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"x\"><metadata><name>Trip</name></metadata>"
            + "<wpt lat=\"50.1\" lon=\"14.4\"><name>Castle</name></wpt><wpt lat=\"49.2\" lon=\"16.6\"><name>Dam</name></wpt></gpx>";

    /** The map screen that takes the intent, created while the start is under way (so it starts nothing more). */
    static MapActivity mapScreen(NavigatorApplication app) {
        LibraryHelper.loadLibrary();
        File dir = app.getFilesDir();
        app.getAppDataStore().setRootDirectory(dir);
        Core.initialize(app.getPackageName(), dir.getPath(), dir.getPath(), "", 160, false, false, false, "");
        app.initEngines();
        app.initLoggers();   // the start's services stage: the nmea and gpx folders
        app.initRunning = true;
        MapActivity map = Robolectric.buildActivity(MapActivity.class).create().start().get();
        MapActivity.instance = map;
        return map;
    }

    @Test
    public void openedGpxShowsItsWaypointsAndImportsThemAsARoute() {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://files.example/shared/trip.gpx");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/gpx+xml");
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(MapActivity.class.getName(), target.activityInfo.name);

        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(GPX.getBytes()));
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return "trip.gpx"; }
            @Override public void close() { }
        });
        MapActivity map = mapScreen(app);

        map.handleIncomingIntent(view);
        shadowOf(Looper.getMainLooper()).idle();
        GPXImportDialogFragment dialog = (GPXImportDialogFragment) map.getSupportFragmentManager().findFragmentByTag("GPX Import Dialog");
        ViewGroup waypoints = dialog.getView().findViewById(R.id.llgpx_ws);
        assertEquals(2, waypoints.getChildCount());
        assertEquals("Castle", ((TextView) waypoints.getChildAt(0).findViewById(R.id.textViewWName)).getText().toString());

        dialog.getView().findViewById(R.id.buttonGPXImport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RtgNav rtg = RtgNav.getInstance();
        assertTrue(Arrays.asList(rtg.allRoutingPointsSets()).toString(), Arrays.asList(rtg.allRoutingPointsSets()).contains("trip.gpx"));
        rtg.loadRoutingPoints("trip.gpx");
        RoutingPoint[] points = rtg.activeRoutingSet();
        assertEquals(2, points.length);
        assertEquals("Dam", points[1].name);
        assertEquals((int) (16.6 * 3600000), points[1].x);
        rtg.deleteAllRoutingPoints();
    }

    /**
     * Another app's provider, as open/share hands its files over: content://files.example/PATH opens the file PATH through
     * a ParcelFileDescriptor; its display name is the name parameter, else the file's name.
     */
    public static class SharedFiles extends ContentProvider {
        public static Uri share(File file) {
            Robolectric.buildContentProvider(SharedFiles.class).create("files.example");
            return Uri.parse("content://files.example" + file.getPath());
        }
        @Override public boolean onCreate() { return true; }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            String name = uri.getQueryParameter("name");
            cursor.addRow(new Object[] {name != null ? name : new File(uri.getPath()).getName()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** An .nmea file of two fixes 0.01 degree apart, opened from another app's provider under the given display name: its preview */
    static DialogFragment openNmea(NavigatorApplication app, String displayName) throws Exception {
        File drive = new File(app.getCacheDir(), "drive.nmea");
        NMEAWriter writer = new NMEAWriter();
        writer.open(drive);
        writer.writePosition(180000000, 50400000, 200, 50, 0, 2024, 5, 1, 8, 0, 0);
        writer.writePosition(180036000, 50400000, 200, 50, 0, 2024, 5, 1, 8, 1, 0);
        writer.close();
        Uri uri = SharedFiles.share(drive).buildUpon().appendQueryParameter("name", displayName).build();
        MapActivity map = mapScreen(app);

        map.handleIncomingIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream"));
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) map.getSupportFragmentManager().findFragmentByTag("NMEA Import Dialog");
    }

    @Test
    public void openedNmeaShowsItsTrackAndImportCopiesItToTheNmeaFolder() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        DialogFragment info = openNmea(app, "drive.nmea");
        TextView distance = info.getDialog().findViewById(R.id.tv_gpx_total_distance_import);
        assertTrue(distance.getText().toString(), distance.getText().toString().startsWith("1113"));   // 0.01 degree of latitude, in metres

        info.getDialog().findViewById(R.id.buttonImport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("drive.nmea"), IOManager.listFilesEndingWith(new File(app.getInstallation().rootDir, "nmea"), ".nmea"));
        assertEquals(app.getString(2132018333), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void nmeaWhoseNameLeadsOutOfTheNmeaFolderIsNotCopiedAndTheImportSaysSo() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        DialogFragment info = openNmea(app, "../drive.nmea");
        info.getDialog().findViewById(R.id.buttonImport).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(app.getInstallation().rootDir, "drive.nmea").exists());
        // the import's own error, not its confirmation
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.gps_file_save_as_failed), message.getText().toString());
    }

    @Test
    public void openedRoutingSetsFileImportsTheSetWithItsDepartureAndDestination() {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://files.example/shared/sets.xml");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(("<routing><set><name>Alps</name>"
                + "<departure><name>Home</name><lat>180000000</lat><lon>50400000</lon></departure>"
                + "<destination><name>Hut</name><lat>169200000</lat><lon>39600000</lon></destination></set></routing>").getBytes()));
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return "sets.xml"; }
            @Override public void close() { }
        });
        MapActivity map = mapScreen(app);

        map.handleIncomingIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/xml"));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sets = (DialogFragment) map.getSupportFragmentManager().findFragmentByTag("Routing Points Import Dialog");
        sets.getView().findViewById(R.id.import_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        RtgNav rtg = RtgNav.getInstance();
        rtg.loadRoutingPoints("Alps");
        RoutingPoint[] points = rtg.activeRoutingSet();
        assertEquals(2, points.length);
        assertEquals("Home", points[0].name);
        assertEquals(50400000, points[0].x);   // the file's lon
        assertEquals(180000000, points[0].y);  // the file's lat
        assertEquals("Hut", points[1].name);
        assertEquals(39600000, points[1].x);
        rtg.deleteAllRoutingPoints();
    }
}
