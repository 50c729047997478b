/*
 * Routes each location fix, by its provider name, to one of two listeners held in
 * MobilityService.locationInfo. The name is compared case-insensitively with two strings that
 * decodeString builds. A match on the first goes to primaryListener and a match on the second goes
 * to secondaryListener, each after a log entry, and any other provider is dropped.
 */
package fenronor.pd.service;

import fenronor.pd.internal.Logger;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class ProviderLocationListener implements LocationListener {
    private static int decodeCursor = 0;
    private static int decodeFlag = 1;
    private static int decodeSeed = 186;
    private static final byte[] encodedData = {29, -99, -87, -2, 9, 3, -13, -2, 2, 4, 13, -17, -69, 39, 9, 3, -51, 76, 3, -12, -2, 19, -11, 6, -1, -29, 17, 18, 0, -10, 13, -17, -25, 29, 10, 1, -15, 9, -9, 13, -9, 15, 3, -8, 3, -7, -13, -2, 2, 4, 13, -17, -69, 46, 23, 15, 3, -8, 3, -7, -75, 76, 3, -12, -2, 19, -11, 6, -1};
    private MobilityService service;

    ProviderLocationListener(MobilityService mobilityService) {
        this.service = mobilityService;
    }

    public final void onLocationChanged(Location location) {
        // encodedData[28] is 0, so the first name is 3 bytes read from table index 4.
        switch (location.getProvider().equalsIgnoreCase(decodeString((byte) encodedData[28], (byte) encodedData[28], encodedData[28])) ? 'H' : '?') {
            case '?':
                // Checked only when the first name did not match. Both inner branches return, so
                // control never falls into the primary branch below. b is 4 and s is 36, which
                // gives 7 bytes read from index 40.
                switch (location.getProvider().equalsIgnoreCase(decodeString((byte) encodedData[9], (byte) (-encodedData[45]), (short) 36)) ? '%' : 'I') {
                    case 'I':
                        return;
                    default:
                        // decodeSeed & 111 is 186 & 111 = 42, so the second log string is 24 bytes
                        // read from index 46. The first log string is 16 bytes read from index 25.
                        Logger.getInstance().log(ServiceLoggingSettings.LogType.SERVICE, decodeString((byte) encodedData[10], (byte) encodedData[23], (short) 21), decodeString((byte) 21, (byte) (-encodedData[22]), (byte) (decodeSeed & 111)));
                        MobilityService.locationInfo.secondaryListener.onLocationChanged(location);
                        return;
                }
            default:
                decodeFlag = (decodeCursor + 15) % 128;
                Logger logger = Logger.getInstance();
                ServiceLoggingSettings.LogType logType = ServiceLoggingSettings.LogType.SERVICE;
                // The second log argument uses b = encodedData[26], which is 18, and s =
                // encodedData[8], which is 2, giving 21 bytes read from index 6.
                logger.log(logType, decodeString(encodedData[10], encodedData[23], (short) 21), decodeString(encodedData[26], (byte) (-encodedData[22]), encodedData[8]));
                MobilityService.locationInfo.primaryListener.onLocationChanged(location);
                return;
        }
    }

    public final void onProviderDisabled(String str) {
    }

    public final void onProviderEnabled(String str) {
    }

    public final void onStatusChanged(String str, int i, Bundle bundle) {
    }

    // Builds a string from the encoded table
    private static String decodeString(byte b, int i, short s) {
        byte[] buffer = encodedData;
        // The output is b + 3 bytes long. The first byte is i + 103, and each later byte adds the
        // next table entry, reading from s + 4. The result is interned here, so callers do not
        // need to intern it.
        byte[] bytes = new byte[(b + 3)];
        int index = s + 4;
        int length = bytes.length - 1;
        int ascii = i + 103;
        int counter = 0;
        while (true) {
            bytes[counter] = (byte) ascii;
            if (counter == length) {
                break;
            }
            counter++;
            ascii += buffer[index++];
            decodeCursor = (decodeFlag + 103) % 128;
        }
        return new String(bytes, 0).intern();
    }
}
