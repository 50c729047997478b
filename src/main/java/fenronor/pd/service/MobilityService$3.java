/*
 * Reacts to one broadcast action, matched against a string that decodeString builds. For that
 * action it reads a boolean extra whose key is also decoded, stores it in
 * serviceState.broadcastFlag and requests an update with code 11. Any other action only logs the
 * elapsed time.
 */
package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MobilityService$3 extends BroadcastReceiver {
    private static int decodeCounter = 0;
    private static int decodeKey = 1;
    private static final byte[] encodedData = {78, -98, -31, -126, -6, 14, -24, 10, -18, 5, -19, -2, 1, 0, 49, -64, -10, -11, 10, -14, -11, 65, -56, -7, -22, 6, -11, -4, 59, -24, -13, -14, -3, -1, 6, -18, 4, -31, 13, -7, 6, -6};
    private MobilityService service;

    MobilityService$3(MobilityService service) {
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent) {
        long startTime = System.nanoTime();
        String action = intent.getAction();
        byte b = encodedData[12];
        // Here b and s are both encodedData[12], which is 1, and i is -encodedData[32], which is
        // 3. That gives a 35-byte string read from table index 8.
        switch ((action.equals(decodeString(b, (byte) b, (byte) -encodedData[32]).intern())) ? 'c' : '+') {
            case 'c':
                decodeCounter = (decodeKey + 81) % 128;
                b = encodedData[13];
                // b is encodedData[13], which is 0, and i is encodedData[33], which is -1, so the
                // key is 5 bytes read from index 4. A missing extra yields false, which clears
                // broadcastFlag.
                boolean check = intent.getBooleanExtra(decodeString(b, (byte) b, encodedData[33]).intern(), false);
                MobilityService.serviceState.broadcastFlag = check;
                MobilityService.requestUpdate(this.service, 11);
                MobilityService.logElapsed(startTime);
                break;
            case '+':
                MobilityService.logElapsed(startTime);
                break;
        }
    }

    // Builds a string from the encoded table
    private static String decodeString(byte b, short s, int i) {
        byte[] buffer = encodedData;
        // The output is b * 30 + 5 bytes long, and the first byte is 115 - s * 18. Because counter
        // is advanced before each read, table reads start at i + 5, and each later byte subtracts
        // that entry plus 5.
        byte[] bytes = new byte[b * 30 + 5];
        int length = bytes.length - 1;
        int index = -1;
        int counter = i + 4;
        int ascii = 115 - (s * 18);
        while (true) {
            index++;
            counter++;
            bytes[index] = (byte) ascii;
            if (index == length) {
                break;
            }
            decodeCounter = (decodeKey + 91) % 128;
            ascii = ascii - buffer[counter] - 5;
            decodeKey = (decodeCounter + 17) % 128;
        }
        return new String(bytes, 0);
    }
}
