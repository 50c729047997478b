package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.Button;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.linkeditor.LinkParams;
import com.altevo.navigator.linkeditor.LinkParamsAdapter;
import com.altevo.navigator.linkeditor.LinkParamsEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The road-link editor from the map toolbar's Edit link: a restriction switched on and the link disabled reach the engine and load back. */
@RunWith(RobolectricTestRunner.class)
public class LinkEditorJobTest {

    private static LinkParamsEditor openEditor(MapActivity activity) {
        MapFragment map = activity.getMapFragment();
        MapToolbarJobTest.touch(map.mapView, MotionEvent.ACTION_DOWN, 200, 300);
        MapToolbarJobTest.touch(map.mapView, MotionEvent.ACTION_UP, 200, 300);
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (Object b : map.toolbar.buttons)
            if (((Button) b).getText().toString().equals(activity.getString(R.string.edit_link))) {
                MapToolbarJobTest.touch((Button) b, MotionEvent.ACTION_DOWN, 1, 1);
                MapToolbarJobTest.touch((Button) b, MotionEvent.ACTION_UP, 1, 1);
            }
        // the toolbar's showDialog(9) shows the editor; Android prepares it at every show, Robolectric only when it creates it
        LinkParamsEditor editor = (LinkParamsEditor) ShadowDialog.getLatestDialog();
        activity.onPrepareDialog(9, editor);
        ShadowLooper.idleMainLooper();
        return editor;
    }

    @Test
    public void restrictionAndDisabledStateGoToTheEngineAndLoadBack() {
        MapActivity activity = MapScreen.open();
        // Robolectric prepares a managed dialog before its onCreate (Android after): the editor is created once first
        activity.showDialog(9);
        activity.dismissDialog(9);
        LinkParamsEditor editor = openEditor(activity);
        assertTrue(editor.isShowing());
        LinkParamsAdapter adapter = (LinkParamsAdapter) editor.listView.getAdapter();
        assertFalse(adapter.getDisabledState());

        // the hazardous-materials row's switch
        adapter.getView(8, null, editor.listView).findViewById(R.id.checkboxEDLinkParams_Item).performClick();
        // the disable row, then OK
        editor.listView.performItemClick(null, 0, 0);
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        RtgNav rtg = RtgNav.getInstance();
        assertTrue(rtg.isLinkDisabled(LinkParamsEditor.currentLink));
        assertTrue(rtg.getLinkParams(LinkParamsEditor.currentLink, 0, 0).allowHazmat);

        // opened again, it shows the link disabled; enabling it reverses the engine's state
        editor = openEditor(activity);
        adapter = (LinkParamsAdapter) editor.listView.getAdapter();
        assertTrue(adapter.getDisabledState());
        assertTrue(adapter.getParams().allowHazmat);
        editor.listView.performItemClick(null, 0, 0);
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(rtg.isLinkDisabled(LinkParamsEditor.currentLink));
    }

    @Test
    public void enablingADisabledLinkOffersItsRestrictions() {
        MapActivity activity = MapScreen.open();
        LinkParamsAdapter adapter = new LinkParamsAdapter(new LinkParams(), activity, true, "1");
        assertEquals(1, adapter.getCount());
        // the disable row, tapped to enable the link: speed, average speed, five truck limits, hazmat, no trucks
        adapter.onItemClick(LinkParamsAdapter.DEFAULT_INDEX);
        assertFalse(adapter.getDisabledState());
        assertEquals(10, adapter.getCount());
    }
}
