package fenronor.pd.service;

import fenronor.pd.internal.Logger;
import fenronor.pd.internal.SettingsChecker;
import fenronor.pd.internal.ServiceStarter;
import fenronor.pd.service.util.StartServiceSource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This broadcast receiver starts the PD service if the stored settings allow it.
 */
public class StartOnUser extends BroadcastReceiver {
	

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if (SettingsChecker
				.shouldStart(context.
					getSharedPreferences(
							decodeString(encodedTable[31], encodedTable[31], (byte) (encodedTable[31] | 53)).intern(),
							0
							)
					)
				)
		{
		// This start passes no extras, unlike the boot receiver.
		ServiceStarter.start(context, StartServiceSource.USER);
		Logger.getInstance().log(
				ServiceLoggingSettings.LogType.SERVICE_START, 
				decodeString(encodedTable[45], encodedTable[45], (byte) -encodedTable[45]).intern()
				);
		}
	}

	
	/**
	 * The output holds context * 42 + 13 characters, starting from (typ << 5) + 0x53. Each step
	 * adds the next entry minus 3, reading from index evp + 5. A large context quickly runs past
	 * the end of the table.
	 */
	private static String decodeString(final short typ, final int context, final short evp) {
		final int length = (context * 42) + 13;
		final byte[] decodedData = new byte[length];

		int authCrypto = (typ << 5) + 0x53;
		int extraBuf = evp + 4;
		int extraData = 0;

		while (true) {
			decodedData[extraData] = (byte) authCrypto;

			if (extraData == (length - 1)) {
				return new String(decodedData, 0);
			}

			extraBuf++;
			final byte next = encodedTable[extraBuf];
			extraData++;

			// Both branches apply the same update, so decodeState has no effect on the result.
			if ((decodeState + 23) % 2 != 0) {
				authCrypto = authCrypto + next - 3;
			} else {
				authCrypto = authCrypto + next - 3;
			}
		}
	}
	
	private static int decodeState = 1;
	private static final byte[] encodedTable = {97, 109, -95, -45, -11, 12, -7, -65, 68, 16, -10, 9, 11, -5, -54, 69, -9, -51, 72, -11, 16, 7, -10, -3, 5, -52, 34, 37, -10, 10, 6, 0, 14, 8, -35, 21, 16, 7, -10, -3, 5, -66, 73, 15, 0, 1, -74, 54, 36, -16, 20, 5, -34, 34, -22, 33, -11, 16, -11, 16, 7, -10, -3, 5, 29, -9, 4, -16, 22, -12};

}
