/*
 * Keeps a process-wide map of geofence alerts keyed by id, mirrors each addition or removal to
 * FenceManager, and rewrites an app-private file after every change. The constructor stores the
 * service in a static field and calls SaveData.load, which reads the file into static maps and
 * rebuilds the per-id fence lists. Because save, removeAlert and clearAlerts use that static
 * service, a GeoFenceAlert must be constructed before any of them is called. All state lives in
 * static fields of SaveData, so every GeoFenceAlert instance shares one set of alerts.
 */
package fenronor.pd.service;

import fenronor.pd.internal.FenceManager;

import android.widget.Toast;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** Keeps geofence alerts and stores them in a private file. */
public final class GeoFenceAlert {

    /** Encoded strings used in this class */
    static private final byte[] encodedStrings = {59, 33, 119, -56, -46, 4, -16, -5, 81, -76, 2, 65, -68, -14, -9, 10, 1, -6, -24, 86, -72, -22, 12, -13, -4, 69, 9, -85, 10, -11, -5, -10, 14, 66, -76, -14, 81, -69, -6, -4, -12, -6, 10, 66, -68, -6, -3, -8, -8, 4, 68, -81, 6, -21, 84, -82, -2, 6, -64, 2, 36, -73, 14, -6, -8, -15, -1, 51, -46, 4, -16, -5, 55, 23, -85, 10, -11, -5, -10, 14, -2, 65, -79, -6, 9, -1, -22, 8, -9, -2, 49, 23, -76, 2, 36, -67, -6, -2, 46, -46, 4, -16, -5, 81, -76, 2, 65, -71, -14, 7, -17, 80, -81, -4, -8, 81, -72, -22, 12, -13, -4, -60, -12, -9, 12, -16, 50, -46, 4, -16, -5, 55, 23, -85, 10, -11, -5, -10, 14, -2, 65, -68, -14, -3, 73, -79, -6, 9, -1, -22, 8, -9, -2, -8, -46, 4, -16, -5, 55, 23, -81, 6, -21, 84, -79, -6, 9, -1, -22, 8, -9, -2, 49, 23, -79, 8, -22, 52, -60, -22, 12, -14, 52, -60, -22, 5, 48};
	/** Counters updated on the branches; they do not affect the result */
	private	static int lastState = 0, nextState = 1, keyOffset = 160;

    /** Decodes a string from the encoded table */
    static private String decodeString(int offset, byte length, int seed) {
        byte[] charArr = encodedStrings;
        // The result has length+4 bytes. The first byte is 65 - seed*21, and each later byte is
        // the previous one minus a table entry minus 3, reading from offset+4 upward; length 3
        // gives 7 bytes from entries offset+4 to offset+9.
        byte[] initializeString = new byte[length+4];

        int init = 65 - seed * 21;
        int k = 0;
        int decodeIndex = offset + 4;
        int last = length + 3;

        while (true) {
            initializeString[k] = (byte)init;

            if (k == last) {
                return (new String(initializeString, 0).intern());
            }

            init = init - charArr[decodeIndex] - 3;
            k++;
            decodeIndex++;
        }
    }

    /**
     * All fields are static, so the singleton instance carries no data of its own, and the file
     * format is written field by field rather than through Java serialization of this object.
     */
    private static class SaveData implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * Filled by initKey in the static initializer before any save or load can decode the
             * file name.
             */
            private static byte[] key = null;

            private static SaveData instance = null;
            private static HashMap<Integer, Alert> alerts;
            private static HashMap fenceLists;

            public static SaveData getInstance() {
                    if (instance == null) {
                            instance = new SaveData();
                    }

                    return instance;
            }

            static {
                    // initKey runs first, so the key exists before the maps or any file access are
                    // used.
                    initKey();
                    alerts = new HashMap<Integer, Alert>();
                    fenceLists = new HashMap();
            }

            /**
             * Writes a count, then for each alert five doubles, a float, a long, an int and two
             * booleans, which is the exact order load reads back. The pending, expired and active
             * fields are not written. Exceptions are swallowed, so a failed write leaves the file
             * partial or absent with no signal.
             */
            public static void save() {
                    FileOutputStream file = null;
                    try {
                            // load computes the same index, so both methods open the same file
                            // name.
                            byte index = (byte) (key[4] - 1);
                            // Mode 0 is Context.MODE_PRIVATE, which truncates an existing file, so
                            // each save replaces the whole content.
                            file = service.getApplicationContext().openFileOutput(
                                            decodeFileName(index, index, index).intern(), 0);
                            ObjectOutput out = new ObjectOutputStream(file);
                            out.writeInt(alerts.size());

                            Iterator<Alert> iter = alerts.values().iterator();

                            while (iter.hasNext()) {
                                    Alert alert = iter.next();
                                    out.writeDouble(alert.latitude);
                                    out.writeDouble(alert.longitude);
                                    out.writeDouble(alert.radius);
                                    out.writeDouble(alert.minDistance);
                                    out.writeDouble(alert.maxDistance);
                                    out.writeFloat(alert.accuracy);
                                    out.writeLong(alert.timestamp);
                                    out.writeInt(alert.id);
                                    out.writeBoolean(alert.triggerOnEntry);
                                    out.writeBoolean(alert.triggerOnExit);
                            }

                            out.close();
                    } catch (Exception e) {
                    } finally {
                            // Closes the stream on the exception path, where out.close was not
                            // reached.
                            closeQuietly(file);
                    }
            }

