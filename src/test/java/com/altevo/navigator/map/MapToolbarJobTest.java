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
import com.altevo.navigator.myplaces.FavouritesManager;
import com.altevo.navigator.myplaces.MyPlacesActivity;
import com.altevo.navigator.myplaces.SearchableDraggableItem;

import java.io.File;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The map's toolbar: a tap on the map shows it, its Finish item makes the tapped point the destination, its Favourite item adds it to My places. */
@RunWith(RobolectricTestRunner.class)
public class MapToolbarJobTest {

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static EditText input(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (input(((ViewGroup) view).getChildAt(i)) != null) return input(((ViewGroup) view).getChildAt(i));
        return null;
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
        int[] tapped = new int[2];
        NavigatorApplication.instance.mapInstance.screenToMap(tapped, 200, 300);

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
        // the engine reads x as the longitude, y as the latitude
        assertEquals(tapped[0], rtg.destination().x);
        assertEquals(tapped[1], rtg.destination().y);
        assertEquals(View.GONE, map.toolbar.getVisibility());
    }

    @Test
    public void favouriteOpensMyPlacesWhichAddsThePressedPointUnderTheEnteredName() throws Exception {
        MapActivity activity = MapScreen.open();
        NavigatorApplication app = NavigatorApplication.instance;
        new File(app.getInstallation().getDataDir(), "favourites.xml").delete();
        app.favoritesManager = new FavouritesManager(app);
        app.favoritesManager.load();
        MapFragment map = activity.getMapFragment();
        touch(map.mapView, MotionEvent.ACTION_DOWN, 200, 300);
        touch(map.mapView, MotionEvent.ACTION_UP, 200, 300);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        int[] pressed = new int[2];
        app.mapInstance.screenToMap(pressed, 200, 300);

        Button favourite = null;
        for (Object b : map.toolbar.buttons)
            if (((Button) b).getText().toString().equals(activity.getString(R.string.favorite))) favourite = (Button) b;
        touch(favourite, MotionEvent.ACTION_DOWN, 1, 1);
        touch(favourite, MotionEvent.ACTION_UP, 1, 1);
        ShadowLooper.idleMainLooper();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        input(name.getWindow().getDecorView()).setText("Castle");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 300 && started == null; i++) {
            Thread.sleep(20);
            started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(10, started.requestCode);

        Robolectric.buildActivity(MyPlacesActivity.class, started.intent).setup();
        SearchableDraggableItem.FavouritePlace place = (SearchableDraggableItem.FavouritePlace) app.favoritesManager.getRootGroup().children.get(0);
        assertEquals("Castle", place.name);
        assertEquals(pressed[0], place.longitude);
        assertEquals(pressed[1], place.latitude);
    }
}
