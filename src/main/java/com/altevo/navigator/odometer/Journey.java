/*
 * Holds one recorded journey's category, purpose, vehicle, start and end times, start and end
 * place names, and its distance in meters, as plain public fields.
 */
package com.altevo.navigator.odometer;

import android.text.format.Time;

/**
 * Simple structure which contains information about a recorded journey
 */

public class Journey {
    public JourneyType type;
    public String purpose;
    public String vehicle;
    public Time start;
    public Time end;
    public String startName;
    public String endName;
    public int distanceMeters;
    public enum JourneyType
    {
        E_JOURNEY_UNKNOWN,
        E_JOURNEY_PRIVATE,
        E_JOURNEY_BUSINESS
    }
}
