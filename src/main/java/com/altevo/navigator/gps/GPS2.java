/*
 * Tracks the device position and satellite status and passes them on to listeners. An UpdateThread
 * polls the last known GPS and network fixes every 200 ms. It picks one fix, stores it in location
 * and sends it to each GPSListener as integer fields. Satellite counts come from the GnssStatus
 * callback or onGpsStatusChanged and also go to each GPSStatusListener. The GPS2 monitor guards
 * the counts, blockCount and location, and each listener list has its own lock object. While
 * adjustBlock holds blockCount above zero, the thread publishes nothing and satellite-status
 * notifications stop.
 */
package com.altevo.navigator.gps;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.RtgNav;
import com.altevo.utils.log.LogCore;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Registered as the LocationListener for both providers and, by interface, as a
 * GpsStatus.Listener; positions are read by polling in UpdateThread, not in onLocationChanged.
 */
public class GPS2 implements GpsStatus.Listener, LocationListener {
	
	/**
	 * Puts every field at its empty default; the public constructor chains here first.
	 */
	private GPS2() {
		
		locationManager = null;
		satellitesUsed = 0;
		satelliteCount = 0;
		gpsListeners = new Vector<>();
		listenersLock = new Object();
		location = null;
		blockCount = 0;
		statusListeners = new Vector<>();
		statusListenersLock = new Object();
		running = false;
		threadStopped = false;
		gpsStatusFailed = false;
	}
	
	public GPS2(Context context) {
		this();
		
		// Any exception during setup is only logged, so locationManager may stay null and the
		// thread or the update requests may never start.
		try {
			locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

			// The Handler on the main looper makes these satellite callbacks run on the UI thread,
			// apart from UpdateThread.
			locationManager.registerGnssStatusCallback(new GnssStatus.Callback() {

				@Override
				public void onSatelliteStatusChanged(final GnssStatus status) {
					// Counts satellites used in the fix; for example 12 visible with 7 used gives
					// satellitesUsed 7 and satelliteCount 12.
					int u = 0;
					for (int i = 0; i < status.getSatelliteCount(); ++i)
						if (status.usedInFix(i))
							++u;

					// "this" here is the anonymous callback, so the GPS2 instance is locked
					// explicitly to share the lock with readers.
					boolean notify;
					synchronized (GPS2.this) {
						satellitesUsed = u;
						satelliteCount = status.getSatelliteCount();
						notify = (blockCount == 0);
					}

					// The counts are stored even while blocked; only the listener notification is
					// held back.
					if (notify)
					synchronized (statusListenersLock) {
						for (GPSStatusListener listener : statusListeners) {
							listener.onGnssStatus(status);
						}
					}
				}

				@Override
				public void onStarted() {
					synchronized (statusListenersLock) {
						for (GPSStatusListener listener : statusListeners) {
							listener.onGpsStarted();
						}
					}
				}

				@Override
				public void onStopped() {
					synchronized (statusListenersLock) {
						for (GPSStatusListener listener : statusListeners) {
							listener.onGpsStopped();
						}
					}
				}
			}, new Handler(Looper.getMainLooper()));

			// The polling thread starts before the update requests, and its run sets running to
			// true itself.
			new UpdateThread().start();
			
			// Each provider is requested only if the device has it, at 1000 ms with no minimum
			// distance; the fixes are then read by UpdateThread through getLastKnownLocation.
			String providerName = LocationManager.GPS_PROVIDER;
			if (locationManager.getProvider(providerName) != null)
				locationManager.requestLocationUpdates(providerName, 1000, 0, (LocationListener) this);
			
			providerName = LocationManager.NETWORK_PROVIDER;
			if (locationManager.getProvider(providerName) != null)
				locationManager.requestLocationUpdates(providerName, 1000, 0, (LocationListener) this);
		}
		catch (Exception e)
		{
			LogCore.defaultLogger.logException(e);
		}
	}

