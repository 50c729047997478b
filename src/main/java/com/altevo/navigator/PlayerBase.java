package com.altevo.navigator;

/**
 * Static values shared by every player; defaultMode starts at 2 and is writable from anywhere.
 */
public abstract class PlayerBase {

    public static int defaultMode = 2;

    /** Log detail of the native fronts: 2 and above dumps each call. */
    public static int VERBOSE_LEVEL = 0;

    public static final Object lock = new Object();

    /** Native code takes values as fixed-point thousandths (as Core does). */
    protected static long toFixedPoint(double value) {
        return (long) (value * 1000.0);
    }

    protected static double fromFixedPoint(int value) {
        return value / 1000.0;
    }
}
