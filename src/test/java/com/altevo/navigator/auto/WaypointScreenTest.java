package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.navigation.model.PlaceListNavigationTemplate;

import com.altevo.navigator.RtgNav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: the main screen's waypoints row lists the route's points; a waypoint's toggle skips it in the engine. */
@RunWith(RobolectricTestRunner.class)
public class WaypointScreenTest {

    @Test
    public void waypointToggleSkipsItOnTheRoute() throws Exception {
        CarHost host = new CarHost();
        RtgNav rtgNav = RtgNav.getInstance();
        rtgNav.setPoint(3, 51000000, "Kolin", false, 180000000, -1);
        rtgNav.setPoint(1, 52000000, "Prague", false, 181000000, -1);

        MainScreen main = new MainScreen(host.carContext, host.session);
        host.screens().push(main);
        Row waypointsRow = (Row) ((PlaceListNavigationTemplate) main.onGetTemplate()).getItemList().getItems().get(2);
        assertEquals("Waypoints", waypointsRow.getTitle().toString());
        waypointsRow.getOnClickDelegate().sendClick(new OnDoneCallback() {});

        ItemList rows = ((ListTemplate) host.screens().getTop().onGetTemplate()).getSingleList();
        Row kolin = null;
        for (Object item : rows.getItems()) {
            Row row = (Row) item;
            if (row.getTitle().toString().equals("Kolin")) kolin = row;
            else assertNull(row.getToggle());
        }
        assertTrue(kolin.getToggle().isChecked());
        kolin.getToggle().getOnCheckedChangeDelegate().sendCheckedChange(false, new OnDoneCallback() {});
        // the toggle hands the change to the engine on a thread of its own: wait for it
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("MF WaypointScreen::createToggleRow")) t.join(10000);

        ItemList again = ((ListTemplate) new WaypointScreen(host.carContext).onGetTemplate()).getSingleList();
        for (Object item : again.getItems())
            if (((Row) item).getTitle().toString().equals("Kolin")) assertFalse(((Row) item).getToggle().isChecked());
    }
}
