/*
 * Turns the route's distance text and time offset into Car App library navigation values.
 * parseUnit maps a unit suffix to an integer code, and parseDistance splits text of the form
 * "value&unUNIT" into number and unit. createTravelEstimate adds an arrival time that is worked
 * out once and cached on the NavigationCompleteInfo, so the arrival time is reused on later calls
 * until the cached fields are cleared.
 */
package com.altevo.navigator.auto.support;

import android.util.Log;

import androidx.car.app.model.DateTimeWithZone;
import androidx.car.app.model.Distance;
import androidx.car.app.navigation.model.TravelEstimate;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.routeinfo.NavigationCompleteInfo;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.CompatCallbacks;

public class AutoNavigationValuesHelper {
    /**
     * Returns -1 for any suffix not listed, including an empty one.
     */
    public static int parseUnit(String unit) {
        int i = -1;
        switch (unit) {
            case "m":
                i = 1;
                break;
            case "km":
                i = 2;
                break;
            case "mls":
                i = 5;
                break;
            case "ft":
                i = 6;
                break;
            case "yds":
                i = 7;
                break;
        }
        return i;
    }

    public static Distance parseDistance(String fullInstr, double meters) {
        // Takes the text after the last "&un"; for "1.0&unkm" that is "km".
        String unit = fullInstr.substring(fullInstr.lastIndexOf("&un") + 3);
        int unitValueAuto = parseUnit(unit);
        if (unitValueAuto != -1) {
            // the text's value goes with its unit ("1.0&unkm" for 1002 m)
            return Distance.create(Double.parseDouble(fullInstr.substring(0, fullInstr.lastIndexOf("&un"))), unitValueAuto);
        }
        Log.d("Parsing error", fullInstr + ", " + unit);
        // An unknown unit is logged, then handed to CompatCallbacks.throwIllegalArgument.
        CompatCallbacks.throwIllegalArgument();
        return null;
    }

    public static TravelEstimate createTravelEstimate(NavigationCompleteInfo info) {
        double meters = (double) info.distanceToDestination;
        Distance distance = parseDistance(info.distanceToDestinationText, meters);
        // The same offset feeds both the arrival time and the remaining-time value of the
        // estimate.
        int remainingTimeSeconds = info.etaOffsetSeconds;

        // The arrival time is rebuilt only when one of the three cached fields is missing.
        if (info.cachedTimeMillis <= 0 || info.cachedClock == null || info.cachedDate == null) {
            RtgNav che = RtgNav.getInstance();
            // A negative offset sets the arrival time to now and leaves the date and clock text
            // empty.
            if (-1 < remainingTimeSeconds) {
                Calendar currentTime = Calendar.getInstance();
                // At 13:50, an offset of 900 seconds gives 14:05.
                currentTime.add(Calendar.SECOND, remainingTimeSeconds);
                info.cachedTimeMillis = currentTime.getTimeInMillis();
                info.cachedDate = DateFormat.getDateInstance().format(currentTime.getTime());
                int new_hour = currentTime.get(Calendar.HOUR_OF_DAY);
                int new_minutes = currentTime.get(Calendar.MINUTE);
                // Without 24-hour display, 14:05 is shown as 02:05 and 00:05 as 12:05.
                if (!che.format24h && new_hour > 12) {
                    new_hour -= 12;
                } else if (!che.format24h && new_hour == 0) {
                    new_hour = 12;
                }
                // Locale.ROOT keeps ASCII digits and the zero padding fixed, e.g. "02:05".
                info.cachedClock = String.format(Locale.ROOT, "%02d:%02d", new_hour, new_minutes);
            } else {
                info.cachedTimeMillis = Calendar.getInstance().getTimeInMillis();
                info.cachedDate = "";
                info.cachedClock = "";
            }
        }
        DateTimeWithZone dateTimeWithZone = DateTimeWithZone
                .create(info.cachedTimeMillis, TimeZone.getDefault());
        TravelEstimate.Builder builder = new TravelEstimate.Builder(distance, dateTimeWithZone).setRemainingTimeSeconds(remainingTimeSeconds);
        return builder.build();
    }
}
