/*
 * Holds one snapshot of route navigation values, each as a raw integer, an alternate double and a
 * formatted text. getCurrent gets that snapshot from RtgNav.navigationCompleteInfo() and hands the
 * same instance to every request made within 100 ms of fetching it. formatArrivalTime turns
 * etaOffsetSeconds into an arrival date and clock, and timeToWaypoint into a waypoint clock,
 * storing them in the mutable cached fields. Callers must call formatArrivalTime before reading
 * cachedDate, cachedClock or waypointArrivalTime. Until then those fields are null or empty.
 */
package com.altevo.navigator.routeinfo;

import com.altevo.navigator.RtgNav;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helper class for easy access to single values of complete route navigation info.
 */
public class NavigationCompleteInfo
{
    public final int distanceToDestination;
    public final double distanceToDestinationAlt;
    public final String distanceToDestinationText;
    public final int etaOffsetSeconds; // >= 0: seconds until arrival, < 0 N/A
    public final String timeToDestination;
    public final int distanceToWaypoint;
    public final double distanceToWaypointAlt;
    public final String distanceToWaypointText;
    public final int speed;
    public final double speedAlt;
    public final String speedText;
    public final int timeToWaypoint;
    public final String timeToWaypointText;
    public final double altitudeAlt;
    public final String altitudeText;
    public final int accuracy;
    public final String accuracyText;
    public final int nextTurnDistance;
    public final double nextTurnDistanceAlt;
    public final String nextTurnDistanceText;
    public final int averageSpeed;
    public final double averageSpeedAlt;
    public final String averageSpeedText;
    public final int satellites;
    public final int speedLimit;
    public final double speedLimitAlt;
    public final String speedLimitText;
    public final int heading;
    public final String positionDecimal;
    public final String positionDm;
    public final String positionDms;
    public final String streetName;
    public final String nextStreetName;
    public final String note;
    public final int altitude;
    // arrival clock at the next waypoint, set by formatArrivalTime()
    public String waypointArrivalTime = "";
    // cache for repeated access
    public long cachedTimeMillis; // <= 0 uninitialized
    /**
     * formatArrivalTime fills cachedDate and cachedClock; within this class cachedUntilMillis,
     * cachedSummary and cachedDetail are only set by the constructor, to -1 and null.
     */
    public String cachedDate;
    public String cachedClock;
    public long cachedUntilMillis;
    public String cachedSummary;
    public String cachedDetail;

    public NavigationCompleteInfo(int distanceToDestination, double distanceToDestinationAlt, String distanceToDestinationText, int etaOffsetSeconds,
                                   String timeToDestination, int distanceToWaypoint, double distanceToWaypointAlt, String distanceToWaypointText, int speed,
                                   double speedAlt, String speedText, int timeToWaypoint, String timeToWaypointText, int altitude,
                                   double altitudeAlt, String altitudeText, int accuracy, String accuracyText,
                                   int nextTurnDistance, double nextTurnDistanceAlt, String nextTurnDistanceText, int averageSpeed,
                                   double averageSpeedAlt, String averageSpeedText, int satellites, int speedLimit, double speedLimitAlt,
                                   String speedLimitText, int heading, String positionDecimal, String positionDm,
                                   String positionDms, String streetName, String nextStreetName, String note)
    {
        this.distanceToDestination = distanceToDestination;
        this.distanceToDestinationAlt = distanceToDestinationAlt;
        this.distanceToDestinationText = distanceToDestinationText;
        this.etaOffsetSeconds = etaOffsetSeconds;
        this.timeToDestination = timeToDestination;
        this.distanceToWaypoint = distanceToWaypoint;
        this.distanceToWaypointAlt = distanceToWaypointAlt;
        this.distanceToWaypointText = distanceToWaypointText;
        this.speed = speed;
        this.speedAlt = speedAlt;
        this.speedText = speedText;
        this.timeToWaypoint = timeToWaypoint;
        this.timeToWaypointText = timeToWaypointText;
        this.altitude = altitude;
        this.altitudeAlt = altitudeAlt;
        this.altitudeText = altitudeText;
        this.accuracy = accuracy;
        this.accuracyText = accuracyText;
        this.nextTurnDistance = nextTurnDistance;
        this.nextTurnDistanceAlt = nextTurnDistanceAlt;
        this.nextTurnDistanceText = nextTurnDistanceText;
        this.averageSpeed = averageSpeed;
        this.averageSpeedAlt = averageSpeedAlt;
        this.averageSpeedText = averageSpeedText;
        this.satellites = satellites;
        this.speedLimit = speedLimit;
        this.speedLimitAlt = speedLimitAlt;
        this.speedLimitText = speedLimitText;
        this.heading = heading;
        // decode placeholder markup in the formatted texts
        this.positionDecimal = positionDecimal.replace("&deg", ".").replace("&n", "\n");
        // Positions arrive with placeholders in place of symbols and the replace calls turn them
        // into real characters, e.g. "50&deg05&min123" becomes "50°05.123" here, while the decimal
        // form turns "&deg" into a plain decimal point; none of the three position strings may be
        // null, since replace is called on each.
        this.positionDm = positionDm.replace("&deg", "°").replace("&min", ".").replace("&n", "\n");
        this.positionDms = positionDms.replace("&deg", "°").replace("&min", "'").replace("&sec", ".").replace("&n", "\n");
        this.streetName = streetName;
        this.nextStreetName = nextStreetName;
        this.note = note;
        // A value of -1 marks the arrival fields as not yet computed, so the first
        // formatArrivalTime call does the work.
        this.cachedTimeMillis = -1;
        this.cachedDate = null;
        this.cachedClock = null;
        this.cachedUntilMillis = -1;
        this.cachedSummary = null;
        this.cachedDetail = null;
    }

