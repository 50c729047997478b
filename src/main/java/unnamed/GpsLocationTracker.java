/*
 * A process-wide singleton that registers with LocationManager for satellite status and for gps
 * and network position updates, and fans both out to two listener lists. dispatchLocation turns a
 * fix into integer coordinates, speed, bearing and UTC date fields and pushes them to every
 * LocationSink, together with the satellite counts that onGpsStatusChanged stores. A block
 * counter, moved by changeBlock, holds back GPS status notifications while it is non-zero. Each
 * list has its own lock object; the satellite counts, block counter and last location share the
 * instance monitor.
 */
package unnamed;

import android.content.Context;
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

import java.util.TimeZone;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

public final class GpsLocationTracker implements GpsStatus.Listener, LocationListener {
   /**
    * Set once by getInstance; later calls return it whatever context they pass.
    */
   public static GpsLocationTracker instance;
   public Context context = null;
   public LocationManager locationManager = null;
   /**
    * Written by onGpsStatusChanged and read by dispatchLocation, both under the instance monitor,
    * so the two counts are always read as a pair.
    */
   public int usedSatellites = 0;
   public int satelliteCount = 0;
   /**
    * LocationSink entries, guarded by listenersLock; dispatchLocation and stopListeners iterate
    * while holding the same lock, so an add cannot interleave with a pass.
    */
   public final Vector listeners = new Vector();
   public final Object listenersLock = new Object();
   public Location lastLocation = null;
   /**
    * Net count of changeBlock(true) minus changeBlock(false) calls; status listeners are notified
    * only while it is zero, so unbalanced calls that drive it negative also hold notifications
    * back.
    */
   public int blockCount = 0;
   /**
    * GpsStatusListener entries, guarded by gpsStatusLock.
    */
   public final Vector gpsStatusListeners = new Vector();
   public final Object gpsStatusLock = new Object();
   public volatile boolean enabled = false;
   public volatile boolean paused = false;
   /**
    * Limits the getGpsStatus failure log to one message per instance.
    */
   public boolean statusErrorLogged = false;
   public boolean started = false;

   public GpsLocationTracker(final Context context) {
      this.context = context;

      // Any exception here is logged and swallowed, so the instance can be left with only some
      // registrations done and locationManager possibly null.
      try {
         this.locationManager = (LocationManager)context.getSystemService("location");
         this.locationManager.registerGnssStatusCallback(new SatelliteStatusListener(this), new Handler(Looper.getMainLooper()));
         (new GpsPollThread(this)).start();

         // Each provider is requested only if it exists; updates come every 1000 ms with no
         // minimum distance, delivered to this object's LocationListener methods.
         if(this.locationManager.getProvider("gps") != null) {
            this.locationManager.requestLocationUpdates("gps", 1000L, 0.0F, this);
         }

         if(this.locationManager.getProvider("network") != null) {
            this.locationManager.requestLocationUpdates("network", 1000L, 0.0F, this);
         }
      } catch (Exception e) {
         AppLogger.LOGGER.logException(e);
      }

   }

   /**
    * Synchronized on the class so concurrent first calls build a single instance; only the first
    * caller's context is kept.
    */
   public static synchronized GpsLocationTracker getInstance(Context context) {
      if(instance == null) {
         instance = new GpsLocationTracker(context);
      }

      return instance;
   }

   public static String describeLocation(Location location) {
      StringBuilder builder = new StringBuilder();
      builder.append("[name=");
      builder.append(location.getProvider());
      builder.append("");
      builder.append(location.getAccuracy());
      builder.append(", time=");
      builder.append(location.getTime());
      builder.append(", lat=");
      builder.append(location.getLatitude());
      builder.append(", lon=");
      builder.append(location.getLongitude());
      builder.append("]");
      return builder.toString();
   }

   public final void addListener(LocationSink listener) {
      Object lock = this.listenersLock;
      synchronized(lock) {
         this.listeners.add(listener);
      }
   }

   public final void changeBlock(boolean block) {
      // A block request first resets the compass direction through RtgNav, before the count rises.
      if(block) {
         RtgNav.getInstance().updateCompassDirection(0, false);
      }

      int count;
      synchronized(this) {
         // The new count is captured inside the lock, so the logged value is the one this call
         // produced.
         count = this.blockCount += block?1:-1;
      }

      // Logged only when PlayerBase.defaultMode is 3 or higher.
      if(PlayerBase.defaultMode >= 3) {
         StringBuilder builder = new StringBuilder();
         builder.append("GPS::mBlock = ");
         builder.append(count);
         AppLogger.LOGGER.dump(builder.toString());
      }

   }

