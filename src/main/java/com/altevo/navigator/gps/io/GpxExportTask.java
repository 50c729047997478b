/*
 * Loads a stored route's points, writes them as a GPX 1.1 route file into a temp folder under the
 * installation root, and passes the file's URI to a success handler on the activity's UI thread.
 * All the work happens in run(), so the task can execute off the UI thread, and only the final
 * callback touches the UI. A failure at any step leaves the URI null, and then nothing is posted:
 * no points, a null activity, a folder that cannot be created, or an I/O error.
 */
package com.altevo.navigator.gps.io;

import android.net.Uri;
import android.util.Xml;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;
import com.altevo.utils.log.LogCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlSerializer;

import unnamed.StringHelper;

/**
 * Export route to GPX file asynchronously.
 */
public final class GpxExportTask
implements Runnable {

	public final String routeName;
	public final FragmentActivity activity;
	public final String fileName;

	public GpxExportTask(
		final String routeName,
		final FragmentActivity activity,
		final String fileName
	) {
		this.routeName = routeName;
		this.activity = activity;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		// load routing points of the route
		RtgNav.getInstance().loadRoutingPoints(routeName);
		// Read only after the load above, because the points come from the routing engine's active
		// set rather than from a return value.
		final RoutingPoint[] routingPoints = RtgNav.getInstance().activeRoutingSet();
		String fileName = StringHelper.concat(this.fileName, ".gpx");
		Uri exportedFileUri = null;
		if (routingPoints.length > 0 && activity != null) {
			// The suffix is added here only when the name lacks it. parsedData.name also becomes
			// the file name inside the temp folder.
			final GPXParsedData parsedData = new GPXParsedData(fileName.endsWith(".gpx") ? fileName : fileName+".gpx");
			for (RoutingPoint point : routingPoints) {
				// Coordinates are stored in thousandths of an arc-second, so 3,600,000 units make
				// one degree; for example, 50,400,000 becomes 14.0 degrees. y is the latitude.
				parsedData.waypoints.add(new GPXWaypointData(point.y / 3_600_000.0, point.x / 3_600_000.0, point.name, 0.0));
			}
			XmlSerializer serializer = Xml.newSerializer();
			// Turns on indented output, so each element starts on its own line.
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			try {
				final File tempDir = new File(NavigatorApplication.instance.getInstallation().rootDir, "temp");
				// An existing folder is reused. If the folder cannot be created, the export is
				// dropped and only a log line is written.
				if (tempDir.exists() || tempDir.mkdirs()) {
					File exportFile = new File(tempDir, parsedData.name);
					// If the file cannot be opened, the FileNotFoundException caught below is
					// raised and the URI stays null.
					FileOutputStream fos = new FileOutputStream(exportFile.getAbsolutePath());
					OutputStreamWriter osw = new OutputStreamWriter(fos);
					try { // write GPX file
						// The timestamp uses Locale.US so the digits stay ASCII whatever the
						// device locale, and it is formatted in UTC to match the 'Z' suffix.
						final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
						timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
						String time = timeFormat.format(new Date());
						serializer.setOutput(osw);
						serializer.startDocument("UTF-8", false);
						serializer.startTag("", "gpx");
						serializer.attribute("", "xmlns", "http://www.topografix.com/GPX/1/1");
						serializer.attribute("", "version", "1.1");
						serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
						serializer.attribute("", "xsi:schemaLocation", "http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd");
						serializer.attribute("", "creator", "com.altevo.navigator");
						serializer.startTag("", "metadata");
							serializer.startTag("", "link");
								serializer.attribute("", "href", "http://www.altevo.com");
								serializer.startTag("", "text");
									serializer.text(activity.getString(R.string.app_name));
								serializer.endTag("", "text");
							serializer.endTag("", "link");
							serializer.startTag("", "time");
								serializer.text(time);
							serializer.endTag("", "time");
						serializer.endTag("", "metadata");
						serializer.startTag("", "rte");
							serializer.startTag("", "name");
								// The route name uses the field, which does not have the .gpx
								// suffix added above.
								serializer.text(this.fileName);
							serializer.endTag("", "name");

							// Each waypoint is written as an rtept element, in the order the
							// engine returned the points.
							for (GPXWaypointData point : parsedData.waypoints) {
								point.writePoint(serializer, "rtept", false);
							}

						serializer.endTag("", "rte");
						serializer.endTag("", "gpx");
						serializer.endDocument();

						// Set only after endDocument returns, so an IOException partway through
						// leaves no URI and no success callback.
						exportedFileUri = Uri.fromFile(exportFile);
					} catch(IOException e) {
						e.printStackTrace();
					} finally {
						try {
							// Closing the writer also flushes buffered output and closes the
							// underlying FileOutputStream.
							osw.close();
						} catch(IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					LogCore.defaultLogger.info("Failed to create temp directory for GPX export file '"+tempDir+"'");
				}
			} catch(FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (exportedFileUri != null) {
			// activity is non-null here, because the URI can only be set inside the activity check
			// above.
			activity.runOnUiThread(new GPXExport.GpxExportSuccess(activity, exportedFileUri));
		}
	}
}
