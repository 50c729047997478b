/*
 * Handles the GPX data that GPXImportDialogFragment hands back. Invalid entries are dropped first,
 * and a toast ends the call if nothing is left. If tracks remain, the data is exported to a file
 * that is copied into the gpx folder under the installation root. Otherwise the valid waypoints
 * are saved as one routing points set, or each visible route as its own set, and a dialog reports
 * the result. When none of these apply, the map screen is shown instead.
 */
package com.altevo.navigator.utils;

import android.app.Dialog;
import android.net.Uri;
import android.widget.Toast;

import com.altevo.navigator.R;
import com.altevo.navigator.gps.io.GPXExportWriter;
import com.altevo.navigator.gps.io.GPXParsedData;
import com.altevo.navigator.gps.io.GPXWaypointData;
import com.altevo.navigator.gps.io.OnGpsDataImportListener;
import com.altevo.navigator.map.MapActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

class GpxImportListener implements OnGpsDataImportListener {

    public final FileIntentParser parser;

    public GpxImportListener(FileIntentParser plr) {
        parser = plr;
    }

    /**
     * Uses the same canonical-path prefix check as FileIntentParser. The trailing separator keeps
     * a sibling folder such as gpxold from passing as gpx.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    @Override
    public void onGpsDataParsed(GPXParsedData parsedGPXData) {
        final MapActivity activity = parser.activity;

        // A null result does nothing.
        if (parsedGPXData != null)
        {
            ArrayList<GPXWaypointData> waypointsList = parsedGPXData.waypoints;
            parsedGPXData.removeInvalid();
            if (!parsedGPXData.hasContent())
            {
                Toast.makeText(MapActivity.instance, activity.getString(R.string.no_navigation_data_found), Toast.LENGTH_LONG).show();
                return;
            }

            // Tracks take precedence here: while any track is present, no waypoints or routes are
            // turned into routing points.
            if (parsedGPXData.tracks.size() > 0)
            {
                // copy to files
                File dst = new File(parser.application.getInstallation().rootDir, "gpx");
                // The data is first written out by the exporter and then copied under the data's
                // own name. A null URI from the export counts as a failure.
                Uri tracksFile = GPXExportWriter.export(MapActivity.instance, parsedGPXData, true, true);

                boolean success = false;
                if (tracksFile != null) {
                    try {
                        File src = new File(tracksFile.getPath());
                        File gpxFile = new File(dst.getAbsolutePath() + "//" + parsedGPXData.name);
                        // The name comes from the parsed file, so a name that resolves outside the
                        // gpx folder is rejected before anything is written.
                        if (!isInsideFolder(dst, gpxFile))
                            throw new IOException("Invalid file name: " + parsedGPXData.name);
                        // copy src file to gpxFile
                        FileChannel inChannel = new FileInputStream(src).getChannel();
                        FileChannel outChannel = null;
                        try {
                            outChannel = new FileOutputStream(gpxFile).getChannel();
                            inChannel.transferTo(0, inChannel.size(), outChannel);
                        } finally {
                            // Both channels are closed whether or not the transfer succeeds.
                            if (inChannel != null)
                                inChannel.close();
                            if (outChannel != null)
                                outChannel.close();
                        }

                        success = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (success)
                {
                    Dialog errorDialog = CommonDlgs.buildSimpleDialog(MapActivity.instance,
                            R.string.import_gpx_track,
                            R.string.import_gpx_tracks_message,
                            android.R.string.ok, null);
                    errorDialog.show();

                }
                else
                {
                    Dialog errorDialog = CommonDlgs.buildErrorDialogWithIds(MapActivity.instance,
                            R.string.import_gpx_track,
                            R.string.import_gpx_tracks_wrong,
                            android.R.string.ok, null);
                    errorDialog.show();
                }
            }
            else if (waypointsList.size() > 0) {
                // Only waypoints flagged valid are passed on, and importWaypoints saves them as a
                // set named after the data.
                ArrayList<GPXWaypointData> validWaypointsList = new ArrayList<>();
                for (int i = 0; i < waypointsList.size(); i++) {
                    if (waypointsList.get(i).valid) {
                        validWaypointsList.add(waypointsList.get(i));
                    }
                }
                FileIntentParser.importWaypoints(parsedGPXData.name, validWaypointsList);
                Dialog errorDialog = CommonDlgs.buildSimpleDialog(MapActivity.instance,
                        R.string.import_gpx_track,
                        R.string.import_gpx_waypoint_list_message,
                        android.R.string.ok, null);
                errorDialog.show();
            }
            else if(parsedGPXData.routes.size() > 0 || parsedGPXData.tracks.size() > 0) {
                // Each visible route becomes a routing points set named after that route. Hidden
                // routes are skipped, and the dialog appears even when no route was visible.
                for (int i = 0; i < parsedGPXData.routes.size(); i++) {
                    if (parsedGPXData.routes.get(i).visible) {
                        ArrayList<GPXWaypointData> waypointList = parsedGPXData.routes.get(i).points;
                        FileIntentParser.importWaypoints(parsedGPXData.routes.get(i).name, waypointList);
                    }
                }
                Dialog errorDialog = CommonDlgs.buildSimpleDialog(MapActivity.instance,
                        R.string.import_gpx_track,
                        R.string.import_gpx_waypoint_list_message,
                        android.R.string.ok, null);

                errorDialog.show();
            }
            else
            {
                // show the main map screen
                activity.fragmentsManager.showScreen("MAP");
                activity.fragmentsManager.refresh();
            }

            // The content check runs again after the import branches, and shows the no-data toast
            // if nothing remains.
            parsedGPXData.removeInvalid();
            if (!parsedGPXData.hasContent())
            {
                Toast.makeText(MapActivity.instance, activity.getString(R.string.no_navigation_data_found), Toast.LENGTH_LONG).show();
            }
        }
    }
}
