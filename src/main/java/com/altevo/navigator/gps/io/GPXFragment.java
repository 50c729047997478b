/*
 * Supplies the GPX settings to GpsDataFragment: the GPX recorder type, its layout and
 * start-recording text, and, through mApp.io, the stored GPX file names and each name's absolute
 * path.
 */
package com.altevo.navigator.gps.io;

import com.altevo.navigator.R;

import java.util.ArrayList;

public class GPXFragment extends GpsDataFragment	{

	@Override
	protected Recorder.RecorderType recorderType() { return Recorder.RecorderType.Gpx; }
	@Override
	protected int viewResourceId() { return R.layout.fragment_gpx; }
	@Override
	protected int startRecordingTextResourceId() { return R.string.record_as_gpx; }

	@Override
	protected ArrayList<String> gpsDataFiles() {
		return mApp.io.gpxList();
	}
	@Override
	protected String fullPath(String fileName) {
		return mApp.io.getGPXAbsolutePath(fileName);
	}
}
