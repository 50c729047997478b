/*
 * Writes GPX 1.1 XML files into the app's private files directory and returns a file Uri to each,
 * or null on any failure. The public createGpxFile overloads take a GPXParsedData from a Bundle,
 * or build one from favourite places as waypoints or from routing points as one track. Each of
 * them passes the data to the private writer. saveAsGPXTracks uses the same writer in a
 * tracks-only mode and copies the result into a given directory with copyFile.
 */
package com.altevo.navigator.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Xml;

import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.myplaces.Favourite;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlSerializer;

public class GPXExportWriter
{	
	/**
	 * Bundle key under which callers store the serialized GPXParsedData to export.
	 */
	public static final String GPX_EXPORT = "gpx_export";

	
	/**
	 * creates exported gpx file in GPX format from the GPXParsedData stored in the bundle
	 * the filename is already in the GPXParsedData
	 */
	public static Uri createGpxFile(Activity activity, Bundle args)
	{
		Uri uri = null;
		
		if (args==null || activity==null)
			return uri;
		
		GPXParsedData parsedData = (GPXParsedData)args.getSerializable(GPX_EXPORT);
		
		// Both flags are false, so waypoints are written and routes stay routes.
		uri = createGpxFile(activity, parsedData, false, false);

		return uri;
	}

	
	/**
	 * creates GPX file in the data storage used by this application 
	 */
	public static Uri createGpxFile(FragmentActivity activity, List<Favourite.Place> favourites, String filename)
	{
		Uri uri = null;
		
		if (favourites==null || favourites.isEmpty() || activity==null)
			return uri;

		GPXParsedData parsedData = new GPXParsedData(filename);
		
		for (int i=0; i<favourites.size(); i++)
		{
			Favourite.Place fav = favourites.get(i);
			// Stored coordinates are divided by 3600000, so a stored 180000000 becomes 50.0 in the
			// file.
			parsedData.mWaypoints.add(new GPXWaypointData(fav.lat()/3600000D, fav.lon()/3600000D, fav.getName(), fav.getElevation(), 0));
		}
		uri = createGpxFile(activity, parsedData, false, false);
		return uri;
	}
	
	
	/**
	 * creates GPX file in the data storage used by this application 
	 */
	public static Uri createGpxFile(FragmentActivity activity, RoutingPoint[] mfroute, String filename)
	{
		Uri uri = null;
		
		if (mfroute==null || mfroute.length==0 || activity==null)
			return uri;

		GPXParsedData parsedData = new GPXParsedData(filename);
		// put the route like a track
		GPXTrackData trackdata = new GPXTrackData();
		// convert the routingpoints array into waypoint list
		ArrayList<GPXWaypointData> track = new ArrayList<GPXWaypointData>(); 
		for(int i=0; i<mfroute.length; i++)
		{
			RoutingPoint rpt = mfroute[i];
			GPXWaypointData wpt = new GPXWaypointData((double)rpt.lat/3600000D, (double)rpt.lon/3600000D, rpt.name, 0, 0);
			track.add(wpt);
		}
		// save it into the gpx data structure
		trackdata.mTrackSeq.add(track);
		// The whole route becomes one track with a single segment holding every point in array
		// order.
		parsedData.mTracks.add(trackdata);

		uri = createGpxFile(activity, parsedData, false, false);

		return uri;		
	}
	
	
	
