/*
 * Listens for a broadcast whose action matches a string built at run time and answers it by
 * sending a new broadcast that carries the service's package name as an extra. Every call,
 * matching or not, ends by passing its start time to MobilityService.logElapsed.
 */
package fenronor.pd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MobilityService$9 extends BroadcastReceiver {

    private static final byte[] encodedBytes = {};
    private static int counter = 0;
    private static int sequence = 1;
    private MobilityService service;

    MobilityService$9(MobilityService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        long nanoTime = System.nanoTime();
        // equals is called on the intent's action, so the action must be non-null.
        if (intent.getAction().equals(decodeString(0, 0, (byte) 1).intern()))
        {
            int step = counter + 17;
            sequence = step % 128;
            Intent broadcast = new Intent(decodeString(0, encodedBytes[24], (byte) 0).intern());
            byte seed = (byte) (encodedBytes[19] - 1);
            broadcast.putExtra(decodeString(seed, (byte) (seed | 0x16), encodedBytes[24]).intern(), service.getPackageName());
            service.sendBroadcast(broadcast);
            step = sequence + 105;
            counter = step % 128;
        }
        MobilityService.logElapsed(nanoTime);
    }

    /**
     * Builds a string byte by byte: the first byte is 97 - start*19 and each later byte adds
     * encodedBytes[index] to the one before, reading from offset*3+4 upward. The length is 37 -
     * lengthKey*3, so lengthKey 1 gives 34 bytes and 33 table reads, at indices 4 to 36 when
     * offset is 0.
     */
    private static String decodeString(int start, int offset, byte lengthKey) {
        int index = offset * 3 + 4;
        int length = 37 - lengthKey * 3;
        int value = 97 - start * 19;
        int position = -1;
        byte[] decoded = new byte[length];
        int last = length - 1;
        while (true) {
            position++;
            decoded[position] = (byte) value;
            if (position == last) {
                // String(byte[], int) with a high byte of 0 turns each byte into the char with the
                // same low eight bits.
                return new String(decoded, 0);
            }
            value += encodedBytes[index];
            index++;
            int step = sequence + 9;
            counter = step % 128;
        }
    }
}
