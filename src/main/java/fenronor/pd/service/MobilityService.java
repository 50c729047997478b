package fenronor.pd.service;

import fenronor.pd.internal.AccessPointInfo;
import fenronor.pd.internal.AlarmScheduler;
import fenronor.pd.internal.Logger;
import fenronor.pd.internal.NetworkCache;
import fenronor.pd.internal.SettingsChecker;
import fenronor.pd.internal.WifiSignal;

import android.app.AlarmManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The PD mobility service: it follows the user's movement (location fixes, Bluetooth and power
 * state) and remembers where the car was parked. The navigator asks for the parked car with
 * {@link #ACTION_GET_PARKING_UPDATE} and gets {@link #ACTION_PARKING_UPDATE} back (Lat, Long,
 * Accuracy, Duration; -1000 when no car is parked). {@link #ACTION_STOP} switches it off until it
 * is started with {@link #ACTION_START} again.
 */
public class MobilityService extends Service
{
   public static final String ACTION_START = "fenronor.pd.service.MobilityService";
   public static final String ACTION_STOP = "fenronor.pd.service.StopMobilityService";
   public static final String ACTION_GET_PARKING_UPDATE = "fenronor.pd.service.GET_PARKING_UPDATE";
   public static final String ACTION_PARKING_UPDATE = "fenronor.pd.service.intent.PARKING_UPDATE";

   /** Speed (m/s) above which the user counts as driving, and below which a stop counts as parking. */
   static final float DRIVING_SPEED = 5.5F;
   static final float PARKED_SPEED = 1.5F;
   /** Minutes between the wake-up alarms that keep the service running. */
   static final int ALARM_INTERVAL = 60;

   /** State shared by the service and its receivers and listeners. */
   static final class State
   {
      int mode;
      boolean stateActive;
      boolean broadcastFlag;
      boolean verboseLogging;
      long lastEventTime;
      int eventCount;
      int locationUpdates;
      int rawLocationUpdates;
      double lastLatitude;
      double lastLongitude;
      // power and battery
      boolean powerConnected;
      int batteryStatus = 4;
      boolean resetBatteryBaseline = true;
      long fullChargeTime;
      float lastBatteryLevel;
      long lastBatteryLevelTime;
      float dischargeStartLevel;
      long dischargeStartTime;
      float windowStartLevel;
      long windowStartTime;
      float averageDischargeRate;
      float minDischargeRate = -1.0F;
      float maxWindowDischargeRate = -1.0F;
      // Wi-Fi
      boolean wifiConnected;
      boolean wifiActive;
      long wifiConnectedTime;
      String wifiName = "";
      boolean wifiChecked;
      long lastChangeTime;
      // Wi-Fi scans and stays
      long sessionId;
      long lastScanTime;
      String wifiStatus = "";
      String strongestNetwork = "";
      String lastScanDate = "";
      String firstScanDate = "";
      String currentNetwork = "";
      String knownNetworks = "";
      String stayStartDate = "";
      int stayCount;
      String placeName = "";
      String placeId = "";
      int pendingPlaceCheck;
      String pendingPlaceType = "";
      String pendingPlaceNetworks = "";
      int pendingPlaceCount;
      String pendingPlaceId = "";
      // parking
      boolean inTransit;
      Location parkedLocation;
      long parkedTime;
   }

   /** The last fixes and satellite figures. */
   static final class LocationInfo
   {
      Location rawLocation;
      Location lastLocation;
      double latitude;
      double longitude;
      double altitude;
      float speed;
      float bearing;
      float accuracy;
      long lastUpdateElapsed;
      int gpsStatusCount;
      boolean hasSatelliteSignal;
      String satelliteCounts = "";
      LocationListener primaryListener;
      LocationListener secondaryListener;
   }

   static final State state = new State();
   static final State serviceState = state;
   static final State status = state;
   static final State monitor = state;
   static final State activity = state;
   static final LocationInfo locationInfo = new LocationInfo();
   static final Map<Integer, Float> satelliteSnr = new HashMap<Integer, Float>();

   private static MobilityService instance;

   LocationManager locationManager;
   BluetoothHeadset bluetoothHeadset;
   String batteryStatusName = "";

   private boolean tracking;
   private LocationAlert locationAlert;
   private GeoFenceAlert geoFenceAlert;
   private LocationListener providerListener;
   private BroadcastReceiver providersReceiver;
   private BroadcastReceiver bluetoothReceiver;
   private BroadcastReceiver audioReceiver;
   private BroadcastReceiver wifiScanReceiver;
   final NetworkStore networkStore = new NetworkStore();

   @Override
   public void onCreate()
   {
      super.onCreate();
      instance = this;
      locationManager = (LocationManager)getSystemService( Context.LOCATION_SERVICE );
      locationInfo.primaryListener = new LocationFixListener( this );
      locationInfo.secondaryListener = new RawLocationListener( this );
      providerListener = new ProviderLocationListener( this );
      providersReceiver = new ProvidersChangedReceiver( this );
      bluetoothReceiver = new BluetoothConnectionReceiver( this );
      audioReceiver = new HeadsetPlugReceiver( this );
      registerReceiver( providersReceiver, new IntentFilter( LocationManager.PROVIDERS_CHANGED_ACTION ) );
      IntentFilter bluetoothFilter = new IntentFilter( BluetoothDevice.ACTION_ACL_CONNECTED );
      bluetoothFilter.addAction( BluetoothDevice.ACTION_ACL_DISCONNECTED );
      registerReceiver( bluetoothReceiver, bluetoothFilter );
      registerReceiver( audioReceiver, new IntentFilter( AudioManager.ACTION_HEADSET_PLUG ) );
      wifiScanReceiver = new WifiScanReceiver( this );
      registerReceiver( wifiScanReceiver, new IntentFilter( WifiManager.SCAN_RESULTS_AVAILABLE_ACTION ) );
      state.sessionId = System.currentTimeMillis();
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      try
      {
         if ( adapter != null )
            adapter.getProfileProxy( this, new HeadsetProfileListener( this ), BluetoothProfile.HEADSET );
      }
      catch ( SecurityException e )
      {
         log( "no bluetooth permission" );
      }
      locationAlert = new LocationAlert( this );
      geoFenceAlert = new GeoFenceAlert( this );
      AlarmScheduler.schedule( this, ALARM_INTERVAL, (AlarmManager)getSystemService( Context.ALARM_SERVICE ) );
      log( "created" );
   }

   @Override
   public int onStartCommand( Intent intent, int flags, int startId )
   {
      String action = intent != null ? intent.getAction() : null;
      if ( ACTION_STOP.equals( action ) )
      {
         SettingsChecker.setEnabled( StartOnBoot.settings( this ), false );
         log( "switched off" );
         stopSelf();
         return START_NOT_STICKY;
      }
      if ( ACTION_START.equals( action ) )
         SettingsChecker.setEnabled( StartOnBoot.settings( this ), true );
      else if ( !SettingsChecker.shouldStart( StartOnBoot.settings( this ) ) )
      {
         // switched off: a parking request is still answered, from what was recorded before
         if ( ACTION_GET_PARKING_UPDATE.equals( action ) )
            sendParkingUpdate();
         stopSelf();
         return START_NOT_STICKY;
      }
      refreshLocationState( this );
      if ( ACTION_GET_PARKING_UPDATE.equals( action ) )
         sendParkingUpdate();
      return START_STICKY;
   }

   @Override
   public void onDestroy()
   {
      stopLocationTracking();
      unregisterReceiver( providersReceiver );
      unregisterReceiver( bluetoothReceiver );
      unregisterReceiver( audioReceiver );
      unregisterReceiver( wifiScanReceiver );
      if ( bluetoothHeadset != null )
         BluetoothAdapter.getDefaultAdapter().closeProfileProxy( BluetoothProfile.HEADSET, bluetoothHeadset );
      if ( instance == this )
         instance = null;
      super.onDestroy();
   }

   @Override
   public IBinder onBind( Intent intent )
   {
      return null;
   }

   /** Answers the navigator with the parked car: position, accuracy and seconds since parking. */
   void sendParkingUpdate()
   {
      Intent update = new Intent( ACTION_PARKING_UPDATE );
      update.setPackage( getPackageName() );
      Location parked = state.parkedLocation;
      if ( parked == null )
      {
         update.putExtra( "Lat", -1000.0 );
         update.putExtra( "Long", -1000.0 );
         update.putExtra( "Accuracy", 0.0F );
         update.putExtra( "Duration", 0L );
      }
      else
      {
         update.putExtra( "Lat", parked.getLatitude() );
         update.putExtra( "Long", parked.getLongitude() );
         update.putExtra( "Accuracy", parked.getAccuracy() );
         update.putExtra( "Duration", ( System.currentTimeMillis() - state.parkedTime ) / 1000L );
      }
      sendBroadcast( update );
   }

   /** Records the car as parked at the last fix. */
   static void markParked( long now )
   {
      if ( locationInfo.lastLocation == null )
         return;
      state.parkedLocation = new Location( locationInfo.lastLocation );
      state.parkedTime = now;
      state.inTransit = false;
      log( "parked at", locationInfo.latitude, locationInfo.longitude );
   }

   /**
   * Something changed (code: 4 power, 5 user active, 6 Wi-Fi, 7 location fix, 8 raw fix, 11 broadcast
   * flag): counts the event and updates the driving/parked state.
   */
   static void requestUpdate( MobilityService service, int code )
   {
      state.eventCount++;
      state.lastEventTime = System.currentTimeMillis();
      switch ( code )
      {
         case 7:
            if ( locationInfo.speed >= DRIVING_SPEED )
            {
               if ( !state.inTransit )
                  log( "driving" );
               state.inTransit = true;
            }
            else if ( state.inTransit && locationInfo.speed <= PARKED_SPEED )
               markParked( state.lastEventTime );
            // location alerts: estimates by driving speed while in transit, by walking speed else
            if ( service != null && service.locationAlert != null && !LocationAlert.isEmpty() )
               service.locationAlert.onLocation( state.inTransit ? 1 : 0, !state.inTransit, false, locationInfo.lastLocation );
            break;
         case 5:
            state.lastChangeTime = state.lastEventTime;
            // fall through
         case 4:
            // charging (in the car) or the user becoming active: follow the location
            if ( service != null && ( state.powerConnected || state.stateActive || state.inTransit ) )
               service.startLocationTracking();
            break;
         default:
            break;
      }
   }

   /** The location providers changed: follow the location while one is enabled. */
   static void refreshLocationState( MobilityService service )
   {
      LocationManager manager = service.locationManager;
      if ( manager != null && ( manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) || manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER ) ) )
         service.startLocationTracking();
      else
         stopLocationTracking();
   }

   void startLocationTracking()
   {
      if ( tracking || locationManager == null )
         return;
      try
      {
         for ( String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER } )
            if ( locationManager.isProviderEnabled( provider ) )
               locationManager.requestLocationUpdates( provider, 5000L, 10.0F, providerListener );
         tracking = true;
         log( "tracking on" );
      }
      catch ( SecurityException e )
      {
         Logger.getInstance().log( ServiceLoggingSettings.LogType.ERROR, "no location permission" );
      }
   }

   /** Stops following the location; the parking state stays. */
   static void stopLocationTracking()
   {
      MobilityService service = instance;
      if ( service == null || !service.tracking )
         return;
      service.locationManager.removeUpdates( service.providerListener );
      service.tracking = false;
      log( "tracking off" );
   }

   /** The charger was plugged in (true) or out; unplugged after driving counts as parking. */
   static void onChargingChanged( MobilityService service, boolean charging )
   {
      if ( !charging && state.inTransit )
         markParked( System.currentTimeMillis() );
      requestUpdate( service, 4 );
   }

   static boolean isPowerConnected()
   {
      MobilityService service = instance;
      if ( service == null )
         return false;
      Intent battery = service.registerReceiver( null, new IntentFilter( Intent.ACTION_BATTERY_CHANGED ) );
      return battery != null && battery.getIntExtra( BatteryManager.EXTRA_PLUGGED, 0 ) != 0;
   }

   /** A Bluetooth device connected or disconnected: the car's link going away while driving means parked. */
   static void handleBluetoothEvent( MobilityService service, Intent intent )
   {
      if ( BluetoothDevice.ACTION_ACL_CONNECTED.equals( intent.getAction() ) )
      {
         log( "bluetooth connected" );
         service.startLocationTracking();
      }
      else if ( BluetoothDevice.ACTION_ACL_DISCONNECTED.equals( intent.getAction() ) && state.inTransit )
         markParked( System.currentTimeMillis() );
   }

   static void onHeadsetConnected( MobilityService service )
   {
      if ( service.bluetoothHeadset != null )
         log( "headset devices", service.bluetoothHeadset.getConnectedDevices().size() );
   }

   static void handleAudioStateChange( MobilityService service, Intent intent )
   {
      log( "headset plugged", intent.getIntExtra( "state", 0 ) );
   }

   /** Notes the connected Wi-Fi network's name. */
   void updateWifi( WifiManager wifiManager )
   {
      WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
      state.wifiName = info != null && info.getSSID() != null ? info.getSSID() : "";
      state.wifiChecked = true;
   }

   /** Networks seen in each scan session. */
   static final class NetworkStore
   {
      final Map<Long, java.util.Set<String>> sessions = new HashMap<Long, java.util.Set<String>>();

      void addNetworks( long sessionId, List<String> networks )
      {
         java.util.Set<String> seen = sessions.get( sessionId );
         if ( seen == null )
            sessions.put( sessionId, seen = new java.util.TreeSet<String>() );
         seen.addAll( networks );
      }
   }

   Location getLastLocation()
   {
      if ( locationInfo.lastLocation != null )
         return locationInfo.lastLocation;
      try
      {
         return locationManager != null ? locationManager.getLastKnownLocation( LocationManager.NETWORK_PROVIDER ) : null;
      }
      catch ( SecurityException e )
      {
         return null;
      }
   }

   /** Takes a fix given with a Wi-Fi scan when nothing newer is known. */
   void updateLocation( Location location )
   {
      if ( location != null && locationInfo.lastLocation == null )
      {
         locationInfo.lastLocation = location;
         locationInfo.latitude = location.getLatitude();
         locationInfo.longitude = location.getLongitude();
         locationInfo.accuracy = location.getAccuracy();
      }
   }

   void reportAccessPoints( List<AccessPointInfo> accessPoints, long sessionId )
   {
      if ( state.verboseLogging )
         log( "access points", sessionId, accessPoints.size() );
   }

   /** The user stays where the same networks are seen: the place is looked up (or learnt) by them. */
   void reportStay( long now, String topLevels, List<String> topNetworks, List<WifiSignal> signals, String today, int count, String status )
   {
      NetworkCache.Place place = NetworkCache.getInstance().findPlace( signals );
      state.placeId = place.id;
      state.knownNetworks = TextUtils.join( WifiScanReceiver.listSeparator(), topNetworks );
      log( "stay", state.currentNetwork, count, topLevels, place.id, status );
   }

   /** A new stay begins at the strongest network. */
   void startStay( long now, ScanResult strongest, String today )
   {
      state.currentNetwork = state.strongestNetwork;
      state.stayStartDate = today;
      state.stayCount = 0;
   }

   void resetStay()
   {
      state.stayCount = 0;
      state.currentNetwork = "";
      state.placeId = "";
   }

   /** Keeps the known networks: the top ones of this scan followed by the others seen. */
   static void mergeTopNetworks( List<String> topNetworks, List<String> networkNames )
   {
      java.util.LinkedHashSet<String> known = new java.util.LinkedHashSet<String>( topNetworks );
      String separator = WifiScanReceiver.listSeparator();
      // Each name seen is a network's name and one end mark; a known name must be the whole of one.
      for ( String name : TextUtils.split( state.knownNetworks, java.util.regex.Pattern.quote( separator ) ) )
         for ( String seen : networkNames )
            if ( !name.isEmpty() && seen.length() == name.length() + 1 && seen.startsWith( name ) )
               known.add( name );
      state.knownNetworks = TextUtils.join( separator, known );
   }

   /** Seconds between two scan dates; 1000000 when either can't be read. */
   static long timeBetween( String from, String to )
   {
      try
      {
         java.text.SimpleDateFormat format = WifiScanReceiver.dateFormat();
         return ( format.parse( to ).getTime() - format.parse( from ).getTime() ) / 1000L;
      }
      catch ( Exception e )
      {
         return 1000000L;
      }
   }

   static void logElapsed( long startNanos )
   {
      if ( state.verboseLogging )
         log( "took us", ( System.nanoTime() - startNanos ) / 1000L );
   }

   static void log( Object... parts )
   {
      Logger.getInstance().log( ServiceLoggingSettings.LogType.SERVICE, parts );
   }
}
