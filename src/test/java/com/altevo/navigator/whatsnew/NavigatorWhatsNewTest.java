package com.altevo.navigator.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.altevo.navigator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigatorWhatsNewTest {

    private static NavigatorWhatsNew open() {
        // as MapActivity dialog 51 starts it after a version change
        return Robolectric.buildActivity(NavigatorWhatsNew.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigatorWhatsNew.class)).setup().get();
    }

    @Test
    public void continueAcceptsAndReturnsToTheMap() {
        NavigatorWhatsNew activity = open();

        ((Button) activity.findViewById(R.id.btn_dismiss)).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void shopOpensTheMapStickPageInTheBrowser() {
        NavigatorWhatsNew activity = open();

        ((Button) activity.findViewById(R.id.btn_shop)).performClick();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.altevo.com/product/mapstick-truck-maps-europe-64-gb/", browser.getDataString());
    }
}
