package fenronor.pd.service;

import fenronor.pd.internal.Logger;
import fenronor.pd.internal.SettingsChecker;
import fenronor.pd.internal.ServiceStarter;
import fenronor.pd.service.util.StartServiceSource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * This broadcast receiver starts the PD service on boot.
 */
public class StartOnBoot extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The service starts only when SettingsChecker approves the decoded preferences file,
		// opened in mode 0, which is private.
		boolean result = SettingsChecker.shouldStart(settings(context));

		if (result) {
			final Bundle extras = new Bundle();
			extras.putString(decodeString((byte) (flagMask & 19), (byte) encodedTable[34], (byte) encodedTable[34]).intern(), decodeString((byte) encodedTable[34], (byte) encodedTable[34], (byte) (encodedTable[34] | 50)).intern());
			// The boot source and the extra bundle let the starter tell this start apart from a
			// user start.
			ServiceStarter.start(context, StartServiceSource.BOOT, extras);

			Logger.getInstance().log(ServiceLoggingSettings.LogType.SERVICE_START, decodeString((byte) encodedTable[4], (byte) (encodedTable[4] | 16), (byte) (encodedTable[4] | 16 | 32)).intern());
		}
	}

	/** The PD service's settings; MobilityService keeps its on/off state in them. */
	static SharedPreferences settings(final Context context) {
		return context.getSharedPreferences(decodeString((byte) encodedTable[53], (byte) encodedTable[59], (byte) (flagMask & 17)).intern(), 0);
	}

	/**
	 * The output holds 4 + 3 * context characters, starting from ev + 66. Each step adds
	 * encodedTable[window] - 3, reading from index 4 + 3 * typ. For example, context = 2 gives 10
	 * characters.
	 */
	private static String decodeString(final byte typ, final int context, final short ev) {
		final int len = 4 + 3 * context;
		final int ef = 4 + 3 * typ;
		final byte[] payload = new byte[len];

		int index = 0;

		int extraData = ev + 66;
		int window = ef;

		while (true) {
			payload[index] = (byte) extraData;

			if (++index == len) {
				return new String(payload, 0);
			}

			extraData = extraData + encodedTable[window] - 3;
			window++;
		}
	}

	private static final byte[] encodedTable = {83, -114, 31, -82, 1, 6, -13, -11, 12, -7, -65, 68, 16, -10, 9, 11, -5, -54, 69, -9, -51, 72, -11, 16, 7, -10, -3, 5, -52, 34, 37, -10, 10, 6, 0, 14, 8, -35, 21, 16, 7, -10, -3, 5, -66, 73, 15, 0, 1, -74, 54, 36, -16, 20, 5, -34, 34, -41, 48, 3, 8, 48, 3, 8, -11, 16, 7, -10, -3, 5, 29, -9, 4, -16, 22, -12};

	private static int flagMask = 248 + 7;

}
