/*
 * Turns raw numbers into display strings: byte counts become MB or GB text, and fixed-point
 * coordinates become decimal degrees, degrees-minutes or degrees-minutes-seconds. The shared
 * static coordType chooses the coordinate layout, so changing it affects every later call.
 */
package com.altevo.navigator.utils;

import java.util.Locale;

public class Format
{
    /**
     * n is in bytes. Below 100 MB, whole MB are truncated, e.g. 5,767,168 gives 5 MB. From 100 MB
     * up, GB shows one decimal, e.g. 104,857,600 gives 0.1 GB.
     */
    public static String formatSize(boolean html, long n)
    {
        if (n == 0) {
            return "0 MB";
        } else if (n < 1024*1024) {
            if (html) {
                return "&lt;1 MB";
            } else {
                return "<1 MB";
            }
        } else if (n < 100*1024*1024) {
            return "" + (n/(1024*1024)) + " MB";
        } else {
            return String.format(Locale.ENGLISH, "%.1f GB", (float) n / (1024*1024*1024));
        }
    }

    /**
     * p is in 1/3,600,000 of a degree; e.g. 5,430,000 gives 1.5083333, 1:30.5000 or 1:30:30.00.
     * Negative values are flipped first, so that division and remainder yield positive parts.
     */
    public static String formatCoordinate(int p)
    {
        String result;
        String sign;
        switch (coordType) {
            case DM:
                if (p < 0) {
                    p = -p;
                    sign = "-";
                } else {
                    sign = "";
                }
                result = String.format(Locale.ENGLISH, "%s%d:%07.4f", sign, p/3600000, (p%3600000)/60000.0);
                break;

            case DMS:
                if (p < 0) {
                    p = -p;
                    sign = "-";
                } else {
                    sign = "";
                }
                double s = (p%60000)/1000.0;
                p = p/60000; // minutes
                result = String.format(Locale.ENGLISH, "%s%d:%02d:%05.2f", sign, p/60, p%60, s);
                break;

            default:
            case D:
                result = String.format(Locale.ENGLISH, "%.7f", p / 3600000.0);
                break;
        }
        return result;
    }

    public enum CoordType {
        D,
        DM,
        DMS
    }

    public static CoordType coordType = CoordType.D;
}
