/*
 * Decides at startup how long the demo may still run and sets the application's demo mode to
 * match. checkDemoDaysLeft first records the local first-start date, then tries to read a
 * used-days count from the license server. If that fails it falls back to the stored first-start
 * date, and if that also fails it marks the expiration as unchecked. With an activity the result
 * is shown in a DemoWarningDialog whose buttons resume initialization; without one,
 * NavigatorApplication.continueInit is called directly. Integer.MIN_VALUE is the shared "no
 * result" marker between the online and offline paths.
 */
package com.altevo.navigator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.altevo.navigator.Log;
import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DemoVersion
{
    private static final String LICENSE_SERVER = "https://lic.vendor.example/";
    private static final String USER_NAME = "USER_NAME_PLACEHOLDER";
    private static final String USER_PASSWORD = "USER_PASSWORD_PLACEHOLDER";
    /**
     * Pattern shared by the writer and the offline reader of the first-start date; changing it
     * makes earlier stored dates unparseable, which sends the offline path to the
     * unchecked-expiration branch.
     */
    private static final String DATE_FORMAT = "yyyy_MM_dd";

    /**
     * Check number of demo days left. In case of invalid or missing demo info the expiration is left unchecked.
     * @param activity MpfcActivity if not null show demo warning dialog, otherwise (MpfcActivity==null) do not run dialog and call {@link com.altevo.navigator.NavigatorApplication#continueInit()} immediately
     * @param demoFileName demo filename on server
     */
    public static void checkDemoDaysLeft(final MpfcActivity activity, String demoFileName)
    {
        // save first start date at client side which should be used in case we can not check for expiration later when offline
        writeFirstStartedDate(activity);

        new Thread(() -> {

            // Stays Integer.MIN_VALUE unless the whole online path succeeds, because any exception
            // there is swallowed below.
            int daysLeft = Integer.MIN_VALUE;

            try {
                // connect to server and load expiration txt file
                URL url = new URL(LICENSE_SERVER + demoFileName);
                URLConnection conn = url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                // HTTP Basic credentials: user and password joined by a colon and Base64 encoded
                // without line breaks, as the Authorization header expects.
                String encoded = new String(Base64.encode((USER_NAME+":"+USER_PASSWORD).getBytes(), Base64.NO_WRAP));
                conn.setDoInput(true);
                conn.setRequestProperty("Authorization", "Basic "+encoded);
                conn.setRequestProperty("Connection", "Keep-Alive");

                // download & read expiration text file
                InputStream inputStream = new BufferedInputStream(conn.getInputStream());
                byte[] bytes = new byte[256];
                // A single read of at most 256 bytes, so the file is expected to hold only a short
                // number. On an empty stream read returns -1, substring throws, and control falls
                // through to the offline path.
                int bytesReaded = inputStream.read(bytes);
                inputStream.close();
                String daysLeftString = new String(bytes).substring(0,bytesReaded);
                // Only one trailing newline is stripped; any other surrounding whitespace makes
                // parseInt throw and also leads to the offline path.
                if (daysLeftString.endsWith("\n"))
                    daysLeftString = daysLeftString.substring(0,daysLeftString.length()-1);
                int days = Integer.parseInt(daysLeftString);
                // The server value is subtracted from the application's demo length, e.g. demoDays
                // 30 and a file containing 12 gives 18 days left.
                daysLeft = NavigatorApplication.getInstance().demoDays() - days;
            } catch (Exception ignored) {}

            if (daysLeft == Integer.MIN_VALUE)
            {
                // could not read demo info online, use local first start info from user's device
                daysLeft = checkDaysLeftOffline(activity);
                if (daysLeft == Integer.MIN_VALUE)
                {
                    // invalid or missing offline demo info in SharedPrefs or parse error
                    // clean invalid first start date and continue with unchecked expiration
                    if (activity != null)
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(activity.getString(R.string.demo_first_start)).apply();

                    com.altevo.navigator.Log.getInstance().dump("DEMO VERSION - APP OFFLINE, INVALID FIRST APP START INFO - UNABLE TO CHECK EXPIRATION");
                    NavigatorApplication.getInstance().setDemoMode(NavigatorApplication.DemoMode.UNCHECKED_EXPIRATION_DEMO);

                    if (activity != null)
                        showDialog(activity, activity.getString(R.string.demo_version_must_run_online));
                    else
                        NavigatorApplication.getInstance().continueInit();
                    return;
                }
            }

            com.altevo.navigator.Log.getInstance().dump("DEMO VERSION - " + daysLeft + "DAYS LEFT");
            if (activity != null)
            {
                String text;
                // Zero days left counts as expired here, the same as in the branch without an
                // activity below.
                if (daysLeft > 0)
                {
                    text = activity.getString(R.string.demo_version_days_left) + " " + daysLeft;
                    NavigatorApplication.getInstance().setDemoMode(NavigatorApplication.DemoMode.DEMO);
                }
                else
                {
                    com.altevo.navigator.Log.getInstance().dump("DEMO VERSION - TRIAL PERIOD EXPIRED");
                    text = activity.getString(R.string.demo_version_finished);
                    NavigatorApplication.getInstance().setDemoMode(NavigatorApplication.DemoMode.EXPIRED_DEMO);
                }
                // Initialization continues from the dialog's buttons, so continueInit is not
                // called on this branch.
                showDialog(activity, text);
            }
            else
            {
                if (daysLeft <= 0)
                {
                    com.altevo.navigator.Log.getInstance().dump("DEMO VERSION - TRIAL PERIOD EXPIRED");
                    NavigatorApplication.getInstance().setDemoMode(NavigatorApplication.DemoMode.EXPIRED_DEMO);
                }
                else
                    NavigatorApplication.getInstance().setDemoMode(NavigatorApplication.DemoMode.DEMO);
                NavigatorApplication.getInstance().continueInit();
            }

        }).run();
    }

    /**
     * Posts to the UI thread because the dialog is a fragment shown through MapActivity's fragment
     * manager. With no MapActivity instance the warning is skipped and initialization continues at
     * once.
     */
    private static void showDialog(MpfcActivity activity, String message)
    {
        activity.runOnUiThread(() -> {
            MapActivity map = MapActivity.getInstance();
            if (map == null)
            {
                NavigatorApplication.getInstance().continueInit();
                return;
            }

            String shopUrl = Flavors.demoEshopUrl(map);
            DemoWarningDialog dialog = new DemoWarningDialog();
            dialog.init(message, shopUrl);
            // Not cancelable, so the user has to press a button, and the buttons are what call
            // continueInit.
            dialog.setCancelable(false);
            dialog.show(map.getSupportFragmentManager(), "demo_warning");
        });
    }

    /**
     * Returns demo days minus whole days since the stored first start, or Integer.MIN_VALUE when
     * the key is missing (the empty default fails to parse) or the stored date cannot be parsed.
     */
    private static int checkDaysLeftOffline(Context context)
    {
        String firstStartString = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.demo_first_start), "");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        Date firstStartDate;
        try {
            firstStartDate = simpleDateFormat.parse(firstStartString);
        } catch (ParseException ignored) {
            return Integer.MIN_VALUE;
        }

        // remove time from calendars, we want only date granularity
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(firstStartDate);
        cal1.set(Calendar.HOUR, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);
        cal2.set(Calendar.HOUR, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        // Integer division drops partial days; e.g. a first start ten days before today with
        // demoDays 30 gives 20 days left.
        int daysBetween = (int) ((cal1.getTimeInMillis() - cal2.getTimeInMillis()) / (24 * 60 * 60 * 1000));

        // calculate days left
        return NavigatorApplication.getInstance().demoDays() - daysBetween;
    }

    private static void writeFirstStartedDate(Context context)
    {
        // save date when app started first time
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Keeps the earliest date: later starts never overwrite it, so the offline count is
        // measured from the first launch.
        if (prefs.contains(context.getString(R.string.demo_first_start)))
            return;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        String firstStartString = simpleDateFormat.format(new Date());
        prefs.edit().putString(context.getString(R.string.demo_first_start), firstStartString).apply();
    }
}
