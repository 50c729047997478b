/*
 * Keeps the satellites from a GpsStatus that report a signal, sorted for display, along with
 * colour constants for satellite states.
 */
package com.altevo.navigator.gps;

import android.graphics.Color;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import unnamed.NotificationSortComparator;

public class GPSInfo {
	public final static int COLOR_USED = Color.rgb(133, 156, 34);
	public final static int COLOR_EPHEMERIS = Color.rgb(212, 215, 10);
	public final static int COLOR_UNUSED = Color.rgb(196, 0, 9);

	public final ArrayList satellites = new ArrayList();
	public GnssStatus gnssStatus = null;

	void refresh(GpsStatus status) {
		Iterator<GpsSatellite> it = status.getSatellites().iterator();
		satellites.clear();

		while (it.hasNext()) {
			GpsSatellite satellite = it.next();

			// Skips SNR values of zero, below zero or NaN, since the negated comparison is also
			// true for NaN.
			if (!(satellite.getSnr() > 0.0f))
				continue;

			satellites.add(satellite);
		}

		Collections.sort(satellites, new NotificationSortComparator(2));
	}
}
