/*
 * Handles a map touch on a background thread. On finger-up, outside CHOOSE_ROUTE mode and driver
 * view, it takes any pending nearestResults from the fragment and shows them. The action is copied
 * in the constructor because Android may recycle the MotionEvent once onTouch returns.
 */
package com.altevo.navigator.map;

import android.view.MotionEvent;

import com.altevo.navigator.search.NearestResults;

class MapFragment$4$1 implements Runnable
{
    @Override
    public void run()
    {
        if (touchListener.fragment.app.map.mode != Map.Mode.CHOOSE_ROUTE)
        {
            if ((action == MotionEvent.ACTION_UP) &&
                    (!(MapModeManager.getInstance().mode == MapModeManager.Mode.MODE_NAV_DRIVER_VIEW)))
            {
                NearestResults nr = null;

                // Reading and clearing nearestResults under fragment.lock hands each result set
                // out only once; a second touch finds null and does nothing. Two UI posts are
                // queued in order: first the street text is cleared, then the results are shown.
                synchronized (touchListener.fragment.lock)
                {
                    if ((touchListener.fragment.nearestResults != null) && (touchListener.fragment.nearestResults.items != null))
                    {
                        touchListener.fragment.getActivity().runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                touchListener.fragment.infoTextPanel.setStreetText("");
                            }
                        });
                        nr = touchListener.fragment.nearestResults;
                        touchListener.fragment.nearestResults = null;
                        touchListener.fragment.getActivity().runOnUiThread(new MapFragment$4$1$1(nr));
                    }
                }


            }
        }
    }

    public final MapFragment$4 touchListener;
    public final MotionEvent event;
    private final int action;

    public MapFragment$4$1(MapFragment$4 tl, MotionEvent motionEvent)
    {
        touchListener = tl;
        event = motionEvent;
        action = motionEvent.getAction();
    }
}
