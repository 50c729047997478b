package com.altevo.navigator.scheme_editor.views;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The saturation/value square of the colour pickers (scheme editor and settings colour dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class SVViewTest {

    private static MotionEvent touch(float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0);
    }

    @Test
    public void touchPicksSaturationAcrossAndValueDownAndTellsTheListener() {
        SVView view = new SVView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 200, 200);
        List<Integer> told = new ArrayList<>();
        view.setListener(told::add);
        view.setHue(120);
        view.setValue(1.0f);

        // Right edge, top: full saturation and full value of green.
        view.onTouch(view, touch(200, 0));
        assertEquals(0xff00ff00, view.color());
        // Half way down the left edge: no saturation, value one half, a grey.
        view.onTouch(view, touch(0, 100));
        assertEquals(0xff808080, view.color());
        assertEquals(Integer.valueOf(0xff808080), told.get(told.size() - 1));
    }

    @Test
    public void dragOutsideTheSquareStaysOnItsEdge() {
        SVView view = new SVView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 200, 200);
        view.setHue(0);
        view.onTouch(view, touch(500, -40));
        assertEquals(1.0f, view.saturation, 0.0001f);
        assertEquals(1.0f, view.value, 0.0001f);
        assertEquals(0xffff0000, view.color());
    }
}
