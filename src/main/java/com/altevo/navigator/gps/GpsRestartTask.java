/*
 * Restarts GPS polling: waits for the current UpdateThread to exit, then on the UI thread starts a
 * new one and requests GPS and network updates again.
 */
package com.altevo.navigator.gps;

import android.app.Activity;
import android.location.LocationManager;

import com.altevo.utils.log.LogCore;

public final class GpsRestartTask implements Runnable {
	private final GPS2 gps;
	private final Activity context;
	
	public GpsRestartTask(GPS2 gps, Activity context) {
		this.gps = gps;
		this.context = context;
	}
	
	public void run() {
		GPS2 gps = this.gps;
		Activity context = this.context;
		
		// Checks every 100 ms and returns only after threadStopped is set, so running must already
		// be cleared; the calling thread blocks until then.
		while (!gps.threadStopped) {
			try { Thread.sleep(100); } catch (InterruptedException e) {}
		}
		
		context.runOnUiThread(new Runnable() {
			public void run() {
				LocationManager locationManager = gps.locationManager;
				// The new thread sets running to true and threadStopped to false itself.
				gps.new UpdateThread().start();
				
				try {
					String providerName = LocationManager.GPS_PROVIDER;
					if (locationManager.getProvider(providerName) != null)
						locationManager.requestLocationUpdates(providerName, 1000, 0, gps);
					
					providerName = LocationManager.NETWORK_PROVIDER;
					if (locationManager.getProvider(providerName) != null)
						locationManager.requestLocationUpdates(providerName, 1000, 0, gps);
				}
				catch (SecurityException e) {
					LogCore.defaultLogger.logException(e);
				}
			}
		});
	}
}
