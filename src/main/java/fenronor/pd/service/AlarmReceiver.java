/*
 * Reacts to an alarm broadcast by reading an integer code and an interval from the intent.
 * Depending on the code, it reschedules the alarm through AlarmScheduler, starts the service
 * through ServiceStarter with a shared Bundle of parameters, or does both. Code 1234567
 * reschedules and starts; 1234569 reschedules only when no matching broadcast PendingIntent
 * exists; 1234568 and the range 2000000–2000099 start the service with an action and a name. Extra
 * keys, the system service name, actions and log texts all come from decodeString over the class's
 * byte table.
 */
package fenronor.pd.service;

import fenronor.pd.internal.AlarmScheduler;
import fenronor.pd.internal.Logger;
import fenronor.pd.internal.ServiceStarter;
import fenronor.pd.service.util.StartServiceSource;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Handles alarm broadcasts and reschedules the alarm or starts the service. */
public class AlarmReceiver extends BroadcastReceiver {

	/** Encoded strings used in this class */
	private static final byte[] encodedStrings = {75, -34, -102, -87, -40, 14, -14, 8, 39, 8, -10, 16, -3, -5, 11, 60, -63, 15, 57, -66, 17, -10, -1, 16, 9, 1, 58, -28, -31, 16, -4, 0, 6, -8, -2, 41, -15, -10, -1, 16, 9, 1, 58, -55, 10, -8, 9, -7, 53, -40, 14, -14, 8, -7, -7, 9, 72, -82, 8, 83, -62, -8, 14, -14, 8, 80, -84, 17, -8, 15, 75, -64, -15, 5, 2, 8, 5, 80, -70, -2, -3, 18, -6, -3, -7, -7, 9, 72, -82, 8, 83, -62, -8, 14, -14, 8, 80, -84, 17, -8, 15, 75, -52, -7, -16, 20, -2, 62, -52, -8, 11, 74, -70, -2, -3, 18, -6, -3, -20, -16, 7, 36, -15, -10, -1, 16, 9, 1, 17, -7, -7, 9, 19, -24, 42, -34, -3, 18, -10, -1, 24, -8, -8, 14, -14, 8, -10, 16, -3, -5, 11, 60, -63, 15, 57, -66, 17, -10, -1, 16, 9, 1, 58, -56, -2, -3, 18, -6, -3, 73, -18, 5, -8, 10, -6, 13, 6, -14, -10, 33, -8, 14, -14, 8, -27, -8, 10, -6, 13, 6, -14, 52, -32, 3, -11, 16, -11, 3, -7, -7, 9, 72, -82, 8, 83, -62, -8, 14, -14, 8, 80, -84, 17, -8, 15, 75, -37, 10, -8, 9, 41, -70, -2, -3, 18, -6, -3, -13, 1, -6, 16, -14, 12, -3};
    /** Counters updated on the branches; they do not affect the result */
    private	static int lastState = 243, nextState = 0, stateCounter = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		byte extraKeyLength = encodedStrings[74];
		// A missing code defaults to 1234567, so a bare alarm intent takes the
		// reschedule-and-start path.
		int extra = intent.getIntExtra(decodeString(extraKeyLength, (short) (extraKeyLength | 0xdd), (byte) -encodedStrings[4]), 1234567);
		// The interval defaults to 60 when absent and is passed unchanged to
		// AlarmScheduler.schedule.
		int interval = intent.getIntExtra(decodeString(encodedStrings[105], (short) 109, (byte) -encodedStrings[184]), 60);
		byte serviceNameLength = encodedStrings[31];
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(decodeString(serviceNameLength, (short) (serviceNameLength | 0x55), encodedStrings[7]));

		// Every service start from this receiver carries this Bundle: a boolean set to true plus
		// the code as text, e.g. 1234568 becomes "1234568".
		Bundle parameters = new Bundle();
		parameters.putBoolean(decodeString(encodedStrings[74], (short) 180, encodedStrings[31]), true);
		parameters.putString(decodeString(extraKeyLength, (short) (extraKeyLength | 0xdd), (byte) -encodedStrings[4]), String.valueOf(extra));