	/**
	 * Creates the single shared instance on first call, locked on the class so concurrent first
	 * calls build only one; later calls ignore their context.
	 */
	public static synchronized GPS2 getInstance(Context context){
		if (instance == null)
			instance = new GPS2(context);
		
		return instance;
	}
	
	public static String locationToString(Location location) {
		return "[name=" + location.getProvider() + ", acc=" + location.getAccuracy() + ", time=" + location.getTime() + 
				", lat="+location.getLatitude() + ", lon="+location.getLongitude() + "]";
	}
	
	public void addListener(GPSListener listener) {
		synchronized(listenersLock) {
			gpsListeners.add(listener);
		}
	}
	
	/**
	 * Blocking nests: each true call needs a matching false call, so two blocks and one unblock
	 * leave blockCount at 1, still blocked. Blocking also sends direction 0 with no fix to RtgNav.
	 */
	public void adjustBlock(boolean block) {
		if (block)
			RtgNav.getInstance().updateCompassDirection(0, false);
		// the tracker that feeds the routing engine is held back too
		if (unnamed.GpsLocationTracker.instance != null)
			unnamed.GpsLocationTracker.instance.changeBlock(block);
		
		int bc;
		synchronized (this) {
			// Only the count change runs under the GPS2 monitor, which UpdateThread and the status
			// callbacks read.
			bc = blockCount += block ? 1 : -1;
		}
		
		if (PlayerBase.defaultMode >= 3)
			LogCore.defaultLogger.info("GPS::mBlock = " + bc);
	}
	
	/**
	 * UpdateThread calls this when it has no location and when the provider of the chosen fix
	 * changes.
	 */
	public void notifyListeners() {
		synchronized(listenersLock) {
			for (GPSListener listener : gpsListeners)
				listener.onReset();
		}
	}
	
	/**
	 * Returns the last fix UpdateThread chose, or null before the first one.
	 */
	public Location getLocation() {
		synchronized(this) {
			return location;
		}
	}

	public void removeStatusListener(GPSStatusListener listener) {
		synchronized(statusListenersLock) {
			statusListeners.remove(listener);
		}
	}
	
	// scans satellites, updates number of used and total, and calls onGpsStatus
	@Override
	public void onGpsStatusChanged(int event) {
		GpsStatus gpsStatus;
		try {
			// A null status is logged only once, through gpsStatusFailed, and the event is
			// dropped.
			gpsStatus = locationManager.getGpsStatus(null);
			if (gpsStatus == null) {
				if (!gpsStatusFailed) {
					gpsStatusFailed = true;
					LogCore.defaultLogger.error("GPS - getGpsStatus failed");
				}
				return;
			}
		
			int mu = 0, mt = 0;
			for (GpsSatellite sat : gpsStatus.getSatellites()) { 
				++mt;
				if (sat.usedInFix())
					++mu;
			}
		
			boolean notify;
			synchronized (this) {
				satellitesUsed = mu;
				satelliteCount = mt;
				notify = (blockCount == 0);
			}
		
			if (notify) {
				synchronized (statusListenersLock) {
					for (GPSStatusListener listener : statusListeners)
						listener.onGpsStatus(gpsStatus);
				}
			}
		} catch (SecurityException e) {
			LogCore.defaultLogger.logException(e);
		}
	}
	
	/**
	 * Does nothing; UpdateThread reads positions with getLastKnownLocation instead.
	 */
	@Override
	public void onLocationChanged(Location location) {}
	
