/*
 * Handles two broadcast actions, each compared with a string that decodeString builds from the
 * static byte table. For the first action it logs, marks both the StateManager singleton and
 * MobilityService.serviceState as active, requests an update with code 5 unless serviceState.mode
 * is 1, and may then stop location tracking. For the second action it logs, marks both as inactive
 * and, again unless mode is 1, requests an update with code 5. Every path ends by passing the
 * start time to MobilityService.logElapsed.
 */
package fenronor.pd.service;

import fenronor.pd.internal.Logger;
import fenronor.pd.internal.StateManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActiveStateReceiver extends BroadcastReceiver {
    private static int cursor = 0;
    private static final byte[] encodedData = {65, 0, 83, 86, -18, 5, -19, -2, 1, 0, 49, -64, -10, -11, 10, -14, -11, 65, -56, -7, -22, 6, -11, -4, 59, -42, 11, -20, 8, -5, -14, -22, 11, 4, -5, -7, -22, 6, -11, -4, -22, 7, 11, -20, 8, -5, -14, -22, 11, 4, -5, -18, 5, -19, -2, 1, 0, 49, -64, -10, -11, 10, -14, -11, 65, -56, -7, -22, 6, -11, -4, 59, -42, 11, -20, 8, -5, -14, -22, 11, -4, -7, -22, 6, -11, -4, -22, 7, 11, -20, 8, -5, -14, -22, 11, -4};
    private static int phase = 1;
    private static int seed = 8;
    /**
     * Owning service, handed to MobilityService.requestUpdate whenever the active state changes.
     */
    private MobilityService service;

    ActiveStateReceiver(MobilityService service) {
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent) {
        // Taken first so that logElapsed measures the whole handler, including both action checks.
        long startTime = System.nanoTime();
        String action = intent.getAction();
        byte activeKey = encodedData[8];
        // The ternary maps a match to '1', which lands in the default branch and activates; no
        // match gives 4, which skips it.
        switch ((action.equals(decodeString(activeKey, (byte) (activeKey | 46), encodedData[8]).intern())) ? '1' : 4) {
            case 4:
                break;
            default:
                phase = (cursor + 33) % 128;
                Logger logger = Logger.getInstance();
                ServiceLoggingSettings.LogType logType = ServiceLoggingSettings.LogType.SERVICE;
                Object[] activeLogArgs = new Object[1];
                int flag = seed << 1;
                activeLogArgs[0] = decodeString((byte) flag, (byte) (seed | 69), encodedData[1]).intern();
                logger.log(logType, activeLogArgs);
                // Both the StateManager singleton and the static serviceState are set, so readers
                // of either one see the same active flag.
                StateManager.getInstance().setActive(true);
                MobilityService.serviceState.stateActive = true;
                // Mode 1 maps to '\t' and skips the update request; any other mode goes to the
                // default branch and requests update code 5.
                switch (MobilityService.serviceState.mode != 1 ? '\\' : '\t') {
                    case '\t':
                        break;
                    default:
                        int ph = cursor;
                        phase = (ph + 43) % 128;
                        switch (((ph + 43) % 128) % 2 == 0 ? 0 : 1) {
                            case 1:
                                MobilityService.requestUpdate(this.service, 5);
                                break;
                            default:
                                MobilityService.requestUpdate(this.service, 5);
                                break;
                        }
                        break;
                }
                // 600000 ms is ten minutes. Tracking stops only when the last event was under ten
                // minutes ago and eventCount is below 30: an event 5 minutes ago with eventCount
                // 12 stops it, but the same event with eventCount 30 does not.
                switch (System.currentTimeMillis() - MobilityService.serviceState.lastEventTime < 600000 ? 21 : 'C') {
                    case 'C':
                        break;
                    default:
                        cursor = (phase + 115) % 128;
                        if (MobilityService.serviceState.eventCount < 30) {
                            MobilityService.stopLocationTracking();
                        }
                        break;
                }
                break;
        }
        // This check runs whether or not the first one matched, and a match here takes the
        // deactivation branch.
        String action2 = intent.getAction();
        byte inactiveKey = encodedData[1];
        switch ((action2.equals(decodeString(inactiveKey, inactiveKey, encodedData[8]).intern())) ? 'L' : 'B') {
            case 'B':
                break;
            default:
                cursor = (phase + 13) % 128;
                Logger logger2 = Logger.getInstance();
                ServiceLoggingSettings.LogType logType2 = ServiceLoggingSettings.LogType.SERVICE;
                Object[] inactiveLogArgs = new Object[1];
                inactiveLogArgs[0] = decodeString((byte) (seed | 7), (byte) ((seed | 7) | 16), encodedData[1]).intern();
                logger2.log(logType2, inactiveLogArgs);
                StateManager.getInstance().setActive(false);
                MobilityService.serviceState.stateActive = false;
                // Mode 1 skips the update request, and both branches log the elapsed time and
                // return.
                switch (MobilityService.serviceState.mode != 1 ? 'Z' : '-') {
                    case '-':
                        MobilityService.logElapsed(startTime);
                        return;
                    default:
                        MobilityService.requestUpdate(this.service, 5);
                        cursor = (phase + 37) % 128;
                        MobilityService.logElapsed(startTime);
                        return;
                }
        }
        // Reached only when the action did not match the second string.
        MobilityService.logElapsed(startTime);
    }

    // Builds a string from the encoded table
    private static String decodeString(int lengthKey, byte offset, short start) {
        byte[] buffer = encodedData;
        // The output is 32 - lengthKey bytes long. The first byte is (start << 5) + 65 cut to a
        // byte, and each later byte is the previous value minus the next table entry minus 5,
        // reading from offset + 4 onward.
        byte[] bytes = new byte[32 - lengthKey];
        int value = (start << 5) + 65;
        int limit = bytes.length;
        int index = 0;
        int ptr = offset + 4;
        while (true) {
            bytes[index] = (byte) value;
            if (++index == limit) {
                break;
            }
            cursor = (phase + 93) % 128;
            value = value - buffer[ptr] - 5;
            ptr++;
            cursor = (phase + 53) % 128;
        }
        // The hibyte constructor with 0 turns each byte into exactly one char, so the length of
        // the string equals the length of the array.
        return new String(bytes, 0);
    }
}
