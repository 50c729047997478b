package com.altevo.navigator.gps.io;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.altevo.navigator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlSerializer;

/**
 * Writes parsed or collected GPX data as a GPX 1.1 file into the application's files directory,
 * named after the data, and returns the file's uri (null when it cannot be written).
 */
public class GPXExportWriter {

    /**
     * @param convertRoutesToTracks routes are written as tracks with one segment
     * @param tracksOnly            the waypoints are left out
     */
    public static Uri export(Context context, GPXParsedData data, boolean convertRoutesToTracks, boolean tracksOnly) {
        if (data == null || context == null) {
            return null;
        }
        XmlSerializer serializer = Xml.newSerializer();
        try (OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput(data.name, Context.MODE_PRIVATE), "UTF-8")) {
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.setOutput(out);
            serializer.startDocument("UTF-8", false);
            serializer.startTag("", "gpx");
            serializer.attribute("", "xmlns", "http://www.topografix.com/GPX/1/1");
            serializer.attribute("", "version", "1.1");
            serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.attribute("", "xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd");
            serializer.attribute("", "creator", "com.altevo.navigator");

            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            serializer.startTag("", "metadata");
            serializer.startTag("", "link");
            serializer.attribute("", "href", "http://www.altevo.com");
            serializer.startTag("", "text");
            serializer.text(context.getString(R.string.gpx_export_metadata));
            serializer.endTag("", "text");
            serializer.endTag("", "link");
            serializer.startTag("", "time");
            serializer.text(timeFormat.format(new Date()));
            serializer.endTag("", "time");
            serializer.endTag("", "metadata");

            if (!tracksOnly) {
                for (GPXWaypointData waypoint : data.waypoints) {
                    waypoint.writePoint(serializer, "wpt", false);
                }
            }
            for (GPXRouteData route : data.routes) {
                if (convertRoutesToTracks) {
                    route.writeAsTrack(serializer);
                } else {
                    route.writeRoute(serializer);
                }
            }
            for (GPXTrackData track : data.tracks) {
                GPXTrackData.writeTrack(serializer, track.segments, track.name);
            }
            serializer.endTag("", "gpx");
            serializer.endDocument();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
        File file = context.getFileStreamPath(data.name);
        return Uri.fromFile(file);
    }
}
