package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.myplaces.SearchableDraggableItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The map's toolbar: a tap on the map shows it, its Finish item makes the tapped point the destination, its star adds it to My places. */
@RunWith(RobolectricTestRunner.class)
public class MapToolbarJobTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the map at (200, 300) and returns the toolbar button labelled with the given text. */
    private static Button tapMapForButton(MapActivity activity, int label) {
        MapFragment map = activity.getMapFragment();
        touch(map.mapView, MotionEvent.ACTION_DOWN, 200, 300);
        touch(map.mapView, MotionEvent.ACTION_UP, 200, 300);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, map.toolbar.getVisibility());
        for (Object b : map.toolbar.buttons)
            if (((Button) b).getText().toString().equals(activity.getString(label))) return (Button) b;
        return null;
    }

    private static void press(Button button) {
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
    }

    @Test
    public void tapShowsTheToolbarAndFinishSetsTheDestination() throws Exception {
        MapActivity activity = MapScreen.open();
        RtgNav rtg = RtgNav.getInstance();
        rtg.deleteAllRoutingPoints();
        press(tapMapForButton(activity, R.string.finish));
        for (int i = 0; i < 300 && rtg.destination() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(rtg.destination());
        assertEquals(View.GONE, activity.getMapFragment().toolbar.getVisibility());
    }

    @Test
    public void favouriteAddsTheTappedPointToMyPlacesUnderTheGivenName() {
        MapActivity activity = MapScreen.open();
        SearchableDraggableItem.Group root = NavigatorApplication.instance.favoritesManager.getRootGroup();
        int before = root.children.size();
        press(tapMapForButton(activity, R.string.favorite));
        ShadowLooper.idleMainLooper();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = findEdit((ViewGroup) dlg.getWindow().getDecorView());
        name.setText("Cafe");
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, root.children.size());
        assertEquals("Cafe", ((SearchableDraggableItem) root.children.get(before)).name);
    }

    private static EditText findEdit(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            EditText inside = child instanceof ViewGroup ? findEdit((ViewGroup) child) : null;
            if (inside != null) return inside;
        }
        return null;
    }
}
