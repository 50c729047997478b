package com.altevo.navigator.odometer;

import android.location.Location;

import java.util.ArrayList;

import unnamed.OdometerTracker;
import unnamed.StringHelper;

/**
 * Class serves to determine in which subsequent position updates the car is standing still.
 */

public class RecentJourneyData
{
    // Class structure for keeping recent data.
    public class JourneyElement
    {
        public long   timestamp;
        public double latitude;
        public double longitude;
        public float  distance;
    }

    /**
     * Holds the recent position updates, oldest first; it is emptied whenever a stop is detected.
     */
    public final ArrayList<JourneyElement> elements  = new ArrayList<>();

    /**
     * This method adds new position update and checks subsequent positions if the car was standing still in last a few positions
     * for more than certain minimum pause time.
     * @param timestamp   Timestamp provided by GPS provider.
     * @param latitude    Latitude for this position update
     * @param longitude   Longitude for this position update
     * @param speed       Value stored as the distance of this position update
     * @return            True if the car was standing still for the pause timeout, otherwise false.
     */
    public final boolean addAndCheckStopped(long timestamp, double latitude, double longitude, float speed)
    {
        // The pause timeout is taken from the odometer.
        JourneyElement je = new JourneyElement();
        je.timestamp = timestamp;
        je.latitude  = latitude;
        je.longitude = longitude;
        je.distance  = speed;
        elements.add(je);
        // At least five updates are needed before a stop can be detected.
        if (elements.size() >= 5)
        {
            // The check starts only once the kept updates span at least the pause timeout;
            // pauseTimeoutSeconds*1000 converts it to milliseconds.
            if (((JourneyElement) StringHelper.getFromEnd(1, elements)).timestamp - elements.get(0).timestamp >= OdometerTracker.instance.separateSeconds*1000)
            {
                // Remove positions older than pause timeout.
                while (((JourneyElement) StringHelper.getFromEnd(1, elements)).timestamp - elements.get(0).timestamp > OdometerTracker.instance.separateSeconds*1000)
                {
                    elements.remove(0);
                }

                // Sum the distances of all kept positions.
                float distanceSum = 0;
                for (JourneyElement el: elements)
                {
                    distanceSum += el.distance;
                }
                float[] results = new float[1];
                // The last position is compared with the first kept position.
                Location.distanceBetween(((JourneyElement) StringHelper.getFromEnd(1, elements)).latitude, ((JourneyElement) StringHelper.getFromEnd(1, elements)).longitude,
                                         elements.get(0).latitude, elements.get(0).longitude, results);
                // Allow up to 50 meters of driven path and up to 10 m distance on line.
                if (distanceSum < 50.0F && results[0] <= 10.0F)
                {
                    // Clearing means the next stop needs five fresh updates and a full timeout
                    // span again.
                    elements.clear();
                    return true;
                }
            }
        }
        return false;
    }




}
