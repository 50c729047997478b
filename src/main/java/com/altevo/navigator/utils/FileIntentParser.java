/*
 * Imports the file an intent points to, choosing the path by the ending of its display name. For
 * mtheme, a DataHolder reads the stored schemes and its SchemeParsingCallback later calls
 * showColorSchemeImportDialog2 or importAlbumStyle2. For nmea, an import info dialog is shown. A
 * gpx file is parsed into GPXParsedData for GpxImportRunnable, and an xml file into RoutingData
 * for RoutingImportRunnable. Callers set activity and application first, because the import paths
 * and the helper runnables read them through this parser. UI steps are posted with runOnUiThread,
 * and engine restarts run on new threads.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.io.GPXParsedData;
import com.altevo.navigator.gps.io.GPXParser;
import com.altevo.navigator.gps.io.GPXWaypointData;
import com.altevo.navigator.gps.io.ImportInfoDialogFragment;
import com.altevo.navigator.gps.io.RoutingData;
import com.altevo.navigator.gps.io.RoutingFileParser;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.scheme_editor.io.DataHolder;
import com.altevo.navigator.scheme_editor.io.Scheme;
import com.altevo.navigator.scheme_editor.io.SchemeIO;
import com.altevo.utils.log.LogCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

import unnamed.PurchaseAndPermissionCallbackAdapter;

public class FileIntentParser {

    /**
     * Shared state: the helper runnables and listeners hold this parser and read both fields from
     * it.
     */
    public MapActivity activity;
    public NavigatorApplication application;

    /**
     * Queries the DATA column and reads the first row. It returns null if the query gives no
     * cursor, no row, no such column or a null value.
     */
    public static String getDataPath(Context context, Uri selectedFile)
    {
        String filemanagerpath = null;
        String[] filePathColumn = {MediaStore.Files.FileColumns.DATA};

        Cursor cursor = context.getContentResolver().query(selectedFile, filePathColumn, null, null, null);
        if (cursor == null)
            return null;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (columnIndex == -1) {
                cursor.close();
                return null;
            }
            filemanagerpath = cursor.getString(columnIndex);
        }
        cursor.close();

        if (filemanagerpath != null) {
            return filemanagerpath;
        }

        return null;
    }

    /**
     * Reads DISPLAY_NAME from the first row and returns null if there is no cursor or no row.
     * Try-with-resources closes the cursor and skips the close when it is null.
     */
    public static String getDisplayName(Context context, Uri uri)
    {
        String[] projection = { MediaStore.Files.FileColumns.DISPLAY_NAME};

        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null))
        {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            } else {
                return null;
            }
        }
    }

    /**
     * Copies the file behind the URI, read through the content resolver as the preview reads it,
     * into the nmea folder under the installation root, keeping its display name.
     */
    public void copyToNmeaFolder(Uri uri) throws IOException {
        File dstFolder = new File(NavigatorApplication.instance.getInstallation().rootDir, "nmea");
        NavigatorApplication application = this.application;

        try (InputStream in = application.getContentResolver().openInputStream(uri)) {
            // Transfer bytes from in to out
            String dstFileName = getDisplayName(application, uri);
            File dstFile = new File(dstFolder, dstFileName);
            // The display name comes from the provider, so a name such as ../x could resolve
            // outside the nmea folder. The canonical check rejects such a name before the output
            // file is created.
            if (!isInsideFolder(dstFolder, dstFile))
                throw new IOException("Invalid file name: " + dstFileName);
            try (OutputStream out = new FileOutputStream(dstFile)) {
                // Copies in 1024-byte chunks until read reports no more bytes. FileOutputStream
                // replaces any file of the same name.
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments are resolved first. The added separator stops a
     * sibling from matching: for folder /r/nmea, /r/nmea/a passes but /r/nmea2/a fails. The folder
     * itself also fails, because its path lacks the trailing separator.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Replaces the active routing points with the given waypoints and saves them as the routing points set routeName.
     */
    public static void importWaypoints(String routeName, ArrayList<GPXWaypointData> waypointsList)
    {
        RtgNav rtgNav = RtgNav.getInstance();
        // Saves the current active points under a temporary set name, so they can be reloaded
        // after the import has replaced them.
        rtgNav.saveRoutingPoints("###TEMP###");

        // delete all points in the active routing points set
        RoutingPoint[] activeRts = rtgNav.activeRoutingSet();
        for (RoutingPoint activeRt : activeRts) {
            rtgNav.deleteRoutingPoint(activeRt.id);
        }

        for (int j = 0; j < waypointsList.size(); j++)
        {
            // Degrees are scaled by 3600 * 1000 and truncated toward zero, so 48.5 degrees becomes
            // 174600000. Even 180 degrees, 648000000, fits in an int.
            int lat = (int)(waypointsList.get(j).latitude * (3600 * 1000));
            int lon = (int)(waypointsList.get(j).longitude * (3600 * 1000));
            String desc;
            String name = waypointsList.get(j).name;
            // An unnamed waypoint is labelled with its list index, so the third one becomes "2".
            if (name != null && !name.isEmpty()) {
                desc = name;
            }
            else
            {
                desc = Integer.toString(j);
            }
            // The first point gets 2 as the first setPoint argument, the last gets 1 and any
            // others get 3. A one-point list matches only the first branch, so its point gets 2.
            if (j == 0)
            {
                rtgNav.setPoint(2, lon, desc, false, lat, Integer.MAX_VALUE);
            }
            else if (j == waypointsList.size() - 1)
            {
                rtgNav.setPoint(1, lon, desc, false, lat, Integer.MAX_VALUE);
            }
            else
                rtgNav.setPoint(3, lon, desc, false, lat, Integer.MAX_VALUE);
        }

        // The imported points are stored as routeName. The earlier active points are then reloaded
        // and the temporary set is deleted, which returns the active set to its state before the
        // call.
        rtgNav.saveRoutingPoints(routeName);
        rtgNav.loadRoutingPoints("###TEMP###");
        rtgNav.deleteRoutingPointsSet("###TEMP###");
    }

    // -------------------- import albumstyle file, a scheme file only ----

    /**
     * Merges the schemes of the file into the data holder and restarts the engines.
     */
    public void importAlbumStyle2(Uri uri, final DataHolder dataHolder) throws IOException
    {
        if (PlayerBase.defaultMode >= 2)
            LogCore.defaultLogger.info("MapActivity::importAlbumStyle(" + uri.toString() + "," + dataHolder + ")");

        Scheme[] arScheme;
        // The input stream opened here is closed once the schemes have been read.
        try (InputStream in = MapActivity.instance.getContentResolver().openInputStream(uri)) {
            // Only the schemes read from the file are needed, so the stream is closed right after
            // readSchemes returns.
            arScheme = SchemeIO.readSchemes(in);
        }

        Scheme[] arExisting = dataHolder.getSchemes();

        // update the existing schemes of the same name, add the others
        for (Scheme aScheme : arScheme) {
            boolean existingFound = false;

            // Names are compared exactly. Every existing scheme with that name takes the new title
            // and the same properties object, by reference.
            for (Scheme anExisting : arExisting) {
                if (anExisting.name.compareTo(aScheme.name) == 0) {
                    anExisting.title = aScheme.title;
                    anExisting.properties = aScheme.properties;
                    existingFound = true;
                }
            }

            if (!existingFound)
                dataHolder.addScheme(aScheme);
        }

        // Marks the holder as changed and detaches the SchemeParsingCallback that parseFileIntent
        // attached. The engine restart then runs on its own thread.
        dataHolder.modified = true;
        dataHolder.listener = null;

        Thread t = new Thread(new RestartEnginesRunnable(this),
                "MF FileIntentParser::importAlbumStyle");
        t.start();
    }

    // -------------------- import files ----------------------

    /**
     * Imports the file the intent points to, depending on its file name extension.
     */
    public void parseFileIntent(Intent intent)
    {
        final MapActivity activity = this.activity;
        final NavigatorApplication application = this.application;

        // A null intent, a missing URI or an empty display name ends the call without any message.
        if (intent != null)
        {
            final Uri data = intent.getData();

            if (data != null)
            {
                String fileName = getDisplayName(application, data);

                if (fileName == null || fileName.isEmpty())
                    return;

                // Endings are tested in this order with a case-sensitive endsWith. A name ending
                // in GPX, or in none of these endings, leads to no import.
                if (fileName.endsWith("mtheme"))
                {
                    // -------------------------------------------
                    // ----------------- MTHEME ------------------

                    if (PlayerBase.defaultMode >= 2)
                        LogCore.defaultLogger.info("MapActivity::parseFileIntent - import color scheme started");

                    // The holder first reads the stored schemes. Its listener then continues in
                    // onReadFinished or onReadError once that read ends.
                    final DataHolder dataHolder = new DataHolder(application);

                    dataHolder.listener = new SchemeParsingCallback(this, data, dataHolder);

                    dataHolder.readSchemes();
                }
                else if (fileName.endsWith("nmea"))
                {
                    // -------------------------------------------
                    // ----------------- NMEA ------------------

                    ImportInfoDialogFragment infoDialog = new ImportInfoDialogFragment();
                    infoDialog.importListener = new PurchaseAndPermissionCallbackAdapter(5, this, data);

                    boolean importEnabled = true;
                    Bundle args = new Bundle();
                    args.putParcelable("data_path", data);
                    args.putBoolean("import_enabled", importEnabled);
                    infoDialog.setArguments(args);
                    // This keeps a dialog fragment from being added to an activity that is already
                    // going away.
                    if (!activity.isFinishing())
                        infoDialog.show(activity.getSupportFragmentManager(), "NMEA Import Dialog");
                }
                else if (fileName.endsWith("gpx"))
                {
                    // -------------------------------------------
                    // ----------------- GPX ------------------

                    GPXParsedData parsedData = null;

                    // If loadGpx throws, arguments stays null and nothing is shown. Otherwise
                    // arguments holds either the parsed data or the gpx_empty flag.
                    Bundle arguments = null;
                    try
                    {
                        parsedData = GPXParser.loadGpx(false, data);

                        arguments = new Bundle();
                        if (parsedData != null && parsedData.hasContent())
                        {
                            arguments.putSerializable("gpx_struct", parsedData);
                        } else
                            arguments.putBoolean("gpx_empty", true);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    if (arguments != null && !arguments.isEmpty())
                    {
                        boolean dataEmpty = arguments.getBoolean("gpx_empty", false);

                        // Both outcomes go to GpxImportRunnable, which shows either the import
                        // dialog or a no-data toast on the UI thread.
                        activity.runOnUiThread(new GpxImportRunnable(this, dataEmpty, arguments));
                    }
                }
                else if (fileName.endsWith("xml"))
                {
                    // -------------------------------------------
                    // ----------------- XML waypoints ------------------

                    // the import dialog reads the sets in RoutingFileParser's form
                    RoutingData parsedData = null;
                    // A parse failure leaves parsedData null, and RoutingImportRunnable turns that
                    // into a no-point-data toast.
                    try {
                        parsedData = RoutingFileParser.parse(data);
                    } catch (XmlPullParserException | IOException e) {
                        // eat
                    }

                    activity.runOnUiThread(new RoutingImportRunnable(this, parsedData));
                }
            }
        }
    }

    /**
     * Adds the first scheme of the file under a unique name and asks where to use it.
     */
    public void showColorSchemeImportDialog2(Uri uri, final DataHolder dataHolder) throws IOException
    {
        if (PlayerBase.defaultMode >= 2)
            LogCore.defaultLogger.info("MapActivity::showColorSchemeImportDialog(" + uri.toString() + "," + dataHolder + ")");

        Scheme[] arScheme;
        try (InputStream in = MapActivity.instance.getContentResolver().openInputStream(uri)) {
            arScheme = SchemeIO.readSchemes(in);
        }

        // Only the first scheme of the file is used. A copy is added under the name
        // uniqueSchemeName returns, with the same title, path and properties object. A file with
        // no schemes makes arScheme[0] throw, and onReadFinished catches that and shows the error
        // toast.
        String colorSchemeName = dataHolder.uniqueSchemeName(arScheme[0].name);
        Scheme newScheme = new Scheme(colorSchemeName, arScheme[0].title, arScheme[0].path);
        newScheme.properties = arScheme[0].properties;
        dataHolder.addScheme(newScheme);

        dataHolder.listener = null;

        // The stored name goes to the dialog, so the choice listener can write it under the day
        // key, the night key or both.
        activity.runOnUiThread(new ColorSchemeDialogRunnable(this, colorSchemeName));
    }
}
