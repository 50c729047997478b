/*
 * Keeps a set of circular location alerts keyed by id, saves them to an app-private file, and on
 * each location fix decides for every alert whether the device has entered or left its radius,
 * sending a broadcast and a log line on each notified transition. The alert map is static and
 * shared by all instances: addAlert, removeAlert and clearAlerts change it and rewrite the whole
 * file through SaveData.save, while the constructor refills it through SaveData.load. A
 * LocationAlert must be constructed before any save or load, because the file is opened through
 * the static service reference the constructor sets.
 */
package fenronor.pd.service;

import fenronor.pd.internal.GeoUtils;
import fenronor.pd.service.api.common.Point;

import android.content.Intent;
import android.location.Location;
import android.widget.Toast;

import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public final class LocationAlert
{
  /**
   * Although Serializable, alerts are written field by field in SaveData, so insideRadius,
   * outsideRadius and pending are never stored; a loaded alert starts with both flags false and
   * pending false, so its first fix only sets its state and cannot notify.
   */
  class Alert
    implements Serializable
  {
    private static final long serialVersionUID = 1L;
    /**
     * The trigger fields hold the latest fix seen inside the radius; an exit is measured from this
     * fix rather than only from the centre.
     */
    double triggerLongitude;
    double triggerLatitude;
    double longitude;
    long radius;
    double latitude;
    long createdAt;
    boolean notifyEntry;
    boolean notifyExit;
    float triggerAccuracy;
    long alertId;
    boolean repeating;
    private LocationAlert owner = LocationAlert.this;
    /**
     * insideRadius and outsideRadius are both false until the first fix, meaning the state is
     * unknown; after that exactly one is true.
     */
    boolean insideRadius = false;
    private long lastUpdate = 0L;
    boolean outsideRadius = false;
    private long lastCheck = 0L;
    /**
     * Set by addAlert so the first fix can notify without a known prior state, and cleared after
     * that fix.
     */
    boolean pending = false;

    Alert()
    {
    }
  }

  /**
   * All data is static, so the single instance only acts as a handle; load and getInstance both
   * return it.
   */
  private static class SaveData
    implements Serializable
  {
    private static byte[] key = null;
    private static final long serialVersionUID = 1L;
    /**
     * The one alert map read by all the code, keyed by alertId; HashMap order is unspecified, so
     * the order of records in the file is too.
     */
    private static HashMap<Long, LocationAlert.Alert> alerts = new HashMap();
    private static SaveData instance = null;

    static
    {
      // The key must exist before decodeString runs, and the static initializer sets it on first
      // use of SaveData.
      initKey();
    }

    public static SaveData getInstance()
    {
      if (instance == null) {
        instance = new SaveData();
      }
      return instance;
    }

    public static void save()
    {
      try
      {
        // save and load derive the same seed from the key, so both open the same file name.
        byte nameSeed = (byte) (key[5] + 1);
        // Mode 0 replaces the file on each save, so the file always holds the whole current map,
        // never an append.
        ObjectOutput output = new ObjectOutputStream(LocationAlert.mobilityService.getApplicationContext().openFileOutput(decodeString(nameSeed, nameSeed, nameSeed).intern(), 0));
        // The count comes first so load knows how many fixed-layout records follow; the field
        // order below must match load exactly.
        output.writeInt(alerts.size());
        Iterator<LocationAlert.Alert> iterator = alerts.values().iterator();
        while (true)
        {
          if (!iterator.hasNext())
          {
            output.close();
            return;
          }
          LocationAlert.Alert alert = iterator.next();
          output.writeDouble(alert.latitude);
          output.writeDouble(alert.longitude);
          output.writeLong(alert.radius);
          output.writeDouble(alert.triggerLatitude);
          output.writeDouble(alert.triggerLongitude);
          output.writeFloat(alert.triggerAccuracy);
          output.writeLong(alert.createdAt);
          output.writeLong(alert.alertId);
          output.writeBoolean(alert.notifyEntry);
          output.writeBoolean(alert.notifyExit);
          output.writeBoolean(alert.repeating);
        }
      }
      catch (Exception exception) {}
    }

    /**
     * Entries read are added to the shared map, replacing any with the same id; a missing or short
     * file ends in the ignored exception, keeping the records read before it.
     */
    public static SaveData load(LocationAlert owner)
    {
      if (instance == null) {
        instance = new SaveData();
      }
      SaveData result = instance;
      try
      {
        byte nameSeed = (byte) (key[5] + 1);
        ObjectInput input = new ObjectInputStream(LocationAlert.mobilityService.getApplicationContext().openFileInput(decodeString(nameSeed, nameSeed, nameSeed).intern()));
        int count = input.readInt();
        int index = 0;
        while (true)
        {
          if (index >= count)
          {
            input.close();
            return result;
          }
          // Alert is an inner class, so it needs the owning LocationAlert as its enclosing
          // instance.
          LocationAlert.Alert alert = owner.new Alert();
          alert.latitude = input.readDouble();
          alert.longitude = input.readDouble();
          alert.radius = input.readLong();
          alert.triggerLatitude = input.readDouble();
          alert.triggerLongitude = input.readDouble();
          alert.triggerAccuracy = input.readFloat();
          alert.createdAt = input.readLong();
          alert.alertId = input.readLong();
          alert.notifyEntry = input.readBoolean();
          alert.notifyExit = input.readBoolean();
          alert.repeating = input.readBoolean();
          alerts.put(Long.valueOf(alert.alertId), alert);
          ++index;
        }
      }
      catch (Exception exception)
      {
      }
      return result;
    }

    private static void initKey()
    {
      SaveData.key = new byte[] { 22, -122, 81, -119, -19, -1, -21, -10, 62, -62, -5, -27, 11 };
    }

    // decodes the name of the file the alerts are stored in
    private static String decodeString(int valueSeed, short indexSeed, int lengthSeed) {
      // Builds a byte string whose length, starting key position and first byte come from the
      // three seeds; each later byte is the previous one minus the next key byte and 8.
      int length = 10 - lengthSeed * 4;
      byte[] buf = new byte[length];
      int keyIndex = 3 - indexSeed * 3;
      int value = valueSeed * 3 + 97;

      for (int index = 0; ; ) {
        buf[index++] = (byte) value;
        keyIndex++;
        if (index == length)
          return new String(buf, 0);

        value = value - SaveData.key[keyIndex] - 8;
      }
    }
  }

  /**
   * Set by every constructor and used for file access, toasts and broadcasts; before the first
   * construction it is null and save or load fails into its ignored exception.
   */
  private static MobilityService mobilityService;
  private SaveData saveData;
  /**
   * Reset at the start of each onLocation and set when any alert's estimated boundary-crossing
   * time has already passed.
   */
  private boolean alertTriggered = false;
  private boolean active = false;

  private Location lastLocation = null;

  public LocationAlert(MobilityService service)
  {
    // Must come before load, which opens the file through this static field.
    mobilityService = service;
    this.saveData = SaveData.load(this);
    if (this.saveData == null)
      this.saveData = SaveData.getInstance();
  }

  /**
   * Note that notifyExit comes before notifyEntry in this parameter list, the reverse of the
   * stored order.
   */
  public final void addAlert(double latitude, double longitude, long radius, long createdAt, long alertId, boolean notifyExit, boolean notifyEntry, boolean repeating)
  {
    switch (SaveData.alerts.containsKey(Long.valueOf(alertId))?0:1)
    {
    // An existing id only gets a toast; the stored alert is not replaced.
    case 0:
      Toast.makeText(mobilityService, decodeString(164, (byte) (encodedStrings[105] - 1), (byte) (encodedStrings[1] - 1)), Toast.LENGTH_SHORT).show();
      break;
    default:
      // The trigger fields stay zero and pending is true, so the next fix decides entry or exit
      // from distance alone.
      Alert alert = new Alert();
      alert.latitude=latitude;
      alert.longitude=longitude;
      alert.radius=radius;
      alert.createdAt=createdAt;
      alert.alertId=alertId;
      alert.notifyEntry=notifyEntry;
      alert.notifyExit=notifyExit;
      alert.repeating=repeating;
      alert.pending=true;
      SaveData.alerts.put(Long.valueOf(alert.alertId), alert);
      SaveData.save();
      MobilityService.log(decodeString(133, encodedStrings[16], (byte) (encodedStrings[1] - 1)) + latitude
          + decodeString(283, encodedStrings[114], (byte) -encodedStrings[223]) + longitude
          + decodeString(249, encodedStrings[145], (byte) -encodedStrings[223]) + radius
          + decodeString(326, encodedStrings[114], (byte) -encodedStrings[223]) + createdAt
          + decodeString((short) (seed << 1), encodedStrings[29], (byte) -encodedStrings[223]) + alertId
          + decodeString(321, encodedStrings[12], (byte) -encodedStrings[223]) + notifyExit
          + decodeString(encodedStrings[116], encodedStrings[104], (byte) -encodedStrings[223]) + notifyEntry
          + decodeString(330, encodedStrings[96], (byte) -encodedStrings[223]) + repeating);
      break;
    }
  }

  /**
   * An unknown id shows a toast but still goes through remove, save and log; removing an absent
   * key leaves the map unchanged.
   */
  public static void removeAlert(long alertId)
  {

    switch (SaveData.alerts.containsKey(Long.valueOf(alertId))?0:1)
    {
    case 0:
      break;
    default:
    	Toast.makeText(mobilityService, decodeString(287, (byte) -encodedStrings[6], (byte) (encodedStrings[1] - 1)), Toast.LENGTH_SHORT).show();
      break;
    }
    SaveData.alerts.remove(Long.valueOf(alertId));
    SaveData.save();
    
    
    MobilityService.log(decodeString(256, (byte) (encodedStrings[133] - 1), (byte) (encodedStrings[1] - 1))+alertId);
  }

  public static void clearAlerts()
  {
    // The following save writes a file holding a count of zero.
    SaveData.alerts.clear();
    SaveData.save();
    
    
    MobilityService.log(decodeString(encodedStrings[215], (byte) (encodedStrings[133] - 1), (byte) (encodedStrings[1] - 1)));
  }

  public static boolean isEmpty()
  {
    return SaveData.alerts.size() == 0;
  }

  /**
   * With a null location nothing else happens; with no alerts, lastLocation changes only while it
   * is still null.
   */
  public final void onLocation(int mode, boolean slowMode, boolean skipInsideEstimate, Location location)
  {
    this.alertTriggered = false;
    // set once any alert changed its state; stays set for the remaining alerts
    boolean changed = false;
    switch (this.lastLocation==null?1:0)
    {
    case 0:
      break;
    default:
    	this.lastLocation=location;
    	break;
    }
    switch (location!=null?0:1)
    {
    case 1:
      break;
    default:
      // For each alert, notifications are checked against the old state first, then the state is
      // updated from this fix.
      Iterator iterator = SaveData.alerts.values().iterator();
      while (iterator.hasNext())
      {
        Alert alert = (Alert)iterator.next();
        Point center = new Point(alert.latitude, alert.longitude);
        Point triggerPoint = new Point(alert.triggerLatitude, alert.triggerLongitude);
        double distance = GeoUtils.distance(location, center);
        // negative while the location is inside the alert radius
        double distanceOutside = distance - location.getAccuracy() - alert.radius;
        // Negative while the accuracy circles of this fix and the last inside fix overlap; for
        // example a distance of 60, accuracy 30 and trigger accuracy 20 give 10, far enough to
        // count as having moved.
        double triggerDistance = GeoUtils.distance(location, triggerPoint) - location.getAccuracy() - alert.triggerAccuracy;

        // A pending alert whose first fix is outside also sends an exit broadcast, since pending
        // replaces the prior-inside condition.
        if (alert.notifyExit && ((alert.insideRadius && triggerDistance >= 0.0) || alert.pending) && distanceOutside >= 0.0)
        {
          Intent responseLocationBroadcastIntent = new Intent(decodeString(95, encodedStrings[35], encodedStrings[110]));
          responseLocationBroadcastIntent.putExtra(decodeString(221, encodedStrings[145], encodedStrings[7]), location.getLatitude());
          responseLocationBroadcastIntent.putExtra(decodeString(encodedStrings[1], encodedStrings[302], encodedStrings[7]), location.getLongitude());
          responseLocationBroadcastIntent.putExtra(decodeString(encodedStrings[72], encodedStrings[145], encodedStrings[110]), location.getAccuracy());
          responseLocationBroadcastIntent.putExtra(decodeString(309, encodedStrings[110], encodedStrings[110]), alert.latitude);
          responseLocationBroadcastIntent.putExtra(decodeString((short) (encodedStrings[133] - 1), encodedStrings[19], encodedStrings[110]), alert.longitude);
          responseLocationBroadcastIntent.putExtra(decodeString((short) (encodedStrings[343] + 1), encodedStrings[93], encodedStrings[110]), alert.radius);
          responseLocationBroadcastIntent.putExtra(decodeString(39, encodedStrings[7], encodedStrings[114]), alert.alertId);
          // The two final boolean extras are true then false here and false then true in the entry
          // broadcast, which is how receivers tell the cases apart on the same action.
          responseLocationBroadcastIntent.putExtra(decodeString(157, encodedStrings[29], encodedStrings[302]), true);
          responseLocationBroadcastIntent.putExtra(decodeString((short) (seed & 0xba), encodedStrings[114], encodedStrings[302]), false);

          mobilityService.sendBroadcast(responseLocationBroadcastIntent);

          MobilityService.log(decodeString(encodedStrings[145], (short) 19, (byte) (encodedStrings[1] - 1))+alert.alertId+decodeString(160, encodedStrings[114], (byte) -encodedStrings[223])+alert.latitude+decodeString(283, encodedStrings[114], (byte) -encodedStrings[223])+alert.longitude);
        }

        // Inside means the accuracy circle reaches the radius: radius 100, accuracy 25 and
        // distance 120 give -5, while distance 130 gives 5 and counts as outside.
        if (alert.notifyEntry && (alert.outsideRadius || alert.pending) && distanceOutside < 0.0)
        {
          Intent responseLocationBroadcastIntent = new Intent(decodeString(95, encodedStrings[35], encodedStrings[110]));
          responseLocationBroadcastIntent.putExtra(decodeString(221, encodedStrings[145], encodedStrings[7]), location.getLatitude());
          responseLocationBroadcastIntent.putExtra(decodeString(encodedStrings[1], encodedStrings[302], encodedStrings[7]), location.getLongitude());
          responseLocationBroadcastIntent.putExtra(decodeString(encodedStrings[72], encodedStrings[145], encodedStrings[110]), location.getAccuracy());
          responseLocationBroadcastIntent.putExtra(decodeString(309, encodedStrings[110], encodedStrings[110]), alert.latitude);
          responseLocationBroadcastIntent.putExtra(decodeString((short) (encodedStrings[133] - 1), encodedStrings[19], encodedStrings[110]), alert.longitude);
          responseLocationBroadcastIntent.putExtra(decodeString((short) (encodedStrings[343] + 1), encodedStrings[93], encodedStrings[110]), alert.radius);
          responseLocationBroadcastIntent.putExtra(decodeString(39, encodedStrings[7], encodedStrings[114]), alert.alertId);
          responseLocationBroadcastIntent.putExtra(decodeString(157, encodedStrings[29], encodedStrings[302]), false);
          responseLocationBroadcastIntent.putExtra(decodeString((short) (seed & 0xba), encodedStrings[114], encodedStrings[302]), true);

          mobilityService.sendBroadcast(responseLocationBroadcastIntent);

          MobilityService.log(decodeString(228, (byte) -encodedStrings[132], (byte) (encodedStrings[1] - 1))+alert.alertId+decodeString(160, encodedStrings[114], (byte) -encodedStrings[223])+alert.latitude+decodeString(283, encodedStrings[114], (byte) -encodedStrings[223])+alert.longitude);
        }

        if (distanceOutside >= 0.0)
        {
          // while inside, leaving the radius counts only after moving away from the last inside fix
          if (!alert.insideRadius || triggerDistance >= 0.0 || alert.pending)
          {
            // changed becomes true on a real flip or when the state was still unknown, so repeated
            // fixes on the same side do not rewrite the file.
            if (alert.insideRadius || !alert.outsideRadius)
              changed = true;
            alert.insideRadius = false;
            alert.outsideRadius = true;
            if (alert.notifyEntry)
            {
              if (mode == 1)
              {
                // The distance is taken as covered at 50 units per second minus a 30 s margin; a
                // distanceOutside of 2000 gives 40000 - 30000 = 10000 ms, so a fix older than 10 s
                // sets alertTriggered.
                if (distanceOutside / 50.0 * 1000.0 - 30000.0 + location.getTime() < System.currentTimeMillis())
                  this.alertTriggered = true;
              }
              else if (slowMode)
              {
                // Slow mode assumes 2 units per second and a 60 s margin; a distanceOutside of 100
                // gives 50000 - 60000 = -10000 ms, true unless the fix time is over 10 s ahead of
                // now.
                if (distanceOutside / 2.0 * 1000.0 - 60000.0 + location.getTime() < System.currentTimeMillis())
                  this.alertTriggered = true;
              }
            }
          }
        }
        else
        {
          if (!alert.insideRadius || alert.outsideRadius)
            changed = true;
          alert.insideRadius = true;
          alert.outsideRadius = false;
          // The trigger fix is refreshed on every inside fix, but it reaches the file only when
          // some later change causes a save.
          alert.triggerLatitude = location.getLatitude();
          alert.triggerLongitude = location.getLongitude();
          alert.triggerAccuracy = location.getAccuracy();
          if (mode == 1 && !skipInsideEstimate)
          {
            // Uses the depth inside the boundary instead; radius 500, distance 100 and accuracy 20
            // give 380 / 50 * 1000 - 30000 = -22400 ms, so it triggers at once for any fix not far
            // in the future.
            if ((alert.radius - distance - location.getAccuracy()) / 50.0 * 1000.0 - 30000.0 + location.getTime() < System.currentTimeMillis())
              this.alertTriggered = true;
          }
          else if (slowMode && !skipInsideEstimate)
          {
            if ((alert.radius - distance - location.getAccuracy()) / 2.0 * 1000.0 - 60000.0 + location.getTime() < System.currentTimeMillis())
              this.alertTriggered = true;
          }
        }

        this.lastLocation=location;
        // Clearing pending here limits the no-prior-state shortcut to one fix per added alert.
        alert.pending=false;
        if (changed)
          SaveData.save();
      }
      break;
    }
  }

  // decodes a string from encodedStrings
  private static String decodeString(int offset, short length, byte seed) {
	    byte[] encodedString = encodedStrings;

	    // Produces length + 2 bytes: the first is 108 - seed, and each later one subtracts the
	    // next table byte, starting at offset + 5, and 3.
	    int bufferLength = length + 2;
	    byte[] buf = new byte[bufferLength];
	    int bufferIndex = 0;
	    int innerLoopIndex = 4 + offset;
	    int decodeSeed = 108 - seed;

	    for (;;) {
	      buf[(bufferIndex++)] = (byte) decodeSeed;

	      if (bufferIndex == bufferLength) {
	        return new String(buf, 0).intern();
	      }
	      decodeSeed = decodeSeed - encodedString[++innerLoopIndex] - 3;
	    }
	}
  
  /**
   * Supplies every toast, log, action and extra-name string, and its bytes are also indexed as
   * numeric arguments to decodeString, so changing any byte can alter other calls' text and
   * arguments.
   */
  private static final byte[] encodedStrings = {
	  'e', ',', -5, -71, -5, -3, -21, 0, 14, -5, -25, -46, 4, -16, -5, 55, 
	  23, -72, -22, 12, -14, 81, -68, -14, 4, -16, -5, 81, -76, 2, 36, -14, 
	  4, -16, -5, 37, -38, -2, 4, -5, -14, -4, 14, -4, 2, -12, -9, 12, 
	  -16, -6, -2, 4, -5, -14, -4, 14, -4, -60, -12, -9, 12, -16, 50, -14, 
	  4, -16, -5, 31, -18, -6, -8, -15, -1, -46, 4, -16, -5, 55, 23, -85, 
	  10, -11, -5, -10, 14, -2, 65, -68, -14, -3, 73, -79, -6, 9, -1, -22, 
	  8, -9, -2, -8, -16, 10, -9, -11, 5, 54, -69, 9, 51, -72, 11, -16, 
	  -7, 10, 3, -5, 52, -62, -8, -9, 12, -12, -9, 67, -33, -6, 9, -1, 
	  -22, 8, -9, -2, -20, 27, -14, 4, -16, -5, -46, 4, -16, -5, 55, 23, 
	  -81, 6, -21, 84, -79, -6, 9, -1, -22, 8, -9, -2, 49, 23, -79, 8, 
	  -22, 52, -22, 12, -14, -67, 8, -22, 52, -46, 4, -16, -5, 81, -76, 2, 
	  65, -68, -14, -9, 10, 1, -6, -24, 86, -72, -22, 12, -13, -4, 69, 9, 
	  -85, 10, -11, -5, -10, 14, 66, -76, -14, 81, -69, -6, -4, -12, -6, 10, 
	  66, -68, -6, -3, -8, -8, 4, 68, -81, 6, -21, 84, -82, -2, 6, -64, 
	  2, 36, 8, -22, 8, -14, -4, 14, -4, -46, 4, -16, -5, 55, 23, -72, 
	  -12, -9, 12, -16, 79, -68, -14, 4, -16, -5, 81, -76, 2, 36, -73, 14, 
	  -6, -8, -15, -1, 51, -46, 4, -16, -5, 55, 23, -85, 10, -11, -5, -10, 
	  14, -2, 65, -79, -6, 9, -1, -22, 8, -9, -2, 49, 23, -76, 2, 36, 
	  -67, -6, -2, 46, -46, 4, -16, -5, 81, -76, 2, 65, -71, -14, 7, -17, 
	  80, -81, -4, -8, 81, -72, -22, 12, -13, -4, -14, 4, -16, -5, 37, -24, 
	  -22, 8, -14, -4, 14, -4, -60, -22, 12, -14, 52, -60, -22, 5, 48, -56, 
	  -5, -3, -21, 0, 14, -5, -25, 57 };
  /**
   * Used only as seed << 1 and seed & 0xba, giving offsets 218 and 40 with the value 109; changing
   * it moves both.
   */
  private static int seed=109;
}
