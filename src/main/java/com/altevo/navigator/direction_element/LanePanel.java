package com.altevo.navigator.direction_element;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ByteArrayProcessor;

/// Lane panel view
public class LanePanel extends DirectionElement implements ByteArrayProcessor {

    /**
     * Built from layout XML; all drawing and byte handling come from DirectionElement.
     */
    public LanePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lane hints from the routing engine: the bitmap data and the number of lanes. */
    @Override
    public void process(byte[] laneData, int[] numLanes) {
        onLaneData(laneData, numLanes);
    }

}