            /**
             * Asks FenceManager for the list of each loaded id and replaces any entry already
             * stored for that id.
             */
            private static void rebuildFenceLists() {
                    Iterator<Integer> iter = alerts.keySet().iterator();

                    while (iter.hasNext()) {
                            int id = iter.next().intValue();
                            ArrayList list = FenceManager.getFenceList(service, id);
                            fenceLists.put(Integer.valueOf(id), list);
                    }
            }

            /**
             * Adds the file's alerts to the existing static map, where an equal id replaces the
             * earlier entry, so repeated loads do not duplicate alerts. A missing or corrupt file
             * is swallowed, and alerts read before the failure stay in the map. The returned
             * instance is never null.
             */
            public static SaveData load(GeoFenceAlert owner) {
                    if (instance == null) {
                            instance = new SaveData() ;
                    }
                    Alert alert;

                    SaveData out = instance;

                    FileInputStream file = null;
                    try {
                            byte index = (byte) (key[4] - 1);
                            file = service.getApplicationContext()
                                            .openFileInput(decodeFileName(index, index, index).intern());
                            ObjectInput in = new ObjectInputStream(file);

                            int num = in.readInt();

                            for (int i = 0; i < num; i++) {
                                    // Alert is an inner class, so it needs an enclosing
                                    // GeoFenceAlert; owner provides it.
                                    alert = owner.new Alert();
                                    alert.latitude = in.readDouble();
                                    alert.longitude = in.readDouble();
                                    alert.radius = in.readDouble();
                                    alert.minDistance = in.readDouble();
                                    alert.maxDistance = in.readDouble();
                                    alert.accuracy = in.readFloat();
                                    alert.timestamp = in.readLong();
                                    alert.id = in.readInt();
                                    alert.triggerOnEntry = in.readBoolean();
                                    alert.triggerOnExit = in.readBoolean();
                                    // Fields absent from the file keep their defaults, so a
                                    // reloaded alert has active false and no pending or expired
                                    // times.
                                    alerts.put(Integer.valueOf(alert.id), alert);
                            }

                            in.close();
                    } catch (Exception e) {
                    } finally {
                            closeQuietly(file);
                    }

                    // Runs even after a failed read, so fenceLists covers exactly the ids now in
                    // alerts.
                    rebuildFenceLists();
                    return out;
            }

