package com.altevo.navigator.direction_element;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.BitmapSource;
import unnamed.ByteArrayProcessor;

/// Lane panel view
public class LanePanel extends BitmapSource implements ByteArrayProcessor {

    /**
     * Built from layout XML; all drawing and byte handling come from BitmapSource.
     */
    public LanePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
