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
    public final int pointCount;
    public final double distanceKm;
    public final String startName;
    public final int etaOffsetSeconds; // >= 0: seconds until arrival, < 0 N/A
    public final String endName;
    public final int roadCount;
    public final double averageSpeed;
    public final String viaText;
    public final int speedLimit;
    public final double fuelCost;
    public final String trafficText;
    public final int tollCount;
    public final String tollText;
    public final double ascent;
    public final String ascentText;
    public final int descent;
    public final String descentText;
    public final int stopCount;
    public final double energy;
    public final String energyText;
    public final int vehicleType;
    public final double weight;
    public final String vehicleText;
    public final int restrictionFlags;
    public final int routeMode;
    public final double height;
    public final String heightText;
    public final int profileIndex;
    public final String description;
    public final String directions;
    public final String coordinates;
    public final String header;
    public final String footer;
    public final String note;
    // cache for repeated access
    public long cachedTimeMillis; // <= 0 uninitialized
    public String cachedDate;
    public String cachedClock;
    public long cachedUntilMillis;
    public String cachedSummary;
    public String cachedDetail;

    public NavigationCompleteInfo(int pointCount, double distanceKm, String startName, int etaOffsetSeconds,
                                   String endName, int roadCount, double averageSpeed, String viaText, int speedLimit,
                                   double fuelCost, String trafficText, int tollCount, String tollText, int unusedValue,
                                   double ascent, String ascentText, int descent, String descentText,
                                   int stopCount, double energy, String energyText, int vehicleType,
                                   double weight, String vehicleText, int restrictionFlags, int routeMode, double height,
                                   String heightText, int profileIndex, String description, String directions,
                                   String coordinates, String header, String footer, String note)
    {
        this.pointCount = pointCount;
        this.distanceKm = distanceKm;
        this.startName = startName;
        this.etaOffsetSeconds = etaOffsetSeconds;
        this.endName = endName;
        this.roadCount = roadCount;
        this.averageSpeed = averageSpeed;
        this.viaText = viaText;
        this.speedLimit = speedLimit;
        this.fuelCost = fuelCost;
        this.trafficText = trafficText;
        this.tollCount = tollCount;
        this.tollText = tollText;
        this.ascent = ascent;
        this.ascentText = ascentText;
        this.descent = descent;
        this.descentText = descentText;
        this.stopCount = stopCount;
        this.energy = energy;
        this.energyText = energyText;
        this.vehicleType = vehicleType;
        this.weight = weight;
        this.vehicleText = vehicleText;
        this.restrictionFlags = restrictionFlags;
        this.routeMode = routeMode;
        this.height = height;
        this.heightText = heightText;
        this.profileIndex = profileIndex;
        // decode placeholder markup in the formatted texts
        this.description = description.replace("&deg", ".").replace("&n", "\n");
        this.directions = directions.replace("&deg", "°").replace("&min", ".").replace("&n", "\n");
        this.coordinates = coordinates.replace("&deg", "°").replace("&min", "'").replace("&sec", ".").replace("&n", "\n");
        this.header = header;
        this.footer = footer;
        this.note = note;
        this.cachedTimeMillis = -1;
        this.cachedDate = null;
        this.cachedClock = null;
        this.cachedUntilMillis = -1;
        this.cachedSummary = null;
        this.cachedDetail = null;
    }

    public static NavigationCompleteInfo cachedInstance = null;
    public static long cacheTimeMillis = 0;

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

    public final void formatArrivalTime()
    {
        if ((cachedTimeMillis > 0) && (cachedClock != null) && (cachedDate != null))
            return;
        RtgNav navigator = RtgNav.getInstance();
        boolean time24h = navigator.timeFormat24h;
        if (etaOffsetSeconds >= 0)
        {
            Calendar currentTime = Calendar.getInstance();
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
            cachedClock = String.format(Locale.ROOT, "%02d:%02d", hour, min);
        }
        else
        {
            cachedTimeMillis = Calendar.getInstance().getTimeInMillis();
            cachedDate = "";
            cachedClock = "";
        }
    }
}