    /**
     * Both fields are static and shared by every caller; a start value of 0 makes the first
     * getCurrent call see a huge elapsed time and fetch a fresh snapshot.
     */
    public static NavigationCompleteInfo cachedInstance = null;
    public static long cacheTimeMillis = 0;

    /**
     * Returns the shared snapshot while it is at most 100 ms old, e.g. fetched at t=1000, a call
     * at t=1080 reuses it and a call at t=1101 clears it and asks RtgNav for a new one.
     */
    public static NavigationCompleteInfo getCurrent()
    {
        // cache repeated requests for 100 ms
        if (System.currentTimeMillis() - cacheTimeMillis > 100)
            cachedInstance = null;
        if (cachedInstance != null)
            return cachedInstance;
        RtgNav navigator = RtgNav.getInstance();
        cachedInstance = navigator.navigationCompleteInfo();
        cacheTimeMillis = System.currentTimeMillis();
        return cachedInstance;
    }

    /**
     * Computes the arrival fields once per instance: later calls return at the guard because both
     * branches leave cachedTimeMillis positive and cachedDate and cachedClock non-null.
     */
    public final void formatArrivalTime()
    {
        if ((cachedTimeMillis > 0) && (cachedClock != null) && (cachedDate != null))
            return;
        RtgNav navigator = RtgNav.getInstance();
        boolean time24h = navigator.format24h;
        // A negative offset means no arrival estimate, and the else branch stores empty texts with
        // the current time.
        if (etaOffsetSeconds >= 0)
        {
            Calendar currentTime = Calendar.getInstance();
            // The offset is added to the present moment, e.g. 22:50 plus 1200 s gives 23:10; the
            // date is read from this shifted calendar, so an arrival after midnight shows the next
            // day.
            currentTime.add(Calendar.SECOND, etaOffsetSeconds);
            cachedTimeMillis = currentTime.getTimeInMillis();
            DateFormat dateFormat = DateFormat.getDateInstance();
            cachedDate = dateFormat.format(currentTime.getTime());

            int hour = currentTime.get(Calendar.HOUR_OF_DAY);
            int min = currentTime.get(Calendar.MINUTE);
            // convert hour to 12h
            if (!time24h && (hour > 12))
            {
                hour -= 12;
            }
            else if (!time24h && (hour == 0))
            {
                hour = 12;
            }
            // Locale.ROOT keeps ASCII digits whatever the device locale, and %02d pads to two
            // digits, e.g. 9 and 5 become "09:05".
            cachedClock = String.format(Locale.ROOT, "%02d:%02d", hour, min);
            waypointArrivalTime = "";
            // Without a valid waypoint time, waypointArrivalTime stays at the empty string set
            // just above.
            if (timeToWaypoint >= 0)
            {
                Calendar waypointTime = Calendar.getInstance();
                waypointTime.add(Calendar.SECOND, timeToWaypoint);
                hour = waypointTime.get(Calendar.HOUR_OF_DAY);
                if (!time24h && (hour > 12))
                {
                    hour -= 12;
                }
                else if (!time24h && (hour == 0))
                {
                    hour = 12;
                }
                waypointArrivalTime = String.format(Locale.ROOT, "%02d:%02d", hour, waypointTime.get(Calendar.MINUTE));
            }
        }
        else
        {
            // Storing a positive time here, together with the empty date and clock, lets the guard
            // skip later calls as well.
            cachedTimeMillis = Calendar.getInstance().getTimeInMillis();
            cachedDate = "";
            cachedClock = "";
        }
    }
}
