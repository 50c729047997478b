/*
 * Keeps the service's shared Wi-Fi status in step with broadcasts whose action matches a string
 * built at run time and that carry a network-info extra. A connected state sets the connected
 * flags and a timestamp in MobilityService.status and MobilityService.monitor, then has the
 * service refresh from the WifiManager. A disconnected state clears those flags along with the
 * network name and the checked flag. Whenever the extra is present, MobilityService.requestUpdate
 * is called with 6, and every broadcast ends by logging its elapsed time.
 */
package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

final class WifiConnectionReceiver extends BroadcastReceiver
{
    private static final byte[] encodedBytes = {};
    private static int counter = 0;
    private static int sequence = 1;
    private MobilityService service;

    WifiConnectionReceiver(MobilityService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long nanoTime = System.nanoTime();
        String action = intent.getAction();
        byte seed = encodedBytes[21];
        if (action.equals(decodeString(seed, (byte) (seed - 1), encodedBytes[21]).intern())) {
            NetworkInfo networkInfo = null;
            try {
                // Any exception while reading or casting the extra is swallowed, and the broadcast
                // is then treated like one without the extra, so nothing is updated.
                networkInfo = (NetworkInfo) intent.getParcelableExtra(decodeString(encodedBytes[6], 30, encodedBytes[23]).intern());
            } catch (Exception e) {
            }
            if (networkInfo != null) {
                // States other than CONNECTED and DISCONNECTED, such as CONNECTING, change no
                // flags but still lead to the update request below.
                if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    MobilityService.status.wifiConnected = true;
                    MobilityService.status.wifiConnectedTime = System.currentTimeMillis();
                    MobilityService.monitor.wifiActive = true;
                    // updateWifi runs only after the connected flags and the timestamp are set.
                    WifiManager wifiManager = (WifiManager) service.getSystemService(decodeString((short) 22, 27, encodedBytes[25]).intern());
                    service.updateWifi(wifiManager);
                }
                if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    int step = counter + 45;
                    sequence = step % 128;
                    MobilityService.status.wifiConnected = false;
                    MobilityService.monitor.wifiActive = false;
                    // wifiConnectedTime is not reset, so after a disconnect it still holds the
                    // time of the last connection.
                    MobilityService.status.wifiName = "";
                    MobilityService.status.wifiChecked = false;
                    step = counter + 45;
                    sequence = step % 128;
                }
                MobilityService.requestUpdate(service, 6);
                int step = counter + 125;
                sequence = step % 128;
            }
        }
        MobilityService.logElapsed(nanoTime);
    }

    /**
     * Length is 29 - lengthKey; the first byte is start+97 and each later one is the previous plus
     * encodedBytes[index] plus 1, reading from offset+5 upward, so the extra-name call with offset
     * 30 starts reading at index 35.
     */
    private static String decodeString(short start, int offset, int lengthKey) {
        int length = 29 - lengthKey;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int value = start + 97;
        int index = offset + 4;
        int position = 0;
        while (true) {
            index++;
            decoded[position] = (byte) value;
            if (position == last) {
                return new String(decoded, 0);
            }
            position++;
            byte delta = encodedBytes[index];
            int step = sequence + 61;
            counter = step % 128;
            value = value + delta + 1;
            step = sequence + 95;
            counter = step % 128;
        }
    }
}
