package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The map's toolbar: a tap on the map shows it, its Finish item makes the tapped point the destination. */
@RunWith(RobolectricTestRunner.class)
public class MapToolbarJobTest {

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void tapShowsTheToolbarAndFinishSetsTheDestination() throws Exception {
        MapActivity activity = MapScreen.open();
        RtgNav rtg = RtgNav.getInstance();
        rtg.deleteAllRoutingPoints();
        MapFragment map = activity.getMapFragment();
        touch(map.mapView, MotionEvent.ACTION_DOWN, 200, 300);
        touch(map.mapView, MotionEvent.ACTION_UP, 200, 300);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, map.toolbar.getVisibility());

        Button finish = null;
        for (Object b : map.toolbar.buttons)
            if (((Button) b).getText().toString().equals(activity.getString(R.string.finish))) finish = (Button) b;
        touch(finish, MotionEvent.ACTION_DOWN, 1, 1);
        touch(finish, MotionEvent.ACTION_UP, 1, 1);
        for (int i = 0; i < 300 && rtg.destination() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(rtg.destination());
        assertEquals(View.GONE, map.toolbar.getVisibility());
    }
}