   public final void stopListeners() {
      synchronized(this.listenersLock) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            ((LocationSink)iterator.next()).stop();
         }

      }
   }

   public final void dispatchLocation(Location location, boolean flag) {
      // coordinates in milliseconds of arc, speed in km/h
      int latitude = (int)(location.getLatitude() * (double)3600000.0F);
      // Casts truncate toward zero: 48.5 degrees gives 174,600,000, while -0.0000001 degree gives
      // 0 rather than -1.
      int longitude = (int)(location.getLongitude() * (double)3600000.0F);
      int altitude = (int)location.getAltitude();
      // getSpeed is in m/s, so 10 m/s times 3.6 gives 36 km/h.
      int speed = (int)(location.getSpeed() * 3.6);
      int bearing = (int)location.getBearing();
      float accuracy = location.getAccuracy();
      // A GMT calendar makes every date and time field UTC whatever the device's zone is.
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      int used;
      int total;
      synchronized(this) {
         used = usedSatellites;
         total = satelliteCount;
      }

      calendar.setTimeInMillis(location.getTime());
      // Calendar fields: 1 YEAR, 2 MONTH, 5 DAY_OF_MONTH, 11 HOUR_OF_DAY, 12 MINUTE, 13 SECOND;
      // MONTH is zero-based, hence the +1 so January is 1.
      int year = calendar.get(1);
      int month = calendar.get(2) + 1;
      int day = calendar.get(5);
      int hour = calendar.get(11);
      int minute = calendar.get(12);
      int second = calendar.get(13);
      Object lock = this.listenersLock;
      // Sinks run while listenersLock is held, so addListener on another thread waits until every
      // sink has returned.
      synchronized(lock) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            ((LocationSink)iterator.next()).onLocation(latitude, longitude, used, total, altitude, speed, bearing, year, month, day, hour, minute, second, flag, accuracy);
         }
      }

   }

   public final boolean isGpsEnabled() {
      LocationManager manager = this.locationManager;
      // Returns false when setup failed before locationManager was assigned.
      return manager != null && manager.isProviderEnabled("gps");
   }

   public final Location getLastLocation() {
      synchronized(this) {
         Location location = this.lastLocation;
         return location;
      }
   }

   public final void removeGpsStatusListener(GpsStatusListener listener) {
      synchronized(this.gpsStatusLock) {
         this.gpsStatusListeners.remove(listener);
      }
   }

   /**
    * Recounts satellites from a fresh GpsStatus on every event, whatever the event code.
    */
   public final void onGpsStatusChanged(int event) {
      try {
         GpsStatus status = this.locationManager.getGpsStatus((GpsStatus)null);
         // A null status keeps the previous counts and is logged only once per instance.
         if(status == null) {
            if(!this.statusErrorLogged) {
               this.statusErrorLogged = true;
               AppLogger.LOGGER.error("GPS - getGpsStatus failed");
            }

            return;
         }

         Iterator<GpsSatellite> satellites = status.getSatellites().iterator();
         int used = 0;
         int total = 0;

         // Example: nine satellites reported, six of them used in the fix, gives total 9 and used
         // 6.
         while(satellites.hasNext()) {
            GpsSatellite satellite = satellites.next();
            ++total;
            if(satellite.usedInFix()) {
               ++used;
            }
         }

         // listeners are only notified while no block is active
         boolean notify = true;
         // Counts are stored even while blocked, so dispatchLocation still reports current
         // satellite figures.
         synchronized(this) {
            this.usedSatellites = used;
            this.satelliteCount = total;
            if(this.blockCount != 0) {
               notify = false;
            }
         }

         if(notify) {
            // Listeners run under gpsStatusLock only, outside the instance monitor.
            synchronized(this.gpsStatusLock) {
               Iterator iterator = this.gpsStatusListeners.iterator();

               while(iterator.hasNext()) {
                  GpsStatusListener listener = (GpsStatusListener)iterator.next();
                  listener.onGpsStatus(status);
               }

            }
         }
      } catch (SecurityException e) {
         // Only SecurityException is caught; any other runtime exception reaches the caller of
         // this callback.
         AppLogger.LOGGER.logException(e);
      }
   }

   public final void onLocationChanged(Location location) {
   }

   public final void onProviderDisabled(String provider) {
      if(provider.equals("gps")) {
         Object lock = this.gpsStatusLock;
         synchronized(lock) {
            Iterator iterator = this.gpsStatusListeners.iterator();

            while(iterator.hasNext()) {
               ((GpsStatusListener)iterator.next()).getClass();
            }

         }
      }

   }

   public final void onProviderEnabled(String provider) {
      if(provider.equals("gps")) {
         Object lock = this.gpsStatusLock;
         synchronized(lock) {
            Iterator iterator = this.gpsStatusListeners.iterator();

            while(iterator.hasNext()) {
               ((GpsStatusListener)iterator.next()).getClass();
            }

         }
      }

   }

   public final void onStatusChanged(String provider, int status, Bundle extras) {
   }
}
