/*
 * Supplies the NMEA settings to GpsDataFragment: the NMEA recorder type, its layout and
 * start-recording text, and, through mApp.io, the stored NMEA file names and each name's absolute
 * path.
 */
package com.altevo.navigator.gps.io;

import com.altevo.navigator.R;

import java.util.ArrayList;

public class NMEAFragment extends GpsDataFragment {

	@Override
	protected Recorder.RecorderType recorderType() { return Recorder.RecorderType.Nmea; }
	@Override
	protected int viewResourceId() { return R.layout.fragment_nmea; }
	@Override
	protected int startRecordingTextResourceId() { return R.string.record_as_nmea; }

	@Override
	protected ArrayList<String> gpsDataFiles() {
		return mApp.io.nmeaList();
	}
	@Override
	protected String fullPath(String fileName) {
		return mApp.io.getNMEAAbsolutePath(fileName);
	}
}
