package com.altevo.navigator.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.RtgNav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Link;

@RunWith(RobolectricTestRunner.class)
public class DisabledLinksActivityTest {

    private static Link disable(int map, int id) {
        Link link = new Link();
        link.source = map;
        link.target = id;
        link.cost = 1;
        RtgNav.getInstance().reverseLinkEnableStatus(link);
        return link;
    }

    @Test
    public void enablesOneRoadFromTheListThenAllFromTheMenu() {
        RtgNav rtg = RtgNav.getInstance();
        rtg.enableDisabledLinks();
        Link first = disable(3, 101);
        Link second = disable(3, 102);

        DisabledLinksActivity activity = Robolectric.buildActivity(DisabledLinksActivity.class).setup().get();
        ListView list = activity.getListView();
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1); // "Enable road"
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(rtg.isLinkDisabled(first));
        assertTrue(rtg.isLinkDisabled(second));
        assertEquals(1, list.getAdapter().getCount());

        activity.onOptionsItemSelected(new RoboMenuItem(DisabledLinksActivity.DELETE_ALL_ITEM_ID));
        assertFalse(rtg.isLinkDisabled(second));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showOnMapHandsTheLinkToTheMap() {
        RtgNav.getInstance().enableDisabledLinks();
        disable(7, 55);
        DisabledLinksActivity activity = Robolectric.buildActivity(DisabledLinksActivity.class).setup().get();

        activity.getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("show_link", shadowOf(activity).getResultIntent().getStringExtra("extra_action"));
        RtgNav.getInstance().enableDisabledLinks();
    }
}