	/**
	 * writes the parsed data as a GPX file into the application's files directory
	 * and returns its uri
	 */
	private static Uri createGpxFile(Context activity, GPXParsedData parsedData, boolean bConvertRouteToTrack, boolean bSaveTracksOnly)
	{
		Uri uri = null;
		
		// This check is repeated because the Bundle overload passes null when the key is missing.
		if(parsedData==null || activity==null)
			return uri; 

		XmlSerializer serializer = Xml.newSerializer();
		// activate indentation in the output xml
		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

		OutputStreamWriter outputStreamWriter = null;
		FileOutputStream fOut = null; 
		
		try
		{
			// MODE_PRIVATE creates the file in the app's files directory or replaces one of the
			// same name. If it cannot be opened, nothing is written and null is returned.
			fOut = activity.openFileOutput(parsedData.mGpxFilename, Context.MODE_PRIVATE);
			outputStreamWriter = new OutputStreamWriter(fOut);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return null;
		}
		
		try
		{
			serializer.setOutput(outputStreamWriter);

			serializer.startDocument("UTF-8", false);
			serializer.startTag("", "gpx");

			// gpx root attributes
			serializer.attribute("", "xmlns", "http://www.topografix.com/GPX/1/1");
			serializer.attribute("", "version", "1.1");
			serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
			serializer.attribute("", "xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd");

			serializer.attribute("", "creator", "com.altevo.navigator");

			// The pattern appends a literal Z, so the zone is set to UTC to make the written time
			// match that suffix.
			DateFormat tf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			tf.setTimeZone(TimeZone.getTimeZone("UTC"));
			String timestamp = tf.format(new Date()); 

			// metadata
			serializer.startTag("", "metadata");

			// metadata / link
			serializer.startTag("", "link");
			{
				serializer.attribute("", "href", "http://www.altevo.com");

				// metadata / link/text
				serializer.startTag("", "text");
				serializer.text(activity.getString(R.string.gpx_export_metadata));
				serializer.endTag("", "text");
			} // end link
			serializer.endTag("", "link");

			// metadata / time
			serializer.startTag("", "time");
			serializer.text(timestamp);
			serializer.endTag("", "time");
			
			serializer.endTag("", "metadata");
			
			// export the waypoints only if the result should contain them
			if(!bSaveTracksOnly) {
				// Inside the root the order is metadata, then waypoints, routes and tracks.
				// Waypoints are skipped in tracks-only mode.
				Iterator<GPXWaypointData> wit = parsedData.mWaypoints.iterator();
				while(wit.hasNext()) {
					GPXWaypointData wptdata = wit.next();
					wptdata.appendToXml(serializer, "wpt", false);
				}
			}
			// export the route points
			Iterator<GPXRouteData> rit = parsedData.mRoutes.iterator();
			while(rit.hasNext()) {
				GPXRouteData rtedata = rit.next();
				if(bConvertRouteToTrack)
					rtedata.appendToXmlAsTrack(serializer);
				else 
					rtedata.appendToXml(serializer);
			}
			// export the track points
			Iterator<GPXTrackData> tit = parsedData.mTracks.iterator();
			while(tit.hasNext()) {
				GPXTrackData trkdata = tit.next();
				trkdata.appendToXml(serializer);
			}
			
			serializer.endTag("", "gpx");
			
			serializer.endDocument();
			outputStreamWriter.close();
			
        } catch (IllegalArgumentException e) {
            // Serializer and IO errors are printed and turned into a null result, so no Uri is
            // built for the file.
            e.printStackTrace();
            return null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                outputStreamWriter.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // the filename now contains the internal file path and we need its url path
        File fpath = activity.getFileStreamPath(parsedData.mGpxFilename);
        // The Uri gives the absolute path in the private files directory, found from the same name
        // used to open the file.
        uri = Uri.fromFile(fpath);
		return uri;

	}
	
	
	public static void saveAsGPXTracks(Context activity, File gpx_dir, GPXParsedData parsedData)
	{
		// Waypoints are dropped and routes are converted to tracks. A null Uri means the write
		// failed, and then the copy is skipped.
		Uri uri = GPXExportWriter.createGpxFile(activity, parsedData, true, true);
		if (uri == null)
			return;
		try {
			// The copy keeps the file name. A failed copy is only printed, so callers get no sign
			// of it.
			copyFile(new File(uri.getPath()), new File(gpx_dir.getAbsolutePath()+"//"+parsedData.mGpxFilename));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	public static void copyFile(File src, File dst) throws IOException {
		FileInputStream fis = new FileInputStream(src);
	    FileChannel inChannel = fis.getChannel();
	    FileOutputStream fos;
	    try {
	        // If the destination cannot be opened, the source stream already opened is closed
	        // before the error is rethrown.
	        fos = new FileOutputStream(dst);
	    } catch (IOException e) {
	        fis.close();
	        throw e;
	    }
	    FileChannel outChannel = fos.getChannel();
	    try
	    {
	        // Transfers the whole source from offset 0 in one channel call, and both channels are
	        // closed even if it throws.
	        inChannel.transferTo(0, inChannel.size(),  outChannel);
	    }
	    finally
	    {
	        if (inChannel != null)
	        	inChannel.close();
	        if (outChannel != null)
	        	outChannel.close();
	    }
	}
}
