/*
 * The constructor takes route dimensions, an alternative count and three calculation switches; the
 * object keeps no fields.
 */
package com.altevo.navigator.navigation;

public class RouteFlags {
    public RouteFlags(int dimensions, int altcount, boolean computealternatives, boolean computetraffic, boolean computecarpool) {
    }
}
