/*
 * A trial-status screen plus static helpers that work out how many demo days remain. The helpers
 * keep the first-start date as a "yyyy_MM_dd" string in the preferences file named by
 * PreferenceStore. fetchDaysLeft first stores today's date if none is saved, then asks a license
 * server for a day count. A server answer also moves the stored date earlier through
 * shiftFirstStartDate. If the server step fails, fetchDaysLeft falls back to counting days since
 * the stored date. onCreate binds the views and buttons and starts a DemoCheckTask on a separate
 * thread.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import unnamed.DemoCheckTask;
import unnamed.DemoClickListener;
import unnamed.ErrorReporter;
import unnamed.FileLogger;
import unnamed.FlavorConfig;
import unnamed.NightModeHelper;
import unnamed.PreferenceStore;

public class DemoVersionActivity extends NightModeHelper {

	public TextView demoText;
	public TextSwitcher daysCountSwitcher;
	public TextView warningText;
	public Button negativeButton;
	public Button positiveButton;

	/**
	 * Zero is the value written into the time fields below so that only the calendar day is
	 * compared.
	 */
	public static final int UNSET;

	static {
		UNSET = 0;
	}

	// Return days left to the age of app (considering lastWidth as totall count),
	// lastWidth when no first start is stored, or Integer.MIN_VALUE when the stored date can't be parsed
	public static int getDaysLeftFromFirstStart(final Context context) {
		// A missing key reads as the empty string, which leads to the branch that returns the full
		// lastWidth.
		String firstStart = context.getSharedPreferences(PreferenceStore.getPreferencesName(context), Context.MODE_PRIVATE).getString(context.getString(R.string.extra_demo_first_start), "");
		DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
		if (!firstStart.isEmpty()) {
			Date oDate;
			try {
				oDate = dateFormat.parse(firstStart);
			} catch (ParseException e) {
				// A stored string that is not in yyyy_MM_dd form yields the sentinel instead of a
				// count.
				return Integer.MIN_VALUE;
			}
			if (oDate != null) {
				Calendar today = Calendar.getInstance();
				Calendar firstStartDate = Calendar.getInstance();
				firstStartDate.setTime(oDate);
				// With the time fields cleared on both calendars, the millisecond difference comes
				// out in whole days.
				today.set(Calendar.HOUR, UNSET);
				today.set(Calendar.MINUTE, UNSET);
				today.set(Calendar.SECOND, UNSET);
				today.set(Calendar.MILLISECOND, UNSET);
				firstStartDate.set(Calendar.HOUR, UNSET);
				firstStartDate.set(Calendar.MINUTE, UNSET);
				firstStartDate.set(Calendar.SECOND, UNSET);
				firstStartDate.set(Calendar.MILLISECOND, UNSET);
				// Example: a first start two days back gives 172800000 ms, divided by 86400000 to
				// 2, so the result is lastWidth minus 2. A future date gives a negative count and
				// therefore more days left.
				final int daysCount = ((int) ((today.getTimeInMillis() - firstStartDate.getTimeInMillis()) / (long) (86400000))) - 0;
				return (NavigatorApplication.app.lastWidth - daysCount);
			}
		} else {
			return NavigatorApplication.app.lastWidth;
		}
		// Reached only when parsing returns null without throwing.
		return Integer.MIN_VALUE;
	}

	// Check from license server, falling back to the stored first start date. Returns number of days left
	// or Integer.MIN_VALUE (when no first start date is stored or incorrect date format is in preferences)
	public static int fetchDaysLeft(final Context context) {
		// The sentinel survives if any step of the server exchange throws, and that triggers the
		// local fallback below.
		int ret = Integer.MIN_VALUE;

		SharedPreferences sPrefs = context.getSharedPreferences(PreferenceStore.getPreferencesName(context), Context.MODE_PRIVATE);

		//create for the first time
		if (!sPrefs.contains(context.getString(R.string.demo_first_start))) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
			Date currDate = new Date();
			String ISO_DATE = dateFormat.format(currDate);
			sPrefs.edit().putString(context.getString(R.string.demo_first_start), ISO_DATE).apply();
		}

		try {
			String server = FlavorConfig.getConfigValue(context, "demo_check_server", "https://license.navigator.example/");

			String did;
			// The default server gets the app's deviceID. Any other configured server gets a
			// name-based UUID built from ANDROID_ID, which stays the same for the same ID.
			if (server.equals("https://license.navigator.example/")) {
				did = NavigatorApplication.app.deviceID();
			} else {
				String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				UUID uuid = UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8));
				did = uuid.toString();
			}
			// The device identifier is appended directly to the server base URL.
			URL url = new URL(server + did);

			URLConnection urlConnection = url.openConnection();
			// Each timeout is 5 seconds. Hitting one throws, and the method falls back to the
			// stored date.
			urlConnection.setConnectTimeout(5000); // value in ms
			urlConnection.setReadTimeout(5000);

			String user = "YOUR_USER:YOUR_PASSWORD";
			// NO_WRAP keeps the Base64 credentials on one line, which a header value requires.
			String basicAuth = "Basic " + new String(Base64.encode(user.getBytes(), Base64.NO_WRAP));
			urlConnection.setDoInput(true);
			urlConnection.setRequestProperty("Authorization", basicAuth);
			urlConnection.setRequestProperty("Connection", "Keep-Alive");

			InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
			byte[] buffer = new byte[256];
			// One read of up to 256 bytes. If the stream ends at once, read returns -1, the
			// substring below throws, and the catch takes over.
			int statePos = inputStream.read(buffer);
			inputStream.close();

			String stateStr1 = new String(buffer).substring(0, statePos);
			// A single trailing newline is dropped, so "12\n" parses as 12. Any other text makes
			// parseInt throw into the catch.
			String stateStr = stateStr1.endsWith("\n") ? stateStr1.substring(0, stateStr1.length() - 1) : stateStr1;
			int state = Integer.parseInt(stateStr);
			// Example: lastState 30 and a server value of 12 give 18 days left. The same 12 is
			// then used to move the stored first start back to 12 days ago.
			ret = NavigatorApplication.app.lastState - state;

			// shift first start date according to server result
			shiftFirstStartDate(context, state);

			FileLogger.LOGGER.dump("Retrieving demo version info from license server was successful. Days left: " + ret);

		} catch (Exception e) {
			// Every failure, network or parse, ends here with ret still at the sentinel.
			FileLogger.LOGGER.error("Failed to get demo version info from licence server: " + e.getMessage());
		}

		// The fallback counts whole days since the demo_first_start date and subtracts them from
		// lastState.
		if (ret == Integer.MIN_VALUE) {
			int fallback = Integer.MIN_VALUE;
			String firstStart = context.getSharedPreferences(PreferenceStore.getPreferencesName(context), Context.MODE_PRIVATE).getString(context.getString(R.string.demo_first_start), "");
			DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
			if (!firstStart.isEmpty()) {
				try {
					Date oDate = dateFormat.parse(firstStart);
					if (oDate != null) {
						Calendar today = Calendar.getInstance();
						Calendar firstStartDate = Calendar.getInstance();
						firstStartDate.setTime(oDate);
						today.set(Calendar.HOUR, UNSET);
						today.set(Calendar.MINUTE, UNSET);
						today.set(Calendar.SECOND, UNSET);
						today.set(Calendar.MILLISECOND, UNSET);
						firstStartDate.set(Calendar.HOUR, UNSET);
						firstStartDate.set(Calendar.MINUTE, UNSET);
						firstStartDate.set(Calendar.SECOND, UNSET);
						firstStartDate.set(Calendar.MILLISECOND, UNSET);
						final int daysCount = (int) ((today.getTimeInMillis() - firstStartDate.getTimeInMillis()) / 86400000L);
						fallback = NavigatorApplication.app.lastState - daysCount;
					}
				} catch (ParseException e) {
					// unparsable date: days left stay unknown
				}
			}
			// The fallback stays at Integer.MIN_VALUE when the date is empty, parses to null or
			// cannot be parsed.
			ret = fallback;
		}

		return ret;
	}

	/**
	 * Sets the stored first start to today minus days, but only when that is earlier than the
	 * saved date. Example: with a saved date 3 days back, days 10 moves it to 10 days back, while
	 * days 2 leaves it alone. A missing key changes nothing.
	 */
	public static void shiftFirstStartDate(final Context context, final int days) {
		final SharedPreferences sPrefs = context.getSharedPreferences(PreferenceStore.getPreferencesName(context), Context.MODE_PRIVATE);
		if (sPrefs.contains(context.getString(R.string.demo_first_start))) {
			final String firstStart = sPrefs.getString(context.getString(R.string.demo_first_start), "");
			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
			try {
				final Date oDate = dateFormat.parse(firstStart);
				final Calendar firstStartDate = Calendar.getInstance();
				if (oDate != null) {
					firstStartDate.setTime(oDate);
					final Calendar currDate = Calendar.getInstance();
					currDate.add(Calendar.DAY_OF_YEAR, -days);

					//shift only to an earlier date
					if (firstStartDate.getTimeInMillis() > currDate.getTimeInMillis()) {
						// Only the calendar day is written; the time of day on currDate is dropped
						// by the pattern.
						final String ISO_DATE = dateFormat.format(currDate.getTime());
						sPrefs.edit().putString(context.getString(R.string.demo_first_start), ISO_DATE).apply();
					}
				}
			} catch (final ParseException e) {
				// An unparsable stored date is reported and left as it is.
				ErrorReporter.report("demo first start date: " + e.getMessage());
			}
		}
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView, so the views are
		// inflated with it.
		setTheme(NightModeHelper.getThemeResId(this));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo_version);

		demoText = findViewById(R.id.demoText);
		daysCountSwitcher = findViewById(R.id.demoDaysCountSwitch);
		negativeButton = findViewById(R.id.negativeButton);
		positiveButton = findViewById(R.id.positiveButton);
		// OK goes on with the start; Buy goes on to the shop (as the start's trial dialog offered)
		negativeButton.setText(android.R.string.ok);
		negativeButton.setOnClickListener(new DemoClickListener(this, 1));
		positiveButton.setText(R.string.buy);
		positiveButton.setOnClickListener(new DemoClickListener(this, 0));
		warningText = findViewById(R.id.registration_info_warning);

		// The flag defaults to false when the starting intent does not carry it, and it is handed
		// to the check task.
		final boolean isSubscription = getIntent().getBooleanExtra("pro_version.IS_SUBSCRIPTION", false);

		// launching new threads
		final Thread thread;
		// The check runs on its own named thread, so onCreate returns without waiting for it.
		final Runnable mRunnable = new DemoCheckTask(DemoVersionActivity.this, this ,isSubscription);
		thread = new Thread(mRunnable, "MF DemoVersionActivity::checkDemoDaysLeft");
		thread.start();

		NightModeHelper.applyInsetsListener(findViewById(R.id.demo_container), true, true, null, getResources(), true);
	}
}