            /** Decodes the storage file name */
            private static String decodeFileName(int offset, int seed, byte length) {

                    byte[] charArr = SaveData.key;
                    // The result has length*3+10 bytes. The first byte is 102 - seed*4, and each
                    // later byte subtracts the next key entry, starting at index 4 - 2*offset
                    // because the index is incremented before it is read.
                    byte[] initializeString = new byte[length*3+10];
                    int init = 102 - seed * 4;
                    int decodeIndex = 3 - offset * 2;
                    int k = 0;
                    int last = length * 3 + 9;

                    while (true) {
                            initializeString[k] = (byte)init;
                            decodeIndex++;

                            if (k == last) {
                                    // Unlike decodeString, this does not intern; both callers
                                    // intern the result themselves.
                                    return (new String(initializeString, 0));
                            }

                            init -= charArr[decodeIndex];
                            k++;
                    }
            }
            private static void closeQuietly(Closeable c) {
                    if (c != null) {
                            try {
                                    c.close();
                            } catch (IOException e) {
                            }
                    }
            }
            private static void initKey() {
                SaveData.key = new byte[] {92, -33, -1, 42, 1, -9, 11, -2, 55, -54, 3, -19, 19};
            }
    }

    /**
     * Static and overwritten by each constructor, so the most recently built GeoFenceAlert's
     * service is used everywhere.
     */
    private static MobilityService service;

    /**
     * Holds one fence's geometry, time, id and trigger choices. minDistance, maxDistance and
     * accuracy are saved and loaded, but addAlert leaves them at 0.
     */
    class Alert implements Serializable {
            private static final long serialVersionUID = 1L;

            private GeoFenceAlert owner = GeoFenceAlert.this;

            double latitude;
            double longitude;
            double radius;
            double minDistance;
            double maxDistance;
            float accuracy;
            long timestamp;
            int id;
            boolean triggerOnEntry;
            boolean triggerOnExit;

            /**
             * These four fields and active are not written by save.
             */
            private boolean pendingFlag = false;
            private boolean expiredFlag = false;
            private long pendingTime = 0L;
            private long expiredTime = 0L;
            boolean active = false;
    }

    private SaveData saveData;

    /*
     * Loads the saved alerts or creates empty storage
     */
    public GeoFenceAlert(MobilityService service) {
            // Must be set before load, since load and rebuildFenceLists read the static service.
            GeoFenceAlert.service = service;
            saveData = SaveData.load(this);

            if (saveData == null) {
                    saveData = SaveData.getInstance();
            }
    }

    /**
     * Adds a Fence to the GeoFence provider
     * @param latitude The latitude center of the geofence
     * @param longitude The longitude center of the geofence
     * @param radius the radius of the geofence
     * @param timestamp the timestamp for this geofence
     * @param id the id for this geofence
     */
    public final void addAlert(double latitude, double longitude, double radius, long timestamp, int id, boolean triggerOnExit, boolean triggerOnEntry)  {
            // A duplicate id only shows a toast and changes nothing. Otherwise the fence is
            // registered with FenceManager before its list is fetched, then stored, saved and
            // logged. Note that triggerOnExit comes before triggerOnEntry in the parameters.
            if (!SaveData.alerts.containsKey(Integer.valueOf(id))) {
                    FenceManager.addFence(service, latitude, longitude, radius, id);

                    ArrayList list = FenceManager.getFenceList(service, id);

                    Alert alert = new Alert();
                    alert.latitude = latitude;
                    alert.longitude = longitude;
                    alert.radius = radius;
                    alert.timestamp = timestamp;
                    alert.id = id;
                    alert.triggerOnEntry = triggerOnEntry;
                    alert.triggerOnExit = triggerOnExit;
                    alert.active = true;

                    SaveData.alerts.put(Integer .valueOf(alert.id), alert);
                    SaveData.fenceLists.put(Integer.valueOf(id), list);
                    // Rewrites the file with every stored alert, not just the new one.
                    SaveData.save();

                    MobilityService.log(
                                    decodeString(150, (byte) -encodedStrings[53], (byte) (encodedStrings[16] - 1)) + latitude
                                                    + decodeString(91, encodedStrings[16], encodedStrings[16]) + longitude
                                                    + decodeString(57, encodedStrings[5], encodedStrings[16]) + radius
                                                    + decodeString((short) (keyOffset | 0x13), encodedStrings[16], encodedStrings[16]) + timestamp
                                                    + decodeString((short) (encodedStrings[72] - 1), (byte) (encodedStrings[16] - 1), encodedStrings[16]) + id
                                                    + decodeString((short) (keyOffset | 0xe), encodedStrings[10], encodedStrings[16]) + triggerOnExit
                                                    + decodeString(117, (byte) -encodedStrings[46], encodedStrings[16]) + triggerOnEntry);
            } else {
                    nextState = (lastState + 23) % 128;
                    Toast.makeText(service, decodeString((short) (encodedStrings[16] - 1), encodedStrings[67], (byte) (encodedStrings[16] - 1)), Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Removes a geofence with the given Id
     * @param id the id to remove
     */
    public static void removeAlert(int id) {
            // For an unknown id this block only adds a toast; the removal, save and FenceManager
            // call below still run.
            if (!SaveData.alerts.containsKey(Integer.valueOf(id))) {
                    int counter = lastState + 51;
                    nextState = counter % 128;
                    Toast.makeText(service, decodeString(95, (byte) 19, (byte) (encodedStrings[16] - 1)), Toast.LENGTH_SHORT).show();
                    if (counter % 2 != 0) {
                            lastState = (nextState + 119) % 128;
                    }
            }

            // Both alerts and fenceLists drop their entry for this id.
            SaveData.alerts.remove(Integer.valueOf(id));
            SaveData.fenceLists.remove(Integer.valueOf(id));
            // Saving before removeFence means the file no longer lists the id even if that call
            // throws.
            SaveData.save();
            FenceManager.removeFence(service, id);
            MobilityService.log(
                            decodeString((short) -encodedStrings[58], (byte) -encodedStrings[18], (byte) (encodedStrings[16] - 1)) + id);
    }

    /**
     * Clears all geofences from the gefence provider
     */
    public static void clearAlerts() {
            // Each fence is removed from FenceManager while iterating, and the maps are cleared
            // only afterwards, since clearing during iteration would throw
            // ConcurrentModificationException. An empty map makes no FenceManager calls but still
            // saves and logs.
            Iterator iterator = SaveData.alerts.keySet().iterator();

            while (iterator.hasNext()) {
                    lastState = (nextState + 15) % 128;
                    int id = ((Integer) iterator.next()).intValue();
                    FenceManager.removeFence(service, id);
            }

            SaveData.alerts.clear();
            SaveData.fenceLists.clear();
            // Writes a file holding only a count of 0.
            SaveData.save();
            MobilityService.log(
                            decodeString(123, (byte) -encodedStrings[18], (byte) (encodedStrings[16] - 1)));
    }

}