	@Override
	public void onProviderDisabled(String provider) {
		// Only GPS provider events reach status listeners; network provider events return here.
		if (!provider.equals(LocationManager.GPS_PROVIDER))
			return;
		
		synchronized (statusListenersLock) {
			for (GPSStatusListener listener : statusListeners)
				listener.onProviderDisabled(provider);
		}
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		if (!provider.equals(LocationManager.GPS_PROVIDER))
			return;
		
		synchronized (statusListenersLock) {
			for (GPSStatusListener listener : statusListeners)
				listener.onProviderEnabled(provider);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	
	public LocationManager locationManager;	
	
	/**
	 * Written by whichever status callback ran last, and read together by UpdateThread under the
	 * GPS2 monitor.
	 */
	public int satellitesUsed;
	public int satelliteCount;
	
	public final Vector<GPSListener> gpsListeners;
	public final Object listenersLock;
	
	public Location location;
	
	/**
	 * Depth of nested adjustBlock calls; zero means publishing is on.
	 */
	public int blockCount;

	public final Vector<GPSStatusListener> statusListeners;
	public final Object statusListenersLock;
	
	/**
	 * Clearing running ends UpdateThread's loop, and threadStopped turns true once that loop has
	 * exited, which GpsRestartTask waits for.
	 */
	public volatile boolean running; 
	public volatile boolean threadStopped;
	
	public static GPS2 instance;
	
	public boolean gpsStatusFailed;
	
	
	public interface GPSListener {
		/**
		 * lat and lon arrive as degrees × 3,600,000 and speed in km/h; the date fields are GMT
		 * with a 1-based month, and validFix carries the thread's fresh flag.
		 */
		void onPosition(int lat, int lon, int satellitesUsed, int correcting, int alt, int speed, int heading, int year, int month, int day, int hour, int minute, int second, boolean validFix, float accuracy);
		void onReset();
	}
	
	public interface GPSStatusListener {
		void onGpsStatus(GpsStatus status);
		void onGnssStatus(GnssStatus status);
		default void onGpsStarted(){}
		default void onGpsStopped(){}
		default void onProviderDisabled(String provider) {}
		default void onProviderEnabled(String provider) {}
	}
	
	public class UpdateThread extends Thread {
		
		public UpdateThread() {
			super();
			this.setName("MF GPS2::UpdateThread");
		}

		public int counter;
		
		/**
		 * True on every fifth tick: counter starts at -1, so ticks 0, 5, 10 and so on fire, about
		 * once a second at 200 ms each.
		 */
		public boolean updateAfter1sec() {
			return (counter % 5 == 0);
		}
		
		public void run() {
			this.setName("MF GPS thread");
			running = true;
			threadStopped = false;
			
			Location lastGPSLocation = null;
			Location lastNetworkLocation = null;
			long lastTime = 0;
			long lastTimeNetwork = 0;
			// Counts ticks with an unchanged GPS fix time; from 58, 242 unchanged ticks (about 48
			// s) bring it to 300, where the network fallback is checked.
			int noChange = 58;
			// Once set, the network fix is kept even if its time stops changing, until the GPS
			// time moves again.
			boolean networkProvider = false;
			String sameFixType = "";
			
			counter = -1;
			while (running) {
				try {
					Thread.sleep(200);
				}
				catch (Exception e)
				{
				}
				
				counter++;
				
				// Locks GPS2, the same lock adjustBlock uses for its writes.
				// While blocked, counter still advances but nothing is published.
				synchronized (GPS2.this) {
					if (blockCount > 0)
						continue;
				}
				
				if (updateAfter1sec()) {
					int azimuth = (int) Compass.getCorrectedAzimuth();
					azimuth += Compass.getScreenRotation();
					
					boolean fix = (Compass.getClampedAccuracy() >= 1 && Compass.enabled);
					
					RtgNav.getInstance().updateCompassDirection(azimuth, fix);
				}
				
				try {
					
					final boolean debugLog = (PlayerBase.defaultMode >= 3);
				
					Location location;
					boolean fresh = false;
					lastGPSLocation  = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					lastNetworkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					
					if (debugLog && (lastGPSLocation != null))
						LogCore.defaultLogger.info("GPS::UpdateTask : " + locationToString(lastGPSLocation));
					
					if (debugLog && (lastNetworkLocation != null))
						LogCore.defaultLogger.info("GPS::UpdateTask : " + locationToString(lastNetworkLocation));
					
					// With no GPS fix, the network fix is published only on one-second ticks and
					// marked fresh; if it is null too, listeners are reset below.
					if (lastGPSLocation == null) {
						if (!updateAfter1sec())
							continue;
						location = lastNetworkLocation;
						fresh = true;
						if (location != null)
							lastTimeNetwork = location.getTime();
					}
					else {
						// fall back to the network position when the GPS fix has not changed for a long time
						if (lastTime == 0 || (lastGPSLocation.getTime() == lastTime && noChange >= 10)) {  
							if ((noChange >= 300) && (lastNetworkLocation != null)) {
								// The old GPS fix stays when the network has not been seen before
								// or its time has not moved while it is not yet in use; otherwise
								// the network fix takes over.
								if ((lastTimeNetwork == 0) || (lastNetworkLocation.getTime() == lastTimeNetwork && !networkProvider)) {
									location = lastGPSLocation;
								}
								else {
									location = lastNetworkLocation;
									fresh = true;
									networkProvider = true;
								}
								lastTimeNetwork = lastNetworkLocation.getTime();
							}
							else {
								// Below 300, the stale GPS fix is sent on every tick with fresh
								// false.
								noChange++;
								location = lastGPSLocation;
							}
						}
						else {
							// GPS time changed, or it is still within its first 10 unchanged
							// ticks, so the network fallback ends.
							networkProvider = false;
							if (lastGPSLocation.getTime() != lastTime) {
								noChange = 0;
								location = lastGPSLocation;
								fresh = true;
							}
							else {
								// Unchanged but under 10 ticks: the fix is sent only once a
								// second, still marked fresh.
								noChange++;
								if (!updateAfter1sec())
									continue;
								location = lastGPSLocation;
								fresh = true; 
							}
						}
						lastTime = lastGPSLocation.getTime();
					}
					
					// Null only when GPS had no fix and the network fix was null as well.
					if (location == null) {
						if (debugLog)
							LogCore.defaultLogger.info("GPS::UpdateTask : invalid position");
						notifyListeners();
					}
					else {
						if (debugLog)
							LogCore.defaultLogger.info("GPS::UpdateTask : choosed location : " + locationToString(location));
						
						synchronized (GPS2.this) {
							GPS2.this.location = location;
						}
			
						// A provider switch resets listeners before the new fix is sent.
						if (!sameFixType.equals(location.getProvider())) {
							sameFixType = location.getProvider();
							if (debugLog)
								LogCore.defaultLogger.info("GPS::UpdateTask : position provider changed");
							notifyListeners();
						}
						
						// Degrees are scaled by 3,600,000: 48.5 becomes 174,600,000, and ±180
						// gives 648,000,000, which still fits an int.
						int lat = (int) (location.getLatitude() * 3600000f);
						int lon = (int) (location.getLongitude() * 3600000f);
						int alt = (int) location.getAltitude();
						// m/s to km/h, truncated: 10 m/s gives 36.
						int speed = (int) (location.getSpeed() * 3.6);
						int heading = (int) location.getBearing();
						float accuracy = location.getAccuracy();
						// The fix time is split into GMT fields; Calendar.MONTH is zero-based,
						// hence the +1.
						Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
						int sat, satCount;
						// Both counts are read under one lock so they come from the same status
						// update.
						synchronized (GPS2.this) {
							sat = satellitesUsed;
							satCount = satelliteCount;
						}
						cal.setTimeInMillis(location.getTime());
						int year = cal.get(Calendar.YEAR);
						int month = cal.get(Calendar.MONTH) + 1;
						int day = cal.get(Calendar.DAY_OF_MONTH);
						int hour = cal.get(Calendar.HOUR_OF_DAY);
						int minute = cal.get(Calendar.MINUTE);
						int second = cal.get(Calendar.SECOND);
			
						synchronized (listenersLock) {
							for (GPSListener listener : gpsListeners)
								listener.onPosition(
										lat, lon, sat, satCount, alt, speed, heading,
										year, month, day, hour, minute, second, fresh, accuracy);
						}
					}
				}
				catch (Exception e)
				{
					// A failure in one tick is logged and the loop goes on with the next tick.
					LogCore.defaultLogger.logException(e);
				}
			}
			
			// Tells GpsRestartTask that this loop has exited.
			threadStopped = true;
		}
	}
}
