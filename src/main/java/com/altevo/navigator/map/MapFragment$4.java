/*
 * Passes every map touch to a new MapFragment$4$1 thread and returns true, consuming the event, so
 * the touch handling runs off the UI thread.
 */
package com.altevo.navigator.map;

import android.view.MotionEvent;
import android.view.View;

class MapFragment$4 implements View.OnTouchListener
{
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        Thread thread = new Thread(new MapFragment$4$1(this, motionEvent),"MF MapFragment::onCreateView setOnTouchListener");
        thread.start();

        return true;
    }

    public final MapFragment fragment;

    public MapFragment$4(MapFragment mf)
    {
        fragment = mf;
    }
}
