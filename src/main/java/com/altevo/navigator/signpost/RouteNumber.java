/*
 * Pairs an integer route number type with a RouteNumberStyle; both are set only by the constructor
 * and read back through the two accessors.
 */
package com.altevo.navigator.signpost;

public class RouteNumber 
{
    public RouteNumber(int type, RouteNumberStyle style)
    {
        mRouteNumberType = type;
        mStyle = style;
    }

    public RouteNumberStyle style()
    {
        return mStyle;
    }

    public int type() {
        return mRouteNumberType;
    }

    private int mRouteNumberType;
    private RouteNumberStyle mStyle;
}
