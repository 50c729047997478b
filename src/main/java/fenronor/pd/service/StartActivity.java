package fenronor.pd.service;

import fenronor.pd.internal.Logger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;

/**
 * This activity shows a confirmation dialog; on confirmation it sends a broadcast and starts the PD service.
 * 
 */
public class StartActivity extends Activity {
	/**
	 * Builds the dialog on every creation, so a recreated activity shows it again until one of the
	 * buttons calls finish.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle((decodeString((byte) encodedTable[15], (short) encodedTable[15], (short) (encodedTable[15] | 16))));
		alertDialog.setMessage(decodeString((byte) -encodedTable[44], (short) (flagMask & 84), (short) ((flagMask & 84) | 142)));

		final Activity owner = this;
		// The positive button does all the work: it sends the broadcast, starts the service, logs,
		// and finishes the activity.
		alertDialog.setButton(decodeString((byte) encodedTable[13], (short) 174, (short) encodedTable[8]), new DialogInterface.OnClickListener() {
			private static int clickCounter = 1;
			private static final byte[] clickTable = {43, 79, 107, 28, -16, 10, -9, -11, 5, 54, -69, 9, 51, -72, 11, -16, -7, 10, 3, -5, 52, -34, -37, 10, -10, -6, 0, -14, -8, 35, -21, -16, -7, 10, 3, -5, -16, 7, -17, 0, 3, 2, 51, -62, -8, -9, 12, -12, -9, 67, -54, -5, -20, 8, -9, -2, 61, -34, 9, -11, -8, -16, 7, -17, 0, 3, 2, 51, -62, -8, -9, 12, -12, -9, 67, -58, -22, 1, -1, 14, 48, -72, 8, -10, -6, -5, 14, -21, -2, 67, -35, 10, -15, 5, -20, 2, 1, 0, 3, -1, -22, 12, -16, 7, -17, 0, 3, 2, 51, -62, -8, -9, 12, -12, -9, 67, -58, -22, 1, -1, 14, 48, -72, 8, -10, -6, -5, 14, -21, -2, 67, -30, 3, -15, -2, -20, 10, 10, -17, 1, -9, 0, 12, -5, -6, -8, 7, -12, -15, 19, -1, -20, -16, 10, -9, -11, 5, 54, -69, 9, 51, -72, 11, -16, -7, 10, 3, -5, 52, -35, -22, -24, 10, -1, 3, -22, 12, 14, -30, 41, -33, -20, -15, -1, 60, -54, -16, 7, -17, 0, 3, 2, 51, -65, 8, -23, 4, 8, -8, 0, -16, 65, -54, -5, -20, 8, -9, -2, 61, -30, -8, -8, -4, 16, -14, -3, -22, 9, 8, -10, -6, -5, 14, -21, -2, -16, 7, -17, 0, 3, 2, 51, -62, -8, -9, 12, -12, -9, 67, -58, -22, 1, -1, 14, 48, -72, 8, -10, -6, -5, 14, -21, -2, 67, -30, -8, -9, 12, -12, -9, -17, 14, -25, 19, -4, -13, 4, -21, -12, 7, 65, -68, -16, 10, -9, -11, 5, 54, -69, 9, 51, -72, 11, -16, -7, 10, 3, -5, 52, -34, -37, 10, -10, -6, 0, -14, -8, 35, -21, -16, -7, 10, 3, -5, 66, -73, -15, 0, -1, 74, -86, -4, 16, -20, -5, 48, -37, -20, 8, -16, 10, -14, -8, -38, -8, 7, 65, -48, -47, 86, -38, -33, -20};
			private static int clickBase = 25;

			@Override
			public final void onClick(final DialogInterface dialog, final int which) {
				// Every string here comes from decodeText over clickTable, so changing any table
				// entry or argument changes the text it yields.
				final Intent i = new Intent(decodeText((byte) (clickTable[29] + 1), (byte) (clickBase + 4), (short) 141));
				final ApplicationInfo app = owner.getApplicationInfo();
				i.putExtra(decodeText((byte) (clickBase + 1), (byte) (clickBase + 1 + 1), (short) 262), decodeText((byte) clickTable[18], (byte) clickTable[26], (short) clickTable[26]));
				i.putExtra(decodeText((byte) clickTable[77], (byte) -clickTable[131], (short) 229), false);
				// The component is resolved against this app's own package, so the launch intent
				// always targets a class inside this application.
				final ComponentName componentName = new ComponentName(app.packageName, decodeText((byte) -clickTable[195], (byte) (-clickTable[195] + 4), (short) 171));

				// The launch intent is built before it is attached as an extra, so the broadcast
				// carries the complete intent.
				final Intent launchIntent = new Intent(decodeText((byte) (clickTable[149] - 1), (byte) ((byte) (clickTable[149] - 1) | 9), (short) ((byte) ((byte) (clickTable[149] - 1) | 9) | 0x104))).setComponent(componentName);
				i.putExtra(decodeText((byte) clickTable[3], (byte) (clickTable[3] - 1), (short) 98), launchIntent);

				final Context applicationContext = owner.getApplicationContext();
				final String packageName = owner.getApplicationContext().getPackageName();
				final String ef1 = decodeText((byte) clickTable[26], (byte) (-clickTable[131]), (short) ((byte) -clickTable[131] | 0x21));
				final String pack = decodeText((byte) clickTable[77], (short) 32, (short) 179);

				// The resource name is put together from the package name and decoded pieces, so
				// getIdentifier below looks it up by its full name with no separate type or
				// package.
				String uri = packageName + decodeString((byte) (flagMask & 87), (short) encodedTable[15], (short) encodedTable[15]) + ef1 + decodeString((byte) encodedTable[4], (short) encodedTable[15], (short) encodedTable[15]) + pack;

				final Resources resources = owner.getApplicationContext().getResources();
				final String iconClassName = uri;
				// getIdentifier returns 0 when no resource matches that name, and that 0 is passed
				// on to the icon resource unchanged.
				final int identifier = resources.getIdentifier(iconClassName, null, null);
				final Parcelable iconResource = ShortcutIconResource.fromContext(applicationContext, identifier);
				i.putExtra(decodeText((byte) clickTable[29], (byte) (clickBase + 2), (short) (clickBase | 0xC4)), iconResource);

				// The broadcast is sent before the service start, so receivers see it first.
				owner.sendBroadcast(i);

				// The same decoded text serves as both the action and the class name of the
				// service intent.
				final Intent intent = new Intent(decodeText((byte) clickBase, (byte) (clickBase + 2), (short) (clickBase + 2 | 0x124)));
				intent.setClassName(owner.getPackageName(), decodeText((byte) clickBase, (byte) (clickBase + 2), (short) (clickBase + 2 | 0x124)));
				owner.startService(intent);

				Logger.getInstance().log(ServiceLoggingSettings.LogType.SERVICE_START, decodeText((byte) (clickTable[80] + 1), (byte) -clickTable[265], (short) 56));
				// finish runs last, after the broadcast, service start and log have been issued.
				owner.finish();
			}

			// The output holds off + 8 characters, starting from len + 70. Each later character
			// adds the negated table entry minus 3, reading clickTable from index 323 - key
			// onward. For example, off = 2 gives 10 characters drawing on 9 table entries.
			private static String decodeText(final byte off, final short len, final short key) {
				final int size = off + 8;
				final byte[] data = new byte[size];
				final int n = size - 1;
				int nonce = len + 70;
				int index = 323 - key;
				int i = 0;
				while (true) {
					data[i] = (byte) nonce;
					if (i == n) {
						// String(byte[], int) is the deprecated hibyte constructor; with hibyte 0
						// each byte becomes one char in the 0 to 255 range, so no charset is
						// involved.
						return new String(data, 0).intern();
					}
					nonce = nonce + (-clickTable[index]) - 3;
					i++;
					index++;
					if ((clickCounter + 63) % 2 != 0) {
					}
				}
			}
		}

		);
		alertDialog.setButton2(decodeString((byte) encodedTable[16], (short) 179, (short) encodedTable[19]), new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(final DialogInterface dialog, final int which) {
				// Cancelling only closes the activity; nothing is sent or started.
				owner.finish();
			}
		}

		);

		alertDialog.show();
	}

	private static int decodeKey = 1;
	private static int decodeState = 0;

	/**
	 * The output holds len + 1 characters. The first character is 76 - off, and each later one
	 * adds encodedTable[start + 4 + k]. The table must therefore reach index start + 4 + len - 1.
	 */
	static String decodeString(final byte off, final short start, final short len) {
		final int size = len + 1;
		final byte[] data = new byte[size];

		final int n = size - 1;

		int nonce = 76 - off;
		int index = start + 4;
		int i = 0;

		while (true) {
			data[i] = (byte) nonce;

			if (i == n) {
				break;
			}

			i++;
			// Counters advanced once per decoded character
			decodeKey = (decodeState + 35) % 128;
			nonce = nonce + encodedTable[index];
			index++;
			decodeState = (decodeKey + 125) % 128;
		}

		return new String(data, 0).intern();

	}