        // The three listed codes return from their cases; any other value falls through to the
        // range checks below.
        switch (extra) {
            case 1234567 :
                stateCounter = (nextState + 107) % 128;
                // Scheduling comes before the start, so the next alarm is already armed if
                // ServiceStarter.start throws.
                AlarmScheduler.schedule(context, interval, alarmManager);
                ServiceStarter.start(context, StartServiceSource.ALARM, parameters);
                Logger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) -encodedStrings[184], (short) 174, encodedStrings[81]));
                return;
            case 1234569 :
                nextState = (stateCounter + 85) % 128;
                Logger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString((byte) 30, (short) 143, encodedStrings[81]));
                // Reschedule only when no alarm is pending
                if (PendingIntent.getBroadcast(context, 1234567, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_NO_CREATE ) == null) {
                	// Reached only when getBroadcast with FLAG_NO_CREATE returned null, meaning no
                	// PendingIntent with request code 1234567 for this receiver exists; the lookup
                	// itself creates nothing.
                	AlarmScheduler.schedule(context, interval, alarmManager);
                }
                return;
            case 1234568 : {
                byte messageLength = (byte) (encodedStrings[140] + 1);
                Logger.getInstance().log(ServiceLoggingSettings.LogType.GENERAL, decodeString(messageLength, (short) (messageLength + 4), encodedStrings[81]));
                short nameKeyCode = (short) encodedStrings[31];
                String name = intent.getStringExtra(decodeString(encodedStrings[193], nameKeyCode, (byte) (nameKeyCode | 0x16)));
                // A missing name is stored as the empty string, so on this path the Bundle always
                // holds the name key.
                if (name == null) {
                    nextState = (stateCounter + 53) % 128;
                    name = "";
                    nextState = (stateCounter + 95) % 128;
                }
                parameters.putString(decodeString(encodedStrings[193], nameKeyCode, (byte) (nameKeyCode | 0x16)), name);
                ServiceStarter.startServiceWithAction(context, decodeString(encodedStrings[179], (short) 217, encodedStrings[7]), StartServiceSource.ALARM, parameters);
                return;
            }
        }
        // Codes outside the handled cases and at or above 2000100 are also ignored: 2000050 starts
        // the service, while 1999999 and 2000100 do nothing.
        if (extra < 2000000) {
            return;
        }
        if (extra < 2000100) {
            nextState = (stateCounter + 15) % 128;
            byte nameKeyLength = encodedStrings[44];
            short nameKeyCode = (short) (nameKeyLength | 0x21);
            String name = intent.getStringExtra(decodeString(nameKeyLength, nameKeyCode, (byte) (nameKeyCode - 5)));
            // Unlike the 1234568 path, an absent name leaves the key out of the Bundle instead of
            // storing "".
            if (name != null) {
                parameters.putString(decodeString(nameKeyLength, nameKeyCode, (byte) (nameKeyCode - 5)), name);
                nextState = (stateCounter + 81) % 128;
            }
            // lastState is never reassigned in this class, so lastState & 0x15d is fixed at 243 &
            // 0x15d = 81.
            ServiceStarter.startServiceWithAction(context, decodeString((byte) -encodedStrings[1], (short) (lastState & 0x15d), encodedStrings[7]), StartServiceSource.ALARM, parameters);
        }
	}

    /** Decodes a string from the encoded table */
    private static String decodeString(byte lb, short code, int off)
    {
        byte[] buff = encodedStrings;
        // The result has lb+5 bytes. The first byte is 105 - off, and each later byte is the
        // previous one minus a table entry plus 3, reading upward from index 227 - code; lb = 2
        // gives 7 bytes from 6 table reads.
        byte[] key = new byte[lb+5];
        int last = lb + 4;
        int value = 105 - off;
        // code must keep index + lb + 3 inside the table, or the loop throws
        // ArrayIndexOutOfBoundsException.
        int index = 227 - code;
        for (int k = 0; ; k++) {
            key[k] = (byte) value;
            if (k == last) {
                // The hibyte String constructor maps each byte to a char from 0 to 255, and intern
                // returns the pooled instance, so equal results share one object.
                return (new String(key, 0).intern());
            }
            value = -buff[index] + value + 3;
            index++;
        }
    }
}