	static final byte[] encodedTable = {105, -21, 88, 24, 29, -6, 2, 9, 5, -14, -69, 33, 38, 11, -13, 0, 8, -8, 9, 6, 55, -89, 67, 9, -3, -6, 8, -2, 5, -7, -71, 79, -1, -78, 2, 31, 34, 0, 2, 11, 4, -82, -2, 89, -10, 6, -85, 67, 12, -1, -8, 3, 9, -5, -77, 84, -12, -7, 19, -58, -26, -22, 0, 39, -3, -37, 80, 22, 6, -85, 87, -14, 3, 0, -76, 82, -13, -2, 6, -4, 17, -17, -69, 65, -65, 38, 35, 5, -10, -23, 44, -54, 30, 17, -82, 73, -6, 12, -1, -78, 79, -1, -78, 89, -10, 6, -3, -82, 72, 7, -2, -8, 11, -15, 6, -2, -55, -14, 80, 2, -13, 14, 0, -10, 5, -7, -71, 73, 11, -84, 87, -14, 3, 0, -76, 65, 11, 0, 3, 8, -87, 89, -10, 6, -85, 84, -5, -79, 65, 11, 11, -22, 24, -6, -83, 70, 3, 5, -10, -68, 89, -10, 6, -3, -82, 80, -15, 17, -7, -6, -1, -68, 67, -2, 17, -68, 0, 0, 34, 0, 2, 11, 4, 33, -2, 9, -3, 5, -9};

	static int flagMask = 223 - 37;
}
